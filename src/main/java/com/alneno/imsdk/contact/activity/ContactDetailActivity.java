/*
 * Shows one user's profile, opened by uid and optionally inside a group, and keeps the local
 * contact and group-member stores in step with what the server returns. initView reads the intent,
 * works out isSelf, isGroupChat and isFriend (the last from the local database), and draws cached
 * data through refreshView. It then starts a chain: loadGroupMember, then loadDetail, then either
 * fetchUserInfo or loadFriendDetail, which falls back to fetchUserInfo when the server says the
 * user is not a friend. The public fields carry state between these asynchronous callbacks and the
 * click handlers. onRestart reruns the chain, and finish hands the latest contact data back to the
 * caller.
 */
package com.alneno.imsdk.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.ability.CallAbilityManager;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.BlackCheckApi;
import com.alneno.base.http.api.SendApplyApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.api.FriendDetailApi;
import com.alneno.imsdk.contact.api.PassApplyApi;
import com.alneno.imsdk.contact.databinding.ActivityContactDetailBinding;
import com.alneno.imsdk.contact.pop.RemarkPop;
import com.alneno.jimsdk.api.GroupGetMemberInfoApi;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.callback.interfaces.OnlineStatusCallback;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.util.List;
import java.util.Locale;

/**
 * Contact detail page.
 */
public class ContactDetailActivity extends BaseActivity<ActivityContactDetailBinding> {

    /**
     * Read from the logged-in user in initView. Every request in this page uses it as the
     * requesting side.
     */
    public String selfUid;
    /**
     * Uid of the profile shown, taken from the intent. A null value makes isSelf false, and
     * loadGroupMember stops on it in group context.
     */
    public String friendUid;
    public String groupId;
    /**
     * Starts from the local contact table in initView. loadFriendDetail later sets it to true when
     * the server returns data, or to false on code 44004.
     */
    public boolean isFriend;
    /**
     * remark and nickname give the display name for calls and chat: the remark when it is
     * non-empty, otherwise the nickname. avatar is passed along with them.
     */
    public String remark;
    public String nickname;
    public String descRemark;
    public String avatar;
    public boolean isSelf;

    /**
     * When true, the action button accepts an incoming friend request through PassApplyApi instead
     * of sending a new one. It also keeps that button visible when finishDirectly or the
     * add-friend switch would hide it.
     */
    public boolean isPassVerification;
    /**
     * When true, finish skips building a result, and the action button is hidden unless
     * isPassVerification is set.
     */
    public boolean finishDirectly;
    /**
     * Starts from the intent extra and is then overwritten by the black-list check. When true, the
     * chat and call row stays hidden for friends.
     */
    public boolean hideChatEntry;
    /**
     * Holds the user's group nickname from loadGroupMember. It is shown as the title when the
     * contact has no remark and it differs from the nickname, and it is written into the synced
     * GroupMember as the in-group nickname.
     */
    public String modifiedRemark;
    /**
     * Refreshed from the contact entity or the user-info response. While true, online updates are
     * ignored and the black-list check is skipped.
     */
    public boolean isStatusDisabled;
    public boolean isGroupChat;
    /**
     * True only after the group API returns a non-empty group nickname. It is passed to
     * updateMember so the member store knows whether that nickname is set.
     */
    public boolean isGroupNickSet;

    /**
     * Registered in onEvent and removed in onDestroy. It reacts only to updates for this friend,
     * and only while the contact is not disabled, so broadcasts about other users leave the online
     * dot alone.
     */
    public final OnlineStatusCallback onlineStatusCallback = (online, userUid) -> {
        if (isFriend && friendUid.equals(userUid) && !isStatusDisabled) {
            mBinding.ivOnline.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Starts the page with only the uid extra, so groupId stays null and the page runs without
     * group context.
     */
    public static void launch(Context context, String friendUid) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
        context.startActivity(intent);
    }

    /**
     * Adds a group id beside the uid, which makes isGroupChat true and routes initView through the
     * group-member lookup first.
     */
    public static void launchForGroup(Context context, String friendUid, String groupId) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        context.startActivity(intent);
    }

    /**
     * Load detail data depending on whether current user is self.
     */
    public final void loadDetail() {
        // Your own profile has no friend record, so it goes straight to the user-info endpoint;
        // every other uid tries the friend-detail endpoint first.
        if (isSelf) {
            fetchUserInfo();
        } else {
            loadFriendDetail();
        }
    }

