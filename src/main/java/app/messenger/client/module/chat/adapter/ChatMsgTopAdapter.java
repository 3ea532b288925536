/*
 * Binds pinned-message beans into a RecyclerView and picks an outgoing or incoming row layout from
 * a view type that ViewTypeConvert packs from the sender flag and the message type. Each bind
 * finds the sender's display name through a chain of fallbacks and shows the avatar only when the
 * sender differs from the previous row's sender. It then formats the body and the preview through
 * MessageExtUtils. The three holder callbacks are copied into a holder only when it is created, so
 * the setters must run before holders exist. The URL span listener reads the action callback at
 * tap time.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.ViewTypeConvert;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupMsgTopListApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.ChatMsgTopHolder;

public class ChatMsgTopAdapter extends RecyclerView.Adapter<ChatMsgTopHolder> {

    /**
     * Holds the caller's list reference as given, so rows reflect later changes to that list only
     * after a notify call.
     */
    private final List<GroupMsgTopListApi.MsgTopBean> mMsgBeanList;

    /**
     * Paired with each sender id in the group member lookup, so names come from this chat's member
     * records.
     */
    private final String chatId;  //会话或群唯一ID

    private ChatMsgTopHolder.OnLongClickCallback mOnLongClickCallback;
    private ChatMsgTopHolder.OnMsgActionCallback mOnMsgActionCallback;
    private ChatMsgTopHolder.OnPositioningClickCallback mOnPositioningClickCallback;
    /**
     * One listener is shared by every formatted text. It reads mOnMsgActionCallback when the tap
     * happens, so a callback set after binding still receives link taps, and a tap does nothing
     * while none is set.
     */
    private final MessageExtUtils.OnUrlMsgSpanClickListener msgSpanClickListener = new MessageExtUtils.OnUrlMsgSpanClickListener() {
        @Override
        public void onUrlClick(String url) {
            if (mOnMsgActionCallback != null) {
                mOnMsgActionCallback.onAction(0, -1, 6, false, url);
            }
        }
    };

    public ChatMsgTopAdapter(List msgBeanList, String chatId) {
        mMsgBeanList = msgBeanList;
        this.chatId = chatId;
    }

    /**
     * Out-of-range positions such as -1 or size() give null instead of throwing, so callers must
     * check the result.
     */
    public GroupMsgTopListApi.MsgTopBean getMsgBean(int position) {
        if (position < 0 || position >= mMsgBeanList.size()) {
            return null;
        } else {
            return mMsgBeanList.get(position);
        }
    }

    @Override
    public void onBindViewHolder(ChatMsgTopHolder holder, int position) {
        // For a null list or an out-of-range position no setter runs, and the holder keeps
        // whatever it showed before.
        if (null != mMsgBeanList &&
                position < mMsgBeanList.size() &&
                position >= 0) {

            int type = getItemViewType(position);
            MessageModel lastMsgBean;
            // The previous row's message is null for row 0; it drives the avatar grouping below.
            if ((position - 1) >= 0) {
                lastMsgBean = mMsgBeanList.get(position - 1).getMessageModel();
            } else {
                lastMsgBean = null;
            }
            MessageModel msgBean = mMsgBeanList.get(position).getMessageModel();
            // A bean without a model also returns before any setter runs, so a recycled holder
            // keeps the old row's text and avatar.
            if (msgBean == null) {
                return;
            }
            holder.setMsgTime(msgBean.getMsgTime());
            // Name order: the disabled-status label first, then the group member show name, then
            // the contact remark, and last the show name carried in the message.
            if (msgBean.isFromStatusDisabled()) {
                holder.setSenderName(true, StringUtils.getString(R.string.member_status_disabled));
            } else {
                // The member record for this chat wins over any personal contact remark.
                GroupMember member = OIM.getInstance().getGroupMemberManager().getGroupMember(chatId, msgBean.getSenderId());
                //优先取群备注
                if (member != null && !TextUtils.isEmpty(member.getRealShowName())) {
                    holder.setSenderName(true, member.getRealShowName());
                } else {
                    //消息发送人：查找最新好友备注
                    ContactEntity entity = DbManager.getInstance().getContactManager().getContact(msgBean.getSenderId());
                    // A missing contact counts as an empty remark, so the name falls through to
                    // the message's own show name.
                    String remarks = entity != null ? entity.getRemarks() : "";
                    if (!TextUtils.isEmpty(remarks)) {
                        holder.setSenderName(true, remarks);
                    } else {
                        holder.setSenderName(true, msgBean.getSenderRealShowName());
                    }
                }
            }
            // Own messages never show an avatar, whatever the previous row is.
            if (msgBean.isMeSend()) {
                holder.hideAvatar();
            } else {
                // Incoming rows show the avatar on the first row or after a message of type 8;
                // otherwise only when the sender changes. For senders A, A, B the avatar shows on
                // rows 0 and 2 and is hidden on row 1.
                if (lastMsgBean == null || lastMsgBean.getMessageType() == 8) {
                    holder.setAvatarVisible(true);
                } else {
                    String lastMsgUid = lastMsgBean.getSenderId();
                    // A null or empty previous sender id becomes "" so equals never runs on null;
                    // a null current sender id then compares unequal and the avatar shows.
                    holder.setAvatarVisible(!(TextUtils.isEmpty(lastMsgUid) ? "" : lastMsgUid).equals(msgBean.getSenderId()));
                }
                if (msgBean.isFromStatusDisabled()) {
                    holder.setAvatarResource(R.drawable.ic_contact_disabled);
                } else {
                    holder.setAvatarUrl(msgBean.getSenderAvatar());
                }
            }
            // Own messages use getRealShowFormattedText with true and the raw translate status;
            // other senders use getFormattedTextContent and the real-show translate status.
            if (msgBean.isMeSend) {
                holder.setContent(buildSelfContent(msgBean));
                holder.setTranslateStatus(msgBean.getTranslateStatus());
            } else {
                holder.setContent(buildOtherContent(msgBean));
                holder.setTranslateStatus(msgBean.getRealShowTranslateStatus());
            }
            holder.setPreviewContent(buildPreviewContent(msgBean));
            holder.bindViewType(type);
        }
    }

    @Override
    public ChatMsgTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getSendFlag reads back the sender flag packed by getItemViewType: flag 1 (own message)
        // takes the "to" layout and any other flag takes the "from" layout.
        int layId = ViewTypeConvert.getSendFlag(viewType) == 1 ?
                R.layout.item_top_message_text_to :
                R.layout.item_top_message_text_from;

        View view = LayoutInflater.from(parent.getContext()).inflate(layId, parent, false);

        ChatMsgTopHolder holder = new ChatMsgTopHolder(view);
        // Callbacks are copied once here; holders created before a setter call keep the earlier
        // value, which may be null.
        holder.setOnLongClickCallback(mOnLongClickCallback);
        holder.setOnMsgActionCallback(mOnMsgActionCallback);
        holder.setOnPositioningClickCallback(mOnPositioningClickCallback);
        return holder;
    }

    public final CharSequence buildSelfContent(MessageModel msgBean) {
        return MessageExtUtils.getRealShowFormattedText(msgBean, msgSpanClickListener, true);
    }

    public final CharSequence buildPreviewContent(MessageModel msgBean) {
        return MessageExtUtils.getRealShowFormattedText(msgBean, msgSpanClickListener, false);
    }

    public final CharSequence buildOtherContent(MessageModel msgBean) {
        return MessageExtUtils.getFormattedTextContent(msgBean, msgSpanClickListener, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mMsgBeanList != null ? mMsgBeanList.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null list, a bad position, a null bean or a null model. Otherwise
        // buildViewType joins the sender flag (1 own, 0 other) with the message type, so each pair
        // of these gets its own RecyclerView holder pool.
        if (null != mMsgBeanList) {
            if (!mMsgBeanList.isEmpty()) {
                if (position < mMsgBeanList.size() && position >= 0) {
                    GroupMsgTopListApi.MsgTopBean msg = mMsgBeanList.get(position);
                    if (msg == null || msg.getMessageModel() == null) {
                        return -1;
                    } else {
                        int chatType = msg.getMessageModel().getMessageType();
                        return ViewTypeConvert.buildViewType(
                                msg.getMessageModel().isMeSend() ? 1 : 0
                                , chatType);

                    }
                }
            }
        }
        return -1;
    }

    /**
     * These setters affect only holders created after the call.
     */
    public void setOnLongClickCallback(ChatMsgTopHolder.OnLongClickCallback onLongClickCallback) {
        mOnLongClickCallback = onLongClickCallback;
    }

    public void setOnMsgActionCallback(ChatMsgTopHolder.OnMsgActionCallback onMsgActionCallback) {
        mOnMsgActionCallback = onMsgActionCallback;
    }

    public void setOnPositioningClickCallback(ChatMsgTopHolder.OnPositioningClickCallback onPositioningClickCallback) {
        mOnPositioningClickCallback = onPositioningClickCallback;
    }
}
