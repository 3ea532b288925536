/*
 * Centered popup inflated from pop_splash_base with confirm and cancel buttons; each button
 * dismisses the popup and then calls the matching method of the optional OnButtonClickListener.
 */
package com.alneno.base.view.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;

/**
 * 首次启动时的用户协议与隐私政策弹窗
 */
public class SplashPopup extends CenterPopupView {

    private OnButtonClickListener onButtonClickListener;

    public SplashPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_splash_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.pop_primary_confirm_tv).setOnClickListener(v -> {
            // Dismissing first means the callback runs while the popup is already closing, so it
            // can start the next screen or dialog directly.
            dismiss();
            if (onButtonClickListener != null) {
                onButtonClickListener.onPositiveClick();
            }
        });
        findViewById(R.id.pop_primary_cancel_tv).setOnClickListener(v -> {
            dismiss();
            if (onButtonClickListener != null) {
                onButtonClickListener.onNegativeClick();
            }
        });
    }

    /**
     * The listener is read when a button is tapped, so it can be set at any time before the tap.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
