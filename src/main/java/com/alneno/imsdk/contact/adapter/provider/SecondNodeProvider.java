/*
 * Binds one selectable person or group row in the nested list: its checkbox icon, avatar, display
 * name and an optional role label. When the personal name and avatar are empty, the row uses the
 * group's values instead, and the dialog type picks the default image. The role-name field shown
 * depends on the roleType given to the constructor and, for type 0, on the device language. Row
 * taps go to the listener set through setClickListener.
 */
package com.alneno.imsdk.contact.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.Locale;

public class SecondNodeProvider extends BaseNodeProvider {

    /**
     * Fixed per provider: 1 and 2 show getRoleName, 0 chooses by locale, and any other value shows
     * getRoleNameEn.
     */
    public int roleType;

    public SecondNodeProvider(int roleType) {
        this.roleType = roleType;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_create_group_peason;
    }

    public interface onClickListener {
        void onNodeClick(BaseNode node);
    }

    public onClickListener clickListener;

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode baseNode) {
        SecondNode secondNode = (SecondNode) baseNode;
        // A disabled node shows the disabled icon whatever its selected flag, so selection is
        // displayed only for enabled rows.
        if (!secondNode.isEnabled()) {
            baseViewHolder.setImageResource(R.id.checkBox, R.drawable.ic_checkbox_disable);
        } else {
            if (secondNode.isSelected()) {
                baseViewHolder.setImageResource(R.id.checkBox, R.drawable.icon_selected);
            } else {
                baseViewHolder.setImageResource(R.id.checkBox, R.drawable.icon_unselected);
            }
        }
        ImageView avatar_contact = ((ImageView) baseViewHolder.findView(R.id.contact_item_avatar));
        String nickName = secondNode.getNickNameOrRemark();
        String nickAvatar = secondNode.getAvatar();
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // group name or group avatar.
        nickName = TextUtils.isEmpty(nickName) ? secondNode.getGroupName() : nickName;
        nickAvatar = TextUtils.isEmpty(nickAvatar) ? secondNode.getGroupAvatar() : nickAvatar;
        baseViewHolder.setText(R.id.tv_contact_item_name, "" + nickName);

        // Dialog type 1 uses the group default image as placeholder and error image, and every
        // other type uses the personal default; both round the corners by 5 dp converted to
        // pixels.
        if (secondNode.getDialogType() == 1) {
            ImageLoader.getInstance().fromUrl(nickAvatar)
                    .placeholder(R.drawable.default_group_avatar)
                    .error(R.drawable.default_group_avatar)
                    .rounded(true)
                    .cornerRadius(ConvertUtils.dp2px(5f))
                    .into(avatar_contact);
        } else {
            ImageLoader.getInstance().fromUrl(nickAvatar)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .rounded(true)
                    .cornerRadius(ConvertUtils.dp2px(5f))
                    .into(avatar_contact);
        }

        String roleName = "";
        switch (this.roleType) {
            case 1:
                roleName = secondNode.getRoleName();
                break;

            case 2:
                roleName = secondNode.getRoleName();
                break;

            case 0:
                // The default locale's language code is compared with a fixed value: a match shows
                // the local role name, and any other language shows the English one.
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    roleName = secondNode.getRoleName();
                } else {
                    roleName = secondNode.getRoleNameEn();
                }
                break;

            default:
                roleName = secondNode.getRoleNameEn();
                break;
        }

        // An empty or null role name hides the label, so no blank tag is left on the row.
        if (!TextUtils.isEmpty(roleName)) {
            baseViewHolder.setVisible(R.id.tv_role_name, true);
            baseViewHolder.setText(R.id.tv_role_name, roleName);
        } else {
            baseViewHolder.setVisible(R.id.tv_role_name, false);
        }

    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper,
                        @NonNull View view,
                        @NonNull BaseNode data,
                        int position) {
        // Taps that come before a listener is set are dropped; only the node is passed on, and the
        // position is ignored.
        if (clickListener != null) {
            clickListener.onNodeClick(data);
        }
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
