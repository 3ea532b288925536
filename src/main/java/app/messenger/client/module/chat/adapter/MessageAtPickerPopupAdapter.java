/*
 * Binds rows of the mention picker popup: an avatar, a display name and an optional localized role
 * label for each candidate. The name prefers the local contact's remarks, then the in-group
 * nickname, then the plain nickname. Only the remarks case writes back into the item's search
 * text. The role label depends on the showRoleName flag and the language setting, both fixed at
 * construction.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageAtPickerPopup;

public class MessageAtPickerPopupAdapter extends BaseQuickAdapter<MessageAtPickerPopup.AtPickerVO, BaseViewHolder> {

    /**
     * When false, the role label stays hidden even if a role name exists.
     */
    boolean showRoleName;
    private int languageType;

    public MessageAtPickerPopupAdapter(boolean showRoleName){
        super(R.layout.item_pop_message_at_picker_rv);
        this.showRoleName = showRoleName;
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }

    @Override
    public void convert(BaseViewHolder holder, MessageAtPickerPopup.AtPickerVO item) {
        ((ImageView)holder.getView(R.id.iv_avatar)).setImageBitmap(null);
        String userUid = item.getUserUid();
        // A uid equal to a fixed StringScrambler key gets the ic_chat_group_at_all drawable
        // instead of a remote avatar.
        if (StringScrambler.scramble("").intern().equals(userUid)) {
            ImageLoader.getInstance().fromResource(R.drawable.ic_chat_group_at_all).into(holder.getView(R.id.iv_avatar));
        } else {
            ImageLoader.getInstance().fromUrl(item.getAvatar())
                .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .setCenterCrop(true)
                .setCornerRadius(ConvertUtils.dp2px(8))
                .into(holder.getView(R.id.iv_avatar));
        }
        // Looks up the contact by uid. A missing contact leaves contactName empty, so the name
        // falls through to the nickname fields.
        ContactEntity contact = DbManager.getInstance().getContactManager().
            getContactByUid(item.getUserUid());

        String contactName="";
        if (contact!=null){
            contactName = contact.getRemarks();
        }else{
            contactName="";
        }

        if (!TextUtils.isEmpty(contactName)){
            // 优先显示备注
            holder.setText(R.id.tv_name,contactName );
            // Only this branch updates the search text. Rows named by a nickname keep whatever
            // search text the item already had.
            item.setSearchText(contactName);
        }else {
            // 其次显示会话里的群名，如果群名为空，则显示该用户的真实名称
            if (!TextUtils.isEmpty(item.getNicknameInGroup())){
                holder.setText(R.id.tv_name,item.getNicknameInGroup());
            }else {
                holder.setText(R.id.tv_name,item.getNickname() );
            }
        }


        String roleName="";
        // Language 0 compares the device language code with a fixed key to choose between
        // getRoleName and getRoleNameEn. Values 1 and 2 use getRoleName, and any other value uses
        // getRoleNameEn.
        switch (languageType) {
            case 0:
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    roleName=item.getRoleName();
                }else {
                    roleName=item.getRoleNameEn();
                }
                break;
            case 1:
            case 2:
                roleName=item.getRoleName();
                break;
            default:
                roleName=item.getRoleNameEn();
                break;
        }

        // The label can appear only when the role name is non-empty and SpManager.isSoundEnabled()
        // returns true, and then showRoleName decides. Otherwise it is hidden, which also clears a
        // recycled row.
        if (!TextUtils.isEmpty(roleName) && SpManager.getInstance().isSoundEnabled()){
            holder.setVisible(R.id.tv_role_name,showRoleName);
            holder.setText(R.id.tv_role_name,roleName );
        }else{
            holder.setVisible(R.id.tv_role_name,false);
        }
    }

}
