/*
 * Handler for unsupported messages. It binds only the shared parts from bindMessage, and both
 * bindContent and bindAvatarsNum are empty.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

public class MessageNotSupportHandler extends MessageHandler {
    public MessageNotSupportHandler(int type) {
        super(type);
    }

    @Override
    public void bindAvatarsNum() {
        //do nothing
    }

    @Override
    public void bindContent() {
        //do nothing
    }
}
