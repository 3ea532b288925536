/*
 * Base screen for a single conversation. It reads the chat id, name and extra from the launching
 * intent and builds a message adapter over the shared `messages` list. It registers send, receive,
 * history, read-status, edit, connection, upload and translation listeners with the IM singletons,
 * and `onDestroy` removes them again. Outgoing messages go through `prepareMessage` and then
 * either the preprocessing send, whose `sendListener` hook starts upload and translation, or the
 * direct send. Listener results come back on the UI thread through `addOrUpdateMessage`,
 * `removeMessageBySeq` and `updateMessageList`. Read receipts pile up in `readMessageIds` as rows
 * show and are flushed every two seconds. Group-versus-single details such as member role, calls,
 * locating a target message and pinning are left to subclasses through abstract members.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.owen.im.OIM;
import com.owen.im.OIMCenter;
import com.owen.im.callback.interfaces.HistoryMessageCallback;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.connect.http.task.GetChatHistoryMessageTask;
import com.owen.im.internal.listener.ChatMessageEditListener;
import com.owen.im.internal.listener.MessageReceiveListener;
import com.owen.im.internal.listener.PreprocessingCallback;
import com.owen.im.internal.listener.ReadStatusChangedListener;
import com.owen.im.internal.listener.SendMessageListener;
import com.owen.im.internal.listener.SimpleConnectListener;
import com.owen.im.internal.model.message.GameStickersMsgContent;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.utils.MMKVUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.NetworkDetectionActivity;
import com.alneno.base.audio.VoicePlayListener;
import com.alneno.base.audio.VoicePlayer;
import com.alneno.base.helper.TextFilter;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.CollectAddApi;
import com.alneno.base.http.api.GetUserAuthorityApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.message.AttachUploadManager;
import com.alneno.base.message.MessageTranslateManage;
import com.alneno.base.message.listener.MessageTranslateStatusListener;
import com.alneno.base.translate.TranslateEntity;
import com.alneno.base.translate.TranslateManager;
import com.alneno.base.utils.DimenUtils;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.MessageMediaUtil;
import com.alneno.base.utils.NotificationManager;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.TipsPopup;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;
import com.alneno.base.view.web.ChatLinkActivity;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.MessageTempEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.builder.MessageModelBuilder;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGameStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgRecallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;
import com.alneno.jimsdk.jetim.model.content.custom.MsgSystemContent;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.mediapick.PicturePreviewUtil;
import com.alneno.mediapick.PictureSelectorUtil;
import com.alneno.mediapick.PreviewModel;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatLinkRvAdapter;
import app.messenger.client.module.chat.adapter.ChatListExtAdapter;
import app.messenger.client.module.chat.adapter.ChatSuspensionMsgTopAdapter;
import app.messenger.client.module.chat.adapter.MsgTopIndicatorAdapter;
import app.messenger.client.module.chat.adapter.TranslateModifyRvAdapter;
import app.client.social.messenger.chat.api.ChatEditMessageApi;
import app.client.social.messenger.chat.api.ChatLinkDeleteApi;
import app.client.social.messenger.chat.api.ChatLinkGetListApi;
import app.client.social.messenger.chat.api.GroupMsgTopCheckApi;
import app.client.social.messenger.chat.api.GroupMsgTopListApi;
import app.client.social.messenger.chat.api.ScheduleGetInfoApi;
import app.client.social.messenger.chat.api.ScheduleSetInfoApi;
import app.client.social.messenger.chat.api.SingleMsgTopCheckApi;
import app.client.social.messenger.chat.api.StickersCollectAddApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.DefaultTranslateConfigBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import app.client.messenger.module.chat.databinding.ActivityBaseChatBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.ChatLinkModifyPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.ChatLinksSettingPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.FileReUploadPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.ForwardHasNotSupportTipsPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageAtPickerPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageDeleteConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageMenuPopUp;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageResendConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageStickersSearchPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageTopPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageWithdrawConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatListDiffCallBack;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.GameEmojiUtil;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.KeyBoardUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageMenu;
import com.app.sdk.im.chat.view.ChatBottomBar;
import com.app.sdk.im.chat.view.CustomLinearLayoutManager;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

/**
 * Holds the state of one open chat. Most handlers act on `messages`, `adapter` and the binding.
 * All view work is posted to the UI thread, which keeps those three consistent.
 */
public abstract class BaseChatActivity extends BaseActivity<ActivityBaseChatBinding> {
    /**
     * Read in `initView` when the adapter is built, so it must hold its final value by then. Every
     * API call turns it into a type code: 2/1 for links, 1/0 for schedules and for the `chatType`
     * set in `prepareMessage`.
     */
    public boolean isGroup = false;
    public String chatId;
    public String chatName, chatExtra;
    public UserInfoApi.UserInfo currentUser;
    public String userUid;

    /**
     * True when the screen was opened to jump to a given message. While set, the history callback
     * scrolls to `pendingMessage` after loading, and the scroll-to-bottom button reloads from the
     * newest page instead of just scrolling.
     */
    public boolean needLoadLatest;
    /**
     * The message to locate. It is read from the intent only when `needLoadLatest` is true.
     */
    public MessageModel pendingMessage;


    public CustomLinearLayoutManager layoutManager;

    public ChatListExtAdapter adapter;
    public ChatLinkRvAdapter linkAdapter;
    public XPopup.Builder popupBuilder;
    public TranslateEntity translateEntity;


    public TranslateEntity defaultTranslate;
    public boolean autoDeleteEnabled;



    /**
     * True while the last row is visible; the scroll listener keeps it current. New and translated
     * messages scroll the list to the bottom only while it is true, so a user reading older
     * messages is not pulled away.
     */
    public boolean autoScroll = true;

    /**
     * The same list instance is handed to the adapter in `initView`, so every change made here
     * must be followed by an adapter notify call. It is also the lock `updateMessageList` uses
     * while swapping contents. Copy-on-write lets iteration run over a snapshot while another
     * thread changes it.
     */
    public final List<MessageModel> messages = new CopyOnWriteArrayList<>();

    /**
     * Last page number reported by `onMessagesLoaded` when that page is above zero. Every
     * `loadHistory` call sends it along.
     */
    public int historyOffset = 0;

    /**
     * Turns the link bar, the link list request and the pin check on long press on or off
     * together.
     */
    public boolean linkEnabled = true;

    /**
     * Backing list for the link bar. It starts with `addLinkItem`; `settingLinkItem` may sit at
     * index 1, and server links follow.
     */
    public final List<ChatLinkRvAdapter.ChatLinkVO> linkList = new CopyOnWriteArrayList<>();
    /**
     * Type-1 entry for the add button. `onLinkItemClick` ignores taps on it, and it has no link,
     * so the delete confirm skips it.
     */
    public ChatLinkRvAdapter.ChatLinkVO addLinkItem = new ChatLinkRvAdapter.ChatLinkVO(1);
    /**
     * Type-2 entry. `updateSettingLink` inserts it at index 1, right after the add entry, or
     * removes it, as the server's `isShowSetting` says.
     */
    public ChatLinkRvAdapter.ChatLinkVO settingLinkItem = new ChatLinkRvAdapter.ChatLinkVO(2);


    /**
     * Baseline height of the visible window, taken on the first layout pass only. Keyboard height
     * is measured against it.
     */
    public int lastWindowHeight = 0;
    /**
     * Baseline minus the current visible height when they differ. The message menu popup receives
     * it.
     */
    public int keyboardHeight = 0;
    /**
     * Visible height seen on the previous layout pass. Comparing with it makes keyboard-hidden
     * detection fire only on the change back to full height.
     */
    public int lastDisplayHeight = 0;

    public ChatSuspensionMsgTopAdapter topAdapter;
    public MsgTopIndicatorAdapter topIndicatorAdapter;

