/*
 * Shows the settings screen for a one-to-one chat: the contact's name and avatar, pin and
 * do-not-disturb switches, chat history and delete-history entries, create-group and complaint
 * actions. initView reads the launch extras and then either loads the contact from the server
 * (regular users) or reads the local conversation (system users). The two switches get their
 * change listeners only after their initial state is set, through finishLoading or
 * resetSwitchListeners, so that filling in the state never goes through the update methods. A
 * successful history clear is reported back to the caller as an activity result in finish.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.http.task.ClearMessageTask;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.complain.ComplainActivity;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.button.SwitchButton;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.imsdk.contact.activity.ContactDetailActivity;
import com.alneno.imsdk.contact.api.FriendDetailApi;
import com.alneno.imsdk.contact.util.GroupSendTransfer;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.messenger.module.chat.databinding.ActivitySingleChatManageBinding;

/**
 * contactDisabled swaps the avatar for a fixed drawable and hides the create-group entry.
 * isSystemUser hides the info, do-not-disturb and divider rows and skips the server lookup.
 * historyCleared tracks only the latest clear attempt.
 */
public class SingleChatManageActivity extends BaseActivity<ActivitySingleChatManageBinding> {
    public String contactId;
    public String contactName;
    public String avatarUrl;
    public boolean contactDisabled;
    public boolean isSystemUser;
    public String userUid;
    public boolean historyCleared = false;

