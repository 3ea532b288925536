/*
 * Binds friend-search results to one row layout showing nickname, avatar, an add button and a role
 * label. Role names are looked up for each row in a role-config map fetched once when the adapter
 * is created, and written back into each result before display. Taps on the row root and on the
 * add button are registered as child clicks, so the host handles them through the adapter's
 * child-click listener.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.api.SearchFriendApi;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SearchFriendAdapter extends BaseQuickAdapter<SearchFriendApi.SearchResult, BaseViewHolder> {
    /**
     * The same list passed to the base adapter, kept here as a raw List.
     */
    public List results;
    public int language;
    /**
     * Role configs keyed by role id, fetched once in the constructor; convert reads from it but
     * never reloads it.
     */
    public HashMap roleConfigs;

    public SearchFriendAdapter(int layoutResId, List<SearchFriendApi.SearchResult> data) {
        super(layoutResId, data);
        this.results = data;
        language = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigs = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
        addChildClickViewIds(R.id.contact_root, R.id.item_contact_friend_search_add_tv);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchFriendApi.SearchResult item) {
        // An unknown role id sets both names to empty, so the label is hidden below instead of
        // showing a value left on the result from an earlier bind.
        if (roleConfigs.get(item.getRoleId()) != null) {
            item.setRoleName(((RoleConfigEntity) roleConfigs.get(item.getRoleId())).getRoleName());
            item.setRoleNameEn(((RoleConfigEntity) roleConfigs.get(item.getRoleId())).getEnName());
        } else {
            item.setRoleName("");
            item.setRoleNameEn("");
        }
        helper.setText(R.id.item_contact_friend_search_name_tv, item.getNickname());
        // Already-added users get a disabled button with the "added" text. Both states are set
        // explicitly so a recycled row does not inherit the other one.
        if (item.isAdded()) {
            helper.setEnabled(R.id.item_contact_friend_search_add_tv, false);
            helper.setText(R.id.item_contact_friend_search_add_tv, getContext().getString(R.string.contact_friend_added));
        } else {
            helper.setEnabled(R.id.item_contact_friend_search_add_tv, true);
            helper.setText(R.id.item_contact_friend_search_add_tv, getContext().getString(R.string.contact_search_add_friend));
        }

        ImageView mIvAvatar = helper.findView(R.id.item_contact_friend_search_avatar);
        mIvAvatar.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .roundCorner(true)
                .cornerRadius(ConvertUtils.dp2px(8f))
                .into(mIvAvatar);
        // Uses getRoleName for saved language 1 or 2, or for 0 when the device locale's language
        // code equals a StringScrambler constant; getRoleNameEn otherwise. An empty result hides
        // the label.
        String roleName;
        if (language == 1 || language == 2) {
            roleName = item.getRoleName();
        } else if (language == 0) {
            final String language = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(language)) {
                roleName = item.getRoleName();
            } else {
                roleName = item.getRoleNameEn();
            }
        } else {
            roleName = item.getRoleNameEn();
        }
        if (!TextUtils.isEmpty(roleName)) {
            helper.setVisible(R.id.tv_role_name, true);
            helper.setText(R.id.tv_role_name, roleName);
        } else {
            helper.setVisible(R.id.tv_role_name, false);
        }
    }
}
