/*
 * Fills the emoji package navigation strip. Built-in navigation entries show a local drawable, and
 * big-emoji packages load their cover from a URL with rounded corners and a placeholder or error
 * image. Selected items get a highlighted background. isSelect is read on each bind, so a change
 * of selection shows only after the affected rows are rebound.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.BigEmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiPackageNav;

public class EmojiPackageAdapter extends BaseQuickAdapter<EmojiPackage, BaseViewHolder> {

    public EmojiPackageAdapter(List<EmojiPackage> emojiPackages) {
        super(R.layout.item_emoji_navigation, emojiPackages);
    }

    @Override
    public void convert(BaseViewHolder holder, EmojiPackage item) {
        ImageView imageView = holder.getView(R.id.iv_icon);
        imageView.setTag(null);
        if (item instanceof EmojiPackageNav) {
            imageView.setImageDrawable(ResourceUtils.getDrawable(((EmojiPackageNav) item).resId));
        } else if (item instanceof BigEmojiPackage) {
            // Starts empty, so a package without a bean still hands a non-null URL to the loader.
            String firstCoverUrl = "";
            BigEmojiPackage bigEmojiPackage = (BigEmojiPackage) item;
            if (bigEmojiPackage.getPackageBean() != null) {
                firstCoverUrl = bigEmojiPackage.getPackageBean().getCoverUrl();
            }
            // The corner radius of 6dp is converted to pixels for the current screen density.
            ImageLoader.getInstance().fromUrl(firstCoverUrl).centerCrop(true)
                    .roundedCorners(ConvertUtils.dp2px(6.0F))
                    .placeholder(R.drawable.error_image_icon)
                    .error(R.drawable.error_image_icon)
                    .into(imageView);
        }
        // Both branches set a background because views are recycled; a highlighted background
        // would otherwise stay on an unselected item.
        if (item.isSelect) {
            imageView.setBackgroundResource(R.drawable.shape_emoji_package_nav);
        } else {
            imageView.setBackgroundResource(R.color.color_ffffff);
        }
    }
}
