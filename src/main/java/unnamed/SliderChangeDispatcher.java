/*
 * Casts the source object to Slider and passes it, with the value and the user flag, to the
 * listener's onValueChange.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public abstract class SliderChangeDispatcher {
    public static void notifyValueChange(Slider.OnChangeListener onChangeListener, Object obj, float f, boolean z) {
        onChangeListener.onValueChange((Slider) obj, f, z);
    }
}
