/*
 * Static helpers that adjust the shared PictureSelector config just before the picker is opened.
 */
package com.alneno.mediapick;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * 打开选择器前对当前选择器设置的补充
 */
public final class PictureSelectorResults {

    private PictureSelectorResults() {
    }

    /**
     * 选择器打开时“原图”默认勾选；返回原回调，用在 forResult(...) 中
     */
    public static <T> OnResultCallbackListener<T> withOriginalChecked(OnResultCallbackListener<T> listener) {
        // This sets a flag on the global selector config, not on the listener, so it must run
        // after the selector is configured and before it opens. The listener is returned unchanged
        // so the call can wrap the forResult argument.
        SelectorProviders.getInstance().getSelectorConfig().isCheckOriginalImage = true;
        return listener;
    }
}
