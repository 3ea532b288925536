// Stand-in for the customised PictureSelector the app shipped (com.luck.picture.lib; the served v3.11.1 lacks this class).
// The v3.10-style config, handed on to the served v3.11 SelectorConfig: getInstance() reads the current
// selector's settings, selectorStyle asks the current selector's style.
package com.luck.picture.lib.config;

import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

public final class PictureSelectionConfig {
    /** The style of the selector now open. */
    public static final PictureSelectorStyle selectorStyle = new PictureSelectorStyle() {
        @Override
        public PictureWindowAnimationStyle getWindowAnimationStyle() {
            PictureSelectorStyle style = SelectorProviders.getInstance().getSelectorConfig().selectorStyle;
            return style == null ? super.getWindowAnimationStyle() : style.getWindowAnimationStyle();
        }
    };

    public int language;
    public int defaultLanguage;
    public boolean isOnlyCamera;

    private PictureSelectionConfig() {
    }

    /** The settings of the selector now open. */
    public static PictureSelectionConfig getInstance() {
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        PictureSelectionConfig result = new PictureSelectionConfig();
        result.language = config.language;
        result.defaultLanguage = config.defaultLanguage;
        result.isOnlyCamera = config.isOnlyCamera;
        return result;
    }
}
