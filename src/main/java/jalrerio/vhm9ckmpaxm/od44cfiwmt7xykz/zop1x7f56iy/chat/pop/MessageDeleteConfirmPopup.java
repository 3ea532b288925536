/*
 * A centered dialog that confirms deleting messages and can offer a "sync" checkbox. The three
 * constructors set different combinations of flags. onCreate uses those flags to choose the
 * checkbox label and decide whether it is shown. Confirming closes the dialog and passes the
 * checkbox's checked state to OnConfirmClickListener; cancelling just closes it.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.utils.SpManager;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class MessageDeleteConfirmPopup extends CenterPopupView {

    /**
     * Only hideSyncBox is set; groupOnly and allowSync stay false. So whether hideSyncBox is true
     * or false, onCreate ends up hiding the checkbox.
     */
    public MessageDeleteConfirmPopup(@NonNull Context context, boolean hideSyncBox) {
        super(context);
        this.hideSyncBox = hideSyncBox;
    }
    public boolean groupOnly;
    /**
     * In the groupOnly branch visibility depends only on groupChat and memberRole.
     * canDeleteMessageMark is stored but not read there.
     */
    public MessageDeleteConfirmPopup(@NonNull Context context, boolean canDeleteMessageMark, boolean isGroup, int role) {
        super(context);
        groupOnly = true;
        isOwner = false;
        groupChat = isGroup;
        allowSync = canDeleteMessageMark;
        this.memberRole = role;
    }
    public MessageDeleteConfirmPopup(@NonNull Context context, boolean canDeleteMessageMark,boolean isOwner, boolean isGroup, int role) {
        super(context);
        groupOnly = false;
        this.isOwner = isOwner;
        groupChat = isGroup;
        allowSync = canDeleteMessageMark;
        this.memberRole = role;
    }
    public int memberRole;
    public boolean allowSync;
    public boolean isOwner;
    public boolean groupChat;
    public boolean hideSyncBox;
    public CheckBox syncCheckBox;
    public TextView cancelView;
    public TextView confirmView;

    public OnConfirmClickListener confirmListener;

    public interface OnConfirmClickListener {
        void onConfirm(boolean selected);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_delete_confirm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cancelView = findViewById(R.id.pop_message_delete_content_cancel_tv);
        confirmView = findViewById(R.id.pop_message_delete_content_sure_tv);
        syncCheckBox = findViewById(R.id.pop_message_delete_checkBox);
        // The label is picked for every case, even when the checkbox ends up hidden.
        if (groupChat) {
            syncCheckBox.setText(R.string.chat_delete_message_sync_group);
        } else {
            syncCheckBox.setText(R.string.chat_delete_message_sync);
        }

        if (hideSyncBox) {
            syncCheckBox.setVisibility(View.GONE);
        } else {
            // The checkbox shows only in a group chat whose memberRole is not 0.
            if (groupOnly) {
                if (!groupChat) {
                    syncCheckBox.setVisibility(View.GONE);
                } else if (groupChat && memberRole == 0) {
                    syncCheckBox.setVisibility(View.GONE);
                } else {
                    syncCheckBox.setVisibility(View.VISIBLE);
                }
            } else {
                // The checks run in order, and the first failing one hides the box. For example,
                // with allowSync true, groupChat true, isOwner false, isHideAvatar true and
                // memberRole 0 the box is hidden; with memberRole 2 it is visible.
                if (!allowSync) {
                    // 不允许同步删除
                    syncCheckBox.setVisibility(View.GONE);
                } else if (!groupChat && !isOwner) {
                    syncCheckBox.setVisibility(View.GONE);
                } else if (!SpManager.getInstance().isHideAvatar()) {
                    syncCheckBox.setVisibility(View.GONE);
                } else {
                    if (groupChat && memberRole == 0) {
                        if (isOwner) {
                            syncCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            syncCheckBox.setVisibility(View.GONE);
                        }
                    } else {
                        syncCheckBox.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定
                dismiss();
                if (confirmListener != null) {
                    // Reads the checkbox even when it is hidden, so its current checked state is
                    // reported either way.
                    confirmListener.onConfirm(syncCheckBox.isChecked());
                }
            }
        });


    }
}
