/*
 * Shows menu labels as text rows, colouring the clear-user-messages entry with color_FB3131 and
 * every other entry with the level-one text colour.
 */
package app.messenger.client.module.chat.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class GroupAvatarMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GroupAvatarMenuAdapter(List data) {
        super(R.layout.item_group_avatar_menu,data);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_text,item);
        // The match is against the localized resource text, so only a label exactly equal to that
        // string gets the special colour.
        if (item.equals(getContext().getString(R.string.contact_clear_user_messages))){
            holder.setTextColor(R.id.tv_text, ColorUtils.getColor(R.color.color_FB3131));
        }else {
            holder.setTextColor(R.id.tv_text, ColorUtils.getColor(R.color.color_text_level1));
        }

    }
}
