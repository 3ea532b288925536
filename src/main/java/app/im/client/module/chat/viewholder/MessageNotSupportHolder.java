/*
 * Fallback view holder for messages shown through the type key -1. It finds only the time view and
 * registers a MessageNotSupportHandler under -1 for the given sender side if the registry has
 * none. bindText and bindMessage are overridden with empty bodies, so binding text or message
 * details leaves these rows unchanged.
 */
package app.im.client.module.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alneno.jimsdk.jetim.model.MessageModel;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageNotSupportHandler;

/**
 * 不支持的消息类型
 */
public class MessageNotSupportHolder extends BaseMessageHolder {


    public MessageNotSupportHolder(View itemView, boolean isGroup, boolean isSelf) {
        super(itemView, isGroup);
        this.isSelf = isSelf;
        this.timeView = itemView.findViewById(R.id.item_message_text_time_tv);
        // Every holder of this class uses the same key -1, whatever the real message type is.
        if (!MessageHandlerUtils.hasHandler(-1, isSelf)) {
            MessageHandlerUtils.registerHandler(-1, new MessageNotSupportHandler(-1), isSelf);
        }

    }

    /**
     * 文字消息
     *
     * @param content 显示内容
     */
    @Override
    public void bindText(String content) {

    }

    /**
     * 绑定消息基本信息
     *
     * @param message
     */
    @Override
    public void bindMessage(MessageModel message, boolean isSelf) {

    }

}
