/*
 * Binds the favorite sticker grid. Items whose type key matches one of three fixed StringScrambler
 * keys get a local drawable, and all others load their image URL with 8dp corners.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;

public class MyLikeEmojiAdapter extends BaseQuickAdapter<StickersBean, BaseViewHolder> {

    public static final String TYPE_ADD = "";
    public static final String TYPE_GAME_DICE = "";
    public static final String TYPE_GAME_STONE = "";

    public MyLikeEmojiAdapter() {
        super(R.layout.item_frg_stickers_like_rv);
    }

    @Override
    public void convert(BaseViewHolder helper, StickersBean item) {
        ImageView iv = helper.getView(R.id.iv);
        // Clears the recycled image first, so a reused cell does not show the previous sticker
        // before the new one is set.
        iv.setImageBitmap(null);
        String type = item.getTypeKey();
        // The checks run in order and the first match wins: the add icon, then jsb, then dice.
        // Anything unmatched falls through to the URL load, which uses the error icon as
        // placeholder and failure image.
        if (StringScrambler.scramble("").intern().equals(type)) {
            iv.setImageResource(R.drawable.ic_my_like_emoji_add);
        }
        else if (StringScrambler.scramble("").intern().equals(item.getTypeKey())) {
            iv.setImageResource(R.drawable.jsb);
        }
        else if (StringScrambler.scramble("").intern().equals(item.getTypeKey())) {
            iv.setImageResource(R.drawable.dice);
        } else {
            ImageLoader.getInstance().fromUrl(item.getImageUrl())
                .setCornerRadius(ConvertUtils.dp2px(8))
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .into(iv);
        }


    }

}
