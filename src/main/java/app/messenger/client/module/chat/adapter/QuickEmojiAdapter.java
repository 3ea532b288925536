/*
 * Binds a mixed emoji list in which item type 1 is an emoji image cell and type 2 is a section
 * title. The constructor maps each type to its own layout.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiBean;

public class QuickEmojiAdapter extends BaseMultiItemQuickAdapter<EmojiBean, BaseViewHolder> {

    public QuickEmojiAdapter(List<EmojiBean> data) {
        super(data);
        addItemType(1, R.layout.item_quick_emoji);
        addItemType(2, R.layout.item_emoji_title);
    }

    @Override
    public void convert(BaseViewHolder helper, EmojiBean item) {
        // Type 1 sets the drawable from resId and type 2 sets the title text. This switch leaves
        // any other item type unbound.
        switch (item.getItemType()) {
            case 1:
                ((ImageView) helper.findView(R.id.emoji_iv)).setImageResource(item.resId);
                break;
            case 2:
                TextView tvTitle = (TextView) helper.findView(R.id.tv_title);
                tvTitle.setText(item.title);
                break;
        }
    }
}
