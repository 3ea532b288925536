/*
 * Tells DiffUtil how an old and a new list of conversation entries differ, so the list view
 * updates only the changed rows. areItemsTheSame matches rows by their Conversation object.
 * DiffUtil then calls areContentsTheSame for the matched pairs, and it compares every displayed
 * field to decide whether a row needs rebinding. Both lists are kept as the references passed in.
 */
package app.messenger.client.mobile.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.owen.im.internal.connect.db.model.MsgBean;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.conversation.Conversation;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;

import java.util.Objects;

import java.util.List;

public class ConversationDiffCallback extends DiffUtil.Callback {

    /**
     * Raw lists; every element is cast to ConversationInfoEx, so any other element type fails with
     * ClassCastException.
     */
    public List oldList;

    public List newList;

    public ConversationDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing null against a filled list reports every item as
        // inserted.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // An out-of-range position or a null list makes the pair different instead of throwing.
        if (oldList == null || newList == null || oldItemPosition >= oldList.size() || newItemPosition >= newList.size())
            return false;
        Conversation o1 = ((ConversationInfoEx) oldList.get(oldItemPosition)).getConversationInfo().getConversation();
        Conversation o2 = ((ConversationInfoEx) newList.get(newItemPosition)).getConversationInfo().getConversation();

        // Two missing conversations count as the same row.
        if (o1 == null && o2 == null)
            return true;

        // Relies on Conversation's equals; one null and one non-null give false.
        return Objects.equals(o1, o2);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, and that method
        // rejects null lists and out-of-range positions, so both lookups here stay in range.
        ConversationInfoEx oldEx = (ConversationInfoEx) oldList.get(oldItemPosition);
        String oldUserName = oldEx.getUserName();
        String oldAvatar = oldEx.getAvatar();
        boolean oldOnline = oldEx.isOnline();
        int oldGainGrade = oldEx.getConversationInfo().getGainGrade();
        MsgBean oldMsgBean = oldEx.getConversationInfo().getLastMsgBean();
        boolean oldTop = oldEx.getConversationInfo().isTop();
        long oldTime = oldEx.getConversationInfo().getTime();
        int oldUserType = oldEx.getUserType();
        // Sender id of the last message, or null when the conversation has no last message.
        String oldFromUid = oldEx.getConversationInfo().getLastMsgBean() == null ? null : oldEx.getConversationInfo().getLastMsgBean().getFromRealUid();
        long oldRevSeq = oldEx.getConversationInfo().getRevSeq();
        boolean oldSettingFlag = oldEx.getConversationInfo().getSettingFlag();
        String oldDraft = oldEx.getConversationInfo().getDraft();

        // A second message object, kept on the entry itself and separate from the last MsgBean
        // fields; it is compared whole by equals at the end.
        MessageModel oldMsgBeanEx = oldEx.getMsgBean();

        int oldUnreadCount = oldEx.getConversationInfo().getUnreadCount();




        ConversationInfoEx newEx = (ConversationInfoEx) newList.get(newItemPosition);
        String newUserName = newEx.getUserName();
        String newAvatar = newEx.getAvatar();
        boolean newOnline = newEx.isOnline();
        int newGainGrade = newEx.getConversationInfo().getGainGrade();
        MsgBean newMsgBean = newEx.getConversationInfo().getLastMsgBean();
        boolean newTop = newEx.getConversationInfo().isTop();
        long newTime = newEx.getConversationInfo().getTime();
        int newUserType = newEx.getUserType();
        String newFromUid = newEx.getConversationInfo().getLastMsgBean() == null ? null : newEx.getConversationInfo().getLastMsgBean().getFromRealUid();
        long newRevSeq = newEx.getConversationInfo().getRevSeq();
        boolean newSettingFlag = newEx.getConversationInfo().getSettingFlag();
        String newDraft = newEx.getConversationInfo().getDraft();

        MessageModel newMsgBeanEx = newEx.getMsgBean();

        int newUnreadCount = newEx.getConversationInfo().getUnreadCount();


        // TextUtils.equals treats two nulls as equal and null against a string as different.
        boolean isAvatarSame = TextUtils.equals(oldAvatar, newAvatar);
        boolean isUserNameSame = TextUtils.equals(oldUserName, newUserName);
        boolean isFromUidSame = TextUtils.equals(oldFromUid, newFromUid);

        boolean isOnlineSame = oldOnline == newOnline;

        boolean isGainGradeSame = oldGainGrade == newGainGrade;

        boolean isUserTypeSame = oldUserType == newUserType;

        boolean isMsgBeanSame = false;
        if (oldMsgBean == null && newMsgBean == null) {
            isMsgBeanSame = true;
        } else if (oldMsgBean != null && newMsgBean != null) {
            // With both beans present, they must match on server id, client sequence, type and
            // send status. clientSeq is compared with equals called on the old bean, so it is
            // expected to be non-null there. If one bean is null and the other is not, the result
            // stays false.
            isMsgBeanSame = Objects.equals(oldMsgBean.getsMsgId(), newMsgBean.getsMsgId())
                    && oldMsgBean.getClientSeq().equals(newMsgBean.getClientSeq())
                    && oldMsgBean.getMessageType() == newMsgBean.getMessageType()
                    && oldMsgBean.getSendStatus() == newMsgBean.getSendStatus();
        }

        boolean isTopSame = oldTop == newTop;

        boolean isTimeSame = oldTime == newTime;

        boolean isRevSeqSame = oldRevSeq == newRevSeq;

        boolean isSettingFlagSame = oldSettingFlag == newSettingFlag;

        boolean isDraftSame = TextUtils.equals(oldDraft, newDraft);
        boolean isLastMsgSame = Objects.equals(oldMsgBeanEx, newMsgBeanEx);

        boolean isUnreadCountSame = oldUnreadCount == newUnreadCount;
        // All fourteen checks must hold; if only the unread count moves from 3 to 4, this returns
        // false and DiffUtil reports that row as changed.
        return isAvatarSame && isFromUidSame && isUserTypeSame
                && isUserNameSame && isGainGradeSame && isMsgBeanSame
                && isOnlineSame && isTopSame && isTimeSame && isRevSeqSame
                && isSettingFlagSame && isDraftSame && isLastMsgSame
                && isUnreadCountSame;
    }
}
