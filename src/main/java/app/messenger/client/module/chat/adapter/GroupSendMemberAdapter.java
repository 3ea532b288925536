/*
 * Shows the recipients of a group send as rows with an avatar, a name and, for contacts, a role
 * badge. Each ContactSelectVO is rendered by its type code: rows of type 306 read item.contact and
 * rows of type 305 read item.group. The saved language setting and the role configuration map are
 * read once in the constructor, so an existing adapter does not see later changes to either.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.HashMap;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.ContactSelectVO;

public class GroupSendMemberAdapter extends BaseQuickAdapter<ContactSelectVO, BaseViewHolder> {
    /**
     * Row mode: 0 hides error_tv on every row, and any other value shows it.
     */
    private int mType;
    private int languageType;
    /**
     * Maps a role id to its role config, taken once from OIM's role config manager at
     * construction.
     */
    private HashMap<Integer, RoleConfigEntity> roleConfigMap;

    public GroupSendMemberAdapter(int layoutResId, int type) {
        super(layoutResId);
        mType = type;
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigMap = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
    }


    @Override
    public void convert(BaseViewHolder helper, ContactSelectVO item) {
        ImageView avatarView = helper.findView(R.id.avatar);
        // Clearing the bitmap first stops a recycled row from showing the previous avatar while
        // the new one loads.
        avatarView.setImageBitmap(null);
        helper.setGone(R.id.error_tv, mType == 0);
        if (item.type == 306) {
            helper.setText(R.id.name_tv, item.contact.getNickNameOrRemark());
            ImageLoader.getInstance()
                    .fromUrl(item.contact.getAvatar())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop(true)
                    .cornerRadius(ConvertUtils.dp2px(8))
                    .into(avatarView);
            // The role names are written back onto the contact object itself, and set to empty
            // strings when its role id has no entry in the map.
            if (roleConfigMap.get(item.contact.getRoleId()) != null) {
                item.contact.setRoleName(roleConfigMap.get(item.contact.getRoleId()).getRoleName());
                item.contact.setRoleNameEn(roleConfigMap.get(item.contact.getRoleId()).getEnName());
            }else {
                item.contact.setRoleName("");
                item.contact.setRoleNameEn("");
            }

            String roleName;
            // Language 1 or 2 uses the local role name. Language 0 follows the device locale: it
            // uses the local name only when the language code equals the scrambled constant, and
            // the English name otherwise. Any other value uses the English name.
            if (languageType == 1 || languageType == 2) {
                roleName = item.contact.getRoleName();
            } else if (languageType == 0) {
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    roleName = item.contact.getRoleName();
                } else {
                    roleName = item.contact.getRoleNameEn();
                }
            } else {
                roleName = item.contact.getRoleNameEn();
            }

            // An empty or null role name hides the badge instead of showing a blank label.
            if (!TextUtils.isEmpty(roleName)) {
                helper.setVisible(com.alneno.imsdk.contact.R.id.tv_role_name, true);
                helper.setText(com.alneno.imsdk.contact.R.id.tv_role_name, roleName);
            } else {
                helper.setVisible(com.alneno.imsdk.contact.R.id.tv_role_name, false);
            }

        } else if (item.type == 305) {
            // Rows of type 305 set only the group name and avatar; group rows do not touch the
            // role badge.
            helper.setText(R.id.name_tv, item.group.getGroupName());
            ImageLoader.getInstance()
                    .fromUrl(item.group.getGroupAvatar())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop(true)
                    .cornerRadius(ConvertUtils.dp2px(8))
                    .into(avatarView);
        }
    }
}