    /**
     * True only while the connection reports status 1. While false, flushed read ids stay queued,
     * so they are sent again on every tick until a flush happens while connected.
     */
    public boolean clearReadOnSend = true;
    /**
     * Server message ids waiting for a read receipt, without repeats. `addReadMessage` and
     * `playVoice` fill it; `flushReadStatus` drains it.
     */
    public final List<String> readMessageIds = new ArrayList<>();
    /**
     * Snapshot of `readMessageIds` taken under lock. The receipt is serialized from this copy
     * rather than from the live list.
     */
    public final List<String> readIdsBuffer = new ArrayList<>();
    /**
     * Main-looper handler that flushes receipts and then re-posts itself after 2000 ms. One
     * `sendEmptyMessageDelayed` in `initView` therefore starts a repeating cycle that runs until
     * `onDestroy` removes its messages.
     */
    public final Handler periodicHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flushReadStatus();
            sendEmptyMessageDelayed(0, 2000L);
        }
    };

    /**
     * Called on every global layout. Trace with a 2000 px screen: the first call stores 2000 as
     * the baseline. When the keyboard opens and the height is 1200, `keyboardHeight` becomes 800.
     * When the height is back to 2000 and the previous pass saw 1200, the last branch tells the
     * bottom bar the keyboard is hidden.
     */
    public final void onKeyboardLayoutChanged() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int currentWindowHeight = rect.height();

        // First calculation
        if (lastWindowHeight == 0) {
            // The first measurement only sets the baseline; no keyboard state is reported yet.
            lastWindowHeight = currentWindowHeight;
        } else if (lastWindowHeight != currentWindowHeight) {
            keyboardHeight = lastWindowHeight - currentWindowHeight;
            System.out.println(StringScrambler.scramble("").intern() + keyboardHeight);
        } else if (currentWindowHeight > lastDisplayHeight) {
            // Reached only when the height equals the baseline again and grew since the last pass,
            // that is, the keyboard just closed.
            System.out.println(StringScrambler.scramble("").intern());

            // The binding may not exist yet on an early layout pass, so both references are
            // checked before use.
            if (mBinding != null && mBinding.chatBottomBar != null) {
                mBinding.chatBottomBar.onKeyboardHidden();
            }
        }
        // Updated on every pass so the hidden branch fires once per close, not on every later
        // layout at full height.
        lastDisplayHeight = currentWindowHeight;
    }

    /**
     * Kept in a field so the same listener instance is handed to the decor view's
     * `ViewTreeObserver` in `initView`.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener keyboardListener = this::onKeyboardLayoutChanged;



    /**
     * Sends one receipt for all queued ids. The emptiness check runs without the lock as a cheap
     * early exit. The copy into the buffer happens under the lock so ids added meanwhile are
     * either in this batch or left for the next one. The ids are JSON-encoded into
     * `MsgBean.obtainUnReadMessages` for this chat and chat type.
     */
    public final void flushReadStatus() {
        if (!readMessageIds.isEmpty()) {
            synchronized (readMessageIds) {
                readIdsBuffer.clear();
                readIdsBuffer.addAll(readMessageIds);
                // Ids are dropped only while connected. If disconnected, the same ids are sent
                // again on the next two-second tick.
                if (clearReadOnSend) {
                    readMessageIds.clear();
                }
            }
            OIM.getInstance().getMessageManager()
                    .sendReadReceipt(MsgBean.obtainUnReadMessages(chatId, isGroup, GsonUtils.getGson().toJson(readIdsBuffer)));
        }
    }



    /**
     * Replaces the list's default recycled-view pool with one that has a separate cap for each
     * view type key; for example, key 0 keeps up to 20 spare views and key 2 up to 5. Keys not
     * listed keep RecyclerView's default cap of 5 views per type.
     */
    public final void setupRecycledPool() {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();

        pool.setMaxRecycledViews(0, 20);
        pool.setMaxRecycledViews(10, 20);
        pool.setMaxRecycledViews(1, 10);
        pool.setMaxRecycledViews(2, 5);
        pool.setMaxRecycledViews(3, 10);
        pool.setMaxRecycledViews(4, 15);
        pool.setMaxRecycledViews(5, 10);
        pool.setMaxRecycledViews(6, 8);
        pool.setMaxRecycledViews(8, 8);
        pool.setMaxRecycledViews(9, 8);
        pool.setMaxRecycledViews(15, 8);
        pool.setMaxRecycledViews(12, 8);
        pool.setMaxRecycledViews(16, 8);
        pool.setMaxRecycledViews(18, 8);
        pool.setMaxRecycledViews(19, 20);
        pool.setMaxRecycledViews(20, 8);

        pool.setMaxRecycledViews(21, 8);

        pool.setMaxRecycledViews(500, 8);

        // Installed after the adapter is set in `initView`, so later recycling uses these caps.
        mBinding.rvMsgData.setRecycledViewPool(pool);
    }


    /**
     * Default grants management. When it returns false, `updateLinkButtons`, `showUrlMenu` and the
     * group pin choices in `showMessageTopPopup` hide or limit link and pin management.
     */
    public boolean hasManagePermission() {
        return true;
    }


    public final ActivityResultLauncher<Intent> contactsLauncher;
    public final ActivityResultLauncher<Intent> fileLauncher;

    /**
     * Activity-result launchers must be registered before the activity is started, which is why
     * both are created here in the constructor rather than when first used.
     */
    public BaseChatActivity() {
    contactsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // After contacts are picked for forwarding, multi-select ends and the list jumps
                // to its last row.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    exitMultiSelect();
                    if (adapter != null) {
                        mBinding.rvMsgData.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
    );


    fileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // The selector returns a list of file paths under a fixed key. A missing
                        // list sends nothing.
                        List<String> paths = data.getStringArrayListExtra(StringScrambler.scramble("").intern());
                        if (paths != null) {
                            // Permission is checked once for the whole batch, not per file.
                            if (!canSendMessage()) return;
                            for (String path : paths) {
                                File file = FileUtil.getFile(path);
                                // Each path becomes a file message on the preprocessing path, so
                                // its attachment is uploaded before sending.
                                sendMessage(MessageModelBuilder.getInstance().createFile(file.getName(), file.getPath()));
                            }
                        }
                    }
                }
            }
    );
}


    /**
     * Receives every stage of an outgoing message for this chat. Each stage converts the bean back
     * to a model, attaches the group activity score and merges the row into the list. This keeps
     * the row shown during upload in step with the final state.
     */
    public SendMessageListener sendListener = new SendMessageListener() {
        @Override public void onPreprocess(MsgBean bean, PreprocessingCallback callback) {
            MessageModel msg = OIMMsgBeanConverterUtils.toModel(bean);
            fillActivityScore(msg);
            // Shows the row before upload and translation start, so the user sees the message at
            // once.
            addOrUpdateMessage(msg);
            // Both managers get the same preprocessing callback. They continue the send once the
            // attachment is uploaded and the text translated.
            AttachUploadManager.getInstance().startUpload(msg, callback);
            MessageTranslateManage.getInstance().translateMessage(userUid, msg, translateEntity, callback);
        }

        @Override public void onSendSuccess(MsgBean msg0) {
            if (msg0 == null) return;
            MessageModel msg = OIMMsgBeanConverterUtils.toModel(msg0);
            if (msg == null) return;
            // Stores the chat id and client sequence of each confirmed message in the local temp
            // table before the row is refreshed.
            final MessageTempEntity temp = new MessageTempEntity(msg.getChatId(), msg.getClientSeq());
            DbManager.getInstance().getMessageTempDao().insert(temp);
            fillActivityScore(msg);
            addOrUpdateMessage(msg);
        }

        // A failed send follows the same path as success minus the temp record, so the row takes
        // the state carried by the returned bean.
        @Override public void onSendFailed(MsgBean bean, Throwable throwable) {
            MessageModel msg = OIMMsgBeanConverterUtils.toModel(bean);
            fillActivityScore(msg);
            addOrUpdateMessage(msg);
        }
    };


    /**
     * Incoming messages for other chats are dropped. The rest are converted and handled on the UI
     * thread, because `onMessageReceived` changes the adapter and views.
     */
    public MessageReceiveListener receiveListener = new MessageReceiveListener() {
        @Override public void onReceived(MsgBean message, String chatId) {
            if (chatId.equals(BaseChatActivity.this.chatId)) {
                runOnUiThread(() -> {
                    MessageModel msg = OIMMsgBeanConverterUtils.toModel(message);
                    BaseChatActivity.this.onMessageReceived(msg);
                });
            }
        }
    };

    /**
     * Shows the connection state in the tips label. Status 0 means connecting, 1 connected, 2
     * error. Only status 1 enables clearing read ids and triggers a data refresh plus an
     * unread-state sync for this chat.
     */
    public final SimpleConnectListener connectListener = new SimpleConnectListener() {
        @Override
        public void onStatusChange(int status) {
            // The label is shown for every status, including the connected one, which shows the
            // encrypted-chat text.
            mBinding.tvTips.setVisibility(View.VISIBLE);
            switch (status) {
                case 0:
                    clearReadOnSend = false;
                    mBinding.tvTips.setText(StringUtils.getString(R.string.connect_connecting));
                    break;
                case 1:
                    clearReadOnSend = true;
                    mBinding.tvTips.setText(StringUtils.getString(R.string.chat_encrypted));
                    // Refreshes after each reconnect. The base `refreshChatData` does nothing;
                    // subclasses may reload.
                    refreshChatData();
                    OIM.getInstance().getMessageManager().syncUnreadStatus(chatId, isGroup);
                    break;
                case 2:
                    clearReadOnSend = false;
                    mBinding.tvTips.setText(StringUtils.getString(R.string.connect_error));
                    break;
            }
        }

        // A disconnect, whatever its reason, stops read-id clearing and shows the error text.
        @Override
        public void onDisconnect(int reason, String msg) {
            clearReadOnSend = false;
            mBinding.tvTips.setText(StringUtils.getString(R.string.connect_error));
        }
    };

    /**
     * Applies edits made elsewhere to this chat. The row is updated and, if the quote bar is
     * showing the edited message, the quote is rebuilt with the new text.
     */
    public ChatMessageEditListener editListener = new ChatMessageEditListener() {

        @Override
        public void onMessageEdited(MsgBean msg) {
            if (msg != null) {
                if (msg.getTargetId().equals(chatId)) {
                    MessageModel editMsg = OIMMsgBeanConverterUtils.toModel(msg);
                    if (adapter != null) {
                        adapter.updateEditedMessage(editMsg, false);
                    }

                    // A quote matches on either the server id or the client sequence, so a quote
                    // taken before the server id was known still matches.
                    if (quoteMessage != null && (quoteMessage.getsMsgId().equals(msg.getsMsgId())
                            || quoteMessage.getClientSeq().equals(msg.getClientSeq()))) {
                        setQuoteMessage(editMsg);
                    }
                }
            }

        }
    };

    /**
     * Passes read counts to the adapter on the UI thread. Events are ignored when either chat id
     * is empty.
     */
    public ReadStatusChangedListener readStatusListener = new ReadStatusChangedListener() {
        @Override public void onReadStatusChanged(String readChatId, String smsgId, int readNum, long readUserNum, long time) {
            if (TextUtils.isEmpty(readChatId) || TextUtils.isEmpty(chatId)) return;
            runOnUiThread(() -> adapter.updateReadStatus(readChatId, readUserNum, time));
        }
    };

    /**
     * Receives history pages. `isReset` marks the first or reloaded page; otherwise the page is
     * older messages to prepend.
     */
    public HistoryMessageCallback historyCallback = new HistoryMessageCallback() {
        @Override public void onHistoryLoaded(List messages, boolean isReset) {
            mBinding.srlMsg.finishRefresh();
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.srlMsg.setVisibility(View.VISIBLE);
            List<MessageModel> models = OIMMsgBeanConverterUtils.toModels(messages);
            // An empty reset page means the chat has no messages, so the adapter is cleared and no
            // scroll or insert happens.
            if (isReset && messages.isEmpty()) {
                adapter.clear();
                return;
            }
            // Drops loaded messages that are already in the list. This relies on `MessageModel`
            // equality, so a row is never shown twice after overlapping pages.
            Iterator<MessageModel> iterator = models.iterator();
            while (iterator.hasNext()) {
                if (BaseChatActivity.this.messages.contains(iterator.next())) {
                    iterator.remove();
                }
            }
            // Older messages go to the front. Trace: 20 rows shown and 15 loaded, 3 of them
            // duplicates. That gives 12 inserts at positions 0–11 and, below, a change notice for
            // the 20 shifted rows at 12–31.
            BaseChatActivity.this.messages.addAll(0, models);

            int updateStartIndex = 0;
            // Insertion is reported from index 0, matching the `addAll(0, ...)` above.
            adapter.notifyItemRangeInserted(updateStartIndex, models.size());
            if (isReset) {
                scrollToBottom();
            } else {
                // Rows pushed down by the insert are rebound so they draw against their new
                // neighbours.
                int remainingCount = adapter.getItemCount() - models.size();
                if (remainingCount > 0) {
                    adapter.notifyItemRangeChanged(models.size(), remainingCount);
                }
            }

            // In locate mode the scroll to the target waits 1100 ms, letting the list settle
            // first. `finishHistoryLoad` then clears the flag.
            if (needLoadLatest) {
                mBinding.rvMsgData.postDelayed(this::finishHistoryLoad, 1100L);
            }
        }

        // The full-screen loader shows only when nothing is listed yet, so paging older messages
        // keeps the list visible.
        @Override public void onLoadStart() {
            if (adapter.getItemCount() == 0) {
                mBinding.loadingView.setVisibility(View.VISIBLE);
                mBinding.srlMsg.setVisibility(View.GONE);
            }
        }

        // Unlike `onHistoryLoaded`, this replaces the whole list through a diff instead of
        // prepending.
        @Override public void onMessagesLoaded(List messages, int page) {
            // A page of 0 or less leaves `historyOffset` unchanged.
            if (page > 0) {
                historyOffset = page;
            }
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.srlMsg.setVisibility(View.VISIBLE);
            List<MessageModel> models = OIMMsgBeanConverterUtils.toModels(messages);
            updateMessageList(models);
        }

        // Skipped once the activity is finishing or destroyed, since the delayed post can outlive
        // the screen.
        private void finishHistoryLoad() {
            if (!isFinishing() && !isDestroyed()) {
                scrollToTargetMessage(true);
                needLoadLatest = false;
            }
        }
    };

    /**
     * Created on the first game sticker and used to finish its animation after a delay.
     * `onDestroy` clears it.
     */
    public Handler delayHandler = null;
    /**
     * Forwards adapter game-message events to `onGameMessage`.
     */
    public final ChatListExtAdapter.OnGameMsgListener gameMsgListener = (gameType, msg) -> onGameMessage(gameType, msg);

    /**
     * Created on first use of ear-mode playback for its 2-second delayed start. `onDestroy` clears
     * it.
     */
    public Handler cleanupHandler = null;

    /**
     * Three intent layouts are accepted: one detected by a marker key and read from the extras
     * bundle; a locate layout whose boolean may also carry a serialized target message; and plain
     * string extras. Then the adapter, layout manager, bottom bar, link bar, call buttons, popup
     * builder, keyboard watcher, draft and translate state are set up. Listeners are registered
     * only after the adapter exists, because their callbacks use it. The reset history load comes
     * last.
     */
    @Override
    public void initView() {
        boolean hasExtra = getIntent().hasExtra(StringScrambler.scramble("").intern());
        String nameKey = StringScrambler.scramble("").intern();
        if (hasExtra) {
            chatId = getIntent().getExtras().getString(StringScrambler.scramble("").intern());
            chatName = getIntent().getExtras().getString(nameKey);
            chatExtra = getIntent().getExtras().getString(StringScrambler.scramble("").intern());
        } else {
            String locateKey = StringScrambler.scramble("").intern();
            boolean hasLocate = getIntent().hasExtra(locateKey);
            String extraKey = StringScrambler.scramble("").intern();
            String idKey = StringScrambler.scramble("").intern();
            if (hasLocate) {
                chatId = getIntent().getExtras().getString(idKey);
                chatName = getIntent().getExtras().getString(nameKey);
                chatExtra = getIntent().getExtras().getString(extraKey);
                // The locate flag defaults to false, so the target message is deserialized only
                // when the flag is set.
                needLoadLatest = getIntent().getExtras().getBoolean(locateKey, false);
                if (needLoadLatest) {
                    pendingMessage = (MessageModel) getIntent().getExtras()
                            .getSerializable(StringScrambler.scramble("").intern());
                }
            } else {
                chatId = getIntent().getStringExtra(idKey);
                chatName = getIntent().getStringExtra(nameKey);
                chatExtra = getIntent().getStringExtra(extraKey);
            }
        }
        // Registered before the binding is configured further; its callbacks write to `tvTips`.
        OIM.getInstance().getConnectionManager().addConnectListener(connectListener);
        currentUser = SpManager.getInstance().getUserInfo();

        // With no stored user, an empty uid is used everywhere so API and translate calls never
        // get null.
        userUid = currentUser == null ? "" : currentUser.getUserUid();
        // Removes this chat's system notification now that it is open.
        NotificationManager.getInstance().cancel(chatId);
        loadScheduleInfo();
        // The adapter wraps the shared `messages` list and takes the group flag as it is at this
        // moment.
        adapter = new ChatListExtAdapter(messages, chatId, isGroup);
        adapter.setMyAvatar(currentUser == null ? null : currentUser.getAvatar());
        adapter.setMyNickname(currentUser == null ? null : currentUser.getNickname());
        adapter.setChatExtra(chatExtra);
        adapter.setChatName(chatName);
        layoutManager = new CustomLinearLayoutManager(this);
        mBinding.rvMsgData.setLayoutManager(layoutManager);
        mBinding.rvMsgData.setAdapter(adapter);


        mBinding.srlMsg.setEnableOverScrollDrag(true);

        // The bottom bar is given the list and the content root so it can adjust them itself when
        // its panels change.
        mBinding.chatBottomBar.bindRecyclerView(mBinding.rvMsgData).setContentView(mBinding.rlChatContentListRoot);
        // Starts the repeating two-second read-receipt flush.
        periodicHandler.sendEmptyMessageDelayed(0, 2000L);
        // With no item animator, inserts, removals and diff updates are applied instantly.
        disableItemAnimator();
        MessageTranslateManage.getInstance().addListener(translateStatusListener);
        mBinding.areaLink.setVisibility(linkEnabled ? View.VISIBLE : View.GONE);
        if (linkEnabled) {
            initLinkList();
            updateLinkButtons();
        }
        // Sets this chat's unread count to 0 when the conversation record exists.
        clearUnread();
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        // Calls stay visible unless the boot config exists and its flag is not 1. A flag of 0
        // hides both call buttons; a missing config leaves them shown.
        boolean enableAudioAndVideoCalls = true;
        if (null != bootInfo && bootInfo.getConfigInfo() != null) {
            enableAudioAndVideoCalls = 1 == bootInfo.getConfigInfo().getEnableAudioAndVideoCalls();
        }
        mBinding.chatBottomBar.getVideoCallMenuWidget()
                .setVisibility(enableAudioAndVideoCalls ? View.VISIBLE : View.GONE);
        mBinding.chatBottomBar.getVoiceCallMenuWidget()
                .setVisibility(enableAudioAndVideoCalls ? View.VISIBLE : View.GONE);
        // Shared builder for message long-press menus: no shadow, 20 dp corners, 6 dp vertical
        // offset. Each long press sets its own anchor view on it.
        popupBuilder = new XPopup.Builder(this).hasShadowBg(Boolean.FALSE)
                .borderRadius(DimenUtils.dp2px(20.0F)).offsetY(XPopupUtils.dp2px(this, 6.0F));
        // Feeds every layout pass into `onKeyboardLayoutChanged`.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardListener);
        // Restores a saved draft into the input. `finish()` saves it again.
        String draft = OIM.getInstance().getConversationManager().getDraft(chatId);
        if (!TextUtils.isEmpty(draft)) {
            TextMsgContent textMsgContent = TextMsgContent.from(draft);
            mBinding.chatBottomBar.setInputContent(textMsgContent);
        }
        // Runs after `setAdapter`, so the list uses the tuned pool from the start.
        setupRecycledPool();
        // `translateEntity` is the chat's live setting and is read again in `onResume`;
        // `defaultTranslate` is the saved entity.
        translateEntity = TranslateManager.getInstance().getChatEntity(userUid, chatId);
        defaultTranslate = TranslateManager.getInstance().getSavedEntity(userUid, chatId);
        // The send and receive listeners are keyed by chat id. `onDestroy` removes them by the
        // same id.
        OIM.getInstance().getMessageManager().addSendListener(chatId, sendListener);
        OIM.getInstance().getMessageManager().addReceiveListener(chatId, receiveListener);
        OIMCenter.getInstance().addHistoryCallback(chatId, historyCallback);
        OIM.getInstance().getMessageManager().setReadStatusListener(readStatusListener);
        OIM.getInstance().getMessageManager().setEditListener(editListener);
        // First load is a reset with no anchor, which fetches the newest page.
        loadHistoryMessages(true, null);
        // Built after the main list; `onTopUpClick` and `updateMsgTopVisibility` use `topAdapter`.
        initMsgTopList();
    }

    /**
     * Back is consumed in priority order: first it leaves multi-select, then it leaves edit mode.
     * Only when neither applies are read receipts flushed immediately and the default back
     * handling allowed.
     */
    @Override
    public boolean onHandleOnBackPressed() {
        if (adapter != null && adapter.isMultiSelect()) {
            exitMultiSelect();
            return true;
        }
        if (mBinding.chatBottomBar.isEditMode()) {
            if (adapter != null) {
                adapter.setEditingMessage(null);
            }
            mBinding.chatBottomBar.setEditMode(false);
            return true;
        }
        // Sends the pending receipts now instead of waiting up to two seconds; the handler then
        // keeps its repeating schedule.
        periodicHandler.sendEmptyMessage(0);
        return false;
    }

    /**
     * Handles a relaunch of this screen to locate a message. The extras bundle must be present.
     * The locate flag and target are read, the scroll runs at once, and both extras are removed
     * and the flag cleared, so later reads of this intent find no locate request.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        String locateKey = StringScrambler.scramble("").intern();
        needLoadLatest = extras.getBoolean(locateKey, false);
        String messageKey = StringScrambler.scramble("").intern();
        if (needLoadLatest) {
            pendingMessage = (MessageModel) intent.getExtras().getSerializable(messageKey);
        }
        scrollToTargetMessage(true);
        intent.removeExtra(locateKey);
        intent.removeExtra(messageKey);
        needLoadLatest = false;
    }

    /**
     * Scrolls to the last row of the adapter's data.
     */
    public final void scrollToBottom() {
        mBinding.rvMsgData.scrollToPosition(adapter.getData().size() - 1);
    }

    /**
     * Implemented by each chat screen to bring `pendingMessage`, or the latest position, into
     * view.
     */
    public abstract void scrollToTargetMessage(boolean isReset);

    /**
     * Loads a page of history. With no anchor the request carries a null info object and asks for
     * the newest page. With an anchor it carries that message's server id, time and a status code.
     * Status 1 maps to 1, 2 to 2, 3 to -1, anything else to 0. The current list size and
     * `historyOffset` go along too.
     */
    public void loadHistoryMessages(boolean isReset, MessageModel lastMsg) {
        GetChatHistoryMessageTask.MsgInfoBean msgInfo = null;
        if (lastMsg != null) {
            msgInfo = new GetChatHistoryMessageTask.MsgInfoBean();
            msgInfo.setTargetId(lastMsg.getsMsgId());
            msgInfo.setSendTime(lastMsg.getMsgTime());


            int msgStatus = lastMsg.getMsgStatus();
            int status = 0;
            if (msgStatus == 1) {
                status = 1;
            } else if (msgStatus == 2) {
                status = 2;
            } else if (msgStatus == 3) {
                status = -1;
            }
            msgInfo.setMsgType(status);
        }

        OIM.getInstance().getMessageManager().loadHistory(chatId, isReset, isGroup, msgInfo, messages.size(),
                historyOffset);
    }

    /**
     * Handles the auto-delete notice. Stored messages before `startTime` are deleted, and the list
     * is cut to those newer than it. A value of -1 for either argument aborts.
     */
    public void loadMessagesFromTime(long startTime, long endTime) {
        if (startTime == -1L || endTime == -1L) {
            return;
        }
        Object[] startLog = new Object[] {StringScrambler.scramble("").intern() + startTime};
        String tag = StringScrambler.scramble("").intern();
        LogUtil.dTag(tag, startLog);

        boolean deleted = OIM.getInstance().getMessageManager().deleteMessagesBefore(chatId, startTime);
        LogUtil.dTag(tag, StringScrambler.scramble("").intern() + deleted);

        // Trace with times [100, 200, 300, 400] and start 250: the index goes 0, 1, then stops at
        // 300, leaving 1. The kept sublist is [300, 400]. If the first row is already newer the
        // index stays -1 and nothing is cut; if every row is older the sublist is empty and the
        // list is emptied.
        int insertIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            MessageModel m = messages.get(i);
            if (m.getMsgTime() > startTime) {

                insertIndex = i - 1;
                break;
            }
            insertIndex = i;
        }
        // An empty list also leaves the index at -1, so nothing changes.
        if (insertIndex >= 0) {
            int startIndex = insertIndex + 1;
            List<MessageModel> subList = new CopyOnWriteArrayList<>(messages.subList(startIndex, messages.size()));
            LogUtil.dTag(tag, StringScrambler.scramble("").intern() + subList.size());
            updateMessageList(subList);
        }
    }

    /**
     * Replaces the whole list with `list` through a diff. Callers on other threads are re-posted
     * to the UI thread, since the adapter must only change there.
     */
    public void updateMessageList(List<MessageModel> list) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> updateMessageList(list));
            return;
        }
        // True when the list is empty, nothing is laid out yet, or the last row is visible. In
        // other words, the user was at the bottom and should stay there after the update.
        boolean firstPage =
                !messages.isEmpty() && -1 != layoutManager.findLastVisibleItemPosition()
                        && layoutManager.findLastVisibleItemPosition() != adapter.getItemCount() - 1 ? false : true;
        List<MessageModel> oldList = null;
        // Snapshot under lock before clearing, because the diff needs the old contents after
        // `messages` has been overwritten.
        synchronized (messages) {
            oldList = new ArrayList<>(messages);
        }
        long currentTime = System.currentTimeMillis();

        // Move detection is on, so reordered rows are reported as moves rather than
        // remove-and-insert.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatListDiffCallBack(oldList, list), true);
        synchronized (messages) {
            messages.clear();
            messages.addAll(list);
        }
        // Dispatched after `messages` holds the new data, so the adapter sees the final list while
        // applying the updates.
        diffResult.dispatchUpdatesTo(adapter);
        // Scrolls only when the user was at the bottom before the update.
        if (firstPage && !adapter.getData().isEmpty()) {
            scrollToBottom();
        }
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()
                + (System.currentTimeMillis() - currentTime) + StringScrambler.scramble("").intern());

    }

    /**
     * Does nothing when the animator is already null.
     */
    public final void disableItemAnimator() {
        if (mBinding.rvMsgData.getItemAnimator() == null) {
            return;
        }
        mBinding.rvMsgData.setItemAnimator(null);
    }

    @Override
    public void onEvent() {
        // Pull-to-refresh loads older history.
        mBinding.srlMsg.setOnRefreshListener(this::onRefresh);

        // The bottom bar reports typed text, voice recordings, stickers, quote clearing and panel
        // events through this callback.
        mBinding.chatBottomBar.setCallback(new ChatBottomBar.ChatBottomBarCallback() {

            // A recording is sent only if its file exists. It goes through the preprocessing path
            // so the audio is uploaded first. Any failure is printed and the recording dropped.
            @Override
            public void onAudioRecorded(String filePath) {
                if (!BaseChatActivity.this.canSendMessage()) return;
                try {

                    if (new File(filePath).exists()) {
                        MessageModel fileMessage = MessageModelBuilder.getInstance().createVoice(filePath);
                        sendMessage(fileMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSendText(String text, ArrayList atlist) {
                // Whitespace-only text shows a toast and is not sent.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showRes(R.string.chat_message_toast_empty);
                    return;
                }
                if (!canSendMessage()) return;
                // Null as the third argument selects the new-message branch of `sendTextMessage`.
                sendTextMessage(text, atlist, null);
            }

            // Opens the sticker search popup.
            @Override
            public void onAtRequested() {
                showStickersSearchPopup();
            }

            @Override
            public void onStickerSelected(StickersBean stickersBean) {
                if (stickersBean == null) return;
                sendStickersMessage(stickersBean);
            }
            @Override
            public void onQuoteCleared() {
                quoteMessage = null;
            }

            // Left to the subclass through `onBottomBarExtraClick`.
            @Override
            public void onMentionTyped() {
                onBottomBarExtraClick();
            }

            @Override
            public void onEmojiPanelShown() {
                // While a message is being edited, the edited row is scrolled to the top 200 ms
                // after the emoji panel shows. Errors from that scroll are ignored.
                if (adapter.getEditingMessage() != null) {
                    int position = messages.indexOf(adapter.getEditingMessage());
                    if (position >= 0 && layoutManager != null) {
                        mBinding.rvMsgData.postDelayed(() -> {
                            try {
                                layoutManager.scrollToPositionWithOffset(position, 0);
                            } catch (Exception ignored) {
                            }
                        }, 200L);
                    }
                }
            }

        });
        // Bottom menu ids are dispatched in `onBottomMenuClick`.
        mBinding.chatBottomBar.setOnChatBottomMenuClickListener(this::onBottomMenuClick);
        adapter.setOnMultiSelectCountChangeListener(this::onSelectCountChange);
        // Row events arrive as a result code plus a caller id.
        adapter.setOnMsgActionCallback(new BaseMessageHolder.OnMsgActionCallback() {
            @Override public void onAction(int messageType, int callerId, int resultCode, boolean result, String content) {
                String t = StringScrambler.scramble("").intern();
                String t2 = StringScrambler.scramble("").intern();
                Object[] tArray = new Object[] {t + messageType + t2 + callerId + t2 + resultCode};

                LogUtil.dTag(StringScrambler.scramble("").intern(), tArray);
                // The first argument goes to `adapter.getMessage`, the same lookup the long-click
                // path makes with a list position. No message means nothing to act on.
                MessageModel msg = adapter.getMessage(messageType);
                if (msg == null) {
                    return;
                }
                // Result code 0 is a tap, branched by caller id. 3 toggles selection, 4 is an
                // avatar tap, 5 reads the member role, 6 opens a link, 8 translates, and 9 opens
                // group activity config.
                switch (resultCode) {
                    case 0:
                        // Caller ids 1 and 2 preview media in this message; caller 500 previews
                        // the message it quotes.
                        if (callerId == 1 || callerId == 2) {

                            handleMessageOperation(callerId, msg);

                        } else if (callerId == 4) {
                            // `true` marks a user tap, which toggles: playing stops, stopped
                            // starts.
                            playVoice(msg, true);
                        } else if (callerId == 5) {
                            // Opens the file only when the content is non-null.
                            if (((MsgFileContent) msg.getMessageTypeBaseModel()) != null) {
                                openFileMessage(msg);
                            }
                        } else if (callerId == 6) {
                            // Row taps open details only outside multi-select, where a tap is
                            // meant to select.
                            if (!adapter.isMultiSelect()) {
                                openMessageDetail(msg);
                            }
                        } else if (callerId == 16) {
                            BaseChatActivity.this.onCardMessageClick(msg);
                        } else if (callerId == 18) {
                            openForwardDetail(msg);
                        } else if (callerId == 500) {
                            handleMessageOperation(callerId, msg);
                        }
                        break;
                    case 3:
                        updateSelectedMessage(msg, result);
                        break;
                    case 4:
                        onAvatarClick(msg);
                        break;
                    case 5:
                        getMemberRole();
                        break;
                    case 6:
                        // The client sequence, as text, travels with the link so the link page can
                        // refer back to the message.
                        ChatLinkActivity.startWithUrl(BaseChatActivity.this, 1, content, "" + msg.getClientSeq());
                        break;
                    case 8:
                        // Own messages with status 3, the status that `openFileMessage` offers to
                        // re-upload, re-enter `onAction` with result code 1. The switch has no
                        // case for 1, so such a message is not translated.
                        if (msg.isMeSend() && msg.getMsgStatus() == 3) {
                            onAction(messageType, -1, 1, false, null);
                        } else {
                            translateMessage(msg);
                        }
                        break;
                    case 9:
                        // The first element says whether activity scores apply; when true, the
                        // second is a Pair whose first value is the activity score.
                        Pair activeState = getGroupActivityScore();
                        if ((Boolean) activeState.first) {
                            GroupActiveConfigActivity.start(BaseChatActivity.this, (Long) ((Pair) activeState.second).first);
                        }
                        break;
                }
            }

            // The resend confirm is shown before its listener is attached; the listener is only
            // read when the user confirms.
            @Override public void onResendClick(MessageModel msg) {

                MessageResendConfirmPopup popup = new MessageResendConfirmPopup(BaseChatActivity.this);

                new XPopup.Builder(BaseChatActivity.this).moveUpToKeyboard(false).asCustom(popup).show();

                popup.setOnConfirmClickListener(() -> resendMessage(msg));
            }
        });
        adapter.setOnGameMsgListener(gameMsgListener);
        // Avatar long press looks the message up by position and hands it to the subclass.
        adapter.setOnLongClickCallback(new BaseMessageHolder.OnLongClickCallback() {
            @Override public void onHeadLongClick(View view, int pos) {
                Object[] tArray = new Object[] {StringScrambler.scramble("").intern() + pos};
                LogUtil.dTag(StringScrambler.scramble("").intern(), tArray);
                MessageModel msg = adapter.getMessage(pos);
                if (msg != null) {
                    onAvatarLongClick(view, msg);
                }
            }

            @Override
            public void onMessageLongClick(int messageType, View clickView, int position, BaseMessageHolder holder) {
                MessageModel msg = adapter.getMessage(position);
                if (msg == null) return;
                // A long press cancels any edit in progress before the menu opens.
                if (mBinding.chatBottomBar.isEditMode()) {
                    adapter.setEditingMessage(null);
                    mBinding.chatBottomBar.setEditMode(false);
                }
                // Status 1 is what `prepareMessage` gives a message before it is sent, and 3 is
                // the status `openFileMessage` treats as failed. Messages in status 1, 3 or 4 get
                // no withdraw option and no pin check.
                boolean showEarVisible =
                        msg.getMsgStatus() != 3 && msg.getMsgStatus() != 1 && msg.getMsgStatus() != 4 ? true
                                : false;
                // The menu singleton is configured for this message. Withdraw depends on
                // `canWithdraw`, and the translate items on whether a translation exists and is
                // shown.
                MessageMenu.getInstance().init(messageType, msg, linkEnabled, mBinding.chatBottomBar.isInputLocked())
                        .setWithdrawEnabled(messageType, canWithdraw(msg, showEarVisible)).setTranslated(isTranslated(msg))
                        .setTranslateState(BaseChatActivity.this.hasTranslation(msg), BaseChatActivity.this.isTranslated(msg));
                // With no applicable item, no popup opens.
                if (!MessageMenu.getInstance().hasItems()) return;
                boolean showKeyboard = KeyBoardUtils.isKeyboardShown(BaseChatActivity.this);

                // The popup receives the keyboard state and the height measured by
                // `onKeyboardLayoutChanged`.
                MessageMenuPopUp messageMenuPop = new MessageMenuPopUp(BaseChatActivity.this, messageType, msg.isMeSend,
                        isGroup, getMemberRole(), showKeyboard, keyboardHeight, holder);
                messageMenuPop.setBubbleBgColor(
                        ColorUtils.getColor(com.alneno.base.R.color.color_2E3033_C2C5CC))
                        .setArrowHeight(XPopupUtils.dp2px(BaseChatActivity.this, 9.0F))
                        .setArrowWidth(XPopupUtils.dp2px(BaseChatActivity.this, 18.0F));
                MessageMenu.getInstance().setPopup(messageMenuPop);
                // Menu actions look the message up again by position. A row removed while the menu
                // was open yields null and the action is dropped.
                messageMenuPop.setOnMenuClickListener((menuMsgHolder, actionId) -> {
                    // Multi-select starts at the pressed row, with the keyboard hidden and the
                    // multi-select bars shown.
                    if (actionId == 295) {
                        adapter.enterMultiSelect(position);
                        KeyboardUtils.hideSoftInputByToggle(BaseChatActivity.this);
                        showMultiSelect(true);
                        return;
                    }

                    Object[] tArray2 = new Object[] {
                            StringScrambler.scramble("").intern() + position
                                    + StringScrambler.scramble("").intern() + actionId};
                    LogUtil.dTag(StringScrambler.scramble("").intern(), tArray2);
                    MessageModel msg1 = adapter.getMessage(position);
                    if (msg1 == null) {
                        return;
                    }
                    switch (actionId) {
                        case 289: {
                            copyText(menuMsgHolder.getContentText());
                            break;
                        }
                        case 290: {
                            shareMessage(msg1);
                            break;
                        }
                        case 291: {
                            showDeleteConfirm(false, msg1, null);
                            break;
                        }
                        case 292: {
                            showWithdrawConfirm(msg1);
                            break;
                        }
                        case 293: {
                            setQuoteMessage(msg1);
                            break;
                        }
                        case 294: {
                            collectMessage(msg1);
                            break;
                        }
                        case 296: {
                            showUrlMenu(msg1);
                            break;
                        }
                        case 297: {
                            translateMessage(msg1);
                            break;
                        }
                        case 304: {
                            hideTranslation(msg1);
                            break;
                        }
                        case 305: {
                            copyText(menuMsgHolder.getTranslateText());
                            break;
                        }
                        case 306: {
                            collectStickersMessage(msg1);
                            break;
                        }
                        case 307: {
                            openStickersPackageInstance(msg1);
                            break;
                        }
                        case 308: {
                            // Ear-mode playback: a toast first, then playback 2 seconds later
                            // through `playVoiceDelayed`. The delay skips playback if the screen
                            // has since closed.
                            ToastUtil.showLong(getString(R.string.chat_message_menu_ear_tips));
                            if (cleanupHandler == null) {
                                cleanupHandler = new Handler(getMainLooper());
                            }
                            cleanupHandler.postDelayed(() -> playVoiceDelayed(msg1), 2000L);
                            break;
                        }
                        case 310: {
                            // Editing is refused while the input is locked.
                            if (mBinding.chatBottomBar.isInputLocked()) {
                                return;
                            }
                            // Returns the row's position, or -1 when it is not listed. Only a
                            // valid position is scrolled to the top after 200 ms.
                            int topPosition = adapter.setEditingMessage(msg1);
                            mBinding.chatBottomBar.clearInput();
                            MsgBean msgBean = OIMMsgBeanConverterUtils.toBean(msg1);
                            // The input is cleared first, then filled with the message's text
                            // content, including its mentions.
                            mBinding.chatBottomBar.setInputContent(msgBean.getTextMsgContent());

                            mBinding.chatBottomBar.setEditMode(true);


                            if (-1 != topPosition && layoutManager != null) {
                                mBinding.rvMsgData.postDelayed(() -> {
                                    try {
                                        layoutManager.scrollToPositionWithOffset(topPosition, 0);
                                    } catch (Exception ignored) {

                                    }
                                }, 200L);
                            }

                            break;
                        }
                        default:
                            break;
                    }
                });
                // List touch is blocked while the menu opens and restored 1000 ms later.
                mBinding.chatBottomBar.setmEnabledRecyclerViewTouch(false);
                popupBuilder
                        .atView(clickView)
                        .isTouchThrough(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(messageMenuPop).show();
                mBinding.chatBottomBar.postDelayed(() -> mBinding.chatBottomBar.setmEnabledRecyclerViewTouch(true), 1000L);
                // Pinning is checked only for text types 0 and 10 in a sendable state, and only
                // with links enabled. Group and single chats ask different APIs, each gated by its
                // own `SpManager` flag.
                if (showEarVisible && (messageType == 0 || messageType == 10)) {
                    if (linkEnabled && isGroup && SpManager.groupMsgPinningDisabled) {
                        HttpEngine.request(new GroupMsgTopCheckApi().setUserUid(userUid).setChatId(chatId)
                                        .setSMsgId(msg.getsMsgId()),
                                new SimpleHttpCallback<HttpData<GroupMsgTopCheckApi.Response>>(new HttpListener<>()) {
                                    @Override public void onSucceed(HttpData data) {
                                        Integer type = null;
                                        if (null != data && data.isSuccess() && data.getData() != null) {
                                            type = ((GroupMsgTopCheckApi.Response) data.getData()).getType();
                                        }
                                        // The pin item is added only when the server returned a
                                        // type and the menu is still open. Its tap opens
                                        // `showMessageTopPopup` with that type.
                                        if (type == null || !messageMenuPop.isShow()) return;

                                        Integer topType = type;
                                        messageMenuPop.applySetTop(true, BaseChatActivity.this.isGroup, type,
                                                () -> showMessageTopPopup(topType, msg.getsMsgId()));
                                    }

                                    // A failed pin check leaves the menu without a pin item.
                                    @Override public void onFail(Exception e) {
                                    }
                                });
                    }
                    else if (linkEnabled && !isGroup && SpManager.userDialogMsgPinningDisabled) {
                        HttpEngine.request(new SingleMsgTopCheckApi().setUserUid(userUid).setChatId(chatId)
                                        .setSMsgId(msg.getsMsgId()),
                                new SimpleHttpCallback<HttpData<SingleMsgTopCheckApi.Response>>(new HttpListener<>()) {
                                    @Override public void onSucceed(HttpData data) {
                                        Integer type = null;
                                        if (null != data && data.isSuccess() && data.getData() != null) {
                                            type = ((SingleMsgTopCheckApi.Response) data.getData()).getType();
                                        }
                                        if (type == null || !messageMenuPop.isShow()) return;

                                        Integer topType = type;
                                        messageMenuPop.applySetTop(true, isGroup, type,
                                                () -> showMessageTopPopup(topType, msg.getsMsgId()));
                                    }

                                    @Override public void onFail(Exception e) {
                                    }
                                });
                    }
                }
            }

            private void playVoiceDelayed(MessageModel msg) {
                if (!isFinishing() && !isDestroyed()) {
                    playVoice(msg, false);
                }
            }
        });
        // Each row that comes into view may queue a read receipt.
        adapter.setOnMessageShowListener(msg -> addReadMessage(msg));
        mBinding.srlMsg.setNestedScrollingEnabled(false);
        mBinding.rvMsgData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Replaced at once by the last-visible check below, which is what finally sets
                // `autoScroll` and the scroll-to-bottom button.
                autoScroll = mBinding.rvMsgData.canScrollVertically(1);


                // Any last-visible position other than the final row shows the scroll-to-bottom
                // button and stops auto-scroll.
                if (layoutManager.findLastVisibleItemPosition() != adapter.getItemCount() - 1) {
                    autoScroll = false;
                    mBinding.scrollBottomIv.setVisibility(View.VISIBLE);
                } else {
                    autoScroll = true;
                    mBinding.scrollBottomIv.setVisibility(View.GONE);
                }
            }
        });

        click(mBinding.scrollBottomIv, this::onScrollBottomClick);
        click(mBinding.ivChatSchedule, this::onScheduleClick);
        if (linkEnabled) {
            loadChatLinks();
        }
        click(mBinding.btLinkAdd, this::onLinkAddClick);
        click(mBinding.btNetworkDetection, this::onNetworkDetectionClick);
        click(mBinding.btLinkSetting, this::onLinkSettingClick);
        click(mBinding.headerLeftBackIv, this::onBackClick);
        click(mBinding.ivChatSetting, this::onSelectionClickAction);

        // The merge button forwards the selection as one combined message; the single-forward
        // button below passes false.
        click(mBinding.mergeForwardTv, this::onLiveDataSend);
        click(mBinding.singleForwardTv, this::onMultipleCancelAction);
        click(mBinding.deleteTv, this::onDeleteClickSend);
        click(mBinding.tvCancel, this::onCancelMultiClick);
        click(mBinding.tvMultiple, this::onMultipleClick);
        click(mBinding.tvChatMsgTopUp, this::onTopUpClick);

        // The upload manager pushes progress and result updates for this chat to `insertMessage`.
        AttachUploadManager.getInstance().addListener(chatId, this::insertMessage);
        // Enables menu 1006, the translate settings entry, per the flag named `translateDisabled`.
        // Bus events re-apply it in `onBottomBarLiveData`.
        mBinding.chatBottomBar.setMenuEnabled(1006, SpManager.translateDisabled);
        // LiveData observers bound to this lifecycle stop delivering once the activity is
        // destroyed.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .observe(this, this::onBottomBarLiveData);

        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), String.class)
                .observe(this, this::onLiveDataMessage);
        // Pairs carry a chat id and a member payload, handled by `onLiveDataPair`.
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), Pair.class)
                .observe(this, this::onLiveDataPair);
    }

    /**
     * Wraps `linkList` in its adapter and seeds it with the add entry. Server links loaded later
     * are appended after it.
     */
    public final void initLinkList() {
        linkAdapter = new ChatLinkRvAdapter(linkList);
        linkAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            ChatLinkRvAdapter.ChatLinkVO model = linkAdapter.getItemOrNull(position);

            if (model != null) {
                onLinkItemClick(position, model);
            }
        });
        mBinding.rvLink.setAdapter(linkAdapter);
        // Spacing of 10 between link items, a transparent line colour, and the last line shown.
        mBinding.rvLink.addItemDecoration(new XLinearBuilder(this).setSpacing(10.0F).setShowLastLine(true)
                .setColor(0).build());
        linkList.add(addLinkItem);
        linkAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches saved links for this chat. On success each one is appended after the add and setting
     * entries, and the setting entry is shown or removed as the response's `isShowSetting` says.
     */
    public final void loadChatLinks() {
        HttpEngine.request(new ChatLinkGetListApi().setUserUid(userUid).setChatId(chatId).setType(isGroup ? 2 : 1),
                new SimpleHttpCallback<HttpData<ChatLinkGetListApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getData() != null) {
                            List list = ((ChatLinkGetListApi.Response) data.getData()).getList();
                            if (list != null) {
                                for (ChatLinkGetListApi.ChatLinkDTO dto : (List<ChatLinkGetListApi.ChatLinkDTO>) list) {
                                    linkList.add(new ChatLinkRvAdapter.ChatLinkVO(dto));
                                }
                                hideLinkPopup();
                            }
                            // Runs even when the response list is null, so the setting entry still
                            // follows the server.
                            updateSettingLink(((ChatLinkGetListApi.Response) data.getData()).isShowSetting());
                            linkAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * In locate mode the list holds a slice around an older message, so the button reloads the
     * newest page. Otherwise it jumps to the last row.
     */
    private void onScrollBottomClick(View v) {
        if (needLoadLatest) {
            adapter.getData().clear();
            loadHistoryMessages(true, null);
        } else {
            mBinding.rvMsgData.scrollToPosition(messages.size() - 1);
            mBinding.scrollBottomIv.setVisibility(View.GONE);
            autoScroll = true;
        }
    }

    /**
     * Paging is anchored on the oldest shown message; an empty list loads without an anchor.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (!adapter.getData().isEmpty()) {
            loadHistoryMessages(false, adapter.getFirstMessage());
        } else {
            loadHistoryMessages(false, null);
        }
    }

    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onSelectionClickAction(View v) {
        openChatSetting();
    }

    private void onScheduleClick(View v) {
        showScheduleMenu();
    }

    private void onLinkAddClick(View v) {
        showLinkEditPopup(null, null);
    }

    private void onLinkSettingClick(View v) {
        showLinksSettingPopup();
    }

    private void onLiveDataSend(View v) {
        forwardSelected(true);
    }

    private void onSelectCountChange(int count) {
        updateMultiCount(count);
    }

    private void onMultipleCancelAction(View v) {
        forwardSelected(false);
    }

    private void onDeleteClickSend(View v) {
        showDeleteConfirm(true, null, adapter.getSelectedMessages());
    }

    private void onCancelMultiClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Starts multi-select at the first row whose checkbox is on screen. If the first visible row
     * has none, later rows are scanned for one. A window y of 0 for the checkbox or the list means
     * layout isn't ready, and nothing happens.
     */
    private void onMultipleClick(View v) {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == -1) return;

        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null) return;

        View checkBox = firstView.findViewById(R.id.checkBox);
        if (checkBox == null) {
            for (int i = first + 1; i < adapter.getItemCount(); i++) {
                View v2 = layoutManager.findViewByPosition(i);
                if (v2 != null) {
                    checkBox = v2.findViewById(R.id.checkBox);
                    if (checkBox != null) {
                        first = i;
                        break;
                    }
                }
            }
        }
        if (checkBox == null) return;

        int[] cb = new int[2];
        checkBox.getLocationInWindow(cb);

        int[] bottom = new int[2];
        mBinding.vLine2.getLocationInWindow(bottom);

        int[] rv = new int[2];
        mBinding.rvMsgData.getLocationInWindow(rv);

        int limit = bottom[1];
        if (cb[1] == 0 || rv[1] == 0) return;
        // Trace: checkbox y 90, list top 100. The box is cut off above the list, so selection
        // starts at the next row.
        if (cb[1] < rv[1]) {
            if ((first + 1) < adapter.getItemCount()) {
                adapter.startMultiSelectAt(first + 1);
            }
        } else {
            int cbH = checkBox.getHeight();
            if (cbH <= 0) return;
            // With the bottom line at 1800 and a 40 px box at y 1770, 1800 - 40 + 2 = 1762 ≤ 1770,
            // so selection starts at this row. A box at y 500 fails the test and selection starts
            // at the next row.
            if (limit - cbH + 2 <= cb[1]) {
                adapter.startMultiSelectAt(first);
            } else {
                if ((first + 1) < adapter.getItemCount()) {
                    adapter.startMultiSelectAt(first + 1);
                }
            }
        }
    }

    /**
     * Steps to the previous pinned message, wrapping around: with 3 pins and index 0 selected, it
     * moves to 2. With one pin, nothing happens.
     */
    private void onTopUpClick(View v) {
        if (topAdapter.getItemCount() > 1) {
            int si = topIndicatorAdapter.getSelectedIndex();
            int idx = si - 1 < 0 ? topAdapter.getItemCount() - 1 : si - 1;
            mBinding.rvChatMsgTop.smoothScrollToPosition(idx);
            jumpToTopMessage(idx);
        }
    }

    /**
     * Re-reads the translate flag whenever that bus channel posts.
     */
    private void onBottomBarLiveData(Object event) {
        mBinding.chatBottomBar.setMenuEnabled(1006, SpManager.translateDisabled);
    }

    /**
     * Refreshes the translate icon only for events about this chat.
     */
    private void onLiveDataMessage(String msgChatId) {
        if (TextUtils.isEmpty(msgChatId)) return;
        if (!msgChatId.equals(chatId)) return;
        refreshTranslateState();
    }

    /**
     * Group chats only. The pair's first value must equal this chat id; its second value is handed
     * to the adapter as the member update.
     */
    private void onLiveDataPair(Pair pair) {
        if (isGroup && pair instanceof Pair && !TextUtils.isEmpty((CharSequence) pair.first)) {
            if (((String) pair.first).equals(chatId)) {
                String msg = StringScrambler.scramble("").intern() + ((String) pair.first)
                        + StringScrambler.scramble("").intern() + (String) pair.second;
                Log.d(StringScrambler.scramble("").intern(), msg);
                if (adapter != null) {
                    adapter.updateMember((String) pair.second);
                }
            }
        }
    }

    /**
     * 1000 pictures, 1001 video call, 1002 voice call, 1003 files, 1004 extra page, 1006 translate
     * settings, 1007 saves an edited text, 1008 cancels editing.
     */
    private void onBottomMenuClick(int menuId) {
        if (menuId == 1000) {
            selectPicture();
        } else if (menuId == 1001) {
            startCall(true);
        } else if (menuId == 1002) {
            startCall(false);
        } else if (menuId == 1003) {
            selectFile();
        } else if (menuId == 1004) {
            openExtraPage();
        } else if (menuId == 1006) {
            TranslateSettingActivity.start(this, chatId);
        } else if (menuId == 1007) {
            sendTextInput();
        } else if (menuId == 1008) {
            adapter.setEditingMessage(null);
        }
    }

    /**
     * Saves an edited text message. It acts only while a message is being edited. A clone is
     * changed, so the listed row keeps its old content until the server accepts the edit.
     */
    public final void sendTextInput() {
        String text = mBinding.chatBottomBar.getInput().getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showRes(R.string.chat_message_toast_empty);
            return;
        }
        if (!canSendMessage()) return;
        MessageModel cloneModel = adapter.getEditingMessage() == null ? null : adapter.getEditingMessage().clone();
        if (null == cloneModel) return;
        ArrayList<HashMap<String, Object>> atList = mBinding.chatBottomBar.getAtInfo();
        boolean isAtMessage = atList != null && !atList.isEmpty();
        // The type follows the mentions now in the input: 10 when any are present, 0 otherwise.
        cloneModel.setMessageType(isAtMessage ? 10 : 0);
        cloneModel.setMessageTypeBaseModel(MsgTextContent.obtain(TextFilter.filter(text), atList));
        // Resets translation, because the new text needs translating again.
        cloneModel.setTranslateStatus(0);
        showLoadingDialog("");
        // With translation on, the edit is sent only after translation reaches status 2. Any other
        // status hides the dialog and shows a failure toast.
        if (isTranslateOpen()) {
            MessageTranslateManage.getInstance().translateWithCallback(userUid, cloneModel, translateEntity,
                    new MessageTranslateStatusListener() {
                        @Override public void onMessageUpdated(MessageModel msgModel) {

                        }

                        @Override public void onStatusChanged(MessageModel msgModel, int source, int status) {
                            if (2 == status) {
                                cloneModel.setTranslateStatus(2);
                                editMessageRemote(cloneModel);
                                return;
                            }
                            BaseChatActivity.this.hideDialog();
                            ToastUtil.showRes(R.string.chat_notice_translate_failed);
                        }

                        @Override public void onStatusText(MessageModel msgModel, int type, String message) {

                        }

                        // Code 40056 asks the user to bind a translation account, 40422 turns
                        // translation off as insufficient, and any other code shows its business
                        // message.
                        @Override public void onStatusWithText(MessageModel msgModel, int srcLang, int errorCode, String errorMsg) {
                            BaseChatActivity.this.hideDialog();
                            if (errorCode == 40056) {
                                ToastUtil.show(getResources().getString(R.string.chat_translate_no_bind_tips));
                            } else if (errorCode == 40422) {
                                onTranslateInsufficient(false);
                            }
                            else {
                                ToastUtil.show(BusinessCodeManager.getInstance().getMessage(errorCode));
                            }
                        }
                    });
        }
        else {
            // Without translation the edit is sent at once.
            editMessageRemote(cloneModel);
        }
    }

    /**
     * Builds the chat-message protobuf from the model, with its server id, and posts it as an
     * edit. The result is handled inline in this call. Only a `true` reply stores the edit
     * locally, updates the row and leaves edit mode.
     */
    public final void editMessageRemote(MessageModel model) {
        MsgBean bean = OIMMsgBeanConverterUtils.toBean(model);
        IMChatMessage.Builder builder = IMMessageFactory.createBuilder(bean);
        builder.setSMsgId(bean.getsMsgId());
        IMChatMessage message = builder.build();
        ChatEditMessageApi api = new ChatEditMessageApi(message.toByteString());
        try {
            HttpData data = (HttpData) TcpHttpClient.syncRequest(api, new TypeToken<HttpData<Boolean>>() {}, false);
            if (data != null) {
                if (data.getData() != null && (Boolean) data.getData()) {
                    OIM.getInstance().getMessageManager().saveEditedMessage(model.getChatId(), model.getsMsgId(), bean);
                    if (adapter != null) {
                        adapter.updateEditedMessage(model, true);
                    }
                    mBinding.chatBottomBar.clearInput();
                    mBinding.chatBottomBar.setEditMode(false);
                } else {
                    // A false or null result shows the business message for the response code; the
                    // input and edit mode stay as they are.
                    ToastUtil.show(BusinessCodeManager.getInstance().getMessage(data.getCode()));
                }
            }
        } catch (Exception e) {
            HttpExceptionHandler.handle(e);
        } finally {
            // The loading dialog closes on every outcome, including exceptions.
            hideDialog();
        }
    }

    /**
     * Deletes the given messages through the message manager. The boolean chosen in the delete
     * confirm popup is passed straight through. The loading dialog stays up until
     * `onMessagesDeleted` runs.
     */
    public void sendMessagesBatch(List msgList, boolean anonymook) {
        showLoadingDialog("");
        List list = OIMMsgBeanConverterUtils.toBeans(msgList);
        OIM.getInstance().getMessageManager().deleteMessages(list, anonymook, (deleted, isSuccess) -> {
            onMessagesDeleted(deleted, isSuccess);
        });
    }

    /**
     * On success, each deleted bean's row is removed by client sequence. In every case the dialog
     * closes and multi-select ends.
     */
    private void onMessagesDeleted(List deleted, boolean isSuccess) {
        if (isSuccess) {
            for (MsgBean batch : (List<MsgBean>) deleted) {
                removeMessageBySeq(batch.getClientSeq());
            }
        } else {
            ToastUtil.showRes(R.string.chat_message_toast_delete_fail);
        }
        hideDialog();
        exitMultiSelect();
    }

    /**
     * Keeps at most one settings popup. The field is cleared when it closes, so the next tap
     * builds a fresh one around the current `linkList`.
     */
    public final void showLinksSettingPopup() {
        if (linksSettingPopup == null) {
            linksSettingPopup = new ChatLinksSettingPopup(this, linkList);
            linksSettingPopup.setOnOperateListener(new ChatLinksSettingPopup.OnOperateListener() {
                @Override
                public void onDelete(ChatLinkRvAdapter.ChatLinkVO item) {
                    showDeleteLinkConfirm(item);
                }

                @Override public void onEdit(ChatLinkRvAdapter.ChatLinkVO item) {
                    showLinkEditPopup(item.getLink(), null);
                }
            });
            new XPopup.Builder(BaseChatActivity.this).moveUpToKeyboard(false).hasShadowBg(Boolean.FALSE)
                    .isDestroyOnDismiss(true)
                    .setPopupCallback(new SimpleCallback() {
            @Override public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                linksSettingPopup = null;
            }
                    })
                    .atView(mBinding.areaLink).asCustom(linksSettingPopup).show();
        }
    }

    /**
     * Tells an open settings popup that a link was removed. It does nothing when no popup is open.
     */
    public final void refreshLinkSettingPopup(ChatLinkRvAdapter.ChatLinkVO linkItem) {
        if (linksSettingPopup != null && linksSettingPopup.isShow()) {
            linksSettingPopup.removeLink(linkItem);
        }
    }

    /**
     * Redraws an open settings popup's links. It does nothing when no popup is open.
     */
    public void hideLinkPopup() {
        if (linksSettingPopup != null && linksSettingPopup.isShow()) {
            linksSettingPopup.refreshLinks();
        }
    }

    /**
     * Merges an upload update into the list. Null messages, messages with neither server id nor
     * client sequence, and messages from another chat are dropped. When either chat id is empty
     * the chat check passes.
     */
    public synchronized void insertMessage(MessageModel msg) {
        if (msg == null) return;
        if (msg.getsMsgId() == null && TextUtils.isEmpty(msg.getClientSeq())) return;
        if (!TextUtils.isEmpty(chatId)
                && !TextUtils.isEmpty(msg.getChatId()) && !chatId.equals(msg.getChatId())) return;
        // The adapter change is posted to the UI thread; holding this method's lock does not cover
        // that posted work.
        runOnUiThread(() -> adapter.addOrUpdate(msg));
    }

    /**
     * Same filtering as `insertMessage`, but the adapter replaces the row instead of merging into
     * it.
     */
    public synchronized void replaceMessage(MessageModel msg) {
        if (msg == null) return;
        if (msg.getsMsgId() == null && TextUtils.isEmpty(msg.getClientSeq())) return;
        if (!TextUtils.isEmpty(chatId)
                && !TextUtils.isEmpty(msg.getChatId()) && !chatId.equals(msg.getChatId())) return;
        runOnUiThread(() -> adapter.replaceMessage(msg));
    }

    /**
     * Filters by chat the same way, then applies the translate status on the UI thread.
     */
    public final void updateTranslateStatus(MessageModel msg, int source, int status) {
        if (msg == null) return;

        if (!TextUtils.isEmpty(chatId)
                && !TextUtils.isEmpty(msg.getChatId()) && !chatId.equals(msg.getChatId())) return;

        runOnUiThread(() -> updateMessageItem(msg, source, status));
    }

    private void updateMessageItem(MessageModel msg, int idx, int state) {
        if (adapter == null) return;
        adapter.updateTranslateStatus(msg, idx, state);
    }

    /**
     * Scrolls to and highlights a message. If it is not in the loaded list, the list is replaced
     * with stored messages around its client sequence and time, and then searched again. It gives
     * up quietly if the slice is empty or still lacks the message.
     */
    public void locateMessage(MessageModel msgModel) {
        if (msgModel == null || isFinishing() || isDestroyed()) return;
        // Locks the adapter data so the position found stays valid while the list is replaced and
        // scrolled.
        synchronized (adapter.getData()) {
            int index = adapter.findPosition(msgModel);
            if (index == -1 || index >= adapter.getItemCount()) {
                mBinding.rvMsgData.stopScroll();
                // Stopping the fling first keeps an ongoing scroll from running over the new data.
                List localMsgs = OIM.getInstance().getMessageManager().loadMessagesAround(isGroup, chatId,
                        msgModel.getClientSeq(), msgModel.getMsgTime());
                if (localMsgs.isEmpty()) return;
                List models = OIMMsgBeanConverterUtils.toModels(localMsgs);
                if (models.isEmpty()) return;
                adapter.setMessages(models);
                index = adapter.findPosition(msgModel);
                if (index == -1 || index >= adapter.getItemCount()) return;
                mBinding.rvMsgData.scrollToPosition(index);
                adapter.setHighlight(index);
                adapter.notifyItemChanged(index);
            }
            else {
                mBinding.rvMsgData.scrollToPosition(index);
                adapter.setHighlight(index);
                adapter.notifyItemChanged(index);
            }
        }
    }

    public abstract void startCall(boolean isVideo);

    /**
     * Shows the setting entry when the server allows it, always at index 1 right after the add
     * entry and never twice. Otherwise it removes it.
     */
    public void updateSettingLink(boolean isGroupActivity) {
        if (!isGroupActivity) {
            linkList.remove(settingLinkItem);
            linkAdapter.notifyDataSetChanged();
            hideLinkPopup();
        } else {
            if (!linkList.contains(settingLinkItem)) {
                linkList.add(1, settingLinkItem);
                linkAdapter.notifyDataSetChanged();
                hideLinkPopup();
            }
        }
    }

    /**
     * Voice playback stops whenever the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().finishPlayback();
        }
    }

    /**
     * Stickers can't be sent during an edit. The type decides the content: either of two keys
     * gives a game sticker built from the game type and result, and anything else a regular
     * sticker with image, size and set flag.
     */
    public final void sendStickersMessage(StickersBean item) {
        if (!canSendMessage()) return;
        if (mBinding.chatBottomBar.isEditMode()) return;
        String text = item.getType();
        boolean isCustom = StringScrambler.scramble("").intern().equals(text);
        boolean isThumbCustom = StringScrambler.scramble("").intern().equals(item.getType());
        MessageModel model = (isCustom || isThumbCustom)
                ? MessageModelBuilder.getInstance().createGameStickers(item.getGameType(), item.getGameResult(), "")
                : MessageModelBuilder.getInstance().createStickers(
                item.getId(), item.getPackageId(), item.getThumbImg(), item.getImg(),
                item.getWidth(), item.getHeight(), item.getSize(), item.isStickersSet()
        );
        // The direct path skips upload and translation, since the sticker refers to existing
        // images.
        sendMessageDirect(model);
    }

    /**
     * The pin strip shows only when the bottom panel is hidden, the group notice area is gone and
     * at least one pin exists. Otherwise it is hidden.
     */
    public void updateMsgTopVisibility() {
        if (mBinding.chatBottomBar.isPanelHidden()) {

            if (mBinding.areaGroupNotice.getVisibility() == View.GONE) {
                if (topAdapter.getItemCount() > 0) {
                    mBinding.llChatMsgTop.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        mBinding.llChatMsgTop.setVisibility(View.GONE);
    }

    /**
     * The quoted message. `setQuoteMessage` sets it, and the bottom bar clears it. A new text
     * message takes its server id as the quote id.
     */
    public MessageModel quoteMessage;

    /**
     * The single tips popup; `showTipsPopup` updates it instead of stacking another.
     */
    public TipsPopup tipsPopup;

    /**
     * Set while the link settings popup is open and cleared on dismiss.
     */
    public ChatLinksSettingPopup linksSettingPopup;

    /**
     * Selected messages keyed by client sequence, so selecting a row twice keeps one entry.
     */
    public final ArrayMap<String, MessageModel> selectedMessages = new ArrayMap<>();

    /**
     * Gives the subclass first chance at an incoming message; returning true stops the default
     * append.
     */
    public abstract boolean handleSpecialMessage(MessageModel m);

    /**
     * Closes the chat. The tips popup and input are cleared, and local history is cleared unless
     * the chat id equals one fixed value. Every open activity whose simple class name differs from
     * one fixed name is finished.
     */
    public void exitChat() {
        dismissTipsPopup();

        mBinding.chatBottomBar.clearInput();
        if (!StringScrambler.scramble("").intern().equals(chatId)) {

            OIM.getInstance().getMessageManager().clearChat(chatId, isGroup);
        }

        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass().getSimpleName().equals(StringScrambler.scramble("").intern())) {
                continue;
            }
            activity.finish();
        }
    }

    /**
     * Redraws a row's translation and, when status 1 arrives while the user is at the bottom,
     * scrolls down 100 ms later so the new text is not left below the edge.
     */
    public final void refreshItem(MessageModel msg) {
        if (adapter != null) {
            adapter.refreshTranslate(msg);
            if (autoScroll && msg.getTranslateStatus() == 1) {
                mBinding.rvMsgData.postDelayed(this::scrollToBottom, 100L);
            }
        }
    }

    /**
     * Thread-hopping wrapper used by the translation listener callbacks.
     */
    public final void refreshItemOnUi(MessageModel msg) {
        runOnUiThread(() -> refreshItem(msg));
    }

    /**
     * Management rights show the add and setting buttons; without them a placeholder takes their
     * place.
     */
    public void updateLinkButtons() {
        if (hasManagePermission()) {
            mBinding.viewLinkHolder.setVisibility(View.GONE);
            mBinding.btLinkAdd.setVisibility(View.VISIBLE);
            mBinding.btLinkSetting.setVisibility(View.VISIBLE);
        } else {
            mBinding.viewLinkHolder.setVisibility(View.VISIBLE);
            mBinding.btLinkAdd.setVisibility(View.GONE);
            mBinding.btLinkSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Preprocessing send; `sendListener.onPreprocess` uploads attachments and translates before
     * the message goes out.
     */
    public final void sendMessage(MessageModel msg) {
        prepareMessage(msg);
        MsgBean messageBean = OIMMsgBeanConverterUtils.toBean(msg);
        OIM.getInstance().getMessageManager().sendWithPreprocessing(messageBean);
    }

    /**
     * Direct send with no upload or translation step.
     */
    public final void sendMessageDirect(MessageModel msg) {
        prepareMessage(msg);
        MsgBean messageBean = OIMMsgBeanConverterUtils.toBean(msg);
        OIM.getInstance().getMessageManager().send(messageBean);
    }


    /**
     * The current user's role in this chat. It is stamped onto messages when activity scores apply
     * and used by the delete and pin popups.
     */
    public abstract int getMemberRole();

    /**
     * Adding an already-selected message does nothing; deselecting removes it by client sequence.
     */
    public final void updateSelectedMessage(MessageModel msg, boolean isSelect) {
        if (isSelect && !selectedMessages.containsKey(msg.getClientSeq())) {
            selectedMessages.put(msg.getClientSeq(), msg);
        }
        else if (!isSelect) {
            selectedMessages.remove(msg.getClientSeq());
        }
    }

    /**
     * Inserts the picked member as a mention in the input. A null pick is ignored.
     */
    public void onAtPicked(MessageAtPickerPopup.AtPickerVO atInfo) {
        if (atInfo == null) return;
        mBinding.chatBottomBar.insertAt(atInfo.getUserUid(), atInfo.getDisplayName(), false);
    }

    /**
     * Detaches the adapter and clears both delayed handlers inside a try, so a failure there can't
     * skip the rest. Pending read ids are then flushed one last time, and every listener
     * registered in `initView` and `onEvent` is removed. The receipt loop is stopped last.
     */
    @Override
    public void onDestroy() {
        try {
            mBinding.rvMsgData.setAdapter(null);
            adapter.release();
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }
            if (cleanupHandler != null) {
                cleanupHandler.removeCallbacksAndMessages(null);
                cleanupHandler = null;
            }
        } catch (Exception ignored) {

        }
        // Must run before the read-status and message listeners are detached.
        flushReadStatus();
        super.onDestroy();
        VoicePlayer.getInstance().onDestroy();
        OIMCenter.getInstance().removeHistoryCallback(chatId);
        OIM.getInstance().getMessageManager().setEditListener(null);
        OIM.getInstance().getMessageManager().removeSendListener(chatId);
        OIM.getInstance().getMessageManager().removeReceiveListener(chatId);
        OIM.getInstance().getConnectionManager().removeConnectListener(connectListener);
        OIM.getInstance().getMessageManager().setReadStatusListener(null);
        AttachUploadManager.getInstance().removeListener(chatId);
        MessageTranslateManage.getInstance().removeListener(translateStatusListener);
        periodicHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the media previewer on a message. Caller id 500 swaps in the message it quotes, found
     * by quote id in this chat; if that quoted message is not stored, nothing opens.
     */
    public final void handleMessageOperation(int opType, MessageModel model) {
        MessageModel operation = model;
        // Quoted media: preview the quoted message instead of the quoting one
        if (opType == 500) {
            MsgBean msgBean = OIM.getInstance().getMessageManager().getMessage(chatId, model.getQuoteID());
            if (msgBean == null) return;
            operation = OIMMsgBeanConverterUtils.toModel(msgBean);
        }
        MessageModel target = operation;
        // Every media message in the chat is fetched, so the previewer can page through all of
        // them.
        OIM.getInstance().getMessageManager().queryMediaMessages(chatId, 0, 0, new HashSet<>(),
                msgList -> showMediaPreview(target, msgList));
    }

    /**
     * Builds one preview entry per media message, with video flagged by type 2. The start index is
     * the target's index, or one past the end (5 for 5 entries) when the target is absent. Any
     * error is logged and no preview opens.
     */
    private void showMediaPreview(MessageModel model, List msgBeans) {
        if (!isFinishing() && !isDestroyed()) {
            try {
                List<MessageModel> messageModels = OIMMsgBeanConverterUtils.toModels(msgBeans);
                List<PreviewModel> previewModels = new ArrayList<>();
                for (MessageModel filterItem : messageModels) {
                    Pair result = MessageExtUtils.getMediaPath(filterItem);
                    boolean isVideo = filterItem.getMessageType() == 2;
                    previewModels.add(
                            new PreviewModel(MessageExtUtils.toPreviewPath(filterItem.getMessageTypeBaseModel().getThuFilePath()),
                                    (String) result.second, isVideo)
                    );
                }
                int position = !messageModels.contains(model) ? previewModels.size()
                        : messageModels.indexOf(model);
                PicturePreviewUtil.previewList(this, previewModels, position);
            } catch (Exception e) {
                SentryLogcatAdapter.e(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), e);
            }
        }
    }

    /**
     * Type-1 entries are the add button and open nothing. Other entries open the link page with
     * their tag data.
     */
    public void onLinkItemClick(int position, final ChatLinkRvAdapter.ChatLinkVO linkView) {
        if (linkView.getType() == 1) {
            return;
        }
        ChatLinkActivity.startWithTag(this, 1, linkView.getLink().getTagUrl(), linkView.getLink().getTagName(),
                linkView.getLink().getTagIcon(), linkView.getLink().getTagId());
    }

    /**
     * Sets the stored unread count to 0 when the conversation exists; an absent conversation is
     * left alone.
     */
    public final void clearUnread() {
        ConversationEntity conversationEntity = OIM.getInstance().getConversationManager().getConversation(chatId);
        if (conversationEntity != null) {
            OIM.getInstance().getConversationManager().updateUnreadCount(conversationEntity, 0, true);
        }
    }


    /**
     * The translate icon is refreshed on every resume, since settings may have changed on another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTranslateState();
    }

    /**
     * Re-reads the chat's translate entity; the green icon shows only when it exists and
     * translation is open.
     */
    public final void refreshTranslateState() {
        translateEntity = TranslateManager.getInstance().getChatEntity(userUid, chatId);
        if (mBinding != null && mBinding.chatBottomBar != null) {
            if (translateEntity != null && translateEntity.isOpenTranslate()) {
                mBinding.chatBottomBar.setTranslateImg(R.drawable.icon_chat_translator_green);
            } else {
                mBinding.chatBottomBar.setTranslateImg(R.drawable.icon_chat_translator);
            }
        }
    }

    /**
     * Switches translation off for this chat, reloads the translate manager's copy and uploads the
     * config.
     */
    public void closeTranslate() {
        TranslateManager.getInstance().setTranslateOpen(userUid, chatId, false);
        MessageTranslateManage.getInstance().loadTranslateEntity(userUid, chatId);
        syncTranslateConfig();
    }

    /**
     * Updates the stored entity to closed, keeps the returned entity as `translateEntity`, then
     * uploads the config.
     */
    public void disableTranslate() {
        translateEntity = TranslateManager.getInstance().updateOpenTranslate(userUid, chatId, false);
        syncTranslateConfig();
    }

    public final void syncTranslateConfig() {
        TranslateManager.getInstance().uploadTranslateConfig(userUid, chatId);
    }

    /**
     * Translation applies only when the chat entity is open and the flag named `translateDisabled`
     * is true.
     */
    public boolean isTranslateOpen() {
        return translateEntity != null && translateEntity.isOpenTranslate()
                && SpManager.translateDisabled;
    }





    /**
     * Only text content can have a translation. Own messages look at the shown translation;
     * received ones look at the locally stored one.
     */
    public boolean hasTranslation(MessageModel msg) {
        MsgBaseContent msgBaseContent = msg.getMessageTypeBaseModel();
        if (msgBaseContent instanceof MsgTextContent) {
            MsgTextContent md = (MsgTextContent) msgBaseContent;
            if (msg.isMeSend()) {
                return isTextMessage(msg) && md != null
                        && !TextUtils.isEmpty(md.getRealShowTranslate());
            }

            return isTextMessage(msg) && md != null
                    && !TextUtils.isEmpty(md.getTranslateLocal());
        }
        return false;
    }

    /**
     * Own messages use `translateStatus`, received ones `realShowTranslateStatus`. Statuses -1 and
     * 0 mean no translation is shown.
     */
    public boolean isTranslated(MessageModel msg) {
        if (msg == null || !isTextMessage(msg)) return false;
        int status = msg.isMeSend() ? msg.getTranslateStatus() : msg.getRealShowTranslateStatus();
        return status != -1 && status != 0;
    }

    /**
     * Types 0, 10 and 500 count as text for translation checks.
     */
    public boolean isTextMessage(MessageModel msg) {
        return msg != null && (msg.getMessageType() == 0
                || 10 == msg.getMessageType()
                || 500 == msg.getMessageType());
    }

    /**
     * Default: activity scores are off. An override returning true must put a Pair of two Longs,
     * activity and daily score, in `second`; `fillActivityScore` and the action handler cast to
     * that shape.
     */
    public Pair getGroupActivityScore() {
        return new Pair<>(Boolean.FALSE, null);
    }

    /**
     * Blocks the chat with a message: the quote and input are cleared, and the popup can't be
     * dismissed by back or outside taps. Confirming finishes the activity. A second call only
     * replaces the text of the open popup.
     */
    public void showTipsPopup(String error) {
        mBinding.chatBottomBar.clearQuote();
        mBinding.chatBottomBar.clearInput();

        if (tipsPopup != null) {
            tipsPopup.setContent(error);
            return;
        }

        tipsPopup = new TipsPopup(this, "", error);
        tipsPopup.setOnConfirmClickListener(this::finish);
        new XPopup.Builder(BaseChatActivity.this).moveUpToKeyboard(false)
                .dismissOnBackPressed(Boolean.FALSE)
                .dismissOnTouchOutside(Boolean.FALSE)
                .asCustom(tipsPopup).show();
    }

    /**
     * Turns translation off both in the stored entity and in the manager, then tells the user the
     * balance ran out.
     */
    public void onTranslateInsufficient(boolean autoTry) {
        disableTranslate();
        closeTranslate();
        ToastUtil.show(getResources().getString(R.string.chat_translate_insufficient_tips));
    }

    /**
     * Dismisses and forgets the tips popup so the next `showTipsPopup` creates a new one.
     */
    public void dismissTipsPopup() {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
            tipsPopup = null;
        }
    }

    /**
     * Registered with the translate manager in `initView` and removed in `onDestroy`. Every
     * callback reaches the adapter through the UI thread.
     */
    public final MessageTranslateStatusListener translateStatusListener = new MessageTranslateStatusListener() {
        // Forwards a status change for a message; `updateTranslateStatus` drops messages from
        // other chats.
        @Override
        public void onStatusChanged(MessageModel msgModel, int source, int srcLang) {
            updateTranslateStatus(msgModel, source, srcLang);
        }

        // Redraws the row, then explains the code: 40056 means no binding, 40422 turns translation
        // off, and anything else shows its business message.
        @Override
        public void onStatusText(MessageModel msgModel, int code, String error) {
            refreshItemOnUi(msgModel);
            if (code == 40056) {
                ToastUtil.show(getResources().getString(R.string.chat_translate_no_bind_tips));
            } else if (code == 40422) {
                onTranslateInsufficient(true);
            } else {
                ToastUtil.show(BusinessCodeManager.getInstance().getMessage(code));
            }
        }

        @Override
        public void onMessageUpdated(MessageModel msgModel) {
            refreshItemOnUi(msgModel);
        }

        // Marks the row with state 4 before showing the error, using the server text when the code
        // has no local message.
        @Override
        public void onStatusWithText(MessageModel msgModel, int srcLang, int errorCode, String errorMsg) {
            updateTranslateStatus(msgModel, srcLang, 4);
            if (errorCode == 40056) {
                ToastUtil.show(getResources().getString(R.string.chat_translate_no_bind_tips));
            } else if (errorCode == 40422) {
                onTranslateInsufficient(false);
            } else {
                ToastUtil.show(BusinessCodeManager.getInstance().getMessageOrDefault(errorCode, errorMsg));
            }
        }
    };

    public CustomRightPrimaryPopup primaryPopup = null;

    public final void copyText(String content) {
        ClipboardUtils.copyText(content);
        ToastUtil.showRes(R.string.copy_success);
    }

    /**
     * Adds a row and scrolls to it only outside multi-select and while the user is at the bottom.
     */
    public final void appendMessage(MessageModel msg) {
        if (msg == null) return;
        adapter.addMessage(msg);
        if (!adapter.isMultiSelect() && autoScroll) {
            if (!messages.isEmpty()) {
                scrollToBottom();
            }
        }
    }

    /**
     * Opens the merged-forward detail for this message's client sequence.
     */
    public final void openForwardDetail(MessageModel msg) {
        ForwardDetailActivity.start(this, chatId, msg.getClientSeq(), isGroup);
    }

    public abstract void openMessageDetail(MessageModel msg);

    public abstract void onCardMessageClick(MessageModel msg);

    public abstract void onAvatarClick(MessageModel msg);

    /**
     * Opens contact selection in mode 275 with the chosen client sequences, through the launcher
     * whose result ends multi-select.
     */
    public void openContactsSelect(ArrayList list, boolean mergeable) {
        Intent intent = new Intent(BaseChatActivity.this, ContactsSelectActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), 275);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), list);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
        intent.putExtra(StringScrambler.scramble("").intern(), mergeable);
        contactsLauncher.launch(intent);
    }

    /**
     * Single-message share opens contact selection in mode 274 with no result handling.
     */
    public final void shareMessage(MessageModel msg) {
        Intent intent =
                new Intent(BaseChatActivity.this, ContactsSelectActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), 274);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), msg.getClientSeq());
        intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
        startActivity(intent);
    }

    /**
     * Default allows sending; every send entry point checks this first.
     */
    public boolean canSendMessage() {

        return true;
    }

    /**
     * A message can be forwarded with status 2, status 7, or status 0 once read.
     */
    public final boolean canForward(MessageModel m) {
        return m.getMsgStatus() == 2 || ((m.getMsgStatus() == 0
                && m.isRead())) || m.getMsgStatus() == 7;
    }

    /**
     * Keeps only forwardable selections. Trace: 5 selected, 1 not forwardable. A notice pops up,
     * and confirming it forwards the other 4.
     */
    public final void forwardSelected(boolean merge) {
        ArrayList<String> list = new ArrayList<>();
        for (MessageModel model : (List<MessageModel>) adapter.getSelectedMessages()) {
            if (canForward(model)) {
                list.add(model.getClientSeq());
            }
        }
        if (list.size() != adapter.getSelectedMessages().size()) {
            ForwardHasNotSupportTipsPopup popup = new ForwardHasNotSupportTipsPopup(this);
            new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
            popup.setOnConfirmClickListener(() -> openContactsSelect(list, merge));
            return;
        }
        openContactsSelect(list, merge);
    }

    /**
     * Saves a message to the user's collection by server id, with a type key that differs between
     * group and single chats. Only a `true` reply counts as success.
     */
    public final void collectMessage(MessageModel msgModel) {
        HttpEngine.requestWithOwner(this,
                new CollectAddApi()
                .setUserUid(userUid).setSMsgId(msgModel.getsMsgId()).setType(
                isGroup ? StringScrambler.scramble("").intern() : StringScrambler.scramble("")
                        .intern()),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override public void onSucceed(HttpData data) {
                        if (data.getData() != null && (Boolean) data.getData()) {
                            ToastUtil.showRes(R.string.chat_toast_collect_success);
                        } else {
                            ToastUtil.showRes(R.string.common_operate_fail);
                        }
                    }
                });
    }

    /**
     * Merges a message into the list with the same filtering as `insertMessage`. Scrolling happens
     * only when the adapter reports a change, the screen is not in multi-select, the user is at
     * the bottom and the list is not empty.
     */
    public void addOrUpdateMessage(MessageModel msg) {
        if (msg == null) return;
        if (msg.getsMsgId() == null && TextUtils.isEmpty(msg.getClientSeq())) return;
        if (!TextUtils.isEmpty(chatId)
                && !TextUtils.isEmpty(msg.getChatId()) && !chatId.equals(msg.getChatId())) return;
        runOnUiThread(() -> {
            if (adapter.addOrUpdate(msg) && !adapter.isMultiSelect() && autoScroll && !messages.isEmpty()) {
                scrollToBottom();
            }
        });

    }

    public abstract void onAvatarLongClick(View clickView, MessageModel msgModel);

    /**
     * Returns null to fit the `Func1` callback shape; the launcher's result sends the chosen
     * files.
     */
    private Object openFileSelector(Object result) {
        Intent intent = new Intent(BaseChatActivity.this, FileSelectorActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        fileLauncher.launch(intent);
        return null;
    }

    /**
     * The image size limit comes from preferences; a value that fails to parse as a long falls
     * back to 200.
     */
    private Object openPictureSelector(Object result) {

        String imgSize = SpManager.getInstance().getImageMaxSize();
        long parseImgSize;
        try {
            parseImgSize = Long.parseLong(imgSize);
        } catch (Exception e) {
            e.printStackTrace();
            parseImgSize = 200L;
        }

        PictureSelectorUtil.selectMedia(BaseChatActivity.this, parseImgSize, new OnResultCallbackListener<LocalMedia>() {
            @Override public void onResult(ArrayList<LocalMedia> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                sendMediaFiles(result);
            }

            @Override public void onCancel() {

            }
        });
        return null;
    }

    /**
     * The file picker opens only if the server grants the file permission key.
     */
    public void selectFile() {
        checkUserAuthority(o -> openFileSelector(o), StringScrambler.scramble("").intern());
    }

    /**
     * The media picker opens only if the server grants the picture permission key.
     */
    public void selectPicture() {
        checkUserAuthority(o -> openPictureSelector(o), StringScrambler.scramble("").intern());
    }

    public abstract void onBottomBarExtraClick();

    public abstract void openChatSetting();

    /**
     * Applies a pin action. `showMessageTopPopup` passes 1 for everyone, 2 for only me, 3 to
     * cancel all and 4 to cancel one.
     */
    public abstract void setMessageTop(String sMsgId, int type);

    private void onNetworkDetectionClick(View v) {
        NetworkDetectionActivity.start(BaseChatActivity.this, SpManager.getInstance().getNetworkDetectionConfig(),
                false);
    }

    /**
     * Confirms before withdrawing; the listener is attached after show and read on confirm.
     */
    public final void showWithdrawConfirm(MessageModel msg) {
        MessageWithdrawConfirmPopup withdrawConfirmPopup = new MessageWithdrawConfirmPopup(BaseChatActivity.this);

        new XPopup.Builder(BaseChatActivity.this).moveUpToKeyboard(false).asCustom(withdrawConfirmPopup).show();

        withdrawConfirmPopup.setOnConfirmClickListener(() -> withdrawMessage(msg));
    }

    /**
     * Withdraws through the message manager. `onWithdrawResult` closes the dialog and removes the
     * row by client sequence on success.
     */
    public final void withdrawMessage(MessageModel msg) {
        showLoadingDialog("");
        OIM.getInstance().getMessageManager().withdraw(OIMMsgBeanConverterUtils.toBean(msg),
                (clientSeq, success) -> onWithdrawResult(clientSeq, success));
    }

    private void onWithdrawResult(String clientSeq, boolean success) {
        hideDialog();
        if (success) {
            removeMessageBySeq(clientSeq);
        } else {
            ToastUtil.showRes(R.string.chat_message_toast_withdraw_fail);
        }
    }



    /**
     * Runs `agree` with a null argument only when the server answers true; false or null shows a
     * refusal toast.
     */
    public final void checkUserAuthority(final Utils.Func1 agree, String permissionId) {
        HttpEngine.requestWithOwner(this,
                new GetUserAuthorityApi().setUserUid(currentUser == null ? "" : currentUser.getUserUid())
                        .setCode(permissionId),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override public void onSucceed(final HttpData data) {
                        if (data.getData() != null && (Boolean) data.getData()) {
                            agree.call(null);
                        } else {
                            ToastUtil.showRes(R.string.get_user_authority_fail);
                        }
                    }
                });

    }

    /**
     * Status 0 makes `isTranslated` false for own messages, so the redrawn row shows the text
     * alone.
     */
    public void hideTranslation(final MessageModel msgModel) {
        msgModel.setTranslateStatus(0);
        notifyMessageChanged(msgModel);
    }

    public final void notifyMessageChanged(MessageModel msg) {
        if (adapter != null) {
            adapter.notifyMessage(msg);
        }
    }

    /**
     * Fills the quote bar. The sender name comes from the message in groups, from the current user
     * for own messages in single chats, and from the chat name otherwise. Text messages use the
     * full display text instead of the short summary.
     */
    public final void setQuoteMessage(MessageModel msg) {
        quoteMessage = msg;
        String senderNickName;
        if (isGroup) {
            senderNickName = msg.getSenderNickName();
        } else if (msg.isMeSend()) {
            senderNickName = currentUser == null ? "" : currentUser.getNickname();
        } else {
            senderNickName = chatName;
        }
        String displayContent = msg.getMessageTypeBaseModel().getSimpleDisplayContent();
        if (msg.getMessageTypeBaseModel() instanceof MsgTextContent) {
            displayContent = MessageExtUtils.getDisplayText(quoteMessage, true);
        }
        mBinding.chatBottomBar.showQuote(senderNickName, displayContent);
        if (mBinding.chatBottomBar.getQuoteContent() != null) {
            String quoteText = displayContent;
            // Posted so the quote view is laid out before the text is fitted into it.
            mBinding.chatBottomBar.getQuoteContent().post(
                    () -> MessageExtUtils.setQuoteText(mBinding.chatBottomBar.getQuoteContent(), quoteText, "", 6));
        }
    }

    /**
     * Stamps a message for this chat: chat id, sender field, chat type and status 1. A client
     * sequence is only created when absent, so resends keep their sequence and replace their old
     * row.
     */
    public final void prepareMessage(final MessageModel msg) {
        msg.setChatId(chatId);
        msg.setFromUid(chatId);
        msg.setChatType(isGroup ? 1 : 0);
        msg.setMsgStatus(1);
        if (TextUtils.isEmpty(msg.getClientSeq())) {
            msg.setClientSeq(MsgBean.getFpMsgId());
        }
    }

    /**
     * Copies the activity and daily scores and the member role onto the message only when scores
     * apply.
     */
    public final void fillActivityScore(MessageModel msg) {
        Pair pair = getGroupActivityScore();
        if ((Boolean) pair.first) {
            msg.setActivityScore((Long) ((Pair) pair.second).first);
            msg.setDailyScore((Long) ((Pair) pair.second).second);
            msg.setGroupMemberRole(getMemberRole());
        }
    }

    /**
     * Removes the listed message with this server id. An open menu on it is closed first, and
     * voice playback of it is stopped. Scanning starts from the newest row and stops at the first
     * match.
     */
    public final void removeMessageBySmsId(String localId) {
        if (TextUtils.isEmpty(localId)) return;
        if (messages.isEmpty()) return;
        MessageModel menuModel = MessageMenu.getInstance().getCurrentMessage();
        if (menuModel != null && localId.equals(menuModel.getsMsgId())) {
            BasePopupView menuPopup = MessageMenu.getInstance().getPopup();
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageModel msgModel = messages.get(i);
            if (localId.equals(msgModel.getsMsgId())) {
                messages.remove(i);
                VoicePlayer.getInstance().stopIfSameVoice(msgModel.getClientSeq());
                adapter.notifyItemRemoved(i);
                // Rebinds rows after the removed one. Trace: removing index 7 of 10 leaves 9, so
                // rows 7–8 are rebound.
                int remaining = adapter.getItemCount() - i;
                if (remaining > 0) {
                    adapter.notifyItemRangeChanged(i, remaining);
                }
                return;
            }
        }
    }

    /**
     * Same removal keyed by client sequence, scanning from the oldest row.
     */
    public final void removeMessageBySeq(String clientSeq) {
        if (TextUtils.isEmpty(clientSeq)) return;
        List<MessageModel> msgs = adapter.getData();
        if (msgs.isEmpty()) return;
        for (int i = 0; i < msgs.size(); i++) {
            MessageModel msgModel = msgs.get(i);
            if (msgModel.getClientSeq().equals(clientSeq)) {
                VoicePlayer.getInstance().stopIfSameVoice(clientSeq);
                messages.remove(i);
                adapter.notifyItemRemoved(i);
                int remaining = adapter.getItemCount() - i;
                if (remaining > 0) {
                    adapter.notifyItemRangeChanged(i, remaining);
                }
                return;
            }
        }
    }

    /**
     * Routes an incoming message. Messages whose sender field is non-empty and differs from this
     * chat id are ignored.
     */
    public void onMessageReceived(MessageModel msg) {
        String log = StringScrambler.scramble("").intern() + msg;
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), log);
        if (msg != null && !TextUtils.isEmpty(msg.getFromUid()) && !msg.getFromUid().equals(chatId)) return;
        if (msg == null) return;
        switch (msg.getMessageType()) {
            // A recall removes the recalled message by its server id, then adds the recall notice
            // only when the content says to show it.
            case 8: {
                MsgBaseContent msgBaseContent = msg.getMessageTypeBaseModel();
                if (msgBaseContent instanceof MsgRecallContent) {
                    MsgRecallContent recallContent = (MsgRecallContent) msgBaseContent;
                    removeMessageBySmsId(recallContent.getsMsgId());

                    if (!recallContent.isShow()) {
                        return;
                    }
                    appendMessage(msg);

                }
                break;
            }
            case 9:
                // Type 9 removes the listed message sharing this message's server id.
                removeMessageBySmsId(msg.getsMsgId());
                break;
            default:
                // System type 100 with display type 4 reloads the newest page from scratch.
                if (msg.getMessageType() == 100 && msg.getDisplayType() == 4) {
                    loadHistoryMessages(true, null);
                    break;
                }
                else if (msg.getMessageType() == 100 && msg.getDisplayType() == 2321) {
                    // Auto-delete notice: drop local messages older than the configured number of days
                    try {
                        MsgBaseContent baseContent = msg.getMessageTypeBaseModel();
                        if (baseContent instanceof MsgSystemContent) {
                            MsgSystemContent content = (MsgSystemContent) baseContent;
                            // When the extra differs from one fixed value it is a day count.
                            // Trace: extra 7 and time T give a window of 7 × 86400000 = 604800000
                            // ms. Messages before T − 604800000 are dropped. A non-numeric extra
                            // throws, and the exception is printed and swallowed.
                            if (!content.getExtra().equals(StringScrambler.scramble("").intern())) {
                                long sendTime = msg.getMsgTime();
                                long period = Long.parseLong(content.getExtra()) * 86400000L;
                                loadMessagesFromTime(sendTime - period, period);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Anything the subclass doesn't claim is merged into the list.
                if (handleSpecialMessage(msg)) break;
                addOrUpdateMessage(msg);
        }
    }

    /**
     * Plays or stops a voice message. A tap on a playing message stops it. Otherwise any current
     * playback is stopped first for ear mode, and the message starts. Playback that runs to the
     * end marks a received message read and hides its unplayed mark. Starting also queues its
     * server id for a read receipt.
     */
    public final void playVoice(MessageModel msg, boolean isPlayAction) {
        MsgVoiceContent msgVoice = (MsgVoiceContent) msg.getMessageTypeBaseModel();
        if (isPlayAction && msgVoice.isPlay()) {
            VoicePlayer.getInstance().stopIfActive();
            msgVoice.setPlay(false);
        } else {
            if (!isPlayAction) {
                VoicePlayer.getInstance().stopIfActive();
                msgVoice.setPlay(false);
            }
            Pair downloadPathFilePath = MessageExtUtils.getMediaPath(msg);
            msgVoice.setPlay(true);
            VoicePlayer.getInstance().play(new VoicePlayListener() {
                @Override
                public void onPlayStart(String id) {
                    MsgVoiceContent msgVoiceContent = (MsgVoiceContent) msg.getMessageTypeBaseModel();
                    msgVoiceContent.setPlay(true);
                    adapter.notifyMessage(msg);
                }

                @Override
                public void onPlayProgress(String id, int time) {

                }

                @Override
                public void onPlayComplete(String id) {
                    MsgVoiceContent msgVoiceContent = (MsgVoiceContent) msg.getMessageTypeBaseModel();
                    msgVoiceContent.setPlay(false);

                    // Only received voice messages change read state; own messages just stop
                    // showing as playing.
                    if (!msg.isMeSend()) {
                        msg.setRead(true);
                        msgVoiceContent.setHidePlayStatus(true);
                        OIM.getInstance().getMessageManager().updateReadStatus(chatId, msg.getClientSeq(), 1);
                    }

                    adapter.notifyMessage(msg);
                }
            }, "" + msg.getClientSeq(), (String) downloadPathFilePath.second, this, isPlayAction);
            // Queued once; `flushReadStatus` sends it on the next tick.
            String sMsgId = msg.getsMsgId();
            if (!readMessageIds.contains(sMsgId)) {
                readMessageIds.add(sMsgId);
            }
        }
        Object[] logArgs = new Object[] {StringScrambler.scramble("").intern() + msg};
        LogUtil.dTag(StringScrambler.scramble("").intern(), logArgs);

        // Redraws the row right away so the play state changes before the player reports back.
        adapter.notifyMessage(msg);
    }

    /**
     * Waits 3100 ms, on a lazily created main-thread handler, before the game sticker is marked
     * finished.
     */
    public final void onGameMessage(String gameType, MessageModel msg) {
        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        delayHandler.postDelayed(() -> finishGameStickers(msg), 3100L);
    }

    /**
     * Marks the game sticker finished in its content. The new content is written to storage, and
     * the row is replaced. It is skipped if the screen has closed during the delay.
     */
    public final void finishGameStickers(MessageModel msg) {
        if (!isFinishing() && !isDestroyed()) {
            MsgGameStickersContent content = (MsgGameStickersContent) msg.getMessageTypeBaseModel();
            content.setExt(StringScrambler.scramble("").intern());
            content.setResult(content.getResult());
            content.setType(content.getType());
            msg.setMessageTypeBaseModel(content);
            MsgBean bean = OIMMsgBeanConverterUtils.toBean(msg);
            bean.setmGameStickersMsgContent(GameStickersMsgContent.obtain(content.getType(),
                    content.getResult(), content.getExt()));
            OIM.getInstance().getMessageManager().updateMessageContent(msg.getChatId(), msg.getClientSeq(), bean.getContent());
            replaceMessage(msg);
        }
    }

    /**
     * Adds a sticker to the user's collection and, on success, to the local collected set.
     */
    public final void collectStickers(StickersBean bean) {
        HttpEngine.requestWithOwner(this, new StickersCollectAddApi().setUserUid(userUid).setId(bean.getId())
                        .setImg(bean.getImg()).setThumbImg(bean.getThumbImg()).setWidth(bean.getWidth())
                        .setHeight(bean.getHeight()).setSize(bean.getSize()),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        EmojiManage.getInstance().addCollected(bean);
                        ToastUtil.showRes(R.string.chat_link_toast_add_success);
                    }
                });
    }

    /**
     * Copies a sticker message's fields into a bean for collecting; a message without content
     * shows a failure toast.
     */
    public final void collectStickersMessage(MessageModel msg) {
        if (msg != null && msg.getMessageTypeBaseModel() != null) {
            StickersBean bean = new StickersBean();
            MsgStickersContent content = (MsgStickersContent) msg.getMessageTypeBaseModel();
            bean.setId(content.getId());
            bean.setImg(content.getImg());
            bean.setThumbImg(content.getThumbImg());
            bean.setWidth(content.getWidth());
            bean.setHeight(content.getHeight());
            bean.setSize(content.getSize());
            bean.setStickersSet(content.isStickersSet());
            collectStickers(bean);
            return;
        }
        ToastUtil.showRes(R.string.common_operate_fail);
    }

    /**
     * Picks the resend path by type. Types 1, 2, 4 and 5 go back through preprocessing; 6, 12, 18
     * and 21 are sent again directly; 0 and 10 take the text resend path. Other types are ignored.
     */
    public final void resendMessage(MessageModel msg) {
        int messageType = msg.getMessageType();
        if (messageType != 0) {
            if (messageType == 1 || messageType == 2 || messageType == 4 || messageType == 5) {
                retrySendMessage(msg);
                return;
            }
            if (messageType == 6) {
                resendMessageDirect(msg);
                return;
            }
            if (messageType != 10) {
                if (messageType != 12 && messageType != 18 && messageType != 21) {
                    return;
                }
                resendMessageDirect(msg);
                return;
            }
        }
        sendTextMessage(null, null, msg);
    }

    /**
     * Queues a receipt only for received messages with status 2 or 0 that are unread and not
     * already queued. The id queued is the one `getHaveReadSMsgId` returns.
     */
    public final void addReadMessage(MessageModel msg) {
        if (!msg.isMeSend && (msg.getMsgStatus() == 2 || msg.getMsgStatus() == 0) && !msg.isRead()
                && !readMessageIds.contains(msg.getHaveReadSMsgId())) {
            readMessageIds.add(msg.getHaveReadSMsgId());
        }
    }

    /**
     * Deletes a saved link on the server. On success the entry leaves `linkList` and an open
     * settings popup. A null reply is routed to `onFail`.
     */
    public final void deleteChatLink(ChatLinkRvAdapter.ChatLinkVO linkItem) {
        showLoadingDialog("");
        HttpEngine.request(new ChatLinkDeleteApi().setUserUid(userUid).setChatId(chatId)
                        .setLinkId(linkItem.getLink().getTagId()).setType(isGroup ? 2 : 1),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        BaseChatActivity.this.hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        BaseChatActivity.this.hideDialog();
                        if (data.getData() == null) {
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                            return;
                        }
                        if ((Boolean) data.getData()) {
                            linkList.remove(linkItem);
                            linkAdapter.notifyDataSetChanged();
                            refreshLinkSettingPopup(linkItem);
                            ToastUtil.showRes(R.string.chat_link_toast_delete_success);
                        } else {
                            ToastUtil.show(BusinessCodeManager.getInstance().getMessageOrDefault(data.getCode(), data.getMessage()));
                        }
                    }
                });
    }

    /**
     * With a message it resends: the message goes back through translation when translation is on
     * and it isn't translated yet, and is sent directly otherwise. Without one it builds a new
     * filtered text message, attaches the current quote, and sends it with or without
     * preprocessing as translation dictates.
     */
    public final void sendTextMessage(String text, ArrayList atList, MessageModel msg) {
        if (msg != null) {
            if (isTranslateOpen() && msg.getTranslateStatus() != 2) {
                msg.setMsgStatus(1);
                msg.setTranslateStatus(1);
                retrySendMessage(msg);
            } else {
                resendMessageDirect(msg);
            }
        } else {
            String filtered = TextFilter.filter(text);
            MessageModel textMessage = MessageModelBuilder.getInstance().createText(filtered, atList);
            prepareMessage(textMessage);
            MessageModel quote = quoteMessage;
            // The quote id is taken from the quoted message and the quote bar cleared, so only
            // this message carries it.
            if (quote != null) {
                textMessage.setQuoteID(quote.getsMsgId());
                mBinding.chatBottomBar.clearQuote();
            }
            if (isTranslateOpen()) {
                textMessage.setMsgStatus(1);
                textMessage.setTranslateStatus(1);
                // Copies back the client sequence as the bean conversion reports it before
                // sending.
                textMessage.setClientSeq(OIMMsgBeanConverterUtils.toBean(textMessage).getClientSeq());
                sendMessage(textMessage);
            } else {
                sendMessageDirect(textMessage);
            }
        }
    }

    /**
     * Moves a message to the end as a new send: its old row is removed and it gets a new time and
     * status 1. It reruns preprocessing unless its upload is already done (status 1) or its text
     * already translated (status 2).
     */
    public final void retrySendMessage(MessageModel msg) {
        removeMessageBySeq(msg.getClientSeq());
        msg.setMsgTime(TimeUtils.currentTime());
        msg.setMsgStatus(1);
        if (msg.getUploadFileStatus() != 1 && msg.getTranslateStatus() != 2) {
            sendMessage(msg);
        } else {
            resendMessageDirect(msg);
        }
    }

    /**
     * Sends a message again without preprocessing. The old row is removed, the server id and
     * failure reason are cleared, and it gets status 1 and a new time.
     */
    public final void resendMessageDirect(MessageModel msg) {
        removeMessageBySeq(msg.getClientSeq());
        // Game stickers get a fresh random result when sent again
        if (21 == msg.getMessageType() && msg.getMessageTypeBaseModel() != null
                && msg.getMessageTypeBaseModel() instanceof MsgGameStickersContent) {
            try {
                MsgGameStickersContent oldContent = (MsgGameStickersContent) msg.getMessageTypeBaseModel();
                int type = oldContent.getType();
                String ext = StringScrambler.scramble("").intern();
                MsgGameStickersContent content;
                // Game type 1 and 2 get a new random result from `GameEmojiUtil`, and the adapter
                // resets the shown result. Other game types keep their content.
                if (1 == type) {
                    content = new MsgGameStickersContent(oldContent.getType(), "" + GameEmojiUtil.randomDiceResult(), ext);
                } else if (2 == oldContent.getType()) {
                    content = new MsgGameStickersContent(oldContent.getType(), "" + GameEmojiUtil.randomFingerResult(), ext);
                } else {
                    content = null;
                }
                if (content != null) {
                    msg.setMessageTypeBaseModel(content);
                    if (adapter != null) {
                        adapter.resetGameResult(msg.getClientSeq());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msg.setsMsgId("");
        msg.setSendFailureReason(0);
        msg.setMsgStatus(1);
        msg.setMsgTime(TimeUtils.currentTime());
        sendMessageDirect(msg);
    }

    /**
     * Finds the pinned message in storage by client sequence. If found, it opens the matching chat
     * screen positioned on it; otherwise it shows a not-found toast.
     */
    public final void jumpToTopMessage(int position) {
        GroupMsgTopListApi.MsgTopBean item = topAdapter.getItem(position);
        if (!TextUtils.isEmpty(chatId) && item != null && item.getMessage() != null) {
            showLoadingDialog("");
            OIM.getInstance().getMessageManager().findMessage(chatId, item.getMessage().getClientSeq(),
                    bean -> onTopMessageLoaded(bean));
        }
    }

    private void onTopMessageLoaded(MsgBean bean) {
        hideDialog();
        if (bean != null) {
            if (isGroup) {
                GroupChatActivity.startWithMessage(this, chatId, "", "", OIMMsgBeanConverterUtils.toModel(bean));
            } else {
                SingleChatActivity.startWithMessage(this, chatId, "", "", OIMMsgBeanConverterUtils.toModel(bean));
            }
        } else {
            ToastUtil.showRes(R.string.group_msg_top_nosearch);
        }
    }

    /**
     * Hook run after a reconnect and when a link save fails; the default does nothing.
     */
    public void refreshChatData() {}

    /**
     * Reads the auto-delete setting. A day count of 0 or more is accepted, and any non-zero count
     * marks auto-delete on. Negative counts and failures leave the flag unchanged.
     */
    public final void loadScheduleInfo() {
        HttpEngine.request(new ScheduleGetInfoApi().setUserUid(userUid).setChatId(chatId).setType(isGroup ? 1 : 0),
                new SimpleHttpCallback<HttpData<ScheduleGetInfoApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.handle(e);
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        if (data != null && data.isSuccess() && data.getData() != null
                                && ((ScheduleGetInfoApi.Response) data.getData()).getDays() >= 0) {
                            int days = ((ScheduleGetInfoApi.Response) data.getData()).getDays();
                            autoDeleteEnabled = days != 0;
                        }
                    }
                });
    }

    /**
     * Turns picked media into messages in order. The first MIME-type branch sends images, the
     * second videos, and media matching neither is skipped. Oversized items go as plain files
     * instead. A file or thumbnail that can't be produced ends the loop: with 3 items and a
     * failure on the 2nd, only the 1st is sent.
     */
    public final void sendMediaFiles(ArrayList<LocalMedia> list) {
        if (!canSendMessage()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            if (media.getMimeType().contains(StringScrambler.scramble("").intern())) {
                File file = PictureSelectorUtil.getFile(getApplicationContext(), media);
                if (file == null) {
                    return;
                }
                if (MessageMediaUtil.isImageOversize(media, file.length())) {
                    sendMessage(MessageModelBuilder.getInstance().createFile(file.getName(), file.getPath()));
                } else {
                    sendMessage(MessageModelBuilder.getInstance().createImage(file, null));
                }
            } else if (media.getMimeType().contains(StringScrambler.scramble("").intern())) {
                File file = PictureSelectorUtil.getFile(getApplicationContext(), media);
                if (file == null) {
                    return;
                }
                if (MessageMediaUtil.isVideoOversize(file.length())) {
                    sendMessage(MessageModelBuilder.getInstance().createFile(file.getName(), file.getPath()));
                } else {
                    File thumb = PictureSelectorUtil.createVideoThumb(getApplicationContext(), file);
                    if (thumb == null) {
                        return;
                    }
                    sendMessage(MessageModelBuilder.getInstance().createVideo(file, thumb));
                }
            }
        }
    }

    /**
     * Clears the selection and restores the normal bars only if multi-select is active.
     */
    public final void exitMultiSelect() {
        if (adapter.isMultiSelect()) {
            adapter.clearSelection();
            showMultiSelect(false);
        }
    }

    /**
     * Entries without a link, the add and setting entries, can't be deleted.
     */
    public final void showDeleteLinkConfirm(ChatLinkRvAdapter.ChatLinkVO linkItem) {
        if (linkItem.getLink() == null) {
            return;
        }
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this,
                StringUtils.getString(R.string.chat_message_menu_delete),
                StringUtils.getString(R.string.chat_link_tv_delete),
                StringUtils.getString(R.string.chat_link_tv_delete_tips));
        popup.setOnConfirmClickListener(() -> deleteChatLink(linkItem));
        new XPopup.Builder(this).moveUpToKeyboard(false).isDestroyOnDismiss(true).asCustom(popup).show();
    }

    /**
     * Opens the link editor for a new link, a saved one, or a URL taken from a message. A save
     * replaces the equal entry in `linkList` or appends it.
     */
    public final void showLinkEditPopup(ChatLinkGetListApi.ChatLinkDTO link, String url) {
        ChatLinkModifyPopup popup = new ChatLinkModifyPopup(this, chatId, isGroup, link, url);
        popup.setOnSaveListener(new ChatLinkModifyPopup.OnSaveListener() {
            @Override
            public void onSaved(ChatLinkGetListApi.ChatLinkDTO savedLink) {
                if (savedLink == null) {
                    return;
                }
                ChatLinkRvAdapter.ChatLinkVO vo = new ChatLinkRvAdapter.ChatLinkVO(savedLink);
                int indexOf = linkList.indexOf(vo);
                if (indexOf >= 0) {
                    linkList.set(indexOf, vo);
                } else {
                    linkList.add(vo);
                }
                linkAdapter.notifyDataSetChanged();
                hideLinkPopup();
            }

            @Override
            public void onFailed() {
                refreshChatData();
            }
        });
        new XPopup.Builder(this).autoOpenSoftInput(Boolean.TRUE).moveUpToKeyboard(false).isDestroyOnDismiss(true).dismissOnTouchOutside(Boolean.FALSE).asCustom(popup).show();
    }

    /**
     * Shows the selected count on the merge-forward, single-forward and delete buttons.
     */
    public final void updateMultiCount(int count) {
        mBinding.mergeForwardTv
                .setText(StringUtils.getString(R.string.chat_message_multi_operation_merge_forward_template,
                        Integer.valueOf(count)));
        mBinding.singleForwardTv
                .setText(StringUtils.getString(R.string.chat_message_multi_operation_single_forward_template,
                        Integer.valueOf(count)));
        mBinding.deleteTv
                .setText(StringUtils.getString(R.string.chat_message_multi_operation_delete_template,
                        Integer.valueOf(count)));
    }

    /**
     * Builds the pinned-message strip and its indicator, each snapping one page at a time. When
     * the strip comes to rest, the indicator scrolls to and selects the same position.
     */
    public final void initMsgTopList() {
        new PagerSnapHelper().attachToRecyclerView(mBinding.rvChatMsgTopIndicator);
        topAdapter = new ChatSuspensionMsgTopAdapter(R.layout.item_chat_suspension_msg_top);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBinding.rvChatMsgTop);
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        topAdapter.setOnItemClickListener((baseAdapter, view, position) -> jumpToTopMessage(position));
        mBinding.rvChatMsgTop.setLayoutManager(topLayoutManager);
        mBinding.rvChatMsgTop.setAdapter(topAdapter);
        mBinding.rvChatMsgTop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, after any fling has ended.
                if (newState == 0 && topAdapter != null) {
                    View snapView = snapHelper.findSnapView(topLayoutManager);
                    if (snapView != null) {
                        int position = topLayoutManager.getPosition(snapView);
                        if (position != -1) {
                            mBinding.rvChatMsgTopIndicator.smoothScrollToPosition(position);
                            topIndicatorAdapter.setSelectedIndex(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks how to delete. For a batch the popup gets true; for one message it gets false when the
     * message's status is 3 or 1. Whether it is own, the chat type and the member role go along
     * too. The chosen flag reaches `sendMessagesBatch`.
     */
    public void showDeleteConfirm(boolean all, MessageModel msg, List list) {
        MessageDeleteConfirmPopup popup;
        if (all) {
            popup = new MessageDeleteConfirmPopup(this, true, isGroup, getMemberRole());
        } else {
            popup = new MessageDeleteConfirmPopup(this, msg.getMsgStatus() != 3 && msg.getMsgStatus() != 1,
                    msg.isMeSend(), isGroup, getMemberRole());
        }
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
        popup.setOnConfirmClickListener(deleteRemote -> {
            if (all) {
                sendMessagesBatch(list, deleteRemote);
            } else {
                List<MessageModel> single = new ArrayList<>();
                single.add(msg);
                sendMessagesBatch(single, deleteRemote);
            }
        });
    }

    /**
     * Chooses the pin popup from the current type. In groups: type 2, or type 3 without
     * management, gives a cancel-one confirm (4). Type 1 or 3 with management gives a cancel-all
     * confirm (3). Any other case gives the everyone/only-me choice (1 or 2).
     */
    public final void showMessageTopPopup(Integer type, String sMsgId) {
        if (isGroup) {
            if (2 != type.intValue() && (3 != type.intValue() || hasManagePermission())) {
                if (1 != type.intValue() && 3 != type.intValue() || !hasManagePermission()) {
                    MessageTopPopup popup = new MessageTopPopup(this, true, getMemberRole());
                    new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
                    popup.setOnConfirmClickListener(forAll -> {
                        if (forAll) {
                            setMessageTop(sMsgId, 1);
                        } else {
                            setMessageTop(sMsgId, 2);
                        }
                    });
                } else {
                    CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, getString(R.string.cancel),
                            getString(R.string.chat_link_bt_confirm), getString(R.string.group_msg_top_all_cancel),
                            getString(R.string.group_msg_top_all_cancel_content));
                    new XPopup.Builder(this).asCustom(popup).show();
                    popup.setOnConfirmClickListener(() -> setMessageTop(sMsgId, 3));
                }
            } else {
                CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, getString(R.string.cancel),
                        getString(R.string.chat_link_bt_confirm), getString(R.string.chat_message_menu_cancel_top),
                        getString(R.string.group_msg_top_cancel_content));
                new XPopup.Builder(this).asCustom(popup).show();
                popup.setOnConfirmClickListener(() -> setMessageTop(sMsgId, 4));
            }
        } else if (3 != type.intValue() && 1 != type.intValue()) {
            // In single chats, types 1 and 3 give cancel-all (3), type 2 gives cancel-one (4), and
            // other types give the choice with role 2.
            if (2 == type.intValue()) {
                CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, getString(R.string.cancel),
                        getString(R.string.chat_link_bt_confirm), getString(R.string.chat_message_menu_cancel_top),
                        getString(R.string.group_msg_top_cancel_content));
                new XPopup.Builder(this).asCustom(popup).show();
                popup.setOnConfirmClickListener(() -> setMessageTop(sMsgId, 4));
            } else {
                MessageTopPopup popup = new MessageTopPopup(this, false, 2);
                new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
                popup.setOnConfirmClickListener(forAll -> {
                    if (forAll) {
                        setMessageTop(sMsgId, 1);
                    } else {
                        setMessageTop(sMsgId, 2);
                    }
                });
            }
        } else {
            CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, getString(R.string.cancel),
                    getString(R.string.chat_link_bt_confirm), getString(R.string.group_msg_top_all_cancel),
                    getString(R.string.group_msg_top_all_cancel_content));
            new XPopup.Builder(this).asCustom(popup).show();
            popup.setOnConfirmClickListener(() -> setMessageTop(sMsgId, 3));
        }
    }

    /**
     * Lists three day options, plus an off item while auto-delete is on. `onScheduleSelected` maps
     * the picked index to the day count that is sent.
     */
    public final void showScheduleMenu() {
        boolean enabled = autoDeleteEnabled;
        String thirdDays = StringScrambler.scramble("").intern();
        String secondDays = StringScrambler.scramble("").intern();
        String firstDays = StringScrambler.scramble("").intern();
        String[] items;
        if (enabled) {
            items = new String[4];
            items[0] = getString(R.string.chat_manage_schedule_delete_day, firstDays);
            items[1] = getString(R.string.chat_manage_schedule_delete_day, secondDays);
            items[2] = getString(R.string.chat_manage_schedule_delete_day, thirdDays);
            items[3] = getString(R.string.chat_manage_schedule_delete_close);
        } else {
            items = new String[3];
            items[0] = getString(R.string.chat_manage_schedule_delete_day, firstDays);
            items[1] = getString(R.string.chat_manage_schedule_delete_day, secondDays);
            items[2] = getString(R.string.chat_manage_schedule_delete_day, thirdDays);
        }
        XPopup.Builder builder = new XPopup.Builder(this).isDarkTheme(true);
        builder.hasShadowBg(Boolean.TRUE).enableDrag(Boolean.FALSE).isViewMode(Boolean.TRUE).offsetY(-getNavigationBarHeightApi15())
                .asBottomList("", items, null, -1, this::onScheduleSelected, R.layout.pop_bottom_list,
                        R.layout.pop_bottom_list_item).show();
    }

    /**
     * Index 0 gives 1 day, 1 gives 7, 2 gives 30, and 3, the off item, gives 0.
     */
    private void onScheduleSelected(int which, String text) {
        setSchedule(which == 0 ? 1 : which == 1 ? 7 : which == 2 ? 30 : 0);
    }

    /**
     * Withdraw is offered only for own messages in a state that shows pins and within the
     * configured recall window.
     */
    public boolean canWithdraw(MessageModel msg, boolean enabled) {
        return enabled && msg.isMeSend() && isWithinRecallTime(msg, null);
    }

    /**
     * Sticker search can send a sticker, collect one or open the sticker mall for this chat.
     */
    public final void showStickersSearchPopup() {
        new XPopup.Builder(this).autoFocusEditText(false).isRequestFocus(false).moveUpToKeyboard(false).offsetY(-getNavigationBarHeightApi15())
                .asCustom(new MessageStickersSearchPopup(this, userUid, chatId, new MessageStickersSearchPopup.OnActionListener() {
                    @Override
                    public void onSend(StickersBean bean) {
                        if (bean == null) {
                            return;
                        }
                        sendStickersMessage(bean);
                    }

                    @Override
                    public void onCollect(StickersBean bean) {
                        collectStickers(bean);
                    }

                    @Override
                    public void onOpenMall() {
                        StickersMallActivity.start(BaseChatActivity.this, chatId);
                    }
                })).show();
    }

    /**
     * Lists a text message's URLs so a manager can save one as a link. It does nothing without
     * URLs, without management rights, or for types other than 0 and 10.
     */
    public final void showUrlMenu(MessageModel msg) {
        MsgTextContent content = (MsgTextContent) msg.getMessageTypeBaseModel();
        if (content.getUrls() == null) {
            return;
        }
        if (!hasManagePermission()) {
            return;
        }
        if (msg.getMessageType() == 0 || msg.getMessageType() == 10) {
            List urls = content.getUrls();
            String[] items = (String[]) urls.toArray(new String[urls.size()]);
            new XPopup.Builder(this).isViewMode(Boolean.TRUE).offsetY(-getNavigationBarHeightApi15())
                    .asBottomList("", items, null, -1, (i, url) -> showLinkEditPopup(null, url),
                            com.alneno.base.R.layout.pop_bottom_list,
                            com.alneno.base.R.layout.pop_bottom_list_item).show();
        }
    }

    /**
     * When a translation exists but is hidden, it is only shown again (status 2). Otherwise a
     * translation config is ensured and the message is sent to the translator; the row is redrawn
     * in both cases.
     */
    public void translateMessage(MessageModel msg) {
        if (hasTranslation(msg) && !isTranslated(msg)) {
            msg.setTranslateStatus(2);
        } else {
            TranslateEntity entity = TranslateManager.getInstance().getSavedEntity(userUid, chatId);
            // With no chat entity, the user's default receive channel and target language are read
            // from key-value storage. If none are stored, the user is sent to translate settings.
            if (entity == null) {
                String config = MMKVUtil.getInstance()
                        .getString(StringScrambler.scramble("").intern() + userUid, "");
                if (TextUtils.isEmpty(config)) {
                    ToastUtil.show(getString(R.string.chat_translate_setting_tips2));
                    TranslateSettingActivity.start(this, chatId);
                    return;
                }
                DefaultTranslateConfigBean bean = new Gson().fromJson(config, DefaultTranslateConfigBean.class);
                TranslateModifyRvAdapter.ModifyVO channel = new TranslateModifyRvAdapter.ModifyVO();
                channel.setName(bean.getReceiveChannelName());
                channel.setCode(bean.getReceiveChannel());
                TranslateModifyRvAdapter.ModifyVO language = new TranslateModifyRvAdapter.ModifyVO();
                language.setName(bean.getReceiveTargetLangName());
                language.setCode(bean.getReceiveTargetLang());
                saveTranslateConfig(channel, language);
            }
            // After a default config was saved, `entity` is still null, so this check is skipped
            // and translation proceeds.
            if (entity != null && TextUtils.isEmpty(entity.getTranslateLanguageName())) {
                ToastUtil.show(getString(R.string.chat_translate_setting_tips1_1));
                TranslateSettingActivity.start(this, chatId);
                return;
            }
            MessageTranslateManage.getInstance().translateReceivedMessage(userUid, chatId, msg, false, false);
        }
        notifyMessageChanged(msg);
    }

    /**
     * The draft and its mentions are saved from the input after `super.finish()`, so every exit
     * keeps unsent text. The menu singleton is released.
     */
    @Override
    public void finish() {
        super.finish();
        String text = mBinding.chatBottomBar.getInput().getText().toString();
        ArrayList<HashMap<String, Object>> atInfo = mBinding.chatBottomBar.getAtInfo();
        OIM.getInstance().getConversationManager().saveDraft(chatId, text, atInfo);
        MessageMenu.getInstance().release();
    }

    public final void openFileMessage(MessageModel msg) {
        // Status 3 offers a re-upload through `resendMessage`; status 1 opens nothing; any other
        // status opens file details.
        if (msg.getMsgStatus() == 3) {
            FileReUploadPop pop = new FileReUploadPop(this).setOnReUploadListener(() -> resendMessage(msg));
            new XPopup.Builder(this).isLightStatusBar(!UiModeUtil.isDarkMode(this)).moveUpToKeyboard(false).offsetY(-getNavigationBarHeightApi15())
                    .isDarkTheme(UiModeUtil.isDarkMode(this)).asCustom(pop).show();
        } else if (msg.getMsgStatus() != 1) {
            Intent intent = new Intent(this, FileDetailActivity.class);
            intent.putExtra(StringScrambler.scramble("").intern(), chatId);
            intent.putExtra(StringScrambler.scramble("").intern(), msg.getClientSeq());
            intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
            startActivity(intent);
        }
    }

    /**
     * Opens the extra page for this chat, passing the chat id and the group flag.
     */
    public void openExtraPage() {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
        startActivity(intent);
    }

    /**
     * Saves the auto-delete days. Success turns the local flag on for any non-zero value.
     */
    public final void setSchedule(int days) {
        HttpEngine.request(new ScheduleSetInfoApi().setUserUid(userUid).setChatId(chatId).setDays(days)
                        .setType(isGroup ? 1 : 0),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.handle(e);
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        ToastUtil.showRes(R.string.set_success);
                        autoDeleteEnabled = days != 0;
                    }
                });
    }

    /**
     * Swaps the header and bottom bar for the multi-select bars. The delete button shows if either
     * delete permission is on. The keyboard is hidden on entry, and the three subclass hooks run
     * afterwards.
     */
    public final void showMultiSelect(boolean show) {
        mBinding.tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.ivChatSchedule.setVisibility(show ? View.GONE : View.VISIBLE);
        mBinding.ivChatSetting.setVisibility(show ? View.GONE : View.VISIBLE);
        mBinding.flMultiple.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.chatBottomBar.setmEnableKeyboardChange(!show);
        mBinding.chatBottomBar.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!SpManager.getInstance().isDeleteEnabled() && !SpManager.getInstance().isAdminDeleteEnabled()) {
            mBinding.deleteTv.setVisibility(View.GONE);
        } else {
            mBinding.deleteTv.setVisibility(View.VISIBLE);
        }
        mBinding.bottomMultiLl.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            KeyboardUtils.hideSoftInputByToggle(this);
        }
        onMultiSelectModeChanged(show);
        onMultiSelectStateChanged(show);
        updateMultiSelectView();
    }

    public void updateMultiSelectView() {}

    public void onMultiSelectModeChanged(boolean show) {}

    public void onMultiSelectStateChanged(boolean show) {}

    /**
     * Opens the sticker pack this sticker comes from.
     */
    public final void openStickersPackageInstance(MessageModel msg) {
        MsgStickersContent content = (MsgStickersContent) msg.getMessageTypeBaseModel();
        StickersPackageActivity.start(this, chatId, content.getId());
    }

    /**
     * Saves the chat's translate channel and language, with empty strings for null choices, then
     * reloads the manager's copy.
     */
    public final void saveTranslateConfig(TranslateModifyRvAdapter.ModifyVO channel,
                                          TranslateModifyRvAdapter.ModifyVO language) {
        TranslateEntity entity = new TranslateEntity();
        entity.setTranslateChannelCode(channel != null ? channel.getCode() : "");
        entity.setTranslateChannelName(channel != null ? channel.getName() : "");
        entity.setTranslateLanguageCode(language != null ? language.getCode() : "");
        entity.setTranslateLanguageName(language != null ? language.getName() : "");
        TranslateManager.getInstance().saveEntity(userUid, chatId, entity);
        MessageTranslateManage.getInstance().loadTranslateEntity(userUid, chatId);
    }

    /**
     * Compares the message's age with the recall window from the boot config, read from storage
     * when `info` is null. A missing or zero window means never. Trace with a 120000 ms window:
     * sent 90 s ago gives true, sent 130 s ago gives false.
     */
    public boolean isWithinRecallTime(MessageModel msg, BootInfo info) {
        long elapsed = TimeUtils.currentTime() - msg.getMsgTime();
        if (info == null) {
            info = SpManager.getInstance().getBootInfo();
        }
        long messageRecallTimeMilli;
        if (info != null && info.getConfigInfo() != null) {
            messageRecallTimeMilli = info.getConfigInfo().getMessageRecallTimeMilli();
        } else {
            messageRecallTimeMilli = 0L;
        }
        if (messageRecallTimeMilli == 0L) {
            return false;
        }
        return elapsed <= messageRecallTimeMilli;
    }

    // Names the chat screens (single, group, file helper) call; each joins the member above that does the work.

    public final void updateTopArea() {
        updateMsgTopVisibility();
    }

    public final void updateLinkArea() {
        updateLinkButtons();
    }

    public final void onLinkVisibility(boolean visible) {
        updateSettingLink(visible);
    }

    public final void scrollToMessage(MessageModel msg) {
        locateMessage(msg);
    }

    public final void leaveChat() {
        exitChat();
    }

    public final void refreshChatInfo() {
        refreshChatData();
    }

    public final void showTips(String text) {
        showTipsPopup(text);
    }

    /**
     * Passes `info` through; null falls back to the stored boot config.
     */
    public final boolean canRecallMessage(MessageModel msg, BootInfo info) {
        return isWithinRecallTime(msg, info);
    }

    public final void applyAtPicked(MessageAtPickerPopup.AtPickerVO atInfo) {
        onAtPicked(atInfo);
    }
}
