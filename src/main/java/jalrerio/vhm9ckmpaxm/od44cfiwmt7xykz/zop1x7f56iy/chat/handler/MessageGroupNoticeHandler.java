/*
 * Binds a group notice by passing the whole message to a MessageGroupNoticeHolder, which does its
 * own formatting. Holders of other types are skipped.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageGroupNoticeHolder;

public class MessageGroupNoticeHandler extends MessageHandler {

    public MessageGroupNoticeHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageGroupNoticeHolder) {
            MessageGroupNoticeHolder noticeHolder = (MessageGroupNoticeHolder) holder;

            noticeHolder.setNoticeContent(message);
        }
    }
}
