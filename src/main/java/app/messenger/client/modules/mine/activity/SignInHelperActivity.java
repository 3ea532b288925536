/*
 * Lists the messages of one conversation whose id arrives as an intent extra. It registers
 * historyCallback with OIMCenter, requests the first page, and updates the stored conversation
 * entry if one exists. Pulling to refresh requests older messages, anchored at the adapter's
 * latest message. Results arrive in historyCallback, which either replaces the list and scrolls to
 * the end or prepends the page. messageCount holds the total reported by the callback and is sent
 * back with each request. Tapping any item opens SignInActivity.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.im.OIM;
import com.owen.im.OIMCenter;
import com.owen.im.callback.interfaces.HistoryMessageCallback;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.http.task.GetChatHistoryMessageTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alneno.base.activity.BaseActivity;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.client.messenger.module.chat.databinding.ActivityGroupSendListBinding;
import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.AcSignInHelperRvAdapter;

public class SignInHelperActivity extends BaseActivity<ActivityGroupSendListBinding> {

    /**
     * Set from the intent in initAdapter, which initView calls before registering the callback and
     * loading history, so both use the real id.
     */
    public String conversationId;
    public AcSignInHelperRvAdapter adapter;
    /**
     * Concurrent-safe list handed to the adapter; its size is sent as the offset for each history
     * request.
     */
    public final List<MessageModel> messages = new CopyOnWriteArrayList<>();
    /**
     * Last positive total from onMessageCount; it stays 0 until one is reported.
     */
    public int messageCount = 0;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.refreshLayout);
        setTitle(getString(R.string.mine_ac_sign_in_helper_title));
        initAdapter();

        // Registered before the first load so that its results reach this screen.
        OIMCenter.getInstance().addHistoryMessageCallback(conversationId, historyCallback);
        loadHistory(true, null);
        ConversationEntity conversationEntity = OIM.getInstance().getConversationManager().getConversation(conversationId);
        // The conversation entry is updated only when the manager has one for this id; a null
        // lookup is skipped.
        if (conversationEntity != null) {
            OIM.getInstance().getConversationManager().updateConversation(conversationEntity, 0, true);
        }
    }

    private void initAdapter() {
        // The extra key must match the one start writes with.
        conversationId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        adapter = new AcSignInHelperRvAdapter(messages);
        mBinding.rv.setAdapter(adapter);
    }

    @Override
    public void onEvent() {
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    public static void start(Context context, String conversationId) {
        Intent intent = new Intent(context, SignInHelperActivity.class);
        // Same key that initAdapter reads the conversation id back with.
        intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
        context.startActivity(intent);
    }

    /**
     * With a null model there is no anchor; otherwise the anchor carries the model's server id,
     * send time and mapped status.
     */
    public void loadHistory(boolean isRefresh, MessageModel model) {
        GetChatHistoryMessageTask.MsgInfoBean messageInfoBean = null;
        if (model != null) {
            messageInfoBean = new GetChatHistoryMessageTask.MsgInfoBean();
            messageInfoBean.setTargetId(model.getsMsgId());
            messageInfoBean.setSendTime(model.getMsgTime());
            int msgStatus = model.getMsgStatus();
            int status = 0;

            // map the message status to the value expected by the history query
            switch (msgStatus) {
                case 1:
                    status = 1;
                    break;
                case 2:
                    status = 2;
                    break;
                // Status 3 becomes -1; any status not listed keeps the default of 0.
                case 3:
                    status = -1;
                    break;
            }
            messageInfoBean.setMsgType(status);
        }

        // Results are not returned here; they arrive asynchronously in historyCallback.
        OIM.getInstance().getMessageManager().loadHistoryMessages(conversationId, isRefresh, false, messageInfoBean, messages.size(), messageCount);
    }

    public HistoryMessageCallback historyCallback = new HistoryMessageCallback() {

        @Override
        public void onHistoryMessages(List messageList, boolean isNew) {
            List<MessageModel> messageModels = OIMMsgBeanConverterUtils.toMessageModels(messageList);
            // Stops the refresh indicator before binding, so it ends even when the page is empty.
            mBinding.refreshLayout.finishRefresh();
            if (isNew) {
                //新增，需要滑动到底部
                adapter.setList(messageModels);
                mBinding.rv.scrollToPosition(messages.size() - 1);
            } else {
                // Inserting at index 0 keeps older messages above the ones already shown.
                adapter.addData(0, messageModels);
            }
        }

        @Override
        public void onMessageCount(List messageList, int totalCount) {
            // Non-positive totals are ignored, keeping the previous count.
            if (totalCount > 0) {
                messageCount = totalCount;
            }
        }

        @Override
        public void onFailed() {

        }
    };

    public final void onRefresh(RefreshLayout refreshLayout) {
        // Both branches pass isRefresh as false. An empty list sends no anchor; otherwise the
        // adapter's latest message anchors the request.
        if (messages.isEmpty()) {
            loadHistory(false, null);
        } else {
            loadHistory(false, adapter.getLatestMessage());
        }
    }

    /**
     * Opens the sign-in screen whichever item or position is tapped.
     */
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SignInActivity.start(this);
    }
}
