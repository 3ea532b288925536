/*
 * Binds a voice message row from its MsgVoiceContent. It sets the duration (narrowed to int) and
 * the playing flag. The unread marker shows only outside compact mode, and only when the content's
 * isHidePlayStatus is false.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;

import app.im.client.module.chat.viewholder.MessageVoiceHolder;

public class MessageVoiceHandler extends MessageHandler {

    public MessageVoiceHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (!(holder instanceof MessageVoiceHolder)) {
            return;
        }

        MessageVoiceHolder myHolder = (MessageVoiceHolder) holder;
        MsgVoiceContent content = (MsgVoiceContent) message.getMessageTypeBaseModel();
        myHolder.setDuration((int) content.getDuring());
        myHolder.setPlaying(content.isPlay());
        // Compact rows never show the unread marker, whatever the content's play status.
        if (compact) {
            myHolder.setUnreadVisible(false);
        } else {
            myHolder.setUnreadVisible(!content.isHidePlayStatus());
        }
    }

}
