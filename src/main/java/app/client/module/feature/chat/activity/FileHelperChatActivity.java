/*
 * A file-helper chat screen built on BaseChatActivity. The static starters pack the chat id, name
 * and extra into an Intent and refuse an empty id. initView sets the screen up as a non-group chat
 * with links disabled, hides the tip and call widgets, and listens on a LiveDataBus channel that
 * closes the chat once SpManager.showFileAssistantClosed is false. Screens opened from here report
 * back through two launchers: singleChatLauncher reloads history, and fileLauncher2 rewrites the
 * header name and extra. Several base hooks are left empty.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ArrayUtils;
import com.lxj.xpopup.XPopup;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.jetim.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageDeleteConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.UserInfoUtil;

/**
 * 文件传输助手聊天界面。
 */
public class FileHelperChatActivity extends BaseChatActivity {

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Results are routed to onContactsResult.
     */
    public ActivityResultLauncher singleChatLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onContactsResult);

    public static void start(Context context, String chatId, String chatName, String avatar) {
        // TextUtils.isEmpty is true for both null and "", so neither case launches anything.
        if (TextUtils.isEmpty(chatId)) return;
        Intent intent = new Intent(context, FileHelperChatActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), chatName);
        intent.putExtra(StringScrambler.scramble("").intern(), avatar);
        context.startActivity(intent);
    }

    /**
     * Same empty-id guard as start. It also adds a boolean extra set to true, and puts the model
     * into a Bundle as a Serializable that putExtras merges into the Intent.
     */
    public static void startWithModel(Context context, String id, String chatName, String chatExtra, MessageModel model) {
        if (TextUtils.isEmpty(id)) return;
        Intent intent = new Intent(context, FileHelperChatActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), id);
        intent.putExtra(StringScrambler.scramble("").intern(), chatName);
        intent.putExtra(StringScrambler.scramble("").intern(), chatExtra);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringScrambler.scramble("").intern(), model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 根据返回的资料更新聊天头部信息
     */
    public ActivityResultLauncher fileLauncher2 = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled result, or an OK result with no data, leaves the header and
                    // adapter unchanged.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String avatarUrl = data.getStringExtra(StringScrambler.scramble("").intern());
                            // The field and the adapter are updated together so later reads agree
                            // with what the rows show; a missing extra sets both to null.
                            chatExtra = avatarUrl;
                            adapter.setChatExtra(avatarUrl);

                            String nickname = data.getStringExtra(StringScrambler.scramble("").intern());
                            chatName = nickname;
                            adapter.setChatName(nickname);
                            mBinding.tvNickname.setText(nickname);
                            // Every row is redrawn, because any row may display the chat name or
                            // extra.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

    @Override
    public boolean handleSpecialMessage(MessageModel model) {
        return false;
    }

    @Override
    public void openContactsSelect(ArrayList list, boolean isForward) {
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), 275);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), list);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
        intent.putExtra(StringScrambler.scramble("").intern(), isForward);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        // contactsLauncher is inherited, so its result handling lives in the base class.
        contactsLauncher.launch(intent);
    }

    @Override
    public void startCall(boolean close) {

    }

    @Override
    public void onCardMessageClick(MessageModel model) {

    }

    @Override
    public void openMessageDetail(MessageModel model) {
        // Only the second element of the card info pair is forwarded. The launched screen's result
        // returns through fileLauncher2.
        Pair<String, String> pair = MessageExtUtils.getCardInfo(model, true);
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), pair.second);
        fileLauncher2.launch(intent);
    }

    /**
     * 仅处理自己发送的消息
     */
    @Override
    public void onAvatarClick(MessageModel model) {
        // Taps on avatars of messages sent by others do nothing. For own messages, the current
        // user's id is sent and the result updates the header through fileLauncher2.
        if (model.isMeSend()) {
            String userId = UserInfoUtil.getUserId();
            Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
            intent.putExtra(StringScrambler.scramble("").intern(), userId);
            fileLauncher2.launch(intent);
        }
    }

    @Override
    public void scrollToTargetMessage(boolean force) {
        // Scrolls only when a latest-load is pending and force is true. Otherwise the call has no
        // effect.
        if (needLoadLatest && force) scrollToMessage(pendingMessage);
    }

    @Override
    public void setMessageTop(String chatId, int i) {

    }

    @Override
    public void onAvatarLongClick(View view, MessageModel messageModel) {

    }

    @Override
    public void onBottomBarExtraClick() {

    }

    @Override
    public void openChatSetting() {
        // On return, onContactsResult decides whether history is reloaded.
        singleChatLauncher.launch(SingleChatManageActivity.newIntentWithFlags(
                this, chatId, chatName, chatExtra, false, true));
    }

    public final void onContactsResult(ActivityResult result) {
        // A cancelled settings screen skips the reload.
        if (result.getResultCode() == RESULT_OK) loadHistoryMessages(true, null);
    }

    @Override
    public void showDeleteConfirm(boolean isMe, MessageModel model, List list) {
        MessageDeleteConfirmPopup popup = new MessageDeleteConfirmPopup(this, true);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
        // The listener is attached right after show(). The confirm callback supplies the sync
        // flag.
        popup.setOnConfirmClickListener(sync ->
                deleteMessages(isMe, list, model, sync));
    }

    public final void deleteMessages(boolean isMe, List list, MessageModel model, boolean sync) {
        // When isMe is true the whole selection goes to sendMessagesBatch. Otherwise only the
        // tapped model goes, wrapped in a one-element list; for example, a three-item list with
        // isMe false sends just one message.
        if (isMe) {
            sendMessagesBatch(list, true);
        } else {
            sendMessagesBatch(ArrayUtils.asArrayList(model), true);
        }
    }

    @Override
    public void initView() {
        // Assigned before super.initView() so both values are already set while the base setup
        // runs.
        isGroup = false;
        linkEnabled = false;
        super.initView();
        mBinding.tvNickname.setText(chatName);
        mBinding.tvTips.setVisibility(View.GONE);
        mBinding.ivChatSchedule.setVisibility(View.GONE);
        mBinding.tvIp.setVisibility(View.GONE);
        // Puts the adapter into file-helper rendering for all rows.
        adapter.setFileHelperMode(true);
        mBinding.chatBottomBar.getVideoCallMenuWidget().setVisibility(View.GONE);
        mBinding.chatBottomBar.getVoiceCallMenuWidget().setVisibility(View.GONE);
        // Observing with this as the LifecycleOwner ties the subscription to the activity's
        // lifecycle.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .observe(this, obj -> onSettingChanged(obj));
    }

    public final void onSettingChanged(Object obj) {
        // The posted payload is ignored. Only the current preference value decides whether the
        // chat is left.
        if (!SpManager.showFileAssistantClosed) {
            leaveChat();
        }
    }

    @Override
    public boolean canSendMessage() {
        // Sending is always allowed here, with no role or membership check.
        return true;
    }

    @Override
    public int getMemberRole() {
        // A fixed role of 0, since this chat has no members to rank.
        return 0;
    }

}
