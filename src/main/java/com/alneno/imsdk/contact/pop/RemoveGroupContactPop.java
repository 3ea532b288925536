/*
 * Centered confirmation popup: onCreate wires cancel to just close it, and confirm to close it and
 * then pass the state of the delete-messages checkbox to the listener. A listener set through
 * setOnConfirmClickListener before confirm is tapped receives that flag; if none is set, confirm
 * only dismisses.
 */
package com.alneno.imsdk.contact.pop;

import android.content.Context;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.alneno.imsdk.contact.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Confirms removing the picked members from the group, optionally deleting their messages as well.
 */
public class RemoveGroupContactPop extends CenterPopupView {
    /**
     * Single callback; a later set replaces the earlier one, and null turns the callback off.
     */
    private OnConfirmClickListener listener;

    public RemoveGroupContactPop(@NonNull Context context) {
        super(context);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_remove_group_contact;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The checkbox is looked up once here but read inside the click handler, so the value sent
        // is its state when confirm is tapped.
        CheckBox deleteMessages = findViewById(R.id.cb_remove_delete_messages);
        findViewById(R.id.tv_remove_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_remove_confirm).setOnClickListener(v -> {
            // Dismiss is requested before the callback runs, so the popup is already closing while
            // the listener acts.
            dismiss();
            if (listener != null) {
                listener.onConfirmClick(deleteMessages.isChecked());
            }
        });
    }

    public interface OnConfirmClickListener {
        /** @param deleteMessages also delete the removed members' messages */
        void onConfirmClick(boolean deleteMessages);
    }
}
