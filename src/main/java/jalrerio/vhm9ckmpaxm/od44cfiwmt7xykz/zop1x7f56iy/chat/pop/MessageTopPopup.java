/*
 * A centred pin confirmation. Its optional "for all" box is shown or hidden according to the chat
 * kind and role given at construction. Confirm closes the dialog and reports whether the box was
 * both visible and ticked.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Asks before pinning a message. Where the user may pin it for everyone (group owner/admin, or the other
 * side of a single chat), a box offers that; the answer tells whether it was ticked.
 */
public class MessageTopPopup extends CenterPopupView {

    public interface OnConfirmClickListener {
        void onConfirm(boolean forAll);
    }

    private final boolean isGroup;
    /**
     * Only checked in a group, where 0 hides the box and any other value shows it; it is ignored
     * for single chats.
     */
    private final int role;
    private OnConfirmClickListener confirmListener;

    public MessageTopPopup(@NonNull Context context, boolean isGroup, int role) {
        super(context);
        this.isGroup = isGroup;
        this.role = role;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_top;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CheckBox forAllBox = findViewById(R.id.pop_message_top_for_all_cb);
        TextView cancelView = findViewById(R.id.pop_message_top_cancel_tv);
        TextView confirmView = findViewById(R.id.pop_message_top_sure_tv);
        // Members (role 0) of a group pin for themselves only.
        forAllBox.setVisibility(isGroup && role == 0 ? View.GONE : View.VISIBLE);
        // The label depends on the chat kind: all members in a group, both sides in a single chat.
        forAllBox.setText(isGroup ? R.string.chat_top_for_all_members_chat : R.string.chat_top_for_both_chat);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                // A hidden box never counts, even if checked, so a group member always gets false.
                // For example, in a group with role 1 a ticked box gives true and an unticked one
                // gives false.
                confirmListener.onConfirm(forAllBox.getVisibility() == View.VISIBLE && forAllBox.isChecked());
            }
        });
    }
}
