/*
 * Binds a forwarded-bundle bubble with a title and up to four preview lines. The constructor
 * resolves the shared views and the four content views, puts an emoji filter on each preview line,
 * and registers a MessageForwardHandler once per view type and group flag. setForwardContents
 * shows one line per list entry, up to four, and bindData attaches click and long-click handling.
 */
package app.im.client.module.chat.viewholder;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageForwardHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class MessageForwardHolder extends BaseMessageHolder {

    public TextView titleText;
    public TextView content1Text;
    public TextView content2Text;
    public TextView content3Text;
    public TextView content4Text;
    public View longClickArea;

    public MessageForwardHolder(View itemView, boolean isSelf, int viewType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        timeHeaderText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        roleNameText = itemView.findViewById(R.id.tv_role_name);
        statusImage = itemView.findViewById(R.id.item_message_text_status_iv);
        longClickArea = itemView.findViewById(R.id.area_long_click);
        avatarImage = itemView.findViewById(R.id.item_message_text_avatar);
        titleText = itemView.findViewById(R.id.tv_forward_title);
        content1Text = itemView.findViewById(R.id.tv_forward_content_1);
        content2Text = itemView.findViewById(R.id.tv_forward_content_2);
        content3Text = itemView.findViewById(R.id.tv_forward_content_3);
        content4Text = itemView.findViewById(R.id.tv_forward_content_4);

        // Each line gets its own EmojiInputFilter instance. The four content views are used
        // without null checks here and in setForwardContents, so the layout must provide all four.
        content1Text.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});
        content2Text.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});
        content3Text.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});
        content4Text.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});

        if (!MessageHandlerUtils.hasHandler(viewType, isGroup)) {
            MessageHandlerUtils.registerHandler(viewType, new MessageForwardHandler(viewType), isGroup);
        }
    }

    public void setForwardTitle(String title) {
        if (titleText != null) titleText.setText(title);
    }

    public void setForwardContents(List contents) {
        content1Text.setVisibility(contents != null && contents.size() > 0 ? View.VISIBLE : View.GONE);
        content2Text.setVisibility(contents != null && contents.size() > 1 ? View.VISIBLE : View.GONE);
        content3Text.setVisibility(contents != null && contents.size() > 2 ? View.VISIBLE : View.GONE);
        content4Text.setVisibility(contents != null && contents.size() > 3 ? View.VISIBLE : View.GONE);
        // Reading the visibility back means get(i) runs only when the list size is greater than i.
        if (content1Text.getVisibility() == View.VISIBLE)
            content1Text.setText((CharSequence) contents.get(0));
        if (content2Text.getVisibility() == View.VISIBLE)
            content2Text.setText((CharSequence) contents.get(1));
        if (content3Text.getVisibility() == View.VISIBLE)
            content3Text.setText((CharSequence) contents.get(2));
        if (content4Text.getVisibility() == View.VISIBLE)
            content4Text.setText((CharSequence) contents.get(3));
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        setupClickListener(longClickArea, position);
        setupLongClickListener(longClickArea, position);
    }

    @Override
    public void setHighlighted(boolean isHighlight) {
        super.setHighlighted(false);
    }

}
