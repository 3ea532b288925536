/*
 * Binds SecondNode rows in the person list used when creating a group. Each bind sets the checkbox
 * from the node's enabled and selected flags and shows the name and avatar, falling back to the
 * group name and group avatar. It also chooses the default image by dialog type and the role label
 * by the language cached in the constructor. setNodeSelected changes a row's selected flag and
 * rebinds that row.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;

public class CreateGroupPeasonAdapter extends BaseQuickAdapter<SecondNode, BaseViewHolder> {

    /**
     * -1 means no override; any other value is written onto each node as it is bound.
     */
    public int type = -1;
    public int languageType;

    public CreateGroupPeasonAdapter(List personRvList, int type) {
        super(R.layout.item_create_group_peason, personRvList);
        this.type = type;
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SecondNode o) {
        String roleName;
        // The disabled look wins over selection, so a node that is not enabled never shows as
        // selected.
        if (!o.isEnabled()) {
            holder.setImageResource(R.id.checkBox, R.drawable.ic_checkbox_disable);
        } else if (o.isSelected()) {
            holder.setImageResource(R.id.checkBox, R.drawable.icon_selected);
        } else {
            holder.setImageResource(R.id.checkBox, R.drawable.icon_unselected);
        }
        // The type is set on the node during binding, so only nodes that have been drawn carry it.
        if (type != -1) {
            o.setType(type);
        }
        ImageView ivAvatar = (ImageView) holder.findView(R.id.contact_item_avatar);
        String name = o.getNickNameOrRemark();
        String avatar = o.getAvatar();
        // Nodes without a personal name or avatar fall back to the group fields, so one row layout
        // serves both contacts and groups.
        if (TextUtils.isEmpty(name)) {
            name = o.getGroupName();
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = o.getGroupAvatar();
        }
        holder.setText(R.id.tv_contact_item_name, name + "");
        // Dialog type 1 uses the default group image while loading and on error; all other types
        // use the default person avatar, both with 5dp corners.
        if (o.getDialogType() == 1) {
            ImageLoader.getInstance().fromUrl(avatar)
                    .placeholder(R.drawable.default_group_avatar)
                    .error(R.drawable.default_group_avatar)
                    .centerCrop(true)
                    .roundRadius(ConvertUtils.dp2px(5f))
                    .into(ivAvatar);
        } else {
            ImageLoader.getInstance().fromUrl(avatar)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop(true)
                    .roundRadius(ConvertUtils.dp2px(5f))
                    .into(ivAvatar);
        }
        // Language 1 or 2 shows the localized role name, 0 compares the device language with a
        // StringScrambler code, and any other value shows the English name.
        if (languageType == 1 || languageType == 2) {
            roleName = o.getRoleName();
        } else if (languageType == 0) {
            // follow the system locale
            String lang = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(lang)) {
                roleName = o.getRoleName();
            } else {
                roleName = o.getRoleNameEn();
            }
        } else {
            roleName = o.getRoleNameEn();
        }
        if (!TextUtils.isEmpty(roleName)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, roleName);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }
    }

    /**
     * Scans the data for the first item equal to data, sets its flag and replaces it through
     * setData, which rebinds that row. When no item matches, nothing changes.
     */
    public void setNodeSelected(SecondNode data, boolean selected) {
        for (int i = 0; i < getData().size(); i++) {
            if (data.equals(getItem(i))) {
                SecondNode item = getItem(i);
                item.setSelected(selected);
                setData(i, item);
                break;
            }
        }
    }


    /** Same as setNodeSelected. */
    public void updateNodeSelected(SecondNode data, boolean selected) {
        setNodeSelected(data, selected);
    }
}
