/*
 * Binds a contact-card message by fetching an image and a text pair from MessageExtUtils and
 * giving each part to a MessageCardHolder.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.util.Pair;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageCardHolder;

public class MessageCardHandler extends MessageHandler {

    public MessageCardHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageCardHolder) {
            MessageCardHolder cardHolder = (MessageCardHolder) holder;

            // The pair's first value feeds the image setter and its second feeds the text setter.
            // Nothing happens when the holder is not a MessageCardHolder.
            Pair<String, String> cardInfo = MessageExtUtils.getCardInfo(message, false);
            cardHolder.setCardImage(cardInfo.first);
            cardHolder.setCardText(cardInfo.second);
        }
    }
}
