/*
 * Binds an image message. MessageExtUtils supplies the path and a flag, the content model supplies
 * the width and height, and both go to a MessageImageHolder.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.util.Pair;

import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageImageHolder;

public class MessageImageHandler extends MessageHandler {

    public MessageImageHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageImageHolder) {
            MessageImageHolder imageHolder = (MessageImageHolder) holder;

            // The image path is the pair's second value. The first value is passed as the last
            // loadImage argument.
            Pair<Boolean, String> imagePath = MessageExtUtils.getImageVideoVoicePath(message, false);
            MsgBaseContent baseModel = message.getMessageTypeBaseModel();
            // When the content model is not a MsgImageContent, nothing loads even though the path
            // was computed.
            if (baseModel instanceof MsgImageContent) {
                MsgImageContent imageContent = (MsgImageContent) baseModel;
                imageHolder.loadImage(imagePath.second, imageContent.getWidth(), imageContent.getHeight(), imagePath.first);
            }
        }
    }
}
