/*
 * Shows the chosen contacts or groups as compact items, each with a short name, an avatar and a
 * role label. The screen can react to taps on each item's delete button.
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
 * 创建群聊时选择列表
 *
 */
public class ForwardGroupSelectedAdapter extends BaseQuickAdapter<SecondNode, BaseViewHolder> {
    /**
     * The saved language, read once when the adapter is built.
     */
    private int languageType = MultiLanguageUtil.getInstance().getSavedLanguage();

    /**
     * Registers bt_delete so that taps on it reach the listener set with
     * setOnItemChildClickListener.
     */
    public ForwardGroupSelectedAdapter(List<SecondNode> data) {
        super(R.layout.item_create_group_seleted_rv, data);
        addChildClickViewIds(R.id.bt_delete);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, SecondNode node) {
        ImageView imageView = (ImageView) holder.findView(R.id.iv_avatar);
        String nickName = node.getNickNameOrRemark();
        String avatar = node.getAvatar();
        if (TextUtils.isEmpty(nickName)) {
            nickName = node.getGroupName();
        }
        // Names longer than 5 characters are cut to their first 4 characters plus a fixed
        // StringScrambler string. For example, a 9-character name keeps 4 characters, while a
        // 5-character name is shown whole.
        if (!TextUtils.isEmpty(nickName) && nickName.length() > 5) {
            nickName = nickName.substring(0, 4) + StringScrambler.scramble("").intern();
        }
        if (TextUtils.isEmpty(avatar)){
            avatar = node.getGroupAvatar();
        }
        holder.setText(R.id.tv_name, nickName + "");
        ImageLoader.getInstance()
                .fromUrl(
                        avatar
                )
                .placeholder(R.drawable.default_avatar) //占位图
                .error(R.drawable.default_avatar) //加载失败图
                .centerCrop(true)
                .radius(ConvertUtils.dp2px(8))
                .into(imageView);
        //角色展示
        String role = "";
        // Settings 1 and 2 use getRoleName. Setting 0 uses getRoleName only when the device
        // language equals a fixed StringScrambler string. Anything else uses getRoleNameEn.
        switch (languageType) {
            case 1:
            case 2:
                role = node.getRoleName();
                break;
            case 0:
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    role = node.getRoleName();
                } else {
                    role = node.getRoleNameEn();
                }
                break;
            default:
                role = node.getRoleNameEn();
                break;
        }
        // An empty role hides the label with setVisible(false), which keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(role)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, role);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }
    }
}
