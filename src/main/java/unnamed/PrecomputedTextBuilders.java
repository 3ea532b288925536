/*
 * Static helper starting a PrecomputedText.Params.Builder from the given TextPaint.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextBuilders {
    public static PrecomputedText.Params.Builder paramsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}
