/*
 * A centred dialog with cancel and confirm: cancel closes it, while confirm closes it and then
 * runs the listener, if one is set.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * In a chat with a non-friend: asks whether to send a friend request.
 */
public class FriendApplyConfirmPopup extends CenterPopupView {

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    /**
     * Public and read when confirm is tapped, so it can be set directly or through the setter at
     * any time before that.
     */
    public OnConfirmClickListener confirmListener;

    public FriendApplyConfirmPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns the popup, so the listener can be set in the same expression that builds it.
     */
    public FriendApplyConfirmPopup setOnConfirmListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_friend_apply_confirm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView cancelView = findViewById(R.id.pop_friend_apply_cancel_tv);
        TextView confirmView = findViewById(R.id.pop_friend_apply_sure_tv);
        cancelView.setOnClickListener(v -> dismiss());
        // Closing first means the listener runs after dismissal has begun.
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }
}
