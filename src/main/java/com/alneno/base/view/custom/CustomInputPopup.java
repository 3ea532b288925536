/*
 * Confirm popup with one text field. onCreate fills the title, hint and both button labels from
 * the constructor. Confirm passes the field's text to the listener before closing, and cancel
 * closes with no callback.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;

/**
 * 带输入框的确认弹窗，确认时把输入内容交给回调
 */
public class CustomInputPopup extends CenterPopupView {

    private final String title;
    private final String cancelText;
    private final String confirmText;
    private final String hint;
    private OnConfirmClickListener onConfirmClickListener;

    public CustomInputPopup(@NonNull Context context, String title, String cancelText, String confirmText, String hint) {
        super(context);
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.hint = hint;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_custom_input_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.pop_primary_title_tv)).setText(title);
        EditText input = findViewById(R.id.pop_input_edt);
        input.setHint(hint);
        TextView tvCancel = findViewById(R.id.pop_primary_cancel_tv);
        TextView tvConfirm = findViewById(R.id.pop_primary_confirm_tv);
        // Labels are set exactly as given; a null label leaves the button blank instead of keeping
        // the layout's text.
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
        tvCancel.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                // The text is passed untrimmed and may be empty. The popup closes right after
                // either way, so any check has to happen in the listener.
                onConfirmClickListener.onConfirmClick(input.getText().toString());
            }
            dismiss();
        });
    }

    public CustomInputPopup setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String content);
    }
}
