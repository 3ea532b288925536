/*
 * A centered popup with an optional title, a message and confirm and cancel buttons. onCreate
 * fills the layout from the constructor values and wires both buttons to dismiss the popup before
 * notifying the optional OnConfirmClickListener. The listener is read at click time, so it may be
 * set before or after the popup is shown.
 */
package com.alneno.jimsdk.permissions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;

/**
 * 权限被拒绝后的确认弹窗：继续授权/去设置，或取消
 */
public class PopPermissionsConfirm extends CenterPopupView {

    private final String title;
    private final String message;
    private final String confirmText;
    /**
     * The only mutable field; may stay null.
     */
    private OnConfirmClickListener onConfirmClickListener;

    public PopPermissionsConfirm(@NonNull Activity activity, String message) {
        // Message only: the title is hidden and the confirm button keeps its layout text.
        this(activity, null, message, null);
    }

    public PopPermissionsConfirm(@NonNull Activity activity, String title, String message, String confirmText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the four view ids looked up in onCreate.
        return R.layout.pop_custom_right_primary_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.pop_primary_title_tv);
        tvTitle.setText(title);
        // A null or empty title hides the view so no blank row is left.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.pop_primary_content_tv)).setText(message);
        TextView tvConfirm = findViewById(R.id.pop_primary_confirm_tv);
        // Otherwise the confirm text defined in the layout stays.
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        findViewById(R.id.pop_primary_cancel_tv).setOnClickListener(v -> {
            // Dismissal is started before the listener runs, whatever the listener then does.
            dismiss();
            // With no listener set, either button only closes the popup.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onCancelClick();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
