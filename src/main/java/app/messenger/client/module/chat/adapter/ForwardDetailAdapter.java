/*
 * Lists the messages inside a forwarded bundle, one holder per message type, and binds each
 * message through a MessageHandlerUtils builder in compact mode. Each row receives the message
 * before it, the language saved at construction and the hide-detail flag. Link taps inside message
 * text go to the screen's action callback. That callback must be set before holders are created,
 * because onCreateViewHolder copies it into each holder. clearCallbacks, or its alias release,
 * drops the callback and clears the handler cache.
 */
package app.messenger.client.module.chat.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageTypeExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

public class ForwardDetailAdapter extends RecyclerView.Adapter<BaseMessageHolder> {

    private List<MessageModel> mMsgBeanList;
    private BaseMessageHolder.OnLongClickCallback mOnLongClickCallback;
    private BaseMessageHolder.OnMsgActionCallback mOnMsgActionCallback;
    private boolean isGroup;
    private boolean isHideDetail;
    private int languageType;

    /**
     * The saved language is read once here, so a later language change does not reach this
     * adapter's rows.
     */
    public ForwardDetailAdapter(boolean isGroup, boolean isHideDetail) {
        this.isGroup = isGroup;
        this.isHideDetail = isHideDetail;
        this.mMsgBeanList = new ArrayList<>();
        this.languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }
    public void clearCallbacks() {
        this.mOnMsgActionCallback = null;
        MessageHandlerUtils.clearCache(true);
    }

    /**
     * The first row has no previous message and gets null. Every other row gets the message just
     * above it; for example, row 3 is bound with row 2 as its previous message.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseMessageHolder holder, int position) {
        int msgType = getItemViewType(position);
        MessageModel cur = mMsgBeanList.get(position);
        MessageModel prev = position - 1 >= 0 ? mMsgBeanList.get(position - 1) : null;
        MessageHandlerUtils.createBuilder(msgType, true)
                .setHolder(holder)
                .setMessage(cur)
                .setPreviousMessage(prev)
                .setCompact(true)
                .setRoleMode(languageType)
                .setUrlSpanListener(msgSpanClickListener)
                .setNested(isHideDetail)
                .bindMessage();
    }

    /**
     * Callbacks are copied into the holder at creation, so a callback set later only reaches
     * holders created after that.
     */
    @NonNull
    @Override
    public BaseMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseMessageHolder holder = MessageTypeExtUtils.createFromHolder(parent, viewType, isHideDetail);
        holder.setGroupChat(isGroup);
        holder.setOnMsgActionCallback(mOnMsgActionCallback);
        holder.setOnLongClickCallback(mOnLongClickCallback);
        return holder;
    }

    /**
     * 更新数据
     */
    public void setData(List list) {
        // Copies the items into this adapter's own list, so later changes to the caller's list do
        // not show here. Every row is then rebound.
        mMsgBeanList.clear();
        mMsgBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 操作回调
     */
    public void setMsgActionCallback(BaseMessageHolder.OnMsgActionCallback callback) {
        mOnMsgActionCallback = callback;
    }


    /**
     * 获取数据
     */
    public List<MessageModel> getData() {
        // The live backing list. Edits to it need a notify call before they show.
        return mMsgBeanList;
    }

    @Override
    public int getItemCount() {
        return mMsgBeanList.size();
    }

    /**
     * The message type doubles as the view type, and onCreateViewHolder receives it when building
     * the holder.
     */
    @Override
    public int getItemViewType(int position) {
        return mMsgBeanList.get(position).getMessageType();
    }

    /**
     * mOnMsgActionCallback is read when a link is tapped, not when the row is bound. The listener
     * therefore follows the latest callback and does nothing once the callback is cleared.
     */
    private final MessageExtUtils.OnUrlMsgSpanClickListener msgSpanClickListener = new MessageExtUtils.OnUrlMsgSpanClickListener() {
        @Override
        public void onUrlClick(String dataUrl) {
            if (mOnMsgActionCallback != null) {
                mOnMsgActionCallback.onAction(0, -1, 6, false, dataUrl);
            }
        }
    };

    // Names the merged-forward screen uses.

    public void setNewMessages(List list) {
        setData(list);
    }

    public void setOnMsgActionCallback(BaseMessageHolder.OnMsgActionCallback callback) {
        setMsgActionCallback(callback);
    }

    /** The screen is going away: drop its callbacks and this list's message handlers. */
    public void release() {
        clearCallbacks();
    }
}
