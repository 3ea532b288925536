/*
 * Lists sticker packages with icon, title and an add button whose look follows a per-item status.
 * Status 0 shows an enabled add button, 1 shows a progress bar in place of the button, and 2 shows
 * a disabled "added" label. The status lives in the MallPackageVO wrapper and is changed by
 * setStatus; the row changes only when the adapter rebinds it.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.Objects;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersPackageBean;

public class FrgStickersMallPackageRvAdapter extends BaseQuickAdapter<FrgStickersMallPackageRvAdapter.MallPackageVO, BaseViewHolder> {

    /**
     * convert compares against the literal values 0, 1 and 2, not these names, so renumbering them
     * would break the binding.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DOWNLOAD = 1;
    public static final int STATUS_COMPLETE = 2;

    public FrgStickersMallPackageRvAdapter() {
        super(R.layout.item_frg_stickers_mall);
    }

    @Override
    public void convert(BaseViewHolder holder, MallPackageVO item) {
        ImageView iv = holder.getView(R.id.iv);
        iv.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(item.packageInfo.getIconUrl())
                .radius(ConvertUtils.dp2px(8))
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .into(iv);
        holder.setText(R.id.tv_title, item.packageInfo.getTitle());
        // The progress bar shows only while downloading, and the button is hidden at that time, so
        // exactly one of the two is visible.
        holder.setGone(R.id.pb_progress, MallPackageVO.getStatus(item) != 1);
        holder.setGone(R.id.bt_add, MallPackageVO.getStatus(item) == 1);
        holder.setText(R.id.bt_add, MallPackageVO.getStatus(item) == 2 ? R.string.chat_emoji_added : R.string.chat_emoji_add_to);
        // Only status 0 is clickable; added packages show a disabled button.
        holder.setEnabled(R.id.bt_add, MallPackageVO.getStatus(item) == 0);
    }

    public static class MallPackageVO {
        private StickersPackageBean packageInfo;
        /**
         * Every new wrapper starts at STATUS_NORMAL.
         */
        private int status; // 0 正常，1 下载中，2 已完成

        public MallPackageVO(StickersPackageBean packageInfo) {
            this.packageInfo = packageInfo;
            this.status = STATUS_NORMAL;
        }

        public StickersPackageBean getPackageInfo() {
            return packageInfo;
        }

        public static int getStatus(MallPackageVO item) {
            return item.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Equality uses only packageInfo, so a wrapper matches no matter its status: for example,
         * a downloading wrapper and a normal wrapper for the same package are equal, which lets
         * indexOf find an item after its status changed.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MallPackageVO that = (MallPackageVO) o;
            return Objects.equals(packageInfo, that.packageInfo);
        }

        @Override
        public int hashCode() {
            // Hashes the same field equals uses, so the two stay consistent.
            return Objects.hash(packageInfo);
        }
    
        public StickersPackageBean getPackageBean() {
            return getPackageInfo();
        }
    }
}
