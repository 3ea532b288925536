/*
 * Maps numeric message types to chat list item layouts and view holders. createHolder is the main
 * path: it splits a view type into a direction and a message type through ViewTypeConvert, picks
 * the layout with getItemLayoutId, inflates it and wraps it in the holder for that type.
 * createFromHolder builds holders on its own. It always uses the incoming ("from") layouts, passes
 * false as the direction argument and passes true as the last constructor flag, where createHolder
 * passes false. Types with no case fall back to the not-supported layout and holder in
 * createHolder, but to a text holder in createFromHolder.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alneno.jimsdk.jetim.utils.ViewTypeConvert;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageCallHolder;
import app.im.client.module.chat.viewholder.MessageCardHolder;
import app.im.client.module.chat.viewholder.MessageFileHolder;
import app.im.client.module.chat.viewholder.MessageForwardHolder;
import app.im.client.module.chat.viewholder.MessageGameStickersHolder;
import app.im.client.module.chat.viewholder.MessageGroupNoticeHolder;
import app.im.client.module.chat.viewholder.MessageImageHolder;
import app.im.client.module.chat.viewholder.MessageNotSupportHolder;
import app.im.client.module.chat.viewholder.MessageQuoteHolder;
import app.im.client.module.chat.viewholder.MessageStickersHolder;
import app.im.client.module.chat.viewholder.MessageSystemHolder;
import app.im.client.module.chat.viewholder.MessageTextHolder;
import app.im.client.module.chat.viewholder.MessageVideoHolder;
import app.im.client.module.chat.viewholder.MessageVoiceHolder;

public class MessageTypeExtUtils {

    /**
     * Returns the layout for a message type, taking the outgoing (_to) variant when toSend is true
     * and the incoming (_from) one otherwise; for example type 4 with toSend true gives
     * item_message_voice_to. Types 8 and 100 ignore the direction and always use the system
     * layout, and types 0 and 10 share the text layouts. Any type without a case, such as 3, falls
     * through to item_message_not_support, which createHolder pairs with its not-supported holder,
     * so a new type must be added both here and in createHolder.
     */
    public static int getItemLayoutId(int type, boolean toSend) {
        switch (type) {
            case 1:
                return toSend ? R.layout.item_message_image_to : R.layout.item_message_image_from;
            case 2:
                return toSend ? R.layout.item_message_video_to : R.layout.item_message_video_from;
            case 4:
                return toSend ? R.layout.item_message_voice_to : R.layout.item_message_voice_from;
            case 5:
                return toSend ? R.layout.item_message_file_to : R.layout.item_message_file_from;
            case 6:
                return toSend ? R.layout.item_message_card_to : R.layout.item_message_card_from;
            case 8:
                return R.layout.item_message_system_from;
            case 20:
                return toSend ? R.layout.item_message_call_to : R.layout.item_message_call_from;
            case 0://文本
            case 10:
                return toSend ? R.layout.item_message_text_to : R.layout.item_message_text_from;
            case 500://引用消息
                return toSend ? R.layout.item_message_quote_to : R.layout.item_message_quote_from;
            case 100:
                return R.layout.item_message_system_from;
            case 12://表情贴
                return toSend ? R.layout.item_message_stickers_image_to : R.layout.item_message_stickers_image_from;
            case 16:
                return toSend ? R.layout.item_message_group_notice_to : R.layout.item_message_group_notice_from;
            case 18://消息转发
                return toSend ? R.layout.item_message_forward_to : R.layout.item_message_forward_from;
            case 21://交互游戏
                return toSend ? R.layout.item_message_game_to : R.layout.item_message_game_from;
        }
        return R.layout.item_message_not_support;
    }

    /**
     * Only type 18 reads toSend: true yields a text holder on the incoming text layout, and false
     * yields a forward holder. Unlisted types, including 0, 8, 100 and any unknown value, get a
     * text holder on the incoming text layout rather than the not-supported one.
     */
    public static BaseMessageHolder createFromHolder(ViewGroup parent, int type, boolean toSend) {
        switch (type) {
            case 1:
                return new MessageImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_image_from, parent, false), false, type, true);
            case 18://消息转发
                if (toSend) {
                    return new MessageTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_text_from, parent, false), false, type, true);
                } else {
                    return new MessageForwardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_forward_from, parent, false), false, type, true);
                }
            case 21://交互游戏
                return new MessageGameStickersHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_game_from, parent, false), false, type, true);
            case 500://引用消息
                return new MessageQuoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_quote_from, parent, false), false, type, true);
            case 12://表情贴
                return new MessageStickersHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_stickers_image_from, parent, false), false, type, true);
            case 2:
                return new MessageVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_video_from, parent, false), false, type, true);
            case 4:
                return new MessageVoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_voice_from, parent, false), false, type, true);
            case 5:
                return new MessageFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_file_from, parent, false), false, type, true);
            case 6:
                return new MessageCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_card_from, parent, false), false, type, true);
        }
        return new MessageTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_text_from, parent, false), false, type, true);
    }


    public static BaseMessageHolder createHolder(ViewGroup parent, int viewType) {
        // A direction value of 1 marks an outgoing message, and any other value is treated as
        // incoming.
        boolean toSend = ViewTypeConvert.getDirection(viewType) == 1;
        int messageType = ViewTypeConvert.getMessageType(viewType);
        int itemLayoutId = getItemLayoutId(messageType, toSend);
        // attachToRoot is false, so the parent only supplies layout parameters for the item XML
        // and the caller attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        itemLayoutId,
                        parent,
                        false);
        // These cases cover the same set of types as getItemLayoutId, since each holder expects
        // the views of the layout inflated above.
        switch (messageType) {
            case 1:
                return new MessageImageHolder(view, toSend, messageType, false);
            case 2:
                return new MessageVideoHolder(view, toSend, messageType, false);
            case 4:
                return new MessageVoiceHolder(view, toSend, messageType, false);
            case 5:
                return new MessageFileHolder(view, toSend, messageType, false);
            case 6:
                return new MessageCardHolder(view, toSend, messageType, false);
            case 12://表情贴
                return new MessageStickersHolder(view, toSend, messageType, false);
            case 18://消息转发
                return new MessageForwardHolder(view, toSend, messageType, false);
            case 21://交互游戏
                return new MessageGameStickersHolder(view, toSend, messageType, false);
            case 500://引用消息
                return new MessageQuoteHolder(view, toSend, messageType, false);
            case 0://文本
            case 10:
                return new MessageTextHolder(view, toSend, messageType, false);
            // System messages (8 and 100) pass false for direction whatever toSend is, which
            // matches the single system layout they get for both directions.
            case 8:
                return new MessageSystemHolder(view, false, messageType, false);
            case 20:
                return new MessageCallHolder(view, toSend, messageType, false);
            case 100:
                return new MessageSystemHolder(view, false, messageType, false);
            case 16://群公告
                return new MessageGroupNoticeHolder(view, toSend, messageType, false);
        }
        // Unknown types reach here with the not-supported layout already inflated, because
        // getItemLayoutId returns that layout for exactly the types missing from this switch.
        return new MessageNotSupportHolder(view, false, false);
    }

}
