/*
 * Shows a friend-management screen that asks the server for, and changes, the blacklist state
 * between the logged-in user and one friend, deletes the friend, and links to remark editing,
 * recommending, complaints and group selection. start packs the identifiers into an Intent, and
 * initView reads them back and decides which rows and popups exist. The blacklist switch is
 * changed by setBlacklist and loadBlacklistState, and the server reply decides its final checked
 * state. A confirmed delete removes the friend on the server, then from the local database and the
 * message conversation list.
 */
package com.alneno.imsdk.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.owen.im.OIM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.complain.ComplainActivity;
import com.alneno.base.http.api.BlackCheckApi;
import com.alneno.base.http.api.BlacklistOperateApi;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomLeftPrimaryPopup;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.api.DeleteFriendApi;
import com.alneno.imsdk.contact.databinding.ActivityFriendManageBinding;
import com.alneno.imsdk.contact.pop.RemarkPop;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

public class FriendManageActivity extends BaseActivity<ActivityFriendManageBinding> {
    /**
     * 好友
     */
    public String friendUid;
    /**
     * Read from the Intent in initView; only sourceUid is used afterwards, when it is forwarded
     * with the recommend request.
     */
    public String sourceUid;
    public String groupUid;
    /**
     * 备注
     */
    public String remark;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 为 true 时隐藏黑名单设置
     */
    public boolean blacklist;
    /**
     * 可推荐
     */
    public Boolean recommended;
    /**
     * 公共pop
     */
    public CustomLeftPrimaryPopup blacklistPopup;
    /**
     * Built in initView on every launch, and its confirm button leads to confirmDelete.
     */
    public CustomRightPrimaryPopup deleteFriendPopup;
    /**
     * 分组
     */
    public SubsetEntity subsetEntity;

