/*
 * Emoji grid adapter with two row kinds keyed by EmojiBean.getItemType(): type 1 shows an emoji
 * image from its resource id, and type 2 shows a section title. A bean's item type must equal one
 * of the keys registered in the constructor; for any other type, convert sets nothing.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiBean;

public class EmojiAdapter extends BaseMultiItemQuickAdapter<EmojiBean, BaseViewHolder> {

    public EmojiAdapter(List<EmojiBean> list) {
        super(list);
        //[EmojiBean] 中itemType 必须注册一致
        addItemType(1, R.layout.item_emoji);
        addItemType(2, R.layout.item_emoji_title);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EmojiBean emojiBean) {
        // A null bean leaves the recycled row as it was.
        if (emojiBean == null) return;
        switch (emojiBean.getItemType()) {
            case 1:
                ImageView iv = baseViewHolder.findView(R.id.emoji_iv);

                iv.setImageResource(emojiBean.resId);

                break;
            case 2:
                ((TextView) baseViewHolder.findView(R.id.tv_title)).setText(emojiBean.title);
                break;
            default:
                break;
        }

    }

    @Override
    public EmojiBean getItem(int position) {
        // getItem(-1) or getItem(size) returns null instead of reaching the base class, so callers
        // must handle null.
        if (position >= getData().size() || position < 0) return null;
        return super.getItem(position);
    }
}