    /**
     * Update right/bottom views based on friendship status.
     */
    public final void updateActionViews() {
        // The top-right icon opens friend management only for friends. For others its listener is
        // cleared, so a listener set while the user counted as a friend does not keep working
        // after isFriend turns false.
        showRightIm(isFriend);
        if (isFriend) {
            setRightIm(R.drawable.ic_chat_setting);
            click(mIvRightIcon, this::onManageClick);
        } else {
            if (mIvRightIcon != null) {
                mIvRightIcon.setOnClickListener(null);
            }
        }

        // The action button needs: not self, not a friend, finishDirectly false or
        // isPassVerification true, and the add-friend switch on or isPassVerification true. For
        // example, a stranger with the switch off shows the button only when isPassVerification is
        // true.
        mBinding.contactDetailInfoPassTv.setVisibility(
                (!isSelf && !isFriend && (!finishDirectly || isPassVerification)
                        && (SpManager.getInstance().isAddFriendEnabled() || isPassVerification)) ? View.VISIBLE : View.GONE);
        mBinding.contactDetailInfoPassTv.setText(
                isPassVerification ? getString(R.string.contact_friend_pass_verification)
                        : getString(R.string.contact_search_add_friend));
        if (isFriend) {
            BootInfo bootInfo = SpManager.getInstance().getBootInfo();
            // Calls stay enabled when boot info or its config is missing, and are disabled only
            // when a config is present with a flag other than 1. A flag of 0 hides both call
            // entries; no config shows them.
            boolean enableAudioVideo = !(bootInfo != null && bootInfo.getConfigInfo() != null)
                    || (bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() == 1);
            mBinding.chatGroup.setVisibility(hideChatEntry ? View.GONE : View.VISIBLE);
            if (enableAudioVideo) {
                mBinding.contactDetailVoiceCallLl.setVisibility(View.VISIBLE);
                mBinding.contactDetailVideoCallLl.setVisibility(View.VISIBLE);
            } else {
                mBinding.contactDetailVoiceCallLl.setVisibility(View.GONE);
                mBinding.contactDetailVideoCallLl.setVisibility(View.GONE);
            }
        } else {
            mBinding.chatGroup.setVisibility(View.GONE);
        }
        // Remark and description rows exist only for friends; refreshView hid them earlier.
        mBinding.remarkGroup.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        mBinding.desGroup.setVisibility(isFriend ? View.VISIBLE : View.GONE);
    }

