/*
 * Forwards start and stop tracking-touch events to a Slider.OnSliderTouchListener.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public abstract class SliderTouchDispatcher {
    public static void dispatchStartTrackingTouch(Slider.OnSliderTouchListener onSliderTouchListener, Object obj) {
        // The untyped source must be a Slider, or the cast throws ClassCastException; the same
        // holds for the stop variant.
        onSliderTouchListener.onStartTrackingTouch((Slider) obj);
    }

    public static void dispatchStopTrackingTouch(Slider.OnSliderTouchListener onSliderTouchListener, Object obj) {
        onSliderTouchListener.onStopTrackingTouch((Slider) obj);
    }
}