    /**
     * Each value is stored under its own extra key, and initView reads it back with the matching
     * key. Keep the two methods in step when adding or renaming an extra.
     */
    public static void start(Context context, String friendUid, String sourceUid, String groupUid, String remark, String nickname, boolean recommended) {
        Intent intent = new Intent(context, FriendManageActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), remark);
        intent.putExtra(StringScrambler.scramble("").intern(), nickname);
        intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
        intent.putExtra(StringScrambler.scramble("").intern(), sourceUid);
        intent.putExtra(StringScrambler.scramble("").intern(), groupUid);
        // This boolean extra is always written as the constant true, whatever the caller passes.
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        intent.putExtra(StringScrambler.scramble("").intern(), recommended);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.contact_friend_manage));
        friendUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        sourceUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        remark = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        nickname = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        // Both boolean extras fall back to false when the key is absent from the Intent.
        recommended = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        blacklist = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        deleteFriendPopup = new CustomRightPrimaryPopup(this,
                getResources().getString(R.string.contact_delete_friend_delete),
                getResources().getString(R.string.contact_delete_friend),
                getResources().getString(R.string.contact_delete_friend_tip));
        deleteFriendPopup.setOnConfirmClickListener(() -> confirmDelete());
        // When the flag is true, the blacklist row is hidden and no blacklist request is sent.
        // blacklistPopup is then never created and stays null.
        if (blacklist) {
            mBinding.blacklistLl.setVisibility(View.GONE);
        } else {
            // The request is asynchronous, so the switch keeps its layout state until the server
            // answers.
            loadBlacklistState();
            // The remark and recommend rows are made visible only on this non-blacklist path when
            // recommended is true. Otherwise they keep their layout visibility.
            if (recommended) {
                mBinding.friendManageRemarkTv.setVisibility(View.VISIBLE);
                mBinding.friendManageRecommendTv.setVisibility(View.VISIBLE);
            }
            // This is the only place blacklistPopup is assigned, and bindBlacklistSwitch relies on
            // it.
            blacklistPopup = new CustomLeftPrimaryPopup(this,
                    getResources().getString(R.string.contact_join_blacklist),
                    getResources().getString(R.string.contact_join_blacklist_tips));
        }
    }

    @Override
    public void onEvent() {
        // Each view gets its handler through the base class click helper.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.btSubset, this::onSubsetClick);
        click(mBinding.friendManageDeleteTv, this::onDeleteClick);
        click(mBinding.friendManageRemarkTv, this::onRemarkClick);
        click(mBinding.friendManageRecommendTv, this::onRecommendClick);
        click(mBinding.friendManageComplaintTv, this::onComplaintClick);

        bindBlacklistSwitch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume, so the label reflects any group change made in
        // SubsetManagerActivity after returning. A null result leaves both subsetEntity and the
        // label unchanged.
        subsetEntity = DbManager.getInstance().getSubsetManager().querySubsetByFriendUid(friendUid);
        if (subsetEntity != null) {
            // For example, a default subset with an empty ugName shows the localized default name,
            // while a default subset named "Work" shows "Work".
            mBinding.tvSubset.setText(subsetEntity.isDefaultSubset() && TextUtils.isEmpty(subsetEntity.getUgName()) ? StringUtils.getString(R.string.contact_subset_default_name) : subsetEntity.getUgName());
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubsetClick(View view) {
        // Passes a null group UUID when no subset is stored locally for this friend.
        SubsetManagerActivity.start(this, friendUid, subsetEntity == null ? null : subsetEntity.getUgUuid());
    }

    private void onDeleteClick(View view) {
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(deleteFriendPopup).show();
    }

    private void onRemarkClick(View view) {
        RemarkPop remarkDialog = new RemarkPop(this, remark, nickname, friendUid);
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // The fields are overwritten only when the dialog reports a change, so the
                        // next remark dialog opens with the latest values.
                        if (remarkDialog.isModify()) {
                            remark = remarkDialog.getRemark();
                            nickname = remarkDialog.getNickname();
                        }
                    }
                })
                .moveUpToKeyboard(false)
                .offsetY(-getNavigationBarHeightApi15())
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(remarkDialog)
                .show();
    }

    private void onRecommendClick(View view) {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        // The fixed integer 276 is sent as an extra alongside the friend and source identifiers.
        intent.putExtra(StringScrambler.scramble("").intern(), 276);
        intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
        intent.putExtra(StringScrambler.scramble("").intern(), sourceUid);
        startActivity(intent);
    }

    private void onComplaintClick(View view) {
        ComplainActivity.start(this, friendUid, StringScrambler.scramble("").intern());
    }

    /**
     * The switch state is driven by the server reply, not by the tap. For example, if addBlacklist
     * is true and the server returns false or fails, the switch is set back to unchecked.
     */
    public final void setBlacklist(final boolean addBlacklist) {
        HttpEngine.postRequest(this, new BlacklistOperateApi().setStatus(addBlacklist)
                        .setFriendUserUid(friendUid).setUserUid(SpManager.getInstance().getLoginModel().getUserUID()),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network failure restores the opposite of the requested state, which
                        // undoes the user's toggle.
                        mBinding.friendManageBlacklistSwitch.setChecked(!addBlacklist);
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        // The payload is treated as success only when it is non-null and true. A
                        // null payload takes the failure branch.
                        if (data.getData() != null && (boolean) data.getData()) {
                            mBinding.friendManageBlacklistSwitch.setChecked(addBlacklist);
                            if (!addBlacklist) {
                                ToastUtil.showUpperToast(R.string.contact_remove_blacklist);
                            } else {
                                ToastUtil.showUpperToast(R.string.contact_join_blacklist_success);
                            }
                        } else {
                            ToastUtil.showUpperToast(R.string.common_operate_fail);
                            mBinding.friendManageBlacklistSwitch.setChecked(!addBlacklist);
                        }
                    }
                });
    }

    /**
     * Only a successful reply with a non-null payload updates the switch. A failure or a null
     * payload leaves the switch as it is.
     */
    public final void loadBlacklistState() {
        String uid = SpManager.getInstance().getLoginModel().getUserUID();
        HttpEngine.postRequest(this, new BlackCheckApi()
                        .setFriendUserUid(friendUid).setUserUid(uid),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getData() != null) {
                            mBinding.friendManageBlacklistSwitch.setChecked((boolean) data.getData());
                        }
                    }
                });
    }

    public final void deleteFriend() {
        // The logged-in user's UID from SpManager identifies the owner of the friendship in the
        // request.
        String uid = SpManager.getInstance().getLoginModel().getUserUID();
        HttpEngine.postRequest(this, new DeleteFriendApi()
                        .setFriendUserUid(friendUid)
                        .setUserUid(uid),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // The local cleanup happens only after the server confirms with true,
                        // which avoids removing data locally while the server still keeps the
                        // friendship.
                        if (data.getData() != null && (boolean) data.getData()) {
                            // 删除好有成功后，需要把好友从本地数据库中删除
                            DbManager.getInstance().getContactManager().removeFriend(friendUid);
                            OIM.getInstance().getMessageManager().deleteConversation(friendUid, false);
                            // Navigation goes to the screen matched by this intent action, and
                            // this activity does not finish itself here.
                            Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                            FriendManageActivity.this.startActivity(intent);
                        } else {
                            ToastUtil.showUpperToast(R.string.common_data_error);
                        }
                    }
                });
    }

    /**
     * Called from the delete popup's confirm button, and simply delegates to deleteFriend.
     */
    public final void confirmDelete() {
        deleteFriend();
    }

    public final void bindBlacklistSwitch() {
        mBinding.friendManageBlacklistSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the switch reads unchecked, adding goes through the confirmation popup, and
                // setBlacklist(true) runs only on confirm. When it reads checked, removal is sent
                // at once without asking.
                if (!mBinding.friendManageBlacklistSwitch.isChecked()) {
                    // The confirm listener is set again on every tap, replacing the previous one
                    // on the shared popup.
                    blacklistPopup.setOnConfirmClickListener(this::onBlackListConfirm);
                    new XPopup.Builder(FriendManageActivity.this).moveUpToKeyboard(false)
                            .asCustom(blacklistPopup).show();
                } else {
                    setBlacklist(false);
                }
            }

            private void onBlackListConfirm() {
                setBlacklist(true);
            }
        });
    }
}
