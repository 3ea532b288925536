/*
 * Forwards a value change to a RangeSlider.OnChangeListener, casting the untyped source to
 * RangeSlider first.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;

public abstract class RangeSliderDispatcher {
    public static void dispatchValueChange(RangeSlider.OnChangeListener onChangeListener, Object obj, float value, boolean fromUser) {
        onChangeListener.onValueChange((RangeSlider) obj, value, fromUser);
    }
}
