/*
 * Binds rows of a contact list that is sorted by index letter. Each bind first copies the role
 * names for the contact's role id from the role config map into the entity. It then shows the
 * letter header only where a row starts a new letter group, loads the avatar and picks which role
 * label to show from the language setting. The saved language and the role config map are read
 * once in the constructor, so a later change to either is not seen until a new adapter is built.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseQuickAdapter<ContactEntity, BaseViewHolder> {

    /**
     * This is the same list instance that is handed to the base adapter, so header decisions
     * follow the adapter's current data order.
     */
    public List contacts;
    public int language;
    public HashMap roleConfigMap;

    public ContactAdapter(@LayoutRes int layoutResId, @Nullable List<ContactEntity> data) {
        super(layoutResId, data);
        this.contacts = data;
        // Cached once, so each bind uses the language that was saved when the adapter was created.
        language = MultiLanguageUtil.getInstance().getSavedLanguage();
        // Looked up by the contact's role id and cast to RoleConfigEntity in convert.
        roleConfigMap = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
    }

    @Override
    public int getDefItemViewType(int position) {
        // Every row uses the single layout passed to the constructor.
        return 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ContactEntity o) {
        String roleName;
        // When no role is configured for the id, both names are cleared so that an entity carrying
        // names from an earlier bind shows no role label.
        if(roleConfigMap.get(o.getRoleId()) != null){
            o.setRoleName(((RoleConfigEntity)roleConfigMap.get(o.getRoleId())).getRoleName());
            o.setRoleNameEn(((RoleConfigEntity)roleConfigMap.get(o.getRoleId())).getEnName());
        }else{
            o.setRoleName("");
            o.setRoleNameEn("");
        }
        // indexOf uses equals and returns the first matching entry, so the header decision is made
        // at that entry's position.
        int position = contacts.indexOf(o);
        // The letter header is shown on the first row and wherever the word differs from the
        // previous row's word, so the words A, A, B give visible, gone, visible. A row with a null
        // word always shows its header.
        if (position == 0) {
            holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        } else if (((ContactEntity) contacts.get(position)).getWord() != null && ((ContactEntity) contacts.get(position)).getWord().equals(((ContactEntity) contacts.get(position - 1)).getWord())) {
            holder.getView(R.id.tv_key).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_key, o.getWord());
        holder.setText(R.id.tv_contact_item_name, o.getNickNameOrRemark());
        ImageView ivAvatar = (ImageView) holder.findView(R.id.contact_item_avatar);

        // Disabled contacts get a fixed icon instead of a network image.
        if (o.isStatusDisabled()) {
            ivAvatar.setImageResource(R.drawable.ic_contact_disabled);
        } else {
            // Any other contact gets its avatar URL with 8dp rounded corners, and the default
            // avatar is shown while loading and on error.
            ImageLoader.getInstance().fromUrl(o.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).centerCrop(true).roundRadius(ConvertUtils.dp2px(8f)).into(ivAvatar);
        }

        // Language 1 or 2 shows the localized role name, 0 follows the device locale, and any
        // other value shows the English name.
        if (language == 1 || language == 2) {
            roleName = o.getRoleName();
        } else if (language == 0) {
            // follow the system locale
            String lang = Locale.getDefault().getLanguage();
            // Only when the device language code equals this StringScrambler constant does the
            // localized name win; every other locale gets the English name.
            if (StringScrambler.scramble("").intern().equals(lang)) {
                roleName = o.getRoleName();
            } else {
                roleName = o.getRoleNameEn();
            }
        } else {
            roleName = o.getRoleNameEn();
        }
        // An empty role label hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(roleName)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, roleName);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }

    }


}
