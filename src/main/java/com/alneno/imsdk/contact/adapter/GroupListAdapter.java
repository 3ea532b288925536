/*
 * Shows one row per group entity with its name and a rounded avatar loaded through the shared
 * ImageLoader.
 */
package com.alneno.imsdk.contact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 群组列表 the groups the user belongs to (item_contact_group: avatar and name).
 */
public class GroupListAdapter extends BaseQuickAdapter<GroupListEntity, BaseViewHolder> {

    public GroupListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupListEntity item) {
        holder.setText(R.id.item_contact_group_name_tv, item.getGroupName());
        ImageView avatar = holder.getView(R.id.item_contact_group_avatar);
        // The default group avatar is used both while loading and when the load fails, so the row
        // always shows a picture. centerCrop and then an 8dp corner radius, converted to pixels
        // with dp2px for the screen density, shape the image.
        ImageLoader.getInstance().fromUrl(item.getGroupAvatar()).placeholder(R.drawable.default_group_avatar)
                .error(R.drawable.default_group_avatar).centerCrop(true).roundRadius(ConvertUtils.dp2px(8f)).into(avatar);
    }
}
