/*
 * Binds the strip of chosen contacts or groups on the create-group screen. Each item shows a
 * shortened name, an avatar with group fallbacks and a role label picked by the language cached in
 * the constructor. Each item also has a delete button whose taps go to the adapter's child click
 * listener.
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

public class CreateGroupSelectedAdapter extends BaseQuickAdapter<SecondNode, BaseViewHolder> {

    public int languageType;

    public CreateGroupSelectedAdapter(List items) {
        super(R.layout.item_create_group_seleted_rv, items);
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        // Registering bt_delete routes its taps to the item child click listener instead of the
        // whole item's click.
        addChildClickViewIds(R.id.bt_delete);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SecondNode o) {
        String roleName;
        ImageView ivAvatar = (ImageView) holder.findView(R.id.iv_avatar);
        String name = o.getNickNameOrRemark();
        String avatar = o.getAvatar();

        // Items without a personal name fall back to the group name, and the same fallback applies
        // to the avatar below.
        if (TextUtils.isEmpty(name)) {
            name = o.getGroupName();
        }

        // Names longer than 5 characters are cut to their first 4 and given a StringScrambler
        // suffix, so abcdefg becomes abcd plus the suffix, while a 5-character name is kept whole.
        if (!TextUtils.isEmpty(name) && name.length() > 5) {
            name = name.substring(0, 4) + StringScrambler.scramble("").intern();
        }

        if (TextUtils.isEmpty(avatar)) {
            avatar = o.getGroupAvatar();
        }

        holder.setText(R.id.tv_name, name + "");

        // Dialog type 1 uses the default group image while loading and on error; other types use
        // the default person avatar.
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
        // An empty role label hides its view.
        if (!TextUtils.isEmpty(roleName)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, roleName);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }
    }
}
