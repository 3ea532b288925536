/*
 * Tells RecyclerView's DiffUtil how an old and a new list of chat messages differ, so that only
 * changed rows are redrawn. A null list counts as size zero. Rows are matched by client sequence
 * number, and matched rows are then compared on ids, delivery and read state, type, and the text
 * each message shows.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;

import java.util.Objects;

import java.util.List;

public class ChatListDiffCallBack extends DiffUtil.Callback {

    public final List<MessageModel> oldList;
    public final List<MessageModel> newList;

    public ChatListDiffCallBack(List<MessageModel> oldList, List<MessageModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    /**
     * Returns the short display text of the message body, or null when the message or its parsed
     * content is missing; Objects.equals below treats two nulls as the same content.
     */
    public final String getDisplayContent(MessageModel messageModel) {
        if (messageModel != null) {
            MsgBaseContent baseContent = messageModel.getMessageTypeBaseModel();
            if (baseContent != null) {
                return baseContent.getSimpleDisplayContent();
            }
        }
        return null;
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final MessageModel oldMessage = oldList != null ? oldList.get(oldItemPosition) : null;
        final MessageModel newMessage = newList != null ? newList.get(newItemPosition) : null;
        // Identity rests on the client sequence alone, so a message keeps its row when its server
        // id arrives later or its status changes.
        return Objects.equals(oldMessage.getClientSeq(), newMessage.getClientSeq());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final MessageModel oldMessage = oldList != null ? oldList.get(oldItemPosition) : null;
        final MessageModel newMessage = newList != null ? newList.get(newItemPosition) : null;

        // 解析消息内容
        String oldDisplayContent = getDisplayContent(oldMessage);
        String newDisplayContent = getDisplayContent(newMessage);
        // DiffUtil calls this only for pairs already judged the same item. Any difference here
        // makes the row rebind, for example the send read count going from 0 to 1.
        return Objects.equals(oldMessage.getClientSeq(), newMessage.getClientSeq()) &&
                Objects.equals(oldMessage.getsMsgId(), newMessage.getsMsgId()) &&
                oldMessage.getMsgStatus() == newMessage.getMsgStatus() &&
                oldMessage.isRead() == newMessage.isRead() &&
                oldMessage.getSendReadCount() == newMessage.getSendReadCount() &&
                oldMessage.getMessageType() == newMessage.getMessageType() &&
                Objects.equals(oldDisplayContent, newDisplayContent);
    }
}
