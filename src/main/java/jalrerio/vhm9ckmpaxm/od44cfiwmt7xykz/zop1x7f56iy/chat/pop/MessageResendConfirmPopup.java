/*
 * A centred dialog: cancel closes it, while confirm closes it and then calls the listener if one
 * is set.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Asks before sending a failed message again.
 */
public class MessageResendConfirmPopup extends CenterPopupView {

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    /**
     * Read when confirm is tapped, so it may be set directly or through the setter at any time
     * before that.
     */
    public OnConfirmClickListener confirmListener;

    public MessageResendConfirmPopup(@NonNull Context context) {
        super(context);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_resend_confirm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView cancelView = findViewById(R.id.pop_message_resend_cancel_tv);
        TextView confirmView = findViewById(R.id.pop_message_resend_sure_tv);
        cancelView.setOnClickListener(v -> dismiss());
        // Closing comes before the callback, so a resend started by the listener begins after
        // dismissal. Without a listener the button only closes the dialog.
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }
}
