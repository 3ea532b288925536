package com.alneno.imsdk.contact.activity;

import android.content.Intent;

import androidx.core.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.drasano.Logger;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.api.GroupTransferKingApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.BusinessCodeManager;

class GroupContactActivity$3$1 extends ThreadUtils.SimpleTask<Pair<Integer, String>> {
    public final GroupContactActivity$3 listener;
    public final GroupMember target;

    public GroupContactActivity$3$1(GroupContactActivity$3 itemClickListener, GroupMember groupMember) {
        this.listener = itemClickListener;
        this.target = groupMember;
    }

    @Override
    public Pair<Integer, String> doInBackground() throws Exception {
        HttpData httpData = (HttpData) HttpEngine.postBlockingAppLifecycle(new GroupTransferKingApi().setOperatorId(JIMSdk.getInstance().getConfigManager().getCurrentUid()).setGroupId(GroupContactActivity.getGroupId(this.listener.activity)).setNewKingId(this.target.getUserUid()), new HttpListener<HttpData<Boolean>>() {
        });
        if (httpData != null && httpData.isSuccess() && (Boolean) httpData.getData()) {
            Logger.logDebug(StringScrambler.scramble("").intern());
            OIM.getInstance().getGroupInfoManager().updateGroupRole(GroupContactActivity.getGroupId(this.listener.activity), 0);
            GroupMember oldKing = OIM.getInstance().getGroupMemberManager().getGroupMember(GroupContactActivity.getGroupId(this.listener.activity), JIMSdk.getInstance().getConfigManager().getCurrentUid());
            oldKing.setRole(0);
            OIM.getInstance().getGroupMemberManager().updateGroupMember(GroupContactActivity.getGroupId(this.listener.activity), oldKing);
            GroupMember newKing = OIM.getInstance().getGroupMemberManager().getGroupMember(GroupContactActivity.getGroupId(this.listener.activity), this.target.getUserUid());
            newKing.setRole(2);
            OIM.getInstance().getGroupMemberManager().updateGroupMember(GroupContactActivity.getGroupId(this.listener.activity), newKing);
            return new Pair<>(0, "");
        }
        if (httpData != null) {
            return new Pair<>(httpData.getCode(), BusinessCodeManager.getInstance().getFormattedMessage(httpData.getCode(), httpData.getMessage()));
        }
        return new Pair<>(99999, this.listener.activity.getString(R.string.business_code_99999));
    }

    @Override
    public void onSuccess(Pair<Integer, String> pair) {
        if (pair.first == 0) {
            ToastUtil.showUpperToast(this.listener.activity.getString(R.string.contact_group_change_master_success));
            Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
            intent.putExtra(StringScrambler.scramble("").intern(), GroupContactActivity.getGroupId(this.listener.activity));
            intent.putExtra(StringScrambler.scramble("").intern(), true);
            this.listener.activity.startActivity(intent);
            this.listener.activity.finish();
            return;
        }
        ToastUtil.showUpperToast((CharSequence) pair.second);
    }
}
