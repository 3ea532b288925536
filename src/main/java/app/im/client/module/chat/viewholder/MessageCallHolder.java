/*
 * Binds a call-record chat bubble. The constructor finds the shared header, nickname, role and
 * avatar views plus the call text and icon, then registers a MessageCallHandler for this view type
 * and group flag if none exists yet. Callers fill the bubble through setCallInfo, and bindData
 * attaches click handling to the long-click area.
 */
package app.im.client.module.chat.viewholder;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.alneno.jimsdk.jetim.model.MessageModel;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageCallHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class MessageCallHolder extends BaseMessageHolder {

    public TextView contentText;
    public View longClickArea;
    public View iconView;

    public MessageCallHolder(View itemView, boolean isSelf, int viewType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        timeHeaderText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        roleNameText = itemView.findViewById(R.id.tv_role_name);
        longClickArea = itemView.findViewById(R.id.area_long_click);
        contentText = itemView.findViewById(R.id.item_message_text_content_tv);
        avatarImage = itemView.findViewById(R.id.item_message_text_avatar);
        iconView = itemView.findViewById(R.id.iv_icon);

        // Emoji in the call text go through EmojiInputFilter, and the text is held to a single
        // line so long call info does not wrap.
        contentText.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});
        contentText.setSingleLine(true);
        // register the handler for this view type once
        if (!MessageHandlerUtils.hasHandler(viewType, isGroup)) {
            MessageHandlerUtils.registerHandler(viewType, new MessageCallHandler(viewType), isGroup);
        }
    }

    /**
     * The icon is picked from two flags, for example isVideoCall=false with isSend=true gives
     * ic_message_call_audio_to; the text is then shown as given.
     */
    public void setCallInfo(String callInfo, boolean isVideoCall, boolean isSend) {
        if (isVideoCall) {
            iconView.setBackgroundResource(isSend ? R.drawable.ic_message_call_video_to : R.drawable.ic_message_call_video_from);
        } else {
            iconView.setBackgroundResource(isSend ? R.drawable.ic_message_call_audio_to : R.drawable.ic_message_call_audio_from);
        }
        contentText.setText(callInfo);
    }

    /**
     * Left empty: the call content reaches this holder through setCallInfo instead.
     */
    @Override
    public void bindModel(MessageModel model, boolean isSelf) {
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        setupClickListener(longClickArea, position);
    }

    @Override
    public void setHighlighted(boolean isHighlight) {
        super.setHighlighted(false);
    }


}
