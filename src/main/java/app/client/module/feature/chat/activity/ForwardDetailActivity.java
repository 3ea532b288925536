/*
 * Shows the messages inside a merged-forward chat record as a list and lets the user open items
 * from it. A caller starts it through one of the static launchers, which put the conversation id,
 * server id, an optional message key, the group flag and a nesting depth into the intent. initView
 * reads these back, sets up the list and loads the record on a background thread. When loading
 * ends, whether it worked or not, showMergeContent either fills the adapter or shows an error
 * toast and closes the screen. Taps on rows reach the callback registered in onEvent, which routes
 * them to picture preview, voice playback, file detail or a nested record that relaunches this
 * screen one level deeper.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.owen.im.OIM;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.audio.VoicePlayListener;
import com.alneno.base.audio.VoicePlayer;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.RecycleViewDivider;
import com.alneno.base.view.web.ChatLinkActivity;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.mediapick.PicturePreviewUtil;
import com.alneno.mediapick.PreviewModel;

import me.jessyan.autosize.utils.AutoSizeUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ForwardDetailAdapter;
import app.client.messenger.module.chat.databinding.ActivityForwardDetailBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

public class ForwardDetailActivity extends BaseActivity<ActivityForwardDetailBinding> {
    public static final String[] STRINGS;

    public ForwardDetailAdapter adapter;

    public String conversationId;
    public String serverId;
    public String messageKey;
    public boolean isGroupChat;
    /**
     * Nesting level of the record being shown. It is 1 when the intent carries no depth, and each
     * nested open adds one.
     */
    public int depth;
    /**
     * Read from the SDK config when the instance is created. Once depth is above it, the adapter
     * is told so and nested records stop opening.
     */
    public final int maxLevel = JIMSdk.getInstance().getConfigManager().getConfig().getMaxForwardDepth();
    /**
     * Stays null until the background load succeeds. While it is null, refreshItem does nothing.
     */
    public MergeForwardMessage mergeMessage = null;

    static {
        String[] strings = new String[5];
        String fourth = StringScrambler.scramble("")
                .intern();
        String fifth = StringScrambler.scramble("")
                .intern();
        strings[0] = StringScrambler.scramble("")
                .intern();
        strings[1] = StringScrambler.scramble("")
                .intern();
        strings[2] = StringScrambler.scramble("")
                .intern();
        strings[3] = fourth;
        strings[4] = fifth;
        STRINGS = strings;
    }

    // 可以传入单聊，群聊，以及嵌套聊天记录
    public static void launch(Context context, String conversationId, String serverId, String messageId, boolean isGroupChat, int depth) {
        // Unlike the other launchers, this one also carries the id of the nested message, which
        // initView uses as messageKey.
        Intent intent = new Intent(context, ForwardDetailActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
        intent.putExtra(StringScrambler.scramble("").intern(), serverId);
        intent.putExtra(StringScrambler.scramble("").intern(), messageId);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroupChat);
        intent.putExtra(StringScrambler.scramble("").intern(), depth);
        context.startActivity(intent);
    }

    public static void launchDefault(Context context, String conversationId, String serverId, boolean isGroupChat) {
        // Starts at depth 1 with no message id, so initView falls back to serverId as the message
        // key.
        launchWithLevel(context, conversationId, serverId, isGroupChat, 1);
    }

    public static void launchWithLevel(Context context, String conversationId, String serverId, boolean isGroupChat, int depth) {
        // Puts no message id in the intent, so the record is looked up with serverId as its key.
        Intent intent = new Intent(context, ForwardDetailActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
        intent.putExtra(StringScrambler.scramble("").intern(), serverId);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroupChat);
        intent.putExtra(StringScrambler.scramble("").intern(), depth);
        context.startActivity(intent);
    }

    private void disableItemAnimator() {
        if (mBinding.rv.getItemAnimator() == null) {
            return;
        }
        // With no animator, the repeated notifyItemChanged calls from voice progress update rows
        // without change animations.
        mBinding.rv.setItemAnimator(null);
    }

    private void initAdapter() {
        // The flag is true once depth is above maxLevel; for example, depth 4 with a maximum of 3
        // gives true.
        adapter = new ForwardDetailAdapter(isGroupChat, depth > maxLevel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.rv.setLayoutManager(linearLayoutManager);
        mBinding.rv.setAdapter(adapter);
        mBinding.rv.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_chat, true));
        mBinding.rv.setHasFixedSize(true);
    }

    private void loadMergeMessage() {
        // The dialog is closed by hideDialog in showMergeContent, which every outcome of the task
        // below reaches.
        showLoadingDialog("");
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<MergeForwardMessage>() {
            @Override
            public MergeForwardMessage doInBackground() {
                // Runs on a pooled thread. The callbacks below then apply the result to the UI.
                return OIM.getInstance().getMessageManager().getMergeForwardMessage(conversationId, serverId, messageKey, depth);
            }

            @Override
            public void onSuccess(MergeForwardMessage  result) {
                // Cancel and failure leave mergeMessage null, so showMergeContent takes its error
                // branch.
                mergeMessage = result;
                showMergeContent();
            }

            @Override
            public void onCancel() {
                showMergeContent();
            }

            @Override
            public void onFail(Throwable t) {
                showMergeContent();
            }
        });
    }

    public final void showMergeContent() {
        hideDialog();
        // A record without a message list counts as missing: the same toast as for missing ids is
        // shown and the screen closes.
        if (mergeMessage != null && mergeMessage.getMsgBeans() != null) {
            setTitle(mergeMessage.getTitle());
            adapter.setNewMessages(OIMMsgBeanConverterUtils.toMessageModels(mergeMessage.getMsgBeans()));
        } else {
            ToastUtil.showUpperToast(R.string.chat_file_detail_error_no_such_msg);
            finish();
        }
    }

    /**
     * 标题样式
     */
    private void initTitle() {
        if (mTvCenterTitle != null) {
            mTvCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(getApplicationContext(), 16));
            mTvCenterTitle.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 刷新指定消息
     */
    private void refreshItem(MessageModel target) {
        if (adapter != null && mergeMessage != null) {
            // Finds the row by looking the model up in the adapter's current list.
            adapter.notifyItemChanged(adapter.getData().indexOf(target));
        }
    }

    /**
     * 打开文件消息的详情页
     */
    public final void openFileDetail(MessageModel model) {
        Intent intent = new Intent(this, FileDetailActivity.class);
        // Passes the conversation, the message's client sequence and the group flag to the file
        // detail screen.
        intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
        intent.putExtra(StringScrambler.scramble("").intern(), model.getClientSeq());
        intent.putExtra(StringScrambler.scramble("").intern(), isGroupChat);
        startActivity(intent);
    }

    /**
     * 打开嵌套的会话详情
     */
    public final void openNested(MessageModel model) {
        // The tapped message's client sequence becomes the nested record's message key. The outer
        // serverId and flags are kept, and depth goes up by one.
        launch(this, conversationId, serverId, model.getClientSeq(), isGroupChat, depth + 1);
    }

    /**
     * 打开图片预览
     */
    public final void openPreviewPicture(MessageModel model) {
        // Both the thumbnail path and the original path go through resolvePath before they reach
        // the previewer.
        boolean isVideo = model.getMessageType() == 2;
        PicturePreviewUtil.previewSingle(this,
                new PreviewModel(resolvePath(model.getMessageTypeBaseModel().getThuFilePath()), resolvePath(model.getMessageTypeBaseModel().getOrgFilePath()), isVideo));
    }

    /**
     * 切换声音的播放状态
     */
    public final void toggleVoice(MessageModel item, boolean isStartSpeaker) {
        // Callers must pass a voice message; onEvent calls this only for type 4, and any other
        // content would fail this cast.
        MsgVoiceContent voiceContent = (MsgVoiceContent) item.getMessageTypeBaseModel();
        // 正在播放的声音不再播放
        if (voiceContent.isPlay()) {
            VoicePlayer.getInstance().stopIfActive();
            voiceContent.setPlay(false);
            // 声音没有播放，则开新的
        } else {
            // Only the second element of the pair is used, as the path handed to the player.
            Pair<String, String> pathWithStatus = MessageExtUtils.getFilePathWithStatus(item);
            // Set before play starts so the refresh at the end shows the playing state at once.
            // onStart then resets the progress to 0.
            voiceContent.setPlay(true);
            VoicePlayer.getInstance().play(new VoicePlayListener() {
                @Override
                public void onStart(String path) {
                    item.setProgress(0);
                    voiceContent.setPlay(true);
                    refreshItem(item);
                }

                @Override
                public void onComplete(String path) {
                    voiceContent.setPlay(false);
                    refreshItem(item);
                }

                @Override
                public void onProgress(String path, int duration) {
                    item.setProgress(duration);
                    refreshItem(item);
                }
            }, "" + item.getClientSeq(), pathWithStatus.second, this, isStartSpeaker);
        }
        // Runs after either branch so the row shows the toggled state straight away.
        refreshItem(item);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.rv);
        conversationId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        serverId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        messageKey = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        isGroupChat = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        // Depth defaults to 1 when the intent has none.
        depth = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 1);
        if (TextUtils.isEmpty(messageKey)) {
            // A missing message key falls back to serverId, which matches what launchDefault and
            // launchWithLevel rely on.
            messageKey = serverId;
        }

        // messageKey is not checked here because it was just given a fallback; only the
        // conversation and server ids are required.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(serverId)) {
            ToastUtil.showUpperToast(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }

        // 禁止动画
        disableItemAnimator();
        // 初始化
        initAdapter();
        initTitle();
        // 加载数据
        loadMergeMessage();
    }

    @Override
    public void onEvent() {
        adapter.setOnMsgActionCallback(new BaseMessageHolder.OnMsgActionCallback() {
            @Override
            public void onAction(int position, int type, int subType, boolean isMaskWord, String callback) {
                // position indexes the adapter's current data list.
                MessageModel item = adapter.getData().get(position);
                if (item == null) {
                    return;
                }
                // 非 0 的 subType 只处理链接点击
                if (subType != 0) {
                    // subType 6 opens the tapped link, passing the callback text and the message's
                    // client sequence. Every other non-zero subType is ignored.
                    if (subType == 6) {
                        ChatLinkActivity.start(ForwardDetailActivity.this, 1, callback, "" + item.getClientSeq());
                    }
                    return;
                }
                // Types 1 and 2 share the preview path, and 2 is shown as video there. Types 1, 2
                // and 5 do nothing while the original file path is still null.
                switch (type) {
                    case 1:
                    case 2:
                        if (item.getMessageTypeBaseModel().getOrgFilePath() == null) {
                            return;
                        }
                        openPreviewPicture(item);
                        break;
                    case 4:
                        toggleVoice(item, true);
                        break;
                    case 5:
                        if (item.getMessageTypeBaseModel().getOrgFilePath() == null) {
                            return;
                        }
                        openFileDetail(item);
                        break;
                    case 18:
                        // This is the same limit the adapter was given. With maxLevel 3, depth 3
                        // still opens depth 4, but at depth 4 nothing further opens.
                        if (depth > maxLevel) {
                            return;
                        }
                        openNested(item);
                        break;
                }

            }

            @Override
            public void onResendClick(final MessageModel item) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running playback when the screen leaves the foreground.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().finishPlayback();
        }
    }

    @Override
    public void onDestroy() {
        // adapter is null if initView returned early. The catch lets super.onDestroy still run in
        // that case.
        try {
            mBinding.rv.setAdapter(null);
            adapter.release();
        } catch (Exception ignored) {
        }
        super.onDestroy();
        // Runs after super.onDestroy, once the list has been detached.
        VoicePlayer.getInstance().onDestroy();
    }

    public final String resolvePath(String filePath) {
        return MessageExtUtils.resolveFilePath(filePath);
    }

    /** Opens a merged-forward record of a chat (first level). */
    public static void start(Context context, String conversationId, String serverId, boolean isGroupChat) {
        launchDefault(context, conversationId, serverId, isGroupChat);
    }
}