    /**
     * Builds the launch intent for a regular contact; with no system-user extra, initView reads
     * isSystemUser as false.
     */
    public static Intent newIntent(Context context, String contactId, String contactName, String avatar, boolean contactDisabled) {
        Intent intent = new Intent(context, SingleChatManageActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), contactId);
        intent.putExtra(StringScrambler.scramble("").intern(), contactName);
        intent.putExtra(StringScrambler.scramble("").intern(), avatar);
        intent.putExtra(StringScrambler.scramble("").intern(), contactDisabled);
        return intent;
    }

    /**
     * Same as newIntent, plus the system-user flag that selects the conversation-only path in
     * initView.
     */
    public static Intent newIntentWithFlags(Context context, String contactId, String contactName, String avatar, boolean contactDisabled, boolean isSystemUser) {
        Intent intent = new Intent(context, SingleChatManageActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), contactId);
        intent.putExtra(StringScrambler.scramble("").intern(), contactName);
        intent.putExtra(StringScrambler.scramble("").intern(), avatar);
        intent.putExtra(StringScrambler.scramble("").intern(), contactDisabled);
        intent.putExtra(StringScrambler.scramble("").intern(), isSystemUser);
        return intent;
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.chat_manage_setting_title));
        // The keys read here must match the ones written in newIntent and newIntentWithFlags; a
        // missing boolean extra falls back to false.
        contactId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        contactName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        avatarUrl = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        contactDisabled = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        isSystemUser = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        // 获取当前登录用户的 uid
        userUid = SpManager.getInstance().getLoginModel().getUserUID();

        mBinding.chatManageNameTv.setText(contactName);
        if (contactDisabled) {
            mBinding.singleManageAvatar.setImageResource(R.drawable.ic_contact_disabled);
        } else {
            ImageLoader.getInstance()
                    .fromUrl(avatarUrl)
                    .placeholder(R.drawable.default_avatar)
                    .rounded(true)
                    .radius(ConvertUtils.dp2px(8))
                    .into(mBinding.singleManageAvatar);
        }

        mBinding.llChatManagerCreateGroup.setVisibility(contactDisabled ? View.GONE : View.VISIBLE);
        if (isSystemUser) {
            mBinding.singleManageInfoLayout.setVisibility(View.GONE);
            mBinding.singleChatManagerNoPromtLayout.setVisibility(View.GONE);
            mBinding.divider.setVisibility(View.GONE);
            // With the rows above the pin row hidden, the pin row takes the bottom-item background
            // so the group still looks closed off.
            mBinding.singleChatManagerUpTop.setBackgroundResource(R.drawable.bg_item_bottom);
        }
        // 控制删除聊天记录入口显示
        mBinding.chatDeleteHistoryTv.setVisibility(SpManager.getInstance().isVoiceEnabled() ? View.VISIBLE : View.GONE);
        // 监听变化，实时显示/隐藏删除聊天记录入口
        LiveDataBus.getInstance()
                .getChannel(StringScrambler.scramble("").intern())
                .observe(this, value -> updateDeleteHistoryVisibility(value));
        if (!isSystemUser) {
            loadContactDetail();
        } else {
            // System users get no server lookup; switch state comes only from the local
            // conversation. If there is none, both switches keep their default state.
            ConversationEntity entity = OIM.getInstance().getConversationManager().getConversation(contactId);
            if (entity != null) {
                mBinding.singleTopSwitch.setChecked(entity.getPinnedTime() > 0);
                mBinding.singleNoPromt.setChecked(entity.isDnd());
            }
            // Listeners are attached 500 ms after the switches are set, so the initial setChecked
            // calls reach no listener and send no pin or do-not-disturb request.
            ThreadUtils.runOnUiThreadDelayed(this::resetSwitchListeners, 500);
        }
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.llInfo, this::onInfoClick);
        click(mBinding.llChatManagerCreateGroup, this::onCreateGroupClick);
        click(mBinding.chatHistoryTv, this::onChatHistoryClick);
        click(mBinding.chatDeleteHistoryTv, this::onDeleteHistoryClick);
        click(mBinding.chatComplaintTv, this::onComplaintClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onInfoClick(View v) {
        ContactDetailActivity.launch(this, contactId);
    }

    private void onCreateGroupClick(View v) {
        // The contact's uid is handed to the next screen through the GroupSendTransfer singleton,
        // not through the intent. It must be stored before startActivity so the group screen
        // starts with this contact selected.
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        Set<String> uidSet = new HashSet<>();
        uidSet.add(contactId);
        GroupSendTransfer.getInstance().setUidSet(uidSet);
        startActivity(intent);
    }

    private void onChatHistoryClick(View v) {
        if (isSystemUser) {
            // System users open history with the shorter signature; regular users also pass
            // contactDisabled so the history screen can reflect a disabled contact.
            ChatHistoryActivity.start(this, contactId, false, avatarUrl, true);
        } else {
            ChatHistoryActivity.startWithAllOptions(this, contactId, false, avatarUrl, false, contactDisabled, true);
        }
    }

    private void onDeleteHistoryClick(View v) {
        CustomRightPrimaryPopup customRightPrimaryPopup = new CustomRightPrimaryPopup(this,
                "", getResources().getString(R.string.chat_manage_delete_history));
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(customRightPrimaryPopup).show();
        // The confirm listener is attached right after show(); confirming runs clearHistory, and
        // cancelling does nothing.
        customRightPrimaryPopup.setOnConfirmClickListener(this::clearHistory);
    }

    public final void onComplaintClick(View v) {
        ComplainActivity.start(this, contactId, StringScrambler.scramble("").intern());
    }

    public final void clearHistory() {
        // Clears this contact's messages through the IM message manager; the callback result goes
        // to showClearResult, which sets the flag finish uses.
        OIM.getInstance().getMessageManager().clearMessages(contactId, 0, new ClearMessageTask.DeleteMessageCallback() {
            @Override
            public void onResult(boolean success) {
                showClearResult(success);
            }
        });
    }

    private void showClearResult(boolean success) {
        String successMsg = getString(R.string.chat_manage_clear_success);
        String result = success ? successMsg : getString(R.string.chat_manage_clear_failure);
        // The flag follows the latest attempt, so a success followed by a failure leaves it false
        // and finish then reports no result.
        historyCleared = success;
        ToastUtil.show(result);
    }

    /**
     * Opens the loading dialog that finishLoading later closes. Both callbacks end in bindContact
     * with the contact read back from the local database, so the screen always shows the stored
     * copy, and a failed request falls back to whatever was stored before.
     */
    public final void loadContactDetail() {
        showLoadingDialog("");
        HttpEngine.postRequest(this, new FriendDetailApi().setFriendUserUid(contactId).setUserUid(userUid),
                new SimpleHttpCallback<HttpData<ContactEntity>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ContactEntity contact = DbManager.getInstance().getContactManager().getContact(contactId);
                        bindContact(contact);
                    }

                    @Override
                    public void onSucceed(HttpData<ContactEntity> result) {
                        if (result.getData() != null) {
                            ContactEntity contactEntity = result.getData();
                            // The user type is set from the launch flag before saving; since this
                            // method runs only when isSystemUser is false, the stored type here is
                            // 0.
                            contactEntity.setUserType(isSystemUser ? 1 : 0);
                            if (contactEntity.isUserFileHelper()) {
                                contactEntity.setNickname(StringUtils.getString(R.string.contact_file_helper));
                            }
                            String loginUserUid = SpManager.getInstance().getLoginModel().getUserUID();
                            DbManager.getInstance().getContactManager().saveContact(contactEntity);
                            // If the contact's group id is not among the stored subsets, the
                            // subset list is refreshed for the logged-in user so the contact can
                            // be placed in a group.
                            if (!contactEntity.isUserTypeSystem()
                                    && !DbManager.getInstance().getSubsetManager().contains(contactEntity.getUgUuid())) {
                                ContactInitializer.refreshSubsets(loginUserUid);
                            }
                        }
                        ContactEntity contact = DbManager.getInstance().getContactManager().getContact(contactId);
                        bindContact(contact);
                    }
                });
    }

    /**
     * With no contact, both switches are turned off and the listeners are still attached after the
     * delay, so the loading dialog still closes.
     */
    public final void bindContact(ContactEntity contact) {
        if (contact == null) {
            mBinding.singleTopSwitch.setChecked(false);
            mBinding.singleNoPromt.setChecked(false);
            ThreadUtils.runOnUiThreadDelayed(this::finishLoading, 500);
            return;
        }
        // The conversation's pin time and do-not-disturb flag take precedence over the contact's
        // stored values; for example, a pinned time above 0 gives msgTop 1 and turns the pin
        // switch on.
        ConversationEntity conversationEntity = OIM.getInstance().getConversationManager().getConversation(contactId);
        if (conversationEntity != null) {
            contact.setMsgTop(conversationEntity.getPinnedTime() > 0 ? 1 : 0);
            contact.setMsgNoPromt(conversationEntity.isDnd() ? 1 : 0);
        }

        mBinding.singleTopSwitch.setChecked(contact.getMsgTop() == 1);
        mBinding.singleNoPromt.setChecked(contact.getMsgNoPromt() == 1);

        String roleName = null;
        // Saved language 1 or 2 always shows the local role name; 0 follows the device locale,
        // showing the local name only when its language code matches the fixed code; any other
        // value, such as 3, shows the English name.
        final int savedLanguage = MultiLanguageUtil.getInstance().getSavedLanguage();
        if (savedLanguage == 1 || savedLanguage == 2) {
            roleName = contact.getRoleName();
        } else if (savedLanguage == 0) {
            String curLanguage = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(curLanguage)) {
                roleName = contact.getRoleName();
            } else {
                roleName = contact.getRoleNameEn();
            }
        } else {
            roleName = contact.getRoleNameEn();
        }

        // An empty or null role name hides the role label instead of showing a blank line.
        if (!TextUtils.isEmpty(roleName)) {
            mBinding.tvRoleName.setVisibility(View.VISIBLE);
            mBinding.tvRoleName.setText(roleName);
        } else {
            mBinding.tvRoleName.setVisibility(View.GONE);
        }

        ThreadUtils.runOnUiThreadDelayed(this::finishLoading, 500);
    }

    /**
     * Runs after bindContact's delay: attaches both switch listeners and closes the dialog opened
     * in loadContactDetail.
     */
    public final void finishLoading() {
        setNoPromptListener();
        setTopSwitchListener();
        hideDialog();
    }

    public final void resetSwitchListeners() {
        setNoPromptListener();
        setTopSwitchListener();
    }

    public final void clearTopSwitchListener() {
        mBinding.singleTopSwitch.setOnCheckedChangeListener(null);
    }

    private void clearNoPromptListener() {
        mBinding.singleNoPromt.setOnCheckedChangeListener(null);
    }

    private void setNoPromptListener() {
        mBinding.singleNoPromt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateNoPromptSetting(isChecked);
            }
        });
    }

    private void setTopSwitchListener() {
        mBinding.singleTopSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateTopSetting(isChecked);
            }
        });
    }

    /**
     * Shows a dialog while the conversation manager applies do-not-disturb. On failure the switch
     * is put back to its previous value with its listener detached, so the rollback does not send
     * a second request, and the listener is then reattached.
     */
    public final void updateNoPromptSetting(boolean noPrompt) {
        showLoadingDialog("");
        OIM.getInstance().getConversationManager().setDnd(contactId, 0, noPrompt, new GroupOperateListener() {
            @Override
            public void onFail(int code, String msg) {
                hideDialog();
                ToastUtil.show(BusinessCodeManager.getInstance().getFormattedMessage(code, msg));
                clearNoPromptListener();
                mBinding.singleNoPromt.setChecked(!noPrompt);
                setNoPromptListener();
            }

            @Override
            public void onSuccess() {
                hideDialog();
            }
        });
    }

    /**
     * Same pattern as updateNoPromptSetting for pinning: on failure the listener is detached, the
     * switch reverts to !isTop without a new request, and the listener is put back.
     */
    public final void updateTopSetting(boolean isTop) {
        showLoadingDialog("");
        OIM.getInstance().getConversationManager().setPinned(contactId, 0, isTop, new GroupOperateListener() {
            @Override
            public void onFail(int code, String msg) {
                hideDialog();
                ToastUtil.show(BusinessCodeManager.getInstance().getFormattedMessage(code, msg));
                clearTopSwitchListener();
                mBinding.singleTopSwitch.setChecked(!isTop);
                setTopSwitchListener();
            }

            @Override
            public void onSuccess() {
                hideDialog();
            }
        });
    }

    private void updateDeleteHistoryVisibility(Object value) {
        boolean voiceEnabled = SpManager.getInstance().isVoiceEnabled();
        mBinding.chatDeleteHistoryTv.setVisibility(voiceEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Only a successful clear sets a result; otherwise the caller receives the default result
        // with no data.
        if (historyCleared) {
            Intent data = new Intent();
            data.putExtra(StringScrambler.scramble("").intern(), historyCleared);
            setResult(RESULT_OK, data);
        }
        // Listeners are dropped before finishing so later switch state changes cannot start pin or
        // do-not-disturb requests while the screen closes.
        clearTopSwitchListener();
        clearNoPromptListener();
        super.finish();
    }
}
