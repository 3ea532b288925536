/*
 * Binds a call message into a MessageCallHolder by asking MessageExtUtils for a flag and a text.
 * It then hands the text, the flag and whether the current user sent the message to the holder.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.util.Pair;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageCallHolder;

public class MessageCallHandler extends MessageHandler {

    public MessageCallHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageCallHolder) {
            MessageCallHolder callHolder = (MessageCallHolder) holder;
            // The pair holds the flag first and the text second, but setCallInfo takes them in the
            // opposite order. A holder of any other type is left untouched.
            Pair<Boolean, String> callInfo = MessageExtUtils.getCallMessageInfo(message, isGroup, false);
            callHolder.setCallInfo(callInfo.second, callInfo.first, message.isMeSend());
        }
    }
}
