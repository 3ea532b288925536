/*
 * Binds a video message row. It reads the message content as MsgVideoContent and resolves a flag
 * and a path through getImageVideoVoicePath. It then loads the image with the content's width and
 * height and shows the duration formatted by TimeUtils.formatSeconds.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.util.Pair;

import com.owen.im.internal.tool.TimeUtils;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.MessageVideoHolder;

public class MessageVideoHandler extends MessageHandler {

    public MessageVideoHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (!(holder instanceof MessageVideoHolder)) {
            return;
        }

        MessageVideoHolder myHolder = (MessageVideoHolder) holder;
        // This requires the message's content model to be a MsgVideoContent; any other model type
        // makes this cast throw.
        MsgVideoContent content = (MsgVideoContent) message.getMessageTypeBaseModel();
        Pair<Boolean, String> pathInfo = MessageExtUtils.getImageVideoVoicePath(message, true);
        // The path is pathInfo.second, and the boolean pathInfo.first goes to loadImage as its
        // last argument.
        myHolder.loadImage(pathInfo.second, content.getWidth(), content.getHeight(), pathInfo.first);
        myHolder.setDuration(TimeUtils.formatSeconds((int) content.getDuring()));
    }

}
