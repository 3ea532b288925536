/*
 * Feeds a RecyclerView with chat messages, kept in a list that the caller passes in and that the
 * adapter changes in place. onCreateViewHolder builds a holder for each view type and gives it the
 * screen's callbacks, and onBindViewHolder picks a handler from MessageHandlerUtils by message
 * type. It hands that handler the current and previous message, the profile names and avatars, and
 * the multi-select and game-sticker state, then sets the row's highlight view. Most update methods
 * search the list from the end by clientSeq or sMsgId, change the model and redraw only that row,
 * while replaceData, clear and the multi-select changes redraw every row. Multi-select keeps at
 * most 100 chosen models and reports each count change to a listener; the methods at the end are
 * other names that forward to the earlier ones.
 */
package app.messenger.client.module.chat.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.ViewTypeConvert;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageTypeExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

/**
 * The adapter is itself the holders' selection callback: each bind registers it, so a holder's
 * tick or untick lands in onSelectChanged.
 */
public class ChatListExtAdapter extends RecyclerView.Adapter<BaseMessageHolder> implements BaseMessageHolder.OnItemSelectChangeListener {

    /**
     * True from the start when the stored preference string equals a fixed value;
     * setHideHaveReadStatus can change it later. It is passed to every bind.
     */
    private boolean isHideHaveReadStatus;
    private final String chatId;
    private final boolean isGroup;
    /**
     * The caller's list object itself is kept, never a copy, so every add, set and clear here also
     * changes the caller's list.
     */
    private final List<MessageModel> mMsgBeanList;
    private String mMyNickName, mMyAvatar, mFriendNickName, mFriendAvatar, mMyGroupNickName;
    private boolean mFriendDisabled;
    /**
     * True while multi-select is on. Each bind passes it as setEnableForward, and URL clicks are
     * ignored while it is set.
     */
    private boolean showMulti;
    /**
     * -1 means "no position" for animationPosition and for updateEditMessage's result.
     * getItemViewType also returns it for a row that is out of range or null.
     */
    public static final int ITEM_POSITION_UNKNOWN = -1;
    @SuppressLint("NotifyDataSetChanged")
    public void exitMultiSelect() {
        showMulti = false;
        notifyDataSetChanged();
    }

    /**
     * The row whose highlight view pulses at its next bind. onBindViewHolder resets it to -1 once
     * the pulse starts, so the pulse plays only once.
     */
    private int animationPosition = ITEM_POSITION_UNKNOWN;

    public void setAnimationPosition(int position) {
        this.animationPosition = position;
    }


    /**
     * The message being edited. At bind time, the row with the same sMsgId shows its highlight
     * view at full alpha.
     */
    private MessageModel editMessage = null;

    /**
     * Given a message, it finds the last row that matches by sMsgId or by clientSeq, stores the
     * message and redraws that row. Given null, it uses the stored message to find the row, then
     * clears it so the row loses its highlight. It returns the row index, or -1 when no row
     * matches; in that case editMessage stays as it was. Example: editMessage sits at index 4 and
     * the call passes null, so index 4 matches, editMessage becomes null, row 4 is redrawn and 4
     * is returned.
     */
    public int updateEditMessage(MessageModel editMessage) {

        // When both are null there is nothing to look for and nothing to clear.
        if (editMessage == null && this.editMessage == null) {
            return ITEM_POSITION_UNKNOWN;
        }

        // 遍历找到对应的项并更新 UI
        for (int i = getItemCount() - 1; i >= 0; i--) {
            // The key is the argument when one is given, otherwise the stored message. A match on
            // either id is enough.
            if (mMsgBeanList.get(i).getsMsgId().equals((editMessage == null ? this.editMessage : editMessage).getsMsgId())
                    || mMsgBeanList.get(i).getClientSeq().equals((editMessage == null ? this.editMessage : editMessage).getClientSeq())) {
                // 更新数据
                this.editMessage = editMessage;
                // 只更新当前项
                notifyItemChanged(i);
                return i;
            }
        }

        return ITEM_POSITION_UNKNOWN;
    }

