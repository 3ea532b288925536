/*
 * Fills a MessageTextHolder from the bound message in one of two modes. Compact mode shows the
 * @-display text only for message types 10 and 0, shows a not-supported string for any other type,
 * and always passes translate state 0. Full mode builds the body with the self or the other
 * builder, chosen by isMeSend. It then sets the matching translate state and the translated text.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.jimsdk.jetim.utils.MessageExtUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.im.client.module.chat.viewholder.MessageTextHolder;

public class MessageTextHandler extends MessageHandler {

    public MessageTextHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (!(holder instanceof MessageTextHolder)) {
            return;
        }

        MessageTextHolder myHolder = (MessageTextHolder) holder;
        // Compact rows carry no translation, so the translated text is left untouched on this
        // path.
        if (compact) {
            if (message.getMessageType() == 10 || message.getMessageType() == 0) {
                myHolder.setContentText(MessageExtUtils.getAtDisplayText(message));
            } else {
                myHolder.setContentText(StringUtils.getString(R.string.chat_msg_not_support));
            }
            myHolder.setTranslateState(0);
        } else {
            if (message.isMeSend) {
                myHolder.setContent(buildSelfText(message));
                //显示自己的原文
                myHolder.setTranslateState(message.getTranslateStatus());
            } else {
                // Incoming messages use getRealShowTranslateStatus rather than the raw
                // getTranslateStatus used for the user's own messages.
                myHolder.setContent(buildOtherText(message));
                //显示别人发的消息
                myHolder.setTranslateState(message.getRealShowTranslateStatus());
            }

            // This runs for both sent and received messages, after the content and the state are
            // set.
            myHolder.setTranslateText(buildTranslatedText(message));
        }
    }

}
