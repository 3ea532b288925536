// Stand-in for the WheelPicker library (com.wheelpicker, not served): look and range of a picker.
// The setters keep the first commit's minified Builder names (the library's names for them are not known); each is
// noted with the option it sets, as the call sites use them.
package com.wheelpicker;

import android.content.Context;
import android.graphics.Color;

public class PickOption {
    int itemTextColor = Color.GRAY;
    int selectedTextColor = Color.BLACK;
    int backgroundColor = Color.WHITE;
    int titleBackgroundColor = Color.WHITE;
    int buttonTextColor = Color.BLACK;
    int textSize;
    String cancelText = "Cancel";
    String confirmText = "OK";
    int visibleItemCount = 5;
    int aheadYears = 50;
    int afterYears = 50;

    public static Builder getPickDefaultOptionBuilder(Context context) {
        Builder builder = new Builder();
        builder.option.textSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        return builder;
    }

    public static class Builder {
        final PickOption option = new PickOption();

        /** item text colour */
        public Builder K(int color) {
            option.itemTextColor = color;
            return this;
        }

        /** selected item text colour */
        public Builder N(int color) {
            option.selectedTextColor = color;
            return this;
        }

        /** picker background colour */
        public Builder R(int color) {
            option.backgroundColor = color;
            return this;
        }

        /** title bar background colour */
        public Builder D(int color) {
            option.titleBackgroundColor = color;
            return this;
        }

        /** cancel/confirm text colour */
        public Builder I(int color) {
            option.buttonTextColor = color;
            return this;
        }

        /** text size in px */
        public Builder J(int size) {
            option.textSize = size;
            return this;
        }

        /** cancel text */
        public Builder L(String text) {
            option.cancelText = text;
            return this;
        }

        /** confirm text */
        public Builder O(String text) {
            option.confirmText = text;
            return this;
        }

        /** visible item count */
        public Builder E(int count) {
            option.visibleItemCount = count;
            return this;
        }

        /** years offered before the initial date */
        public Builder C(int years) {
            option.aheadYears = years;
            return this;
        }

        /** years offered after the initial date */
        public Builder B(int years) {
            option.afterYears = years;
            return this;
        }

        public PickOption build() {
            return option;
        }
    }
}
