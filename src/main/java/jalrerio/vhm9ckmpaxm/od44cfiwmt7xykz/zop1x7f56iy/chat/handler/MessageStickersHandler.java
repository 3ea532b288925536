/*
 * Binds a sticker message by casting the message's content model to MsgStickersContent and loading
 * its image into a MessageStickersHolder. Holders of other types are skipped.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;

import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageStickersHolder;

public class MessageStickersHandler extends MessageHandler {

    public MessageStickersHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageStickersHolder) {
            MessageStickersHolder stickersHolder = (MessageStickersHolder) holder;
            // The cast has no type check, so this handler relies on being paired only with sticker
            // messages.
            MsgStickersContent msgStickersContent = (MsgStickersContent) message.getMessageTypeBaseModel();
            stickersHolder.loadSticker(msgStickersContent.getImg());
        }
    }
}
