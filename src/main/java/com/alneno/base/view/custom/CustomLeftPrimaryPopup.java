/*
 * Confirmation popup with the primary confirm button on the left and cancel on the right. onCreate
 * fills the title and content. Confirm calls the optional listener and then closes, and cancel
 * only closes.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;

/**
 * 确认弹窗：左侧（主色）确认、右侧取消
 */
public class CustomLeftPrimaryPopup extends CenterPopupView {

    private final String title;
    private final String content;
    private OnConfirmClickListener onConfirmClickListener;

    public CustomLeftPrimaryPopup(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_custom_left_primary_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.pop_primary_title_tv);
        TextView tvContent = findViewById(R.id.pop_primary_content_tv);
        tvTitle.setText(title);
        // An empty or null title hides its row; the content is always shown.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        findViewById(R.id.pop_primary_cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.pop_primary_confirm_tv).setOnClickListener(v -> {
            // The listener runs while the popup is still showing, and the popup then closes
            // whatever the listener did.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
            dismiss();
        });
    }

    public CustomLeftPrimaryPopup setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
