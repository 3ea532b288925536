/*
 * Binds a quoting message. It sets the quoted reference, then sets the body as plain at-text in
 * compact mode, or as formatted text plus translation in normal mode.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import com.alneno.jimsdk.jetim.utils.MessageExtUtils;

import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageQuoteHolder;

public class MessageQuoteHandler extends MessageHandler {

    public MessageQuoteHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (!(holder instanceof MessageQuoteHolder)) {
            return;
        }
        MessageQuoteHolder quoteHolder = (MessageQuoteHolder) holder;
        // The quote is bound before the body in both modes, using the groupId field and the
        // message's quote id.
        quoteHolder.setQuote(groupId, message.getQuoteID(), compact);

        if (compact) {
            // Compact rows use the jimsdk MessageExtUtils at-display text, which is imported here
            // instead of the chat utils, and force translation state 0.
            quoteHolder.setContentString(MessageExtUtils.getAtDisplayText(message));
            quoteHolder.setTranslateState(0);
        } else {
            // Own messages use buildSelfText with getTranslateStatus. Others use buildOtherText
            // with getRealShowTranslateStatus. Both then get the same translated text.
            if (message.isMeSend) {
                quoteHolder.setContent(buildSelfText(message));
                quoteHolder.setTranslateState(message.getTranslateStatus());
            } else {
                quoteHolder.setContent(buildOtherText(message));
                quoteHolder.setTranslateState(message.getRealShowTranslateStatus());
            }
            quoteHolder.setTranslateText(buildTranslatedText(message));
        }
    }

}
