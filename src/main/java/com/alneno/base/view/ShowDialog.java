/*
 * Builds a general prompt dialog from a Builder. Every text, button label and flag is collected in
 * the Builder and applied once in the private constructor, which inflates the view binding, hides
 * empty text views and wires the two buttons to an OnListener. Confirm dismisses only when the
 * dialog is closable and then calls the listener, while cancel always dismisses first. The
 * listener and the message can still be changed after building.
 */
package com.alneno.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.alneno.base.databinding.DialogShowBinding;

/**
 * 通用提示对话框：标题、副标题、内容，取消/确认按钮
 */
public class ShowDialog extends Dialog {

    private final DialogShowBinding binding;
    private OnListener listener;
    /**
     * When false, pressing confirm leaves the dialog open, so the listener has to dismiss it.
     */
    private boolean closable = true;

    private ShowDialog(@NonNull Activity activity, Builder builder) {
        super(activity);
        binding = DialogShowBinding.inflate(activity.getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // Clears the window background so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        listener = builder.listener;
        closable = builder.closable;
        setCancelable(builder.cancelable);
        setText(binding.title, builder.title);
        setText(binding.tips, builder.subtitle);
        // Spannable content wins over the plain message. LinkMovementMethod is needed so clickable
        // spans in it, such as agreement links, respond to taps. Unlike setText, this branch
        // always shows the view.
        if (builder.content != null) {
            binding.info.setText(builder.content);
            binding.info.setMovementMethod(LinkMovementMethod.getInstance());
            binding.info.setVisibility(View.VISIBLE);
        } else {
            setText(binding.info, builder.message);
        }
        // Hides the whole content block whatever text was set.
        binding.content.setVisibility(builder.contentVisible ? View.VISIBLE : View.GONE);
        if (builder.confirmText != null) {
            binding.sure.setText(builder.confirmText);
        }
        if (builder.cancelText != null) {
            binding.cancel.setText(builder.cancelText);
        }
        // Cancel shows for null, which keeps the layout's default label, or for any non-empty
        // label. Only an empty string hides it together with its divider line2, so
        // setCancelText("") gives a single-button dialog.
        boolean showCancel = builder.cancelText == null || !builder.cancelText.isEmpty();
        binding.cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        binding.line2.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        binding.sure.setOnClickListener(v -> {
            if (closable) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm();
            }
        });
        binding.cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    /**
     * Hides the view for null or empty text, so an unset title or subtitle takes no space.
     */
    private static void setText(android.widget.TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 重新显示前恢复初始状态
     */
    public void init() {
        // Only the enabled state of the two buttons is reset; the texts and the listener are kept.
        binding.sure.setEnabled(true);
        binding.cancel.setEnabled(true);
    }

    /**
     * Uses the same empty check as the builder, so an empty message hides the info view.
     */
    public void setMessage(String message) {
        setText(binding.info, message);
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Both setters call setCanceledOnTouchOutside and behave the same.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 对话框按钮回调：确认可实现 onConfirm() 或 confirm()
     */
    public interface OnListener {
        void cancel();

        /**
         * Implementers override either onConfirm or confirm. By default onConfirm forwards to
         * confirm, which does nothing, so a listener that only handles cancel is valid.
         */
        default void onConfirm() {
            confirm();
        }

        default void confirm() {
        }
    }

    /**
     * Several setters are aliases that write the same field: setContent, setConfirm,
     * setPositiveText, setNegativeText, and create for build.
     */
    public static class Builder {
        private final Activity activity;
        private String title;
        private String subtitle;
        private String message;
        private SpannableStringBuilder content;
        private String confirmText;
        private String cancelText;
        private boolean cancelable = true;
        private boolean closable = true;
        private boolean contentVisible = true;
        private OnListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSpannableMessage(SpannableStringBuilder content) {
            this.content = content;
            return this;
        }

        public Builder setContent(SpannableStringBuilder content) {
            return setSpannableMessage(content);
        }

        public Builder setContentVisible(boolean visible) {
            this.contentVisible = visible;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setConfirm(String confirmText) {
            return setConfirmText(confirmText);
        }

        public Builder setPositiveText(String confirmText) {
            return setConfirmText(confirmText);
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setNegativeText(String cancelText) {
            return setCancelText(cancelText);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 点击确认后是否关闭对话框
         */
        public Builder setClosable(boolean closable) {
            this.closable = closable;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the current settings, so one builder can produce
         * several dialogs.
         */
        public ShowDialog build() {
            return new ShowDialog(activity, this);
        }

        public ShowDialog create() {
            return build();
        }
    }
}
