/*
 * Shows and edits the settings of one group conversation: details, member strip, notice, pin and
 * mute switches, history actions, and leaving the group. initView reads the group id, name and
 * avatar from the intent that createIntent builds, then calls loadGroupInfo, which fetches a
 * GroupEntity and a robot count. Each entity result is stored in groupEntity and drawn by
 * refreshViews. Click handlers read groupEntity to choose options and roles, and fall back to role
 * 0 and false flags while it is still null. The two switches send changes to the conversation
 * manager, with their listeners detached whenever the code sets them itself, and finish hands back
 * whether history was cleared.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.QrCodeActivity;
import com.alneno.base.activity.complain.ComplainActivity;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.button.SwitchButton;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.IMCenter;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.UpdateGroupInfoCallback;
import com.alneno.jimsdk.jetim.callback.simple.SimpleGroupGetInfoListener;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupSettingMemberAdapter;
import app.client.social.messenger.chat.api.GroupQuitApi;
import app.client.social.messenger.chat.api.RobotCountApi;
import app.client.messenger.module.chat.databinding.ActivityGroupChatSettingBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TranslateLanguageHelper;

public class GroupChatSettingActivity extends BaseActivity<ActivityGroupChatSettingBinding> {
    /**
     * Set from the intent extras in initView; every request and launched screen uses it, and
     * loadGroupInfo at the end of initView needs it already set.
     */
    public String groupId;
    public String groupName;
    public String groupAvatar;
    public GroupSettingMemberAdapter memberAdapter;
    /**
     * Latest group data, null until the first result arrives, so every reader checks it first;
     * written by the loadGroupInfo listener and by the IMCenter update callback.
     */
    public GroupEntity groupEntity;
    /**
     * Set by onClearHistoryResult and returned to the caller in finish.
     */
    public boolean historyCleared;

    /**
     * The three extra keys must match the ones initView reads back for id, name and avatar.
     */
    public static Intent createIntent(Context context, String groupId, String groupName, String groupAvatar) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), groupName);
        intent.putExtra(StringScrambler.scramble("").intern(), groupAvatar);
        return intent;
    }


    /**
     * Goes through the overridden finish, so the clear-history flag is still returned.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onComplaintClick(View view) {
        ComplainActivity.start(this, groupId, StringScrambler.scramble("").intern());
    }

    /**
     * Role 2 does not quit directly: it gets the master dialog, whose confirm opens role transfer.
     * Every other role, and a null entity, gets the plain quit dialog that calls quitGroup.
     */
    private void onQuitClick(View view) {
        if (groupEntity != null && groupEntity.getUserGroupRole() == 2) {
            showMasterQuitDialog();
        } else {
            showQuitDialog();
        }
    }

    private void onRobotClick(View view) {
        GroupRobotListActivity.start(this, groupId);
    }

    private void onAddMemberClick(View view) {
        // True only when the entity is loaded, joining needs verification and the role is neither
        // 2 nor 1. For example, role 0 in a verified group gives true, while role 1 gives false.
        boolean noMaster = groupEntity != null && groupEntity.isNeedVerify() && groupEntity.getUserGroupRole() != 2 && groupEntity.getUserGroupRole() != 1;
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), noMaster);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        startActivity(intent);
    }

    private void onDelMemberClick(View view) {
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        // Falls back to role 0 while the entity is not loaded.
        int memberRole = groupEntity == null ? 0 : groupEntity.getUserGroupRole();
        intent.putExtra(StringScrambler.scramble("").intern(), memberRole);
        startActivity(intent);
    }

    /**
     * Passes role 0 when the entity is null.
     */
    private void onNoticeClick(View view) {
        GroupNoticeListActivity.launch(this, groupId, groupEntity == null ? 0 : groupEntity.getUserGroupRole());

    }

    private void onGroupNameClick(View view) {
        // Prefers the loaded entity's name and avatar over the values passed in the launch intent.
        String avatar = groupAvatar;
        String name = groupName;
        if (groupEntity != null) {
            avatar = groupEntity.getGroupAvatar();
            name = groupEntity.getGroupName();
        }
        GroupInfoActivity.launch(this, groupId, name, avatar);
    }

    /**
     * Uses the intent name and avatar, not the loaded entity's values.
     */
    private void onQrCodeClick(View view) {
        QrCodeActivity.startGroupQrCode(this, groupId, groupName, groupAvatar);
    }

    private void onMemberClick(View view) {
        // Does nothing until group info has loaded.
        if (groupEntity == null) return;
        // ordinary members of a private group cannot open the member list
        if (!SpManager.getInstance().canViewMembers() && groupEntity.isPrivateChat() && groupEntity.getUserGroupRole() == 0) {
            return;
        }

        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), false);
        intent.putExtra(StringScrambler.scramble("").intern(), groupEntity.isActiveEnabled());
        startActivity(intent);
    }

    private void onNickClick(View view) {
        // Passes an empty nickname while the entity is null.
        String groupNickname = groupEntity != null ? groupEntity.getNicknameInGroup() : "";
        GroupNickActivity.start(this, groupId, groupNickname, false);
    }

    public final void onManagerClick(View view) {
        // With no entity loaded, every flag passed below is false and the role is 0.
        boolean msgNoPromt = groupEntity != null && groupEntity.isMsgNoPromt();
        GroupChatManageActivity.launch(this, groupId,
                groupEntity == null ? 0 : groupEntity.getUserGroupRole(),
                msgNoPromt,
                groupEntity != null && groupEntity.isPrivateChat(),
                groupEntity != null && groupEntity.isNeedVerify(),
                groupEntity != null && groupEntity.isNetCall(),
                groupEntity != null && groupEntity.isMessageInform(),
                groupEntity != null && groupEntity.getIsShowHistory(),
                groupEntity != null && groupEntity.getIsShowQrCode(),
                groupEntity != null && groupEntity.isActiveEnabled());
    }

    public final void onDeleteHistoryClick(View view) {
        CustomRightPrimaryPopup customRightPrimaryPopup = new CustomRightPrimaryPopup(this,
                getResources().getString(R.string.chat_manage_delete_history),
                getResources().getString(R.string.chat_manage_delete_history_message));
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.moveUpToKeyboard(false);
        builder.asCustom(customRightPrimaryPopup).show();
        // Clearing runs only after confirmation; the result comes back in onClearHistoryResult
        // through ClearHistoryCallback.
        customRightPrimaryPopup.setOnConfirmClickListener(() -> {
            clearHistory();
        });
    }

    public final void clearHistory() {
        // Conversation type 1 is the same value passed to setTop and setNoPrompt for this group.
        OIM.getInstance().getMessageManager().clearMessages(groupId, 1, new ClearHistoryCallback(this));
    }

    public final void onClearHistoryResult(boolean success) {
        Logger.info(StringScrambler.scramble("").intern() + Thread.currentThread());
        String successText = getString(R.string.chat_manage_clear_success);
        String message = !success ? getString(R.string.chat_manage_clear_failure) : successText;
        // Each result overwrites the flag, so a failed later attempt resets it to false after an
        // earlier success.
        historyCleared = success;
        ToastUtil.showUpperToast(message);
    }

    @Override
    public void finish() {
        // Every path that closes the screen reports RESULT_OK with the clear flag, so the caller
        // can tell whether history was cleared.
        Intent result = new Intent();
        result.putExtra(StringScrambler.scramble("").intern(), historyCleared);
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.nsvContent);
        showRightTv(false);
        setTitle(getString(R.string.group_chat_manage_setting_title));
        // The extras must be read here, before loadGroupInfo at the end of this method, which
        // needs groupId.
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupAvatar = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        mBinding.groupSettingUpSwitch.setEnableEffect(false);
        mBinding.groupChatManagerNoPromt.setEnableEffect(false);
        // The intent name and avatar show at once; refreshViews replaces them once the entity
        // loads.
        mBinding.groupInfoLayout.groupSettingNameTv.setText(groupName);
        ImageLoader.getInstance().fromUrl(groupAvatar).centerCrop(true)
                .placeholder(R.drawable.default_group_avatar).error(R.drawable.default_group_avatar)
                .into(mBinding.groupInfoLayout.groupSettingAvatar);
        // Horizontal layout with scrolling turned off, so the member strip shows only the items
        // that fit.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mBinding.groupInfoLayout.chatGroupInfoRv.setLayoutManager(linearLayoutManager);

        // Visibility follows the stored flag now, and again each time the bus event fires; both
        // observers are tied to this activity's lifecycle.
        mBinding.groupDeleteHistoryTv.setVisibility(SpManager.getInstance().isDeleteHistoryEnabled() ? View.VISIBLE : View.GONE);
        LiveDataBus.getInstance().with(StringScrambler.scramble("").intern()).observe(this, o -> {
            mBinding.groupDeleteHistoryTv.setVisibility(SpManager.getInstance().isDeleteHistoryEnabled() ? View.VISIBLE : View.GONE);
        });

        // The Boolean value is ignored, and any post reloads group info.
        LiveDataBus.getInstance().withType(StringScrambler.scramble("").intern(), Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refreshed) {
                GroupChatSettingActivity.this.loadGroupInfo();
            }
        });

        // Only stores the new entity; the views show it on the next refreshViews.
        IMCenter.getInstance().setUpdateGroupInfoCallback(new UpdateGroupInfoCallback() {
            @Override
            public void onGroupInfoUpdated(GroupEntity entity) {
                groupEntity = entity;
            }
        });
        loadGroupInfo();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request codes 102 and 107 reload group info.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 102 || requestCode == 107) {
            loadGroupInfo();
        }
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.chatGroupNoticeLayout.chatGroupNoticeLayout, this::onNoticeClick);
        click(mBinding.groupInfoLayout.groupNameLayout, this::onGroupNameClick);
        click(mBinding.groupInfoQrCodeLayout, this::onQrCodeClick);
        click(mBinding.groupInfoLayout.groupMemberLayout, this::onMemberClick);
        click(mBinding.groupSettingSearchHistory, this::onSearchHistoryClick);
        click(mBinding.groupChatManagerNickLayout, this::onNickClick);
        click(mBinding.groupChatManagerLayout, this::onManagerClick);
        click(mBinding.groupDeleteHistoryTv, this::onDeleteHistoryClick);
        click(mBinding.groupComplaintTv, this::onComplaintClick);
        click(mBinding.groupQuitTv, this::onQuitClick);
        click(mBinding.groupRobotLayout, this::onRobotClick);
        click(mBinding.groupInfoLayout.itemOperateAdd, this::onAddMemberClick);
        click(mBinding.groupInfoLayout.itemOperateDel, this::onDelMemberClick);

        // Switch listeners are first bound here; refreshViews later detaches them and binds them
        // again.
        bindTopSwitch();
        bindNoPromptSwitch();

    }

    public final void onSearchHistoryClick(View view) {
        // Search-user closing defaults to true while the entity is null.
        ChatHistoryActivity.startWithAllOptions(this, groupId, true, groupAvatar,
                true, false,
                groupEntity == null || groupEntity.getCloseSearchUser());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when the flag extra is set and the id matches this screen's group;
        // TextUtils.equals treats two nulls as equal.
        if (intent.getBooleanExtra(StringScrambler.scramble("").intern(), false)) {
            String updatedGroupId = intent.getStringExtra(StringScrambler.scramble("").intern());
            if (TextUtils.equals(updatedGroupId, groupId)) {
                loadGroupInfo();
            }
        }
    }

    public final void loadGroupInfo() {
        // Local and remote results both go through onResult, so refreshViews runs once for each
        // result delivered.
        OIM.getInstance().getGroupInfoManager().getGroupInfo(groupId, new SimpleGroupGetInfoListener() {
            @Override
            public void onLocalResult(GroupEntity entity) {
                onResult(entity);
            }

            @Override
            public void onResult(GroupEntity entity) {
                groupEntity = entity;
                refreshViews();
            }

            @Override
            public void onResultWithCode(GroupEntity entity, int businessCode) {
                onResult(entity);
            }

            @Override
            public void onFail(int businessCode, String message) {
                // On failure the views are redrawn from whatever groupEntity already holds, and
                // then the error message is shown.
                refreshViews();
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(businessCode, message));
            }
        });
        // Runs alongside the group info request; only a non-empty data string changes the robot
        // label, and a failure leaves it as it is.
        HttpEngine.requestGet(this, new RobotCountApi().setGroupId(groupId), new SimpleHttpCallback<HttpData<String>>(new HttpListener<HttpData<String>>()) {
            @Override
            public void onFail(Exception e) {
                // the robot count is left unchanged on failure
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                if (!TextUtils.isEmpty(result.getData()))
                    mBinding.robotNumTv.setText(getString(R.string.group_robot_num_template, TextUtils.isEmpty(result.getData()) ? StringScrambler.scramble("").intern() : result.getData()));
            }
        });
    }


    /**
     * Pin switch handler: a loading dialog stays up until the conversation manager replies.
     */
    public final void updateTopMode(boolean cb) {
        showLoadingDialog("");
        OIM.getInstance().getConversationManager().setTop(groupId, 1, cb, new GroupOperateListener() {
            @Override
            public void onFail(int businessCode, String message) {
                hideDialog();
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(businessCode, message));
                // On failure the switch is flipped back to !cb with its listener detached, so the
                // revert does not call updateTopMode again.
                detachTopSwitch();
                mBinding.groupSettingUpSwitch.setChecked(!cb);
                bindTopSwitch();
            }

            @Override
            public void onSuccess() {
                hideDialog();
            }
        });
    }


    /**
     * Mute switch handler, with the same loading dialog and revert-on-failure pattern as
     * updateTopMode.
     */
    public final void updateNoPromptMode(boolean cb) {
        showLoadingDialog("");
        OIM.getInstance().getConversationManager().setNoPrompt(groupId, 1, cb, new GroupOperateListener() {
            @Override
            public void onFail(int businessCode, String message) {
                hideDialog();
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(businessCode, message));
                detachNoPromptSwitch();
                mBinding.groupChatManagerNoPromt.setChecked(!cb);
                bindNoPromptSwitch();
            }

            @Override
            public void onSuccess() {
                hideDialog();
            }
        });
    }

    /**
     * Each toggle calls updateNoPromptMode with the new state.
     */
    public final void bindNoPromptSwitch() {
        mBinding.groupChatManagerNoPromt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateNoPromptMode(isChecked);
            }
        });
    }

    public final void bindTopSwitch() {
        mBinding.groupSettingUpSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateTopMode(isChecked);
            }
        });
    }


    /**
     * Detaching before a setChecked made by the code keeps that change from sending a server
     * update.
     */
    public final void detachTopSwitch() {
        mBinding.groupSettingUpSwitch.setOnCheckedChangeListener(null);
    }

    public final void detachNoPromptSwitch() {
        mBinding.groupChatManagerNoPromt.setOnCheckedChangeListener(null);
    }

    /**
     * Draws groupEntity into the views; it is called after each load result and also after a
     * failed load.
     */
    public final void refreshViews() {
        if (groupEntity != null) {
            if (mBinding.qrNoticeLl.getVisibility() == View.GONE) {
                mBinding.qrNoticeLl.setVisibility(View.VISIBLE);
            }
            mBinding.groupInfoLayout.chatGroupCount.setText(getResources().getString(R.string.group_count, "" + groupEntity.getMemberCount()));
            // listeners are detached while the switches are set from the entity
            detachNoPromptSwitch();
            detachTopSwitch();
            mBinding.groupSettingUpSwitch.setChecked(groupEntity.getMsgTop());
            mBinding.groupChatManagerNoPromt.setChecked(groupEntity.getMsgNoPromt());
            // The listeners come back only after 500 ms, through a Handler on the current thread's
            // looper; a toggle within that window sends no update.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindNoPromptSwitch();
                    bindTopSwitch();
                }
            }, 500);
            mBinding.groupInfoLayout.groupSettingNameTv.setText(groupEntity.getGroupName());
            mBinding.groupNickName.setText(groupEntity.getNicknameInGroup());

            ImageLoader.getInstance().fromUrl(groupEntity.getGroupAvatar()).centerCrop(true).radius(ConvertUtils.dp2px(5))
                    .placeholder(R.drawable.default_group_avatar).error(R.drawable.default_avatar)
                    .into(mBinding.groupInfoLayout.groupSettingAvatar);

            if (groupEntity.getGroupNotice() != null && !TextUtils.isEmpty(groupEntity.getGroupNotice().getContent())) {
                mBinding.chatGroupNoticeLayout.groupNotice.setText(getNoticeText(groupEntity.getGroupNotice()));
            } else {
                mBinding.chatGroupNoticeLayout.groupNotice.setText(getString(R.string.group_notice_null));
            }
            // Roles 2 and 1 both count as managers here: they see the arrow, can open the name
            // screen, and see the manager entry and the delete-member button.
            mBinding.groupInfoLayout.chatManageRightArrow.setVisibility(groupEntity.getUserGroupRole() == 2 || groupEntity.getUserGroupRole() == 1 ? View.VISIBLE : View.GONE);
            mBinding.groupInfoLayout.groupNameLayout.setEnabled(groupEntity.getUserGroupRole() == 2 || groupEntity.getUserGroupRole() == 1);
            mBinding.groupChatManagerLayout.setVisibility(groupEntity.getUserGroupRole() == 2 || groupEntity.getUserGroupRole() == 1 ? View.VISIBLE : View.GONE);
            boolean hasMasterPermission = groupEntity.getUserGroupRole() == 2 || groupEntity.getUserGroupRole() == 1;

            mBinding.groupInfoLayout.itemOperateDel.setVisibility(hasMasterPermission ? View.VISIBLE : View.GONE);
            // A null or empty member list gives an adapter over a new empty list; each refresh
            // sets a new adapter.
            if (groupEntity.getGroupMemberList() == null || groupEntity.getGroupMemberList().isEmpty()) {
                memberAdapter = new GroupSettingMemberAdapter(new ArrayList<>());
            } else {
                memberAdapter = new GroupSettingMemberAdapter(groupEntity.getGroupMemberList());
            }

            mBinding.groupInfoLayout.chatGroupInfoRv.setAdapter(memberAdapter);
            BootInfo bootInfo = SpManager.getInstance().getBootInfo();
            // Counts are restricted when the boot info or its config is missing, or when the
            // config flag equals 1.
            boolean restrictMemberVisible = bootInfo == null || bootInfo.getConfigInfo() == null || bootInfo.getConfigInfo().getOnlyAllowAdminViewGroupPersonCount() == 1;
            String countText = "";
            // The alternate format wins over the restriction. For example, a role 0 user with no
            // boot info and the alternate format off sees an empty count, while a role 1 user sees
            // the group_count text.
            if (SpManager.getInstance().useAltMemberCountFormat()) {
                countText = StringScrambler.scramble("").intern() + groupEntity.getMemberCount() + StringScrambler.scramble("").intern();
            } else if (restrictMemberVisible && groupEntity.getUserGroupRole() != 2 && groupEntity.getUserGroupRole() != 1) {
                countText = "";
            } else {
                countText = getResources().getString(R.string.group_count, "" + groupEntity.getMemberCount());
            }
            mBinding.groupInfoLayout.chatGroupCount.setText(countText);
            if (groupEntity.getIsShowQrCode()) {
                visible(mBinding.groupInfoQrCodeLayout);
                visible(mBinding.viewLine);
            } else {
                gone(mBinding.groupInfoQrCodeLayout);
                gone(mBinding.viewLine);
            }

        } else {
            // Without an entity, the management controls are disabled or hidden, whatever an
            // earlier refresh set.
            mBinding.groupInfoLayout.groupNameLayout.setEnabled(false);
            mBinding.groupChatManagerLayout.setVisibility(View.GONE);
            mBinding.groupInfoLayout.chatManageRightArrow.setVisibility(View.GONE);
        }
    }


    // picks the notice translation for the device locale, falling back to the original content
    public final String getNoticeText(GroupEntity.GroupNoticeDTO notice) {
        String noticeText = "";
        // Returns an empty string for a null notice, and the plain content when there is no
        // translation JSON.
        if (notice == null) return noticeText;
        if (TextUtils.isEmpty(notice.getTranslateContent())) {
            return notice.getContent();
        }
        String jsonString = notice.getTranslateContent();
        Type type = new TypeToken<LinkedTreeMap<String, Object>>() {
        }.getType();
        // The translation JSON maps locale codes to text. Each value is cast to String, so every
        // entry read must be a JSON string.
        LinkedTreeMap<String, Object> hashMap = new Gson().fromJson(jsonString, type);
        String currCountry = Locale.getDefault().getCountry();
        String currLanguage = Locale.getDefault().getLanguage();
        String locale = TranslateLanguageHelper.queryLocaleCode(currCountry, currLanguage);
        // For one language, the locale comes from the language tag instead. A tag of 4 or more
        // characters is cut to its first two, so "ab-CD" gives "ab", and a shorter tag is used as
        // it is.
        if (StringScrambler.scramble("").intern().equals(currLanguage)) {
            String currLanguageTag = Locale.getDefault().toLanguageTag();
            String handLocale = currLanguageTag.length() >= 4 ? currLanguageTag.substring(0, 2) : currLanguageTag;
            locale = TranslateLanguageHelper.queryLocaleByTag(handLocale);
        }
        // Fallback order: the exact locale key, then an alternate key for two specific locales,
        // then a fixed default key, and last the untranslated content.
        if (!TextUtils.isEmpty(locale)) {
            noticeText = (String) hashMap.get(locale);
            if (locale.equals(StringScrambler.scramble("").intern())) {
                if (TextUtils.isEmpty(noticeText)) {
                    noticeText = (String) hashMap.get(StringScrambler.scramble("").intern());
                }
            } else if (locale.equals(StringScrambler.scramble("").intern())) {
                if (TextUtils.isEmpty(noticeText)) {
                    noticeText = (String) hashMap.get(StringScrambler.scramble("").intern());
                }
            }
        }
        if (TextUtils.isEmpty(noticeText)) noticeText = (String) hashMap.get(StringScrambler.scramble("").intern());
        if (TextUtils.isEmpty(noticeText)) noticeText = notice.getContent();
        return noticeText;
    }

    /**
     * Shown for every role except 2; confirming calls quitGroup.
     */
    public final void showQuitDialog() {
        CustomRightPrimaryPopup customRightPrimaryPopup = new CustomRightPrimaryPopup(this, getResources().getString(R.string.group_manager_quit_chat),
                getResources().getString(R.string.group_setting_quit_pop_message_member));
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.moveUpToKeyboard(false);
        builder.asCustom(customRightPrimaryPopup).show();
        customRightPrimaryPopup.setOnConfirmClickListener(() -> {
            quitGroup();
        });
    }

    public final void quitGroup() {
        // Quits as the current SDK user; on success, GroupQuitCallback removes the local
        // conversation.
        HttpEngine.postRequestAppLifecycle(
                new GroupQuitApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid())
                        .setGroupId(groupId), new GroupQuitCallback(this, new HttpListener<HttpData<Boolean>>()));
    }

    /**
     * Shown only for role 2; confirming opens role transfer rather than calling quitGroup.
     */
    public final void showMasterQuitDialog() {
        CustomRightPrimaryPopup customRightPrimaryPopup = new CustomRightPrimaryPopup(this, getResources().getString(R.string.group_setting_quit_pop_message_master_confirm),
                getResources().getString(R.string.group_setting_quit_pop_message_master_title), getResources().getString(R.string.group_setting_quit_pop_message_master_content));
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.moveUpToKeyboard(false);
        builder.asCustom(customRightPrimaryPopup).show();
        customRightPrimaryPopup.setOnConfirmClickListener(() -> {
            openRoleTransfer();
        });
    }

    public final void openRoleTransfer() {
        // The role transfer screen receives the group id and the integer extra 1.
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), 1);
        startActivity(intent);
    }
}
