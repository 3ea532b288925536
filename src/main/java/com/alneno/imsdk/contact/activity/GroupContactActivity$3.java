package com.alneno.imsdk.contact.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.BusinessCodeManager;

class GroupContactActivity$3 implements OnItemClickListener {
    public final GroupContactActivity activity;

    public GroupContactActivity$3(GroupContactActivity groupContactActivity) {
        this.activity = groupContactActivity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        GroupMember groupMember = (GroupMember) GroupContactActivity.getAdapter(this.activity).getData().get(position);
        if (groupMember != null) {
            if (GroupContactActivity.getMode(this.activity) == 0) {
                if (!GroupContactActivity.isFromChat(this.activity) && groupMember.getRole() != 3) {
                    ContactDetailActivity.launchForGroup(this.activity, groupMember.getUserUid(), GroupContactActivity.getGroupId(this.activity));
                }
            } else if (GroupContactActivity.getMode(this.activity) == 1) {
                AppCompatActivity appCompatActivity = this.activity;
                String title = appCompatActivity.getResources().getString(R.string.contact_group_change_master_title);
                String message = this.activity.getResources().getString(R.string.contact_group_change_master_message, groupMember.getRealShowName());
                CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(appCompatActivity, title, message);
                new XPopup.Builder(this.activity).m(false).asCustom(popup).show();
                popup.setOnConfirmClickListener(() -> this.transferMaster(groupMember));
            } else if (GroupContactActivity.getMode(this.activity) == 2 || GroupContactActivity.getMode(this.activity) == 3) {
                GroupMember clickedMember = (GroupMember) GroupContactActivity.getAdapter(this.activity).getData().get(position);
                if (clickedMember == null) {
                    return;
                }
                GroupContactActivity.getAdapter(this.activity).toggleMember(clickedMember);
                GroupContactActivity.refreshConfirmButton(this.activity);
            }
        }
    }

    public final void transferMaster(GroupMember groupMember) {
        if (groupMember.getUserUid() == null || TextUtils.isEmpty(groupMember.getUserUid())) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_member_id)));
            return;
        }
        if (groupMember.getUserUid().equals(JIMSdk.getInstance().getConfigManager().getCurrentUid())) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_transfer_king_to_self)));
            return;
        }
        ThreadUtils.executeByIo(new GroupContactActivity$3$1(this, groupMember));
    }
}
