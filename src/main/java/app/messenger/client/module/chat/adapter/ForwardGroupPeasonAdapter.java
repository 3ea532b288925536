/*
 * Lists contacts or groups as checkable rows. Each row shows a disabled, selected or unselected
 * checkbox; a name and avatar that fall back to the group's when the contact's are empty; and a
 * role label whose language depends on the saved setting. updateSelected changes one row's
 * selected state and refreshes only that row.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Locale;

/**
 * 创建群聊时选择框
 *
 */
public class ForwardGroupPeasonAdapter extends BaseQuickAdapter<SecondNode, BaseViewHolder> {

    /**
     * A value of -1 leaves each node's own type alone. Any other value is written into every node
     * as it is bound.
     */
    private int type = -1;
    /**
     * The saved language, read once when the adapter is built.
     */
    private int languageType = MultiLanguageUtil.getInstance().getSavedLanguage();

    public ForwardGroupPeasonAdapter(List<SecondNode> data, int type) {
        super(R.layout.item_create_group_peason, data);
        this.type = type;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SecondNode item) {
        // A disabled node always shows the disabled box, whatever its selected flag says.
        if (!item.isEnabled()) {
            helper.setImageResource(R.id.checkBox,  R.drawable.ic_checkbox_disable);
        } else {
            helper.setImageResource(R.id.checkBox, item.isSelected() ? R.drawable.icon_selected : R.drawable.icon_unselected);
        }
        if (type != -1) {
            item.setType(type);
        }
        ImageView imageView = (ImageView) helper.findView(R.id.contact_item_avatar);
        //展示名称
        String nickOrRemark = item.getNickNameOrRemark();
        String userAvatar = item.getAvatar();
        if (TextUtils.isEmpty(nickOrRemark)) {
            nickOrRemark = item.getGroupName();
        }
        if (TextUtils.isEmpty(userAvatar)){
            userAvatar = item.getGroupAvatar();
        }
        helper.setText(R.id.tv_contact_item_name, nickOrRemark + "");
        ImageLoader.getInstance()
                .fromUrl(
                        userAvatar
                )
                .placeholder(R.drawable.default_avatar) //占位图
                .error(R.drawable.default_avatar) //加载失败图
                .radius(ConvertUtils.dp2px(5))
                .centerCrop(true)
                .into(imageView);
        //角色展示
        String role = "";
        // Settings 1 and 2 use getRoleName. Setting 0 follows the device: getRoleName when the
        // device language equals a fixed StringScrambler string, otherwise getRoleNameEn. Any
        // other setting uses getRoleNameEn.
        switch (languageType) {
            case 1:
            case 2:
                role = item.getRoleName();
                break;
            case 0:
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    role = item.getRoleName();
                } else {
                    role = item.getRoleNameEn();
                }
                break;
            default:
                role = item.getRoleNameEn();
                break;
        }
        // setVisible(false) makes the label invisible but keeps its space in the layout, unlike
        // setGone.
        if (!TextUtils.isEmpty(role)) {
            helper.setVisible(R.id.tv_role_name, true);
            helper.setText(R.id.tv_role_name, role);
        } else {
            helper.setVisible(R.id.tv_role_name, false);
        }
    }

    /**
     * Finds the first item equal to secondNode, updates its flag and puts it back at the same
     * index, which notifies only that row. If no item matches, nothing changes.
     */
    public void updateSelected(SecondNode secondNode, boolean selected){
        for (int i = 0; i < getData().size(); i++) {
            if (secondNode.equals(getItem(i))){
                SecondNode seleSecondNode = getItem(i);
                seleSecondNode.setSelected(selected);
                setData(i,seleSecondNode);
                break;
            }
        }
    }

    public void setNodeSelected(SecondNode secondNode, boolean selected) {
        updateSelected(secondNode, selected);
    }
}
