/*
 * Shows a read-only preview of a group that was resolved from a QR code, and lets the user ask to
 * join it. initView reads the group data from the launching Intent. It fills in the name, the
 * avatar, the member count and a horizontal member strip that cannot scroll, and hides the rows
 * that manage an existing membership. Tapping the join button runs checkJoinGroup. Groups that
 * need verification first collect a reason in a popup, and other groups send an empty reason.
 * sendJoinRequest posts the join call; on success the screen closes and either shows a toast or
 * opens the group chat.
 */
package app.client.module.feature.chat.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.lxj.xpopup.XPopup;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.JoinGroupApi;
import com.alneno.base.http.api.QrCodeResolverApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomInputPopup;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupSettingMemberAdapter;
import app.client.messenger.module.chat.databinding.ActivityGroupChatSettingBinding;

public class GroupProfileActivity extends BaseActivity<ActivityGroupChatSettingBinding> {
    /**
     * Set once in initView from the Intent extra and dereferenced by every later step, so the
     * screen needs that extra to be present and of this type.
     */
    public QrCodeResolverApi.GroupData groupData;
    /**
     * Cached from groupData so the success callback can pass them to GroupChatActivity.startChat.
     */
    public String groupName, groupAvatar;
    public GroupSettingMemberAdapter memberAdapter;
    /**
     * UID of the user who shared the group; it is sent as the inviter in the join request.
     */
    public String shareUserUid;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.nsvContent);
        setTitle(getString(R.string.group_chat_manage_setting_title));
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw a NullPointerException.
        groupData = (QrCodeResolverApi.GroupData) getIntent().getSerializableExtra(StringScrambler.scramble("").intern());
        groupName = groupData.getGroupInfo().getgName();
        groupAvatar = groupData.getGroupInfo().getAvatar();
        mBinding.groupInfoLayout.groupSettingNameTv.setText(groupName);
        ImageLoader.getInstance()
                .fromUrl(groupAvatar)
                .centerCrop(true)
                .placeholder(R.drawable.default_avatar)
                .roundedCorners(ConvertUtils.dp2px(8))
                .into(mBinding.groupInfoLayout.groupSettingAvatar);

        // The layout is horizontal and reports that it cannot scroll, so the member strip shows
        // only the items that fit in one row.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mBinding.groupInfoLayout.chatGroupInfoRv.setLayoutManager(manager);
        // This screen is for joining rather than managing, so the notice, QR notice, manager,
        // search, nickname, delete-history and quit rows are hidden, and the join button is made
        // visible.
        mBinding.chatGroupNoticeLayout.chatGroupNoticeLayout.setVisibility(View.GONE);
        mBinding.qrNoticeLl.setVisibility(View.GONE);
        mBinding.groupChatManagerLayout.setVisibility(View.GONE);
        mBinding.groupSettingSearchHistory.setVisibility(View.GONE);
        mBinding.groupChatManagerNickLayout.setVisibility(View.GONE);

        mBinding.groupDeleteHistoryTv.setVisibility(View.GONE);
        mBinding.groupQuitTv.setVisibility(View.GONE);
        mBinding.noPromtBottomDivider.setVisibility(View.GONE);
        mBinding.searchBottomDivider.setVisibility(View.GONE);
        mBinding.groupChatManagerUpTop.setBackgroundResource(R.drawable.selector_top_round_corner_8_white);
        mBinding.groupChatManagerNoPromtLayout.setBackgroundResource(R.drawable.selector_bottom_round_corner_8_white);
        mBinding.joinGroupTv.setVisibility(View.VISIBLE);

        mBinding.groupInfoLayout.chatManageInfoQrCode.setVisibility(View.GONE);
        mBinding.groupInfoLayout.chatManageRightArrow.setVisibility(View.GONE);
        mBinding.groupInfoLayout.groupNameLayout.setBackgroundResource(R.drawable.shape_top_round_corner_8_white_normal);
        mBinding.groupRobotLayout.setVisibility(View.GONE);
        mBinding.groupChatManagerUpTop.setVisibility(View.GONE);
        mBinding.groupChatManagerNoPromtLayout.setVisibility(View.GONE);

        Boolean memberInvite = SpManager.getInstance().isAutoLoginEnabled();
        //是否显示群人数
        if (StringScrambler.scramble("").intern().equals(memberInvite)) {
            // The int count is joined to an empty string, so it fills the group_count format
            // argument as text.
            mBinding.groupInfoLayout.chatGroupCount.setText(getResources().getString(R.string.group_count, "" + groupData.getGroupInfo().getGroupMemberCount()));
        } else {
            if (groupData == null || !StringScrambler.scramble("").intern().equals(groupData.getShowGroupCountOfAdm())) {
                mBinding.groupInfoLayout.chatGroupCount.setText(getResources().getString(R.string.group_count, "" + groupData.getGroupInfo().getGroupMemberCount()));
            }
        }


        shareUserUid = groupData.getShareUserUid();
        // Each member bean is copied into a GroupMember that carries only the UID, the avatar file
        // name and the nickname. A null member list leaves the strip empty.
        List<GroupMember> selectedList = new ArrayList<>();
        if (groupData.getGroupMemberList() != null) {
            for (QrCodeResolverApi.GroupData.GroupMemberListBean memberBean : groupData.getGroupMemberList()) {
                GroupMember member1 = new GroupMember();
                member1.setUserUid(memberBean.getUserUid());
                member1.setUserAvatar(memberBean.getUserAvatarFileName());
                member1.setUserNickname(memberBean.getNickName());
                selectedList.add(member1);
            }
        }

        // The add and remove tiles are hidden, so the strip only shows members.
        mBinding.groupInfoLayout.itemOperateAdd.setVisibility(View.GONE);
        mBinding.groupInfoLayout.itemOperateDel.setVisibility(View.GONE);
        memberAdapter = new GroupSettingMemberAdapter(selectedList);
        mBinding.groupInfoLayout.chatGroupInfoRv.setAdapter(memberAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent() {
        // The back arrow only closes the screen, and the join button starts the join flow.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.joinGroupTv, this::onJoinClick);
    }

    private void onJoinClick(View v) {
        checkJoinGroup();
    }

    public final void checkJoinGroup() {
        // When isNeedVerify is 1, a reason is collected first. Any other value sends the request
        // at once with an empty reason.
        if (groupData.getGroupInfo().getIsNeedVerify() == 1) {
            showInputPopup();
        } else {
            sendJoinRequest("");
        }
    }

    public final void showInputPopup() {
        CustomInputPopup inputPopup = new CustomInputPopup(this, getString(R.string.invite_to_group_tip), getString(R.string.cancel), getString(R.string.send), getString(R.string.invite_to_group_reason_tip));
        new XPopup.Builder(this).asCustom(inputPopup).show();
        // The text entered on confirm becomes the apply description of the join request.
        inputPopup.setOnConfirmClickListener(content -> {
            sendJoinRequest(content);
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    //申请入群
    public final void sendJoinRequest(String text) {

        //获取用户id
        UserInfoApi.UserInfo user = SpManager.getInstance().getUserInfo();
        JoinGroupApi joinGroupApi = new JoinGroupApi();
        joinGroupApi.setGroupId(groupData.getGroupInfo().getGid());
        // If no user info is stored, an empty UID is sent instead of stopping locally.
        joinGroupApi.setUserUid(user == null ? "" : user.getUserUid());
        joinGroupApi.setInviteUserId(shareUserUid);
        // Checked switches map to 1 and unchecked ones to 0. They set the notification and
        // pin-to-top choices sent with the request.
        joinGroupApi.setAdviceStatus(mBinding.groupChatManagerNoPromt.isChecked() ? 1 : 0);
        joinGroupApi.setTopStatus(mBinding.groupSettingUpSwitch.isChecked() ? 1 : 0);
        joinGroupApi.setApplyDesc(text);
        HttpEngine.postRequest(this, joinGroupApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData o) {
                // finish only schedules the teardown, so the toast or chat launch that follows
                // still runs.
                GroupProfileActivity.this.finish();
                // The same verify flag picks the outcome. Groups that need verification only get a
                // waiting toast; others open the group chat with the cached name and avatar.
                if (groupData.getGroupInfo().getIsNeedVerify() == 1) {
                    ToastUtil.showUpperToast(R.string.group_join_waiting_agree_tip);
                } else {
                    GroupChatActivity.startChat(GroupProfileActivity.this, groupData.getGroupInfo().getGid(), groupName, groupAvatar);
                }
            }

            @Override
            public void onFail(Exception e) {
                // The error goes to the shared handler for display, and the screen stays open so
                // the user can tap join again.
                HttpExceptionHandler.showError(e);
            }
        });
    }
}
