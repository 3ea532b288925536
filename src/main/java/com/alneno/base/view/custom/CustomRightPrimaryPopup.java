/*
 * Confirmation popup with cancel on the left and the primary confirm on the right. The shorter
 * constructors all forward to the seven-argument one with centred content, filling missing labels
 * with null and, except for one, turning auto-dismiss on. onCreate applies the texts and
 * visibility. Each button calls its own listener first and closes only when autoDismiss is set.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;

/**
 * 通用确认弹窗：标题、内容，左侧取消、右侧（主色）确认。按钮文字为空时隐藏该按钮。
 */
public class CustomRightPrimaryPopup extends CenterPopupView {

    private final String cancelText;
    private final String confirmText;
    private final String title;
    private final String content;
    private final boolean contentCenter;
    /**
     * When false, neither button closes the popup, so the caller has to dismiss it from a
     * listener.
     */
    private final boolean autoDismiss;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    /**
     * @param title   标题，为空时不显示
     * @param content 内容
     */
    public CustomRightPrimaryPopup(@NonNull Context context, String title, String content) {
        // Both labels are null, so the layout's default texts stay.
        this(context, null, null, title, content, true, true);
    }

    /**
     * Only the confirm label is given; cancel keeps its default.
     */
    public CustomRightPrimaryPopup(@NonNull Context context, String confirmText, String title, String content) {
        this(context, null, confirmText, title, content, true, true);
    }

    public CustomRightPrimaryPopup(@NonNull Context context, String cancelText, String confirmText, String title, String content) {
        this(context, cancelText, confirmText, title, content, true, true);
    }

    /**
     * @param autoDismiss 点击按钮后是否自动关闭
     */
    public CustomRightPrimaryPopup(@NonNull Context context, boolean autoDismiss, String cancelText, String confirmText, String title, String content) {
        // Content stays centred; only autoDismiss differs from the defaults.
        this(context, cancelText, confirmText, title, content, true, autoDismiss);
    }

    /**
     * 按钮文字传 null 时使用默认文字，传空串时隐藏该按钮
     *
     * @param contentCenter 内容是否居中
     * @param autoDismiss   点击按钮后是否自动关闭
     */
    public CustomRightPrimaryPopup(@NonNull Context context, String cancelText, String confirmText, String title, String content,
                                   boolean contentCenter, boolean autoDismiss) {
        super(context);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.title = title;
        this.content = content;
        this.contentCenter = contentCenter;
        this.autoDismiss = autoDismiss;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_custom_right_primary_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.pop_primary_title_tv);
        TextView tvContent = findViewById(R.id.pop_primary_content_tv);
        TextView tvCancel = findViewById(R.id.pop_primary_cancel_tv);
        TextView tvConfirm = findViewById(R.id.pop_primary_confirm_tv);

        tvTitle.setText(title);
        // The title and the content each hide when null or empty, so a popup with only a title is
        // possible.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // START rather than LEFT, so left-aligned content mirrors in right-to-left layouts.
        tvContent.setGravity(contentCenter ? Gravity.CENTER : Gravity.START);
        bindButton(tvCancel, cancelText);
        bindButton(tvConfirm, confirmText);

        // The listener runs before dismissal, so it still sees the popup shown.
        tvCancel.setOnClickListener(v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
            if (autoDismiss) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
            if (autoDismiss) {
                dismiss();
            }
        });
    }

    /**
     * Null leaves the layout's label and visibility untouched. An empty string hides the button
     * and any other text shows it, so bindButton(tvCancel, "") gives a confirm-only popup.
     */
    private static void bindButton(TextView button, String text) {
        if (text == null) {
            return;
        }
        button.setText(text);
        button.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public CustomRightPrimaryPopup setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public CustomRightPrimaryPopup setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
