/*
 * Resets the text to the maximum size, then after layout shrinks it by 1 sp at a time until it
 * fits the width inside the padding or reaches 10 sp.
 */
package com.alneno.base.utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 标题文字过长时缩小字号，使其在一行内显示
 */
public final class TextAutoSizeUtil {

    private static final float MIN_SIZE_SP = 10f;

    private TextAutoSizeUtil() {
    }

    public static void adjustTextSize(TextView textView, float maxSizeSp) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSizeSp);
        // Posted so the check runs after layout, when getWidth is known; a width of 0 or empty
        // text keeps the maximum size.
        textView.post(() -> {
            int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            CharSequence text = textView.getText();
            if (available <= 0 || TextUtils.isEmpty(text)) {
                return;
            }
            float size = maxSizeSp;
            // setTextSize updates the paint, so each measurement uses the new size; text that is
            // still too wide stops at 10 sp.
            while (size > MIN_SIZE_SP && textView.getPaint().measureText(text.toString()) > available) {
                size -= 1f;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        });
    }
}