    /**
     * The selected messages, in the order they were added. The same list object goes to every bind
     * through setSelectedMessages and is returned by getSelectedMessages, so clearing it there
     * clears the selection.
     */
    private final List<MessageModel> mSelectMsgArrays = new ArrayList<>();

    /**
     * 设置匹配的 View 的 alpha 值。
     *
     * @param target 目标对象，可以是 View 或 ImageView。
     * @param flag   为 true 时完全显示，否则隐藏。
     */
    public final void setViewAlpha(View target, boolean flag) {
        // A null view is ignored, so callers need not check for one.
        if (target == null) {
            return;
        }
        if (flag) {
            target.setAlpha(1.0f);
        } else {
            target.setAlpha(0f);
        }
    }

    /**
     * Fades the view from 0 to 1 over 300 ms and repeats 5 times, each time reversing direction:
     * six passes, about 1.8 s in all. The last pass runs back to 0. The end listener then forces
     * alpha to 0, so the view ends hidden.
     */
    public final void animateAlphaPulse(View target) {
        if (target == null) {
            return;
        }

        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(target, StringScrambler.scramble("").intern(), 0f, 1.0f);
        alphaAnimator1.setDuration(300L);
        alphaAnimator1.setRepeatCount(5);  // 重复 5 次
        alphaAnimator1.setRepeatMode(ObjectAnimator.REVERSE);  // 反向重复
        // 开始动画
        alphaAnimator1.start();

        // 动画结束后隐藏
        alphaAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                target.setAlpha(0f);
            }
        });
    }


    /**
     * Passed to each bind as setShowGroupRole. Changing it does not redraw; rows pick it up at
     * their next bind.
     */
    private boolean isActiveEnabled;

    /**
     * The saved language, the read-status preference and the group configuration are read once
     * here. languageType is final, so a language change made later reaches only a new adapter.
     */
    public ChatListExtAdapter(List msgBeanList, String chatId, boolean isGroup) {
        this.mMsgBeanList = msgBeanList;
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        // When the stored string equals this fixed value, read ticks start hidden; otherwise the
        // field keeps its default of false.
        if (SpManager.getInstance().readStringPref().equals(StringScrambler.scramble("").intern())) {
            isHideHaveReadStatus = true;
        }
        groupActiveConfiguration = SpManager.getInstance().getGroupActiveConfig();
    }

    public void setActiveEnabled(boolean enabled) {
        this.isActiveEnabled = enabled;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFriendAvatar(String mFriendAvatar) {
        this.mFriendAvatar = mFriendAvatar;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFriendDisabled(boolean mFriendDisabled) {
        this.mFriendDisabled = mFriendDisabled;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFriendNickName(String mFriendNickName) {
        this.mFriendNickName = mFriendNickName;
    }

    public void setHideHaveReadStatus(boolean hide) {
        isHideHaveReadStatus = hide;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateMessageContent(MessageModel message) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (mMsgBeanList.get(i).getClientSeq().equals(message.getClientSeq())) {
                MessageModel update = mMsgBeanList.get(i);
                update.setMessageTypeBaseModel(message.getMessageTypeBaseModel());
                mMsgBeanList.set(i, update);
                notifyItemChanged(i);
                break;
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void updateReadStatus(String clientSeq, long readCount, long sendTotalCount) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (mMsgBeanList.get(i).getClientSeq().equals(clientSeq)) {
                MessageModel update = mMsgBeanList.get(i);
                if (update.isGroup()) {
                    update.setSendTotalCount(sendTotalCount);
                    update.setSendReadCount(readCount);
                } else {
                    update.setSendTotalCount(1L);
                    update.setSendReadCount(1L);
                }
                update.setRead(true);
                mMsgBeanList.set(i, update);
                notifyItemChanged(i);
                break;
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void updateSendStatus(MessageModel message, int sendStatus, int translateStatus) {
        //判断当前发送的消息clientSeq==的是否已包含在当前messageData里面。
        //已包含则刷新对应的item,更新对应的sendStatus的状态
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (mMsgBeanList.get(i).getClientSeq().equals(message.getClientSeq())) {
                MessageModel update = mMsgBeanList.get(i);
                update.setMsgStatus(sendStatus);
                update.setTranslateStatus(translateStatus);
                // A reply with no sMsgId keeps the id already stored. Lookups by sMsgId
                // (updateMessageById and the edit highlight) depend on it.
                if (!TextUtils.isEmpty(message.getsMsgId())) {
                    // 服务器返回的msgId不是空，才更新
                    update.setsMsgId(message.getsMsgId());
                }
                update.setMessageTypeBaseModel(message.getMessageTypeBaseModel());
                mMsgBeanList.set(i, update);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateTranslateStatus(MessageModel message) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (mMsgBeanList.get(i).getClientSeq().equals(message.getClientSeq())) {
                MessageModel update = mMsgBeanList.get(i);
                update.setTranslateStatus(message.getTranslateStatus());
                update.setMessageTypeBaseModel(message.getMessageTypeBaseModel());
                mMsgBeanList.set(i, update);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceData(List data) {
        synchronized (this) {
            mMsgBeanList.clear();
            mMsgBeanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setMyAvatar(String myAvatar) {
        mMyAvatar = myAvatar;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setMyGroupNickName(String mMyGroupNickName) {
        this.mMyGroupNickName = mMyGroupNickName;
    }


    public void setMyNickName(String myNickName) {
        mMyNickName = myNickName;
    }

    private BaseMessageHolder.OnLongClickCallback mOnLongClickCallback;

    /**
     * Holders receive this callback, like the action and unread ones, only when onCreateViewHolder
     * builds them. A holder created earlier keeps the callback it was given then.
     */
    public void setOnLongClickCallback(BaseMessageHolder.OnLongClickCallback callback) {
        mOnLongClickCallback = callback;
    }

    /**
     * Besides going to the holders, this counter gets called by notifyUnReadMessage on every bind.
     */
    private BaseMessageHolder.OnMsgUnReadCounter mOnMsgUnReadCounter;
    private BaseMessageHolder.OnMsgActionCallback mOnMsgActionCallback;

    public void setOnMsgActionCallback(BaseMessageHolder.OnMsgActionCallback callback) {
        mOnMsgActionCallback = callback;
    }

    public void setOnMsgUnReadCounter(BaseMessageHolder.OnMsgUnReadCounter callback) {
        mOnMsgUnReadCounter = callback;
    }

    private BaseMessageHolder.OnSendFriendApplyCallback mOnSendFriendApplyCallback;

    /**
     * Passed on every bind, so a new callback takes effect on each row's next bind.
     */
    public void setOnSendFriendApplyCallback(BaseMessageHolder.OnSendFriendApplyCallback callback) {
        mOnSendFriendApplyCallback = callback;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void startMultiSelect(int position) {
        showMulti = true;
        mSelectMsgArrays.clear();
        mSelectMsgArrays.add(getMessageAtSafe(position));
        notifyDataSetChanged();
        if (mOnMultiSelectCountChangeListener != null) {
            mOnMultiSelectCountChangeListener.onMultiSelectCountChanged(1);
        }
    }


    @Override
    public boolean onSelectChanged(boolean isSelected, int position) {
        final MessageModel messageModel = getMessageAtSafe(position);
        if (isSelected) {
            if (mSelectMsgArrays.size() >= 100) {
                ToastUtil.showUpperToast(StringUtils.getString(R.string.chat_select_max_msg));
                return false;
            }
            mSelectMsgArrays.add(messageModel);
        } else {
            mSelectMsgArrays.remove(messageModel);
        }
        if (mOnMultiSelectCountChangeListener != null) {
            mOnMultiSelectCountChangeListener.onMultiSelectCountChanged(mSelectMsgArrays.size());
        }
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        mMsgBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * The message goes at the end, and only that insertion is announced. Example: with 7 rows the
     * new one takes position 7.
     */
    public void appendMessage(MessageModel messageModel) {
        if (messageModel == null) {
            return;
        }
        int position = mMsgBeanList.size();
        mMsgBeanList.add(messageModel);
        notifyItemInserted(position);
    }

    /**
     * Returns false when a row with the same clientSeq was replaced by the given object, and true
     * when the message was appended. Unlike the update methods, it swaps the object rather than
     * copying fields into it.
     */
    public boolean addOrUpdateMessage(MessageModel messageModel) {

        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (mMsgBeanList.get(i).getClientSeq().equals(messageModel.getClientSeq())) {
                mMsgBeanList.set(i, messageModel);
                notifyItemChanged(i);
                return false;
            }
        }

        int position = mMsgBeanList.size();
        mMsgBeanList.add(messageModel);
        notifyItemInserted(position);
        return true;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getData() { return mMsgBeanList; }

    @Override
    public int getItemCount() {
        return mMsgBeanList != null ? mMsgBeanList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMsgBeanList == null || mMsgBeanList.isEmpty() || position >= mMsgBeanList.size() || position < 0) {
            return ITEM_POSITION_UNKNOWN;
        }
        MessageModel imMessageModel = mMsgBeanList.get(position);

        if (imMessageModel == null) {
            return ITEM_POSITION_UNKNOWN;
        }

        int typeOriginal = imMessageModel.getMessageType();
        // A quote id that is not empty is lowercased and compared with a fixed value. Any other
        // value switches the type to 500 before the conversion.
        if (!TextUtils.isEmpty(imMessageModel.getQuoteID())){
            String quoteId  = imMessageModel.getQuoteID().toLowerCase();

            if (!StringScrambler.scramble("").intern().equals(quoteId)){
                // 引用消息
                typeOriginal = 500;
            }
        }

        return ViewTypeConvert.toViewType(imMessageModel.isMeSend() ? 1 : 0, typeOriginal);
    }

    private final int languageType;

    /**
     * Link taps inside message text arrive here. They are dropped in multi-select mode; otherwise
     * they are forwarded with position -1, because the span is not tied to a row here.
     */
    private final MessageExtUtils.OnUrlMsgSpanClickListener msgSpanClickListener = new MessageExtUtils.OnUrlMsgSpanClickListener() {
        @Override
        public void onUrlClick(String text) {
            if (showMulti) {
                return;
            }
            if (mOnMsgActionCallback != null) {
                mOnMsgActionCallback.onAction(0, ITEM_POSITION_UNKNOWN, 6, false, text);
            }
        }
    };

    /**
     * Drops the listener and turns game messages off in MessageHandlerUtils. release calls this.
     */
    public void resetGameMsgListener() {
        this.onGameMsgListener = null;
        MessageHandlerUtils.setGameMsgEnabled(false);
    }

    private OnGameMsgListener onGameMsgListener;

    public interface OnGameMsgListener {
        void onGameMsg(String gameStickersName, MessageModel bean);
    }


    /**
     * Handlers report the set of stickers that have an animation. The reported set replaces the
     * field, and later binds pass it on through setAnimatedSet.
     */
    private final onGameStickersHasAnimationNumChangeListener animationNumChangeListener = new onGameStickersHasAnimationNumChangeListener() {
        @Override
        public void onHasAnimationNumChanged(HashSet set) {
            listHasAnimation = set;
        }

    };

    public interface onGameStickersHasAnimationNumChangeListener {
        void onHasAnimationNumChanged(HashSet set);
    }

    /**
     * Null until the first report. removeAnimationRecord takes keys out of it, so that sticker may
     * animate again.
     */
    private HashSet<String> listHasAnimation;


    @Override
    public void onBindViewHolder(@NonNull BaseMessageHolder holder, int position) {
        if (mMsgBeanList == null) {
            return;
        }
        if (position >= mMsgBeanList.size() || position < 0) {
            return;
        }
        holder.setOnItemSelectChangeListener(this);
        int adapterType = getItemViewType(position);
        int mType = ViewTypeConvert.toMessageType(adapterType);
        MessageModel previousMsg = null;
        int previousPosition = position - 1;
        if (previousPosition >= 0) {
            previousMsg = mMsgBeanList.get(previousPosition); // 上一条消息
        }
        MessageModel messageModel = mMsgBeanList.get(position); // 当前消息
        if (messageModel == null) {
            return;
        }
        // Called on every bind, so a message can be reported again each time its row scrolls back
        // into view.
        notifyUnReadMessage(messageModel);

        //绑定消息的基础数据
        MessageHandlerUtils.getHandler(mType, false)
                .setHolder(holder)
                .setMessage(messageModel) // 消息模型
                .setPreviousMessage(previousMsg)
                .setSelfAvatar(mMyAvatar)
                .setMyNickName(mMyNickName)
                .setOtherAvatar(mFriendAvatar)
                .setFriendNickName(mFriendNickName) // 对面用户的昵称
                .setDisabledAvatar(mFriendDisabled) // 好友禁用
                .setSelfName(mMyGroupNickName)
                .setHideHaveReadStatus(isHideHaveReadStatus)
                .setGroup(isGroup)
                .setRoleMode(languageType)
                .setUrlSpanListener(msgSpanClickListener)
                .setSendFriendApplyCallback(mOnSendFriendApplyCallback)
                .setGroupId(chatId)
                .setEnableForward(showMulti)
                .setShowTime(true)
                .setSelectedMessages(mSelectMsgArrays)
                .setGameMsgListener(onGameMsgListener)
                .setGameStickersListener(animationNumChangeListener)
                .setAnimatedSet(listHasAnimation)
                .setGroupConfig(groupActiveConfiguration)
                .setShowGroupRole(isActiveEnabled)
                .bindMessage();  //根据不同的消息type进行不同的绑定逻辑

        // Both branches are needed because holders are recycled: without the reset, a reused
        // holder would keep an earlier row's highlight.
        if (editMessage != null && messageModel.getsMsgId().equals(editMessage.getsMsgId())) {
            setViewAlpha(holder.getHighlightView(), true);
        } else {
            setViewAlpha(holder.getHighlightView(), false);
        }

        // Example: setHighlight(12) stores 12 and redraws row 12. Its bind starts the pulse and
        // resets the field to -1, so later binds of row 12 stay still.
        if (animationPosition != ITEM_POSITION_UNKNOWN) {
            if (animationPosition == position) {
                animateAlphaPulse(holder.getHighlightView());
                animationPosition = ITEM_POSITION_UNKNOWN;
            }
        }
    }

    /**
     * Read once in the constructor and passed to every bind as setGroupConfig.
     */
    private GroupActiveConfigurationApi.Result groupActiveConfiguration;

    @SuppressLint("NotifyDataSetChanged")
    public void updateMessageById(MessageModel message, boolean isClearEdit) {
        if (message == null) {
            if (isClearEdit) updateEditMessage(null);
            return;
        }
        if (isClearEdit) editMessage = null;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (Objects.equals(mMsgBeanList.get(i).getsMsgId(), message.getsMsgId())) {
                final MessageModel update = mMsgBeanList.get(i);
                update.setMessageType(message.getMessageType());
                update.setMessageTypeBaseModel(message.getMessageTypeBaseModel());
                update.setTranslateStatus(message.getTranslateStatus());
                mMsgBeanList.set(i, update);
                break;
            }
        }
        notifyDataSetChanged();
    }


    private OnMultiSelectCountChangeListener mOnMultiSelectCountChangeListener;

    public interface OnMultiSelectCountChangeListener {
        void onMultiSelectCountChanged(int count);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearSelectedMessages() {
        getSelectedMessages().clear();
        if (mOnMultiSelectCountChangeListener != null) {
            mOnMultiSelectCountChangeListener.onMultiSelectCountChanged(0);
        }
    }

    @Override
    public BaseMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseMessageHolder baseHolder = MessageTypeExtUtils.createHolder(parent, viewType);
        //这里需要获取对应的数据将之绑定
        baseHolder.setChatId(chatId);
        baseHolder.setGroupChat(isGroup);
        baseHolder.setOnMsgActionCallback(mOnMsgActionCallback);
        baseHolder.setOnLongClickCallback(mOnLongClickCallback);
        baseHolder.setUnReadCounter(mOnMsgUnReadCounter);
        return baseHolder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setOnGameMsgListener(OnGameMsgListener onGameMsgListener) {
        this.onGameMsgListener = onGameMsgListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setOnMultiSelectCountChangeListener(OnMultiSelectCountChangeListener onMultiSelectCountChangeListener) {
        mOnMultiSelectCountChangeListener = onMultiSelectCountChangeListener;
    }

    /**
     * Only redraws the last row with the same clientSeq, so the caller must already have changed
     * that model.
     */
    public void notifyMessageChanged(MessageModel messageModel) {
        if (mMsgBeanList.isEmpty()) {
            return;
        }
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (Objects.equals(mMsgBeanList.get(i).getClientSeq(), messageModel.getClientSeq())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectMessagesFrom(int position) {
        clearSelectedMessages();
        for (int i = position; i < getItemCount(); i++) {
            final MessageModel messageModel = getMessageAtSafe(i);
            if (mSelectMsgArrays.size() >= 100) {
                ToastUtil.showUpperToast(StringUtils.getString(R.string.chat_select_max_msg));
                break;
            }

            // 跳过不能多选的消息类型
            if ((messageModel.getMessageType() == 19)
                    || (messageModel.getMessageType() == -1)
                    || (messageModel.getMessageType() == 6)
                    || (messageModel.getMessageType() == 8)
                    || (messageModel.getMessageType() == 9)
                    || (messageModel.getMessageType() == 15)
                    || (messageModel.getMessageType() == 20)
                    || (messageModel.getMessageType() == 16)
                    || (messageModel.getMessageType() == 21)
                    || (messageModel.getMessageType() == 100)
                    || (messageModel.getMessageType() == 18)) {
                continue;
            }
            mSelectMsgArrays.add(messageModel);
        }
        notifyDataSetChanged();
        if (mOnMultiSelectCountChangeListener != null) {
            mOnMultiSelectCountChangeListener.onMultiSelectCountChanged(mSelectMsgArrays.size());
        }
    }

    /**
     * Returns null outside the range and, unlike getMessageAtSafe, takes no lock.
     */
    public MessageModel getMessageAt(int position) {
        if (position >= 0 && position < mMsgBeanList.size()) {
            return mMsgBeanList.get(position);
        }
        return null;
    }

    /**
     * Reads under the same lock as replaceData and returns null for an empty list or a position
     * out of range.
     */
    public MessageModel getMessageAtSafe(int position) {
        synchronized (this) {
            if (mMsgBeanList == null || mMsgBeanList.isEmpty()) {
                return null;
            }
            if (position < 0 || position > (mMsgBeanList.size() - 1)) {
                return null;
            }
            return mMsgBeanList.get(position);
        }
    }


    public MessageModel getEditMessage() {
        return editMessage;
    }


    public String getFriendNickName() {
        return mFriendNickName;
    }

    /**
     * Returns the row at position 0, or null when there are no rows.
     */
    public MessageModel getFirstMessage() {
        if (mMsgBeanList.isEmpty()) {
            return null;
        }
        return mMsgBeanList.get(0);
    }

    /**
     * Returns the last index whose clientSeq equals the message's (null-tolerant), or -1 when
     * there is none.
     */
    public int indexOfMessage(MessageModel messageModel) {
        int position = -1;
        if ((mMsgBeanList == null) || mMsgBeanList.isEmpty()) {
            return position;
        }
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (Objects.equals(mMsgBeanList.get(i).getClientSeq(), messageModel.getClientSeq())) {
                position = i;
                break;
            }
        }
        return position;
    }

    public String getMyNickName() {
        return mMyNickName;
    }

    public List getSelectedMessages() {
        return mSelectMsgArrays;
    }

    public void notifyUnReadMessage(MessageModel messageModel) {
        // A message missing either its clientSeq or its sMsgId is not reported.
        if (TextUtils.isEmpty(messageModel.getClientSeq()) || TextUtils.isEmpty(messageModel.getsMsgId())) {
            return;
        }
        mOnMsgUnReadCounter.onUnRead(messageModel);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifySenderChanged(String senderId) {
        if (TextUtils.isEmpty(senderId)) {
            return;
        }
        final List<MessageModel> beanList = mMsgBeanList;
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        synchronized (this) {
            for (int j = 0; j < mMsgBeanList.size(); j++) {
                MessageModel m = mMsgBeanList.get(j);
                if (m != null && senderId.equals(m.getSenderId())) {
                    notifyItemChanged(j);
                }
            }
        }
    }

    public boolean isShowMulti() {
        return showMulti;
    }

    /**
     * Keys are removed exactly as given; resetGameResult passes a clientSeq here.
     */
    public void removeAnimationRecord(String animationUrl) {
        if (listHasAnimation != null) {
            listHasAnimation.remove(animationUrl);
        }
    }

    // The chat screens call the adapter by the names below; each joins the member above that does the work.

    public void setChatExtra(String friendAvatar) {
        setFriendAvatar(friendAvatar);
    }

    public void setChatName(String friendNickName) {
        setFriendNickName(friendNickName);
    }

    public void setFriendName(String friendNickName) {
        setFriendNickName(friendNickName);
    }

    public void setMyNickname(String myNickName) {
        setMyNickName(myNickName);
    }

    /** The file-transfer helper chat is with oneself: no read ticks. */
    public void setFileHelperMode(boolean fileHelperMode) {
        // Hiding only takes effect when rows are next bound.
        setHideHaveReadStatus(fileHelperMode);
    }

    /** Told of each message that is shown (to send its read receipt). */
    public void setOnMessageShowListener(BaseMessageHolder.OnMsgUnReadCounter listener) {
        setOnMsgUnReadCounter(listener);
    }

    public void addMessage(MessageModel messageModel) {
        appendMessage(messageModel);
    }

    public boolean addOrUpdate(MessageModel messageModel) {
        return addOrUpdateMessage(messageModel);
    }

    /** Puts the given version of a message (same clientSeq) in place of the one shown. */
    public void replaceMessage(MessageModel messageModel) {
        // The position comes from indexOfMessage by clientSeq. When no row matches, nothing
        // happens; unlike addOrUpdate, this never appends.
        int position = indexOfMessage(messageModel);
        if (position >= 0) {
            mMsgBeanList.set(position, messageModel);
            notifyItemChanged(position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMessages(List data) {
        replaceData(data);
    }

    public MessageModel getMessage(int position) {
        return getMessageAtSafe(position);
    }

    public int findPosition(MessageModel messageModel) {
        return indexOfMessage(messageModel);
    }

    public void notifyMessage(MessageModel messageModel) {
        notifyMessageChanged(messageModel);
    }

    public void refreshTranslate(MessageModel messageModel) {
        updateTranslateStatus(messageModel);
    }

    public void updateMember(String senderId) {
        notifySenderChanged(senderId);
    }

    /** Marks the message being edited (null: none); answers its position. */
    public int setEditingMessage(MessageModel messageModel) {
        return updateEditMessage(messageModel);
    }

    public MessageModel getEditingMessage() {
        return getEditMessage();
    }

    public void updateEditedMessage(MessageModel messageModel, boolean isClearEdit) {
        updateMessageById(messageModel, isClearEdit);
    }

    /** Flashes the message at this position (after a jump to it). */
    public void setHighlight(int position) {
        // The redraw of this one row is what starts the pulse in onBindViewHolder.
        setAnimationPosition(position);
        notifyItemChanged(position);
    }

    public boolean isMultiSelect() {
        return isShowMulti();
    }

    public void startMultiSelectAt(int position) {
        startMultiSelect(position);
    }

    public void enterMultiSelect(int position) {
        startMultiSelect(position);
    }

    public void clearSelection() {
        clearSelectedMessages();
    }

    /** The game sticker of this message may play its animation again. */
    public void resetGameResult(String clientSeq) {
        removeAnimationRecord(clientSeq);
    }

    /** The screen is going away: drop the listeners it gave. */
    public void release() {
        // Holders already created keep the callbacks they were given in onCreateViewHolder.
        resetGameMsgListener();
        mOnMsgActionCallback = null;
        mOnLongClickCallback = null;
        mOnMsgUnReadCounter = null;
        mOnMultiSelectCountChangeListener = null;
    }

    /** A message's send status and translate status changed (told by the translation manager). */
    public void updateTranslateStatus(MessageModel message, int sendStatus, int translateStatus) {
        // This three-argument form goes to updateSendStatus. The one-argument
        // updateTranslateStatus changes only the translate status and the content.
        updateSendStatus(message, sendStatus, translateStatus);
    }
}