    /**
     * Check black status for current friend.
     */
    public final void requestBlackStatus() {
        // Asks whether this friend is on the self user's black list. Only success is handled here,
        // so a failed check leaves the current views as they are.
        HttpEngine.postRequest(this, new BlackCheckApi().setUserUid(selfUid).setFriendUserUid(friendUid),
            new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                @Override
                public void onSucceed(HttpData<Boolean> result) {
                    // Null data counts as not blocked. The result replaces any hideChatEntry value
                    // that came from the intent.
                    hideChatEntry = result.getData() != null && result.getData();
                    updateBlackStatusView(hideChatEntry);
                }
            });
    }

    /**
     * Adjust views based on black list status.
     */
    public final void updateBlackStatusView(boolean isBlack) {
        // Called with the fresh black-list result. Blocked users get the black-list label and lose
        // both the action button and the chat row.
        if (isBlack) {
            mBinding.contactDetailBlackTv.setVisibility(View.VISIBLE);
            mBinding.contactDetailInfoPassTv.setVisibility(View.GONE);
            mBinding.chatGroup.setVisibility(View.GONE);
        } else {
            mBinding.contactDetailBlackTv.setVisibility(View.GONE);
            // Not blocked and a friend: the chat row is shown again, and each call entry follows
            // the same boot-config rule as updateActionViews.
            if (isFriend) {
                mBinding.contactDetailInfoPassTv.setVisibility(View.GONE);
                BootInfo bootInfo = SpManager.getInstance().getBootInfo();
                boolean enableAudioVideo = !(bootInfo != null && bootInfo.getConfigInfo() != null)
                        || (bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() == 1);
                mBinding.chatGroup.setVisibility(View.VISIBLE);
                if (enableAudioVideo) {
                    mBinding.contactDetailVoiceCallLl.setVisibility(View.VISIBLE);
                    mBinding.contactDetailVideoCallLl.setVisibility(View.VISIBLE);
                } else {
                    mBinding.contactDetailVoiceCallLl.setVisibility(View.GONE);
                    mBinding.contactDetailVideoCallLl.setVisibility(View.GONE);
                }
            } else {
                // Not blocked and not a friend: the action button follows only the add-friend
                // switch here, unlike the fuller condition in updateActionViews.
                mBinding.contactDetailInfoPassTv.setVisibility(
                        SpManager.getInstance().isAddFriendEnabled() ? View.VISIBLE : View.GONE);
                mBinding.chatGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First draw from local data only, before any network reply. Friend-only rows start hidden and
     * come back through updateActionViews or refreshContactView once the server confirms the
     * relationship.
     */
    public final void refreshView() {
        showRightIm(false);
        mBinding.remarkGroup.setVisibility(View.GONE);
        mBinding.desGroup.setVisibility(View.GONE);
        mBinding.chatGroup.setVisibility(View.GONE);
        // The group-nickname row appears only when a group id was passed in.
        mBinding.groupNickGroup.setVisibility(isGroupChat ? View.VISIBLE : View.GONE);

        mBinding.contactDetailInfoPassTv.setVisibility(
                (!isSelf && !isFriend && (!finishDirectly || isPassVerification)
                        && (SpManager.getInstance().isAddFriendEnabled() || isPassVerification)) ? View.VISIBLE : View.GONE);
        mBinding.contactDetailInfoPassTv.setText(
                isPassVerification ? getString(R.string.contact_friend_pass_verification)
                        : getString(R.string.contact_search_add_friend));

        // Only friends have a cached contact to draw from. For anyone else the header stays empty
        // until fetchUserInfo fills it.
        if (isFriend) {
            ContactEntity entity = DbManager.getInstance().getContactManager().queryContact(friendUid);
            if (entity != null) {
                isStatusDisabled = entity.isStatusDisabled();
                if (isStatusDisabled) {
                    // A disabled contact shows its nickname or remark, a fixed disabled avatar and
                    // a fixed account text, and hides the online dot and the nickname line.
                    mBinding.contactDetailRemarkTv.setText(entity.getNickNameOrRemark());
                    mBinding.contactDetailAvatar.setImageResource(R.drawable.ic_contact_disabled);
                    mBinding.contactDetailAccountTv.setText(getString(R.string.contact_account_template,
                            StringScrambler.scramble("").intern()));
                    mBinding.ivOnline.setVisibility(View.GONE);
                    mBinding.contactDetailNicknameTv.setVisibility(View.GONE);
                }else {
                    boolean isOnline = OnlineStatusHelper.getInstance().isOnline(friendUid);
                    mBinding.ivOnline.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                    avatar = entity.getAvatar();
                    remark = entity.getRemarks();
                    nickname = entity.getNickname();
                    // Title order: the remark first; then the group nickname, if it differs from
                    // the real nickname; then the nickname. The nickname line is shown only when
                    // the title is something else. Example: no remark, group nickname "Sam",
                    // nickname "Samuel" gives the title "Sam" with the nickname line visible.
                    if (!TextUtils.isEmpty(remark)) {
                        mBinding.contactDetailRemarkTv.setText(entity.getRemarks());
                        mBinding.contactDetailNicknameTv.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(modifiedRemark)
                                && !modifiedRemark.equals(entity.getNickname())) {
                            mBinding.contactDetailRemarkTv.setText(modifiedRemark);
                            mBinding.contactDetailNicknameTv.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.contactDetailRemarkTv.setText(entity.getNickname());
                            mBinding.contactDetailNicknameTv.setVisibility(View.GONE);
                        }
                    }
                    mBinding.contactDetailNicknameTv.setText(getString(R.string.contact_nick_template, nickname));
                    mBinding.contactDetailAccountTv.setText(
                            getString(R.string.contact_account_template, entity.getUserName()));
                    // The radius is 8 dp converted to pixels; the default avatar shows while
                    // loading and on failure.
                    ImageLoader.getInstance().fromUrl(avatar).placeholder(R.drawable.default_avatar)
                            .centerCrop(true).roundedCorners(ConvertUtils.dp2px(8)).into(mBinding.contactDetailAvatar);
                }

            }
        }
    }

    @Override
    public void finish() {
        // Pages started with finishDirectly close without setting any result.
        if (finishDirectly) {
            super.finish();
            return;
        }
        // Outside group context, the caller gets back the uid, avatar, display name and disabled
        // flag read fresh from the database. In group context, or when no contact row exists, only
        // RESULT_OK is set.
        if (TextUtils.isEmpty(groupId)) {
            ContactEntity entity = DbManager.getInstance().getContactManager().queryContact(friendUid);
            if (entity != null) {
                Intent intent = new Intent();
                intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
                intent.putExtra(StringScrambler.scramble("").intern(), entity.getAvatar());
                intent.putExtra(StringScrambler.scramble("").intern(), entity.getNickNameOrRemark());
                intent.putExtra(StringScrambler.scramble("").intern(), entity.isStatusDisabled());
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_OK);
            }
        } else {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * Start media call with the current contact.
     */
    public final void startCall(boolean isVideo) {
        // The callee is shown by remark, falling back to nickname, the same rule openChat uses for
        // its title.
        CallAbilityManager.getInstance().startCall(
                friendUid,
                TextUtils.isEmpty(remark) ? nickname : remark,
                avatar,
                isVideo
        );
    }

    /**
     * Searches the activity stack from the top for the first activity whose class name matches the
     * chat screen, and finishes it so that only one chat page stays open.
     */
    public final void openChat() {
        boolean hasChatActivity = false;
        for (int i = ActivityUtils.getActivityList().size() - 1; i >= 0; i--) {
            if (ActivityUtils.getActivityList().get(i).getClass().getName()
                    .equals(StringScrambler.scramble("").intern())) {
                hasChatActivity = true;
                ActivityUtils.getActivityList().get(i).finish();
                break;
            }
        }
        // Builds the chat intent from a class name, so this module does not need the chat class at
        // compile time. The uid, title and avatar go in as extras.
        Intent intent = IntentUtil.createIntent(
                StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
        String title = TextUtils.isEmpty(remark) ? nickname : remark;
        intent.putExtra(StringScrambler.scramble("").intern(), title);
        intent.putExtra(StringScrambler.scramble("").intern(), avatar);
        startActivity(intent);
        // If a chat page was already on the stack, this page closes too, which leaves the new chat
        // on top of what lay below.
        if (hasChatActivity) {
            finish();
        }
    }

    /**
     * Passes the current remark, description, nickname and disabled flag, so management opens with
     * the values drawn here.
     */
    public final void onManageClick(View v) {
        FriendManageActivity.start(this, selfUid, remark, descRemark, friendUid,
                nickname, isStatusDisabled);
    }

    /**
     * Order matters: selfUid must be read before isSelf is computed, and isFriend must come from
     * the database before refreshView draws. loadGroupMember goes last because it starts the
     * network chain, whose callbacks rely on all these fields.
     */
    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle("");
        selfUid = SpManager.getInstance().getLoginUser().getUserUID();
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        friendUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        hideChatEntry = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        isPassVerification = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        finishDirectly = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        // Compared as selfUid.equals(friendUid), so a missing friendUid yields false and does not
        // throw here.
        isSelf = selfUid.equals(friendUid);
        isGroupChat = !TextUtils.isEmpty(groupId);
        // Local friendship only; loadFriendDetail may change it after the server replies.
        isFriend = DbManager.getInstance().getContactManager().isFriend(friendUid);
        refreshView();
        loadGroupMember();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The popup edits the remark and description of this friend. It is destroyed on dismiss, and
     * the modify listener is attached after show.
     */
    private void onRemarkClick(View v) {
        RemarkPop pop = new RemarkPop(this, remark, descRemark, friendUid);
        new XPopup.Builder(this).enableDrag(false)
            .moveUpToKeyboard(false)
            .offsetY(-getNavigationBarHeightApi15())
            .isDestroyOnDismiss(true)
            .asCustom(pop)
            .show();
        pop.setRemarkModifyListener(this::onRemarkModified);
    }

    /**
     * Ignores both arguments and redraws from the contact row in the database.
     */
    public final void onRemarkModified(String remark, String descRemark) {
        refreshContactView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callback added in onEvent so the shared helper does not keep calling
        // into a destroyed page.
        OnlineStatusHelper.getInstance().removeCallback(onlineStatusCallback);
    }

    @Override
    public void onEvent() {
        // Binds every click handler and starts listening for online-status changes. onDestroy
        // undoes the listener.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.contactDetailRemarksLl, this::onRemarkClick);
        click(mBinding.contactDetailInfoPassTv, this::onPassApplyClick);
        click(mBinding.contactDetailSendMessageLl, this::onSendMessageClick);
        click(mBinding.contactDetailVoiceCallLl, this::onVoiceCallClick);
        click(mBinding.contactDetailVideoCallLl, this::onVideoCallClick);
        OnlineStatusHelper.getInstance().addCallback(onlineStatusCallback);
    }

    /**
     * Fetch user info when viewing own profile or a contact who is not a friend.
     */
    private void fetchUserInfo() {
        // Used for your own profile and for non-friends after the friend endpoint returns 44004.
        // The loading dialog is closed on both paths, but only while the activity is not
        // finishing.
        showLoadingDialog("");
        HttpEngine.postRequest(this, new UserInfoApi().setUserUid(friendUid),
            new SimpleHttpCallback<HttpData<UserInfoApi.UserInfo>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    if (!isFinishing()) {
                        hideDialog();
                    }
                }

                @Override
                public void onSucceed(HttpData<UserInfoApi.UserInfo> result) {
                    if (!isFinishing()) {
                    hideDialog();
                    }
                    if (result.getData() == null) {
                        ToastUtil.showUpperToast(R.string.common_data_error);
                        return;
                    }
                    // Runs before the disabled branch below, so a disabled user can then hide the
                    // rows that updateActionViews just made visible.
                    updateActionViews();
                    isStatusDisabled = result.getData().isStatusDisabled();
                    String roleName = "";
                    // Saved language 1 or 2 uses the localized role name. 0 follows the device
                    // locale, using the localized name only when it matches the constant. Any
                    // other value uses the English name. The same rule is repeated in
                    // refreshContactView.
                    int languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
                    if(languageType == 1
                            || languageType == 2){
                        roleName = result.getData().getRoleName();
                    }else if(languageType == 0){
                        String language = Locale.getDefault().getLanguage();
                        if(StringScrambler.scramble("").intern().equals(language)){
                            roleName = result.getData().getRoleName();
                        }else{
                            roleName = result.getData().getRoleNameEn();
                        }
                    }else{
                        roleName = result.getData().getRoleNameEn();
                    }
                    if(!TextUtils.isEmpty(roleName)){
                        mBinding.tvRoleName.setVisibility(View.VISIBLE);
                        mBinding.tvRoleName.setText(roleName);
                    }else{
                        mBinding.tvRoleName.setVisibility(View.GONE);
                    }
                    // A disabled user gets a fixed title, avatar and account text, and every
                    // action and detail row is hidden.
                    if (isStatusDisabled) {
                        mBinding.contactDetailRemarkTv.setText(R.string.member_status_disabled);
                        mBinding.contactDetailAvatar.setImageResource(R.drawable.ic_contact_disabled);
                        mBinding.contactDetailAccountTv.setText(getString(R.string.contact_account_template,
                                StringScrambler.scramble("").intern()));
                        mBinding.contactDetailNicknameTv.setVisibility(View.GONE);
                        mBinding.groupNickGroup.setVisibility(View.GONE);
                        mBinding.contactDetailInfoPassTv.setVisibility(View.GONE);
                        mBinding.chatGroup.setVisibility(View.GONE);
                        mBinding.remarkGroup.setVisibility(View.GONE);
                        mBinding.desGroup.setVisibility(View.GONE);
                    } else {
                        avatar = result.getData().getAvatar();
                        nickname = result.getData().getNickname();
                        String userName = result.getData().getUserName();
                        // There is no remark for self or strangers, so the title is the group
                        // nickname when it differs from the nickname, and the nickname otherwise.
                        if (!TextUtils.isEmpty(modifiedRemark) && !modifiedRemark.equals(nickname)) {
                            mBinding.contactDetailRemarkTv.setText(modifiedRemark);
                            mBinding.contactDetailNicknameTv.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.contactDetailRemarkTv.setText(nickname);
                            mBinding.contactDetailNicknameTv.setVisibility(View.GONE);
                        }
                        mBinding.contactDetailNicknameTv.setText(
                                getString(R.string.contact_nick_template, nickname));
                        mBinding.contactDetailAccountTv.setText(
                                getString(R.string.contact_account_template, userName));
                        ImageLoader.getInstance().fromUrl(avatar).placeholder(R.drawable.default_avatar)
                                .centerCrop(true).roundedCorners(ConvertUtils.dp2px(8)).into(mBinding.contactDetailAvatar);
                    }
                    // Copies the fresh profile into any cached contact row, then pushes it to the
                    // group-member store.
                    updateEntityFromUserInfo(result);
                    syncGroupMember(result.getData());
                }
            });
    }

    /**
     * Fetch friend detail for non-self contacts.
     */
    private void loadFriendDetail() {
        // Asks for the friend relationship between selfUid and friendUid. Any non-null payload
        // means they are friends.
        showLoadingDialog("");
        HttpEngine.postRequest(this, new FriendDetailApi()
                        .setFriendUserUid(friendUid).setUserUid(selfUid),
                new SimpleHttpCallback<HttpData<ContactEntity>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<ContactEntity> result) {
                        if (!isFinishing()) {
                        hideDialog();
                        }
                        if (result.getData() != null) {
                            isFriend = true;
                            updateActionViews();
                            ContactEntity entity = result.getData();
                            // Stores the online flag in the shared helper, which can also call
                            // back into onlineStatusCallback.
                            OnlineStatusHelper.getInstance().updateOnlineStatus(entity.isOnline(), entity.getFriendUserUID());
                            // Saved before refreshContactView because that method reads the
                            // contact back from the database rather than from this response.
                            DbManager.getInstance().getContactManager().saveContact(entity);
                            refreshContactView();
                            syncGroupMember(result.getData());
                            // isStatusDisabled was just set by refreshContactView, so disabled
                            // contacts skip the black-list request.
                            if (!isStatusDisabled) {
                                requestBlackStatus();
                            }
                            // If the contact's subset id is not stored locally, the subset list
                            // for the self user is reloaded.
                            if (!DbManager.getInstance().getSubsetManager().hasSubset(entity.getUgUuid())) {
                                ContactInitializer.refreshSubsets(selfUid);
                            }
                        } else {
                            ToastUtil.showUpperToast(R.string.common_data_error);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (!isFinishing()) {
                            hideDialog();
                        }
                        if (e instanceof ResultException) {
                            HttpData<?> httpData = ((ResultException) e).getHttpData();
                            // Not a friend: fall back to the plain user info
                            if (httpData != null
                                    && httpData.getCode() == 44004) {
                                // The black-list label is cleared and user info is loaded instead.
                                // Any other failure keeps isFriend unchanged and shows the error
                                // through the shared handler.
                                isFriend = false;
                                updateActionViews();
                                mBinding.contactDetailBlackTv.setVisibility(View.GONE);
                                fetchUserInfo();
                                return;
                            }
                        }
                        HttpExceptionHandler.showError(e);
                    }
                });
    }

    /**
     * Entry point of the network chain. Without a group it goes straight to loadDetail; with a
     * group it first fetches this user's membership so the group nickname is known before the
     * detail screens draw.
     */
    private void loadGroupMember() {
        if (!isGroupChat) {
            loadDetail();
            return;
        }
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_id)));
            return;
        }
        // A missing member uid shows a formatted message for code 1401 and stops; loadDetail is
        // not called on this path.
        if (friendUid == null || TextUtils.isEmpty(friendUid)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_member_id)));
            return;
        }
        // Both callbacks end in loadDetail, so the profile still loads when the member lookup
        // fails.
        HttpEngine.postRequest(this, new GroupGetMemberInfoApi()
                        .setUserUid(friendUid).setGroupId(groupId),
                new SimpleHttpCallback<HttpData<GroupMember>>(new HttpListener<>()) {
                    @Override
                    public void onFail(java.lang.Exception e) {
                        super.onFail(e);
                        // On failure the nickname is treated as not set; modifiedRemark keeps
                        // whatever value it already had.
                        isGroupNickSet = false;
                        loadDetail();
                    }

                    @Override
                    public void onSucceed(HttpData<GroupMember> result) {
                        GroupMember member = result.getData();
                        if (member != null) {
                            // The returned member is cached in the group-member store before its
                            // nickname is checked.
                            OIM.getInstance().getGroupMemberManager().saveMember(groupId, member);
                        }
                        // An empty group nickname leaves modifiedRemark and isGroupNickSet as they
                        // were.
                        if (member != null && !TextUtils.isEmpty(member.getNicknameInGroup())) {
                            modifiedRemark = member.getNicknameInGroup();
                            mBinding.contactDetailGroupNick.setText(member.getNicknameInGroup());
                            isGroupNickSet = true;
                        }
                        loadDetail();
                    }
                });
    }

    private void onSendMessageClick(View v) {
        openChat();
    }

    private void onVoiceCallClick(View v) {
        startCall(false);
    }

    private void onVideoCallClick(View v) {
        startCall(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reruns the whole chain when the page returns to the foreground, so edits made in
        // management screens appear.
        loadGroupMember();
    }

    /**
     * Redraws the header and friend rows from the contact row in the database. Returns false only
     * when the contact is disabled, and true otherwise, including when no row exists and nothing
     * is drawn.
     */
    public final boolean refreshContactView() {
        ContactEntity entity = DbManager.getInstance().getContactManager().queryContact(friendUid);
        if (entity != null) {
            String roleName = "";
            int languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
            if(languageType == 1
                || languageType == 2){
                roleName = entity.getRoleName();
            }else if(languageType == 0){
                String language = Locale.getDefault().getLanguage();
                if(StringScrambler.scramble("").intern().equals(language)){
                    roleName = entity.getRoleName();
                }else{
                    roleName = entity.getRoleNameEn();
                }
            }else{
                roleName = entity.getRoleNameEn();
            }
            if(!TextUtils.isEmpty(roleName)){
                mBinding.tvRoleName.setVisibility(View.VISIBLE);
                mBinding.tvRoleName.setText(roleName);
            }else{
                mBinding.tvRoleName.setVisibility(View.GONE);
            }
            // Updated here so the online callback and the black-list check in loadFriendDetail use
            // the latest value.
            isStatusDisabled = entity.isStatusDisabled();
            if (isStatusDisabled) {
                mBinding.contactDetailRemarkTv.setText(entity.getNickNameOrRemark());
                mBinding.contactDetailAvatar.setImageResource(R.drawable.ic_contact_disabled);
                mBinding.contactDetailAccountTv.setText(getString(R.string.contact_account_template,
                        StringScrambler.scramble("").intern()));
                mBinding.ivOnline.setVisibility(View.GONE);
                mBinding.contactDetailNicknameTv.setVisibility(View.GONE);
                mBinding.groupNickGroup.setVisibility(View.GONE);
                mBinding.contactDetailInfoPassTv.setVisibility(View.GONE);
                mBinding.chatGroup.setVisibility(View.GONE);
                mBinding.remarkGroup.setVisibility(View.GONE);
                mBinding.desGroup.setVisibility(View.GONE);
                return false;
            } else {
                boolean isOnline = OnlineStatusHelper.getInstance().isOnline(friendUid);
                mBinding.ivOnline.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                nickname = entity.getNickname();
                remark = entity.getRemarks();
                // The description row is shown only when descRemark is non-empty, and both setting
                // rows display the stored values.
                descRemark = entity.getDescRemark();
                if (!TextUtils.isEmpty(remark)) {
                    mBinding.contactDetailRemarkTv.setText(entity.getRemarks());
                    mBinding.contactDetailNicknameTv.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(modifiedRemark)
                            && !modifiedRemark.equals(entity.getNickname())) {
                        mBinding.contactDetailRemarkTv.setText(modifiedRemark);
                        mBinding.contactDetailNicknameTv.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.contactDetailRemarkTv.setText(entity.getNickname());
                        mBinding.contactDetailNicknameTv.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(descRemark)) {
                    mBinding.desGroup.setVisibility(View.VISIBLE);
                } else {
                    mBinding.desGroup.setVisibility(View.GONE);
                }
                // These fields are also what onManageClick and onRemarkClick pass on, so they must
                // be refreshed before those clicks.
                mBinding.contactDetailSetRemarkTv.setText(remark);
                mBinding.contactDetailSetDesTv.setText(descRemark);
                mBinding.contactDetailNicknameTv.setText(
                        getString(R.string.contact_nick_template, nickname));
                String account = entity.getUserName();
                mBinding.contactDetailAccountTv.setText(
                        getString(R.string.contact_account_template, account));
                avatar = entity.getAvatar();
                ImageLoader.getInstance().fromUrl(avatar).placeholder(R.drawable.default_avatar)
                        .centerCrop(true).roundedCorners(ConvertUtils.dp2px(8)).into(mBinding.contactDetailAvatar);
            }
        }
        return true;
    }

    /**
     * The same button either accepts an incoming request or sends a new one, depending on how the
     * page was opened.
     */
    private void onPassApplyClick(View v) {
        if (isPassVerification) {
            sendPassApply(friendUid);
        } else {
            sendFriendApply(friendUid);
        }
    }

    /**
     * On a true response the accepted uid goes into the result and the page finishes. A false or
     * null response shows a failure toast.
     */
    public final void sendPassApply(String friendUid) {
        HttpEngine.postRequest(this, new PassApplyApi()
                        .setUserUid(selfUid).setFriendUserUid(friendUid),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result.getData() != null && result.getData()) {
                            Intent intent = new Intent();
                            intent.putExtra(StringScrambler.scramble("").intern(), friendUid);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showUpperToast(R.string.contact_send_add_friend_apply_fail);
                        }
                    }
                });
    }

    /**
     * Sends a friend request and reports the outcome with a toast; the page stays open either way.
     */
    public final void sendFriendApply(String friendUid) {
        HttpEngine.postRequest(this,
                new SendApplyApi().setUserUid(selfUid).setFriendUserUid(friendUid),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> booleanHttpData) {
                        if (booleanHttpData.getData()) {
                            ToastUtil.showUpperToast(R.string.contact_apply_sent);
                        } else {
                            ToastUtil.showUpperToast(R.string.contact_send_add_friend_apply_fail);
                        }
                    }
                });
    }

    /**
     * Builds a GroupMember from either a ContactEntity (friend path, which includes the remark) or
     * anything else, which is cast to UserInfo. It then adds the current group nickname.
     */
    public final void syncGroupMember(Object data) {
        final GroupMember member = new GroupMember();
        member.setUserUid(friendUid);
        if (data instanceof ContactEntity) {
            ContactEntity contactInfo = (ContactEntity) data;
            member.setUserUid(contactInfo.getFriendUserUID());
            member.setUserName(contactInfo.getUserName());
            member.setUserNickname(contactInfo.getNickname());
            member.setUserAvatar(contactInfo.getAvatar());
            member.setRemarks(contactInfo.getRemarks());
            member.setDisableStatus(contactInfo.getDisableStatus());
            member.setRoleName(contactInfo.getRoleName());
            member.setRoleNameEn(contactInfo.getRoleNameEn());
            member.setHeadWearUrl(contactInfo.getHeadWearUrl());
            member.setRoleId(contactInfo.getRoleId());
        } else {
            UserInfoApi.UserInfo userInfo = (UserInfoApi.UserInfo) data;
            member.setUserUid(userInfo.getUserUid());
            member.setUserName(userInfo.getUserName());
            member.setUserNickname(userInfo.getNickname());
            member.setUserAvatar(userInfo.getAvatar());
            member.setDisableStatus(userInfo.getDisableStatus());
            member.setRoleName(userInfo.getRoleName());
            member.setRoleNameEn(userInfo.getRoleNameEn());
            member.setHeadWearUrl(userInfo.getHeadWearUrl());
            member.setRoleId(userInfo.getRoleId());
        }
        member.setNicknameInGroup(modifiedRemark);
        if (isGroupChat) {
            // In group context only that group's member entry is updated, with isGroupNickSet
            // showing whether the nickname is real.
            OIM.getInstance().getGroupMemberManager().updateMember(groupId, member, isGroupNickSet);
        } else {
            // Without a group, the member is synced into every group stored locally. The database
            // loop runs on an IO thread, and the empty onSuccess means nothing changes in the UI
            // afterwards.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                @Override
                public Void doInBackground() {
                    List<GroupListEntity> groups = DbManager.getInstance().getGroupListManager().queryAll();
                    for (GroupListEntity entity : groups) {
                        OIM.getInstance().getGroupMemberManager().syncMember(entity.getGroupId(), member);
                    }
                    return null;
                }

                @Override
                public void onSuccess(Void aVoid) {
                }
            });
        }
    }

    /**
     * Precondition: result.getData() is non-null, which fetchUserInfo checks before calling. The
     * nickname comes from the field, which is set only in the non-disabled branch, so a disabled
     * user keeps the earlier value.
     */
    public final void updateEntityFromUserInfo(HttpData<UserInfoApi.UserInfo> result) {
        ContactEntity entity = DbManager.getInstance().getContactManager().queryContact(friendUid);
        if (entity != null) {
            entity.setAvatar(result.getData().getAvatar());
            entity.setNickname(nickname);
            entity.setDisableStatus(result.getData().getDisableStatus());
            entity.setRoleName(result.getData().getRoleName());
            entity.setRoleNameEn(result.getData().getRoleNameEn());
            entity.setHeadWearUrl(result.getData().getHeadWearUrl());
            // Written back only when the user already has a contact row; no new row is created.
            DbManager.getInstance().getContactManager().saveContact(entity);
        }
    }
}
