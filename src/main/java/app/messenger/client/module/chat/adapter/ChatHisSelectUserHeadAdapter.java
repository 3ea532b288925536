/*
 * Shows selected contacts as avatar chips with a shortened name and an optional role label, and
 * routes delete-button taps to child-click handling. The saved language is read once, in the
 * constructor. A later language change only takes effect when a new adapter is built.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;

public class ChatHisSelectUserHeadAdapter extends BaseQuickAdapter<ContactEntity, BaseViewHolder> {

    private int languageType;

    public ChatHisSelectUserHeadAdapter(List<ContactEntity> menus) {
        super(R.layout.item_create_group_seleted_rv, menus);
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        // Taps on bt_delete go to the adapter's child-click listener instead of the row click.
        addChildClickViewIds(R.id.bt_delete);
    }

    @Override
    public void convert(BaseViewHolder holder, ContactEntity item) {
        ImageView iv;
        iv=  holder.findView(R.id.iv_avatar) ;
        String name = item.getNickNameOrRemark();
        String avatar = item.getAvatar();
        if (TextUtils.isEmpty(name)) {
            name = item.getNickNameOrRemark();
        }
        // Names longer than five characters keep their first four and get a fixed suffix. A
        // six-character name, for example, shows four characters plus the suffix. Names of five or
        // fewer are left whole.
        if (!TextUtils.isEmpty(name) && name.length() > 5) {
            name = name.substring(0, 4) + StringScrambler.scramble("").intern();
        }

        // When no avatar is set, the head-wear URL is used as the image source.
        if (TextUtils.isEmpty(avatar)) {
            avatar = item.getHeadWearUrl();
        }
        // Appending an empty string turns a null name into the text "null" rather than passing
        // null.
        holder.setText(R.id.tv_name, name + "");
        ImageLoader.getInstance().fromUrl(avatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .rounded(true)
                .cornerRadius(ConvertUtils.dp2px(8))
                .into(iv);
        String roleName ="";

        // Settings 1 and 2 use getRoleName. Setting 0 follows the device locale and uses
        // getRoleName only when the locale language equals a fixed string. Any other value uses
        // getRoleNameEn.
        if (languageType == 1 || languageType == 2) {
            roleName = item.getRoleName();
        } else if (languageType == 0) {
            String defaultLanguage = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(defaultLanguage)) {
                roleName = item.getRoleName();
            } else {
                roleName = item.getRoleNameEn();
            }

        } else {
            roleName = item.getRoleNameEn();
        }
        // An empty role hides the label instead of showing blank text.
        if(!TextUtils.isEmpty(roleName)){
            holder.setVisible(R.id.tv_role_name,true);
            holder.setText(R.id.tv_role_name,  roleName );
        }else{
            holder.setVisible(R.id.tv_role_name,false);
        }


    }
}
