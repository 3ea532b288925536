/*
 * System notice view holder. It finds the time view and one text view whose movement method is
 * LinkMovementMethod, so clickable spans in the notice respond to taps. If the registry lacks a
 * handler for this type and sender side, it registers a MessageSystemHandler. bindText and
 * bindMessage are overridden with empty bodies, so notice text is set through setSystemText.
 */
package app.im.client.module.chat.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alneno.jimsdk.jetim.model.MessageModel;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageSystemHandler;

/**
 * 系统消息
 */
public class MessageSystemHolder extends BaseMessageHolder {
    public TextView systemTextView;

    public MessageSystemHolder(View itemView, boolean isGroup, int messageType, boolean isSelf) {
        super(itemView, isGroup);
        this.isSelf = isSelf;
        this.timeView = itemView.findViewById(R.id.item_message_text_time_tv);
        systemTextView = itemView.findViewById(R.id.textView);
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!MessageHandlerUtils.hasHandler(messageType,isSelf)){
            MessageHandlerUtils.registerHandler(messageType,new MessageSystemHandler(messageType),isSelf);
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

    /**
     * Takes a CharSequence so spans built by the caller are kept and, through LinkMovementMethod,
     * stay clickable.
     */
    public void setSystemText(CharSequence content) {
        systemTextView.setText(content);
    }

}
