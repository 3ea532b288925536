/*
 * XPopup center dialog that puts the given message in its tip text when created and wires two
 * buttons. Each button first dismisses the popup and then, if a listener is set, calls the retry
 * or setting callback.
 */
package com.alneno.base.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;
import com.alneno.base.databinding.PopBootErrorBinding;

/**
 * 启动失败弹窗：显示原因，可重试或重新设置服务器
 */
public class BootErrorPopup extends CenterPopupView {

    private final String errorMessage;
    /**
     * Not final because it is set after construction; it is read only at click time, so setting it
     * any time before the click is enough.
     */
    private OnButtonClickListener onButtonClickListener;

    public BootErrorPopup(@NonNull Context context, String errorMessage) {
        super(context);
        this.errorMessage = errorMessage;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_boot_error;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        PopBootErrorBinding binding = PopBootErrorBinding.bind(getPopupImplView());
        binding.popBootErrorTipTv.setText(errorMessage);
        binding.popBootErrorRetryTv.setOnClickListener(v -> {
            // Dismissing first means the popup closes even when no listener is set.
            dismiss();
            if (onButtonClickListener != null) {
                onButtonClickListener.onRetryClick();
            }
        });
        binding.popBootErrorReenterTv.setOnClickListener(v -> {
            dismiss();
            if (onButtonClickListener != null) {
                onButtonClickListener.onSettingClick();
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onRetryClick();

        void onSettingClick();
    }
}
