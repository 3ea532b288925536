/*
 * Binds sticker items into rows: each image is loaded from its URL with 8dp rounded corners and a
 * fallback icon, and the name label is shown or hidden by a flag fixed when the adapter is built.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;

public class FrgStickersMallFeaturedRvAdapter extends BaseQuickAdapter<StickersBean, BaseViewHolder> {

    /**
     * False with the no-argument constructor, so names are shown.
     */
    private boolean isHideName;

    public FrgStickersMallFeaturedRvAdapter() {
        super(R.layout.item_frg_stickers_rv);
    }

    public FrgStickersMallFeaturedRvAdapter(boolean isHideName) {
        super(R.layout.item_frg_stickers_rv);
        this.isHideName = isHideName;
    }

    @Override
    public void convert(BaseViewHolder holder, StickersBean item) {
        ImageView iv = holder.getView(R.id.iv);
        // Clears the recycled view's old bitmap so a previous sticker is not shown while the new
        // URL loads.
        iv.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(item.getImageUrl())
                .radius(ConvertUtils.dp2px(8))
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .into(iv);
        // Gone rather than invisible, so a hidden label takes no space.
        holder.setGone(R.id.tv_name, isHideName);
        holder.setText(R.id.tv_name, item.getName());
    }
}
