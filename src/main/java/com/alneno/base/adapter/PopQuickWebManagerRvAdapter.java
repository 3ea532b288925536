/*
 * Binds the tiles of the quick-web manager popup, where each tile shows an app name and an icon
 * loaded from a URL. An item whose qaUuid matches a fixed marker string is drawn as the add tile
 * and never gets a delete button. The editable flag, switched through setEditable, decides for the
 * other tiles whether a delete button appears, and switching it rebinds every tile.
 */
package com.alneno.base.adapter;

import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.R;
import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;

public class PopQuickWebManagerRvAdapter extends BaseQuickAdapter<QuickWebEntity,BaseViewHolder> {

    /**
     * While false, no tile shows a delete button.
     */
    public boolean editable;

    public PopQuickWebManagerRvAdapter() {
        super(R.layout.item_pop_quick_web_manager_rv);
    }

    @Override
    public void convert(BaseViewHolder helper, QuickWebEntity item) {
        if (item == null) {
            return;
        }
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // Clears the previous bitmap first, so a recycled view does not show another tile's icon
        // while the new one loads.
        ivAvatar.setImageBitmap(null);
        if (StringScrambler.scramble("").intern().equals(item.getQaUuid())) {
            helper.setVisible(R.id.bt_delete,false);
            helper.setText(R.id.tv_name,R.string.pop_quick_web_manager_bt_add);
            helper.setImageResource(R.id.iv_avatar,R.drawable.ic_pop_quick_manager_add);
        } else {
            if (editable) {
                // With editing on, tiles whose appType is not 0 can always be deleted, while
                // appType 0 tiles can be deleted only when allowUserDelete is 1.
                if (item.getAppType() == 0) {
                    if (item.getAllowUserDelete() == 1) {
                        helper.setVisible(R.id.bt_delete,true);
                    } else {
                        helper.setVisible(R.id.bt_delete,false);
                    }
                } else {
                    helper.setVisible(R.id.bt_delete,true);
                }
            } else {
                helper.setVisible(R.id.bt_delete,false);
            }
            helper.setText(R.id.tv_name,item.getQaName());
            // The same placeholder is used while loading and on failure, and the icon corners are
            // rounded by 8 dp converted to pixels.
            ImageLoader.getInstance().fromUrl(item.getQaAppPic()).placeholder(R.drawable.ic_my_app_link)
                    .error(R.drawable.ic_my_app_link)
                    .roundCorner(ConvertUtils.dp2px(8F)).into(helper.getView(R.id.iv_avatar));
        }

    }

    @Override
    public QuickWebEntity getItem(int position) {
        // Returns null instead of reading the list for a position outside 0 to size minus 1, for
        // example -1 or size itself.
        if (position < getData().size() && position >= 0) {
            return super.getItem(position);
        }
        return null;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Every tile is rebound so the delete buttons follow the new flag.
        notifyDataSetChanged();
    }
}
