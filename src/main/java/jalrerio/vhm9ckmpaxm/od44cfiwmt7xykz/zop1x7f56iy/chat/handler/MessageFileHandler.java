/*
 * Binds a file message. It takes the name and size from MessageExtUtils and shows or hides a
 * status view from the message status. For files the current user sent, it also reports upload
 * progress to the MessageFileHolder.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageFileHolder;

public class MessageFileHandler extends MessageHandler {

    public MessageFileHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageFileHolder) {
            MessageFileHolder fileHolder = (MessageFileHolder) holder;

            Pair<String, Long> fileInfo = MessageExtUtils.getFileInfo(message);
            fileHolder.setFileInfo(message, fileInfo.first);
            fileHolder.setFileSize(fileInfo.second);
            // The status view is shown only when the status is 3, and hidden for every other
            // value.
            fileHolder.setFileStatusVisible(message.getMsgStatus() == 3);

            if (message.isMeSend()) {
                // Only outgoing files get an upload state. It is busy while the status is 1, and
                // the progress number becomes text by appending a StringScrambler constant.
                fileHolder.setUploadState(message.getMsgStatus() == 1,
                        false,
                        message.getProgress() + StringScrambler.scramble("").intern());
            }
        }
    }
}
