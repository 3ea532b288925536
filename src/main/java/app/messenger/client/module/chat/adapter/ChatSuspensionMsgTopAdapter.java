/*
 * Shows pinned messages as one text line per item, using the layout id given to the constructor.
 * Each bind installs a new emoji input filter at size 22 on the content view and then sets the
 * text from MessageExtUtils with no link listener.
 */
package app.messenger.client.module.chat.adapter;

import android.text.InputFilter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupMsgTopListApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class ChatSuspensionMsgTopAdapter extends BaseQuickAdapter<GroupMsgTopListApi.MsgTopBean, BaseViewHolder> {

    public ChatSuspensionMsgTopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GroupMsgTopListApi.MsgTopBean msgTopBean) {

        TextView tv = holder.getView(R.id.tv_suspension_msg_top_content);
        EmojiInputFilter filter = new EmojiInputFilter(getContext(), 22.0F);//emoji处理
        // TextView.setText runs the installed filters, so setting the filter before the text lets
        // the emoji filter process the message content.
        tv.setFilters(new InputFilter[]{filter});

        holder.setText(R.id.tv_suspension_msg_top_content, MessageExtUtils.getRealShowFormattedText(msgTopBean.getMessageModel(), null, false));
    }
}
