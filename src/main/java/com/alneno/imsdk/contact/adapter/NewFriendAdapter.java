/*
 * Binds friend-request rows, each shown from the logged-in user's side: when that user sent the
 * request the row shows the recipient's role, avatar and nickname, otherwise the sender's. The
 * status button's text and enabled state follow the request status, accounts with disable status 4
 * show a fixed icon and label instead of their own, and the role name is chosen by the saved
 * language. Row and status taps go through the library's child click handling registered in the
 * constructor, deletion goes through OnItemClickListener, and every bind reports the item to an
 * optional onExposureListener.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.api.ApplyListApi;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NewFriendAdapter extends BaseQuickAdapter<ApplyListApi.ApplyListResult.RowsBean, BaseViewHolder> implements View.OnClickListener {
    public List data;
    public OnItemClickListener itemClickListener;
    /**
     * Logged-in user's id, read at construction and compared with getFromUserUid to tell requests
     * sent from requests received.
     */
    public  String currentUid;
    public int languageMode;
    public onExposureListener exposureListener;
    /**
     * Role configs read once at construction and looked up by role id to fill each item's role
     * names.
     */
    public HashMap roleConfigMap;

    public NewFriendAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        this.data = data;
        currentUid = SpManager.getInstance().getLoginModel().getUserUID();
        languageMode = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigMap = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
        // The library's child click listener reacts only to these ids; the status view is disabled
        // in some states below, so taps on it then do nothing.
        addChildClickViewIds(R.id.contact_item_new_friend_root, R.id.tv_item_new_friend_status); // 注册子控件点击
    }

    @Override
    public void convert(BaseViewHolder helper, final ApplyListApi.ApplyListResult.RowsBean item) {

        if (exposureListener != null){
            // Called on every bind, so one item can be reported many times as rows scroll back
            // into view.
            exposureListener.onExposure(item);
        }

        // Writes the role names into the item itself; a role id missing from the map sets both to
        // empty strings, so a value left in the item from an earlier bind is replaced.
        if(item.getFromUserUid().equals(currentUid)){
            if (roleConfigMap.get(item.getBeRoleId()) != null){
                item.setRoleName(((RoleConfigEntity)roleConfigMap.get(item.getBeRoleId())).getRoleName());
                item.setRoleNameEn(((RoleConfigEntity)roleConfigMap.get(item.getBeRoleId())).getEnName());
            }else {
                item.setRoleName("");
                item.setRoleNameEn("");
            }
        }else {
            if (roleConfigMap.get(item.getFromRoleId()) != null){
                item.setRoleName(((RoleConfigEntity)roleConfigMap.get(item.getFromRoleId())).getRoleName());
                item.setRoleNameEn(((RoleConfigEntity)roleConfigMap.get(item.getFromRoleId())).getEnName());
            }else {
                item.setRoleName("");
                item.setRoleNameEn("");
            }
        }

        // Status 0 is pending: the sender sees a disabled waiting label, while the recipient gets
        // an enabled button to approve. Status 1 means added and any other value means expired,
        // both disabled.
        if (item.getBeStatus() == 0) {
            //待验证

            if (item.getFromUserUid().equals(currentUid)) {
                helper.setText(R.id.tv_item_new_friend_status, getContext().getString(R.string.contact_friend_wait_verification));
                helper.findView(R.id.tv_item_new_friend_status).setEnabled(false);
            }else {
                helper.setText(R.id.tv_item_new_friend_status, getContext().getString(R.string.contact_friend_pass_verification));
                helper.findView(R.id.tv_item_new_friend_status).setEnabled(true);
            }
        } else if (item.getBeStatus() == 1) {
            helper.setText(R.id.tv_item_new_friend_status, getContext().getString(R.string.contact_friend_added));
            helper.findView(R.id.tv_item_new_friend_status).setEnabled(false);
        } else {
            //申请过期
            helper.setText(R.id.tv_item_new_friend_status, getContext().getString(R.string.contact_friend_apply_expire));
            helper.findView(R.id.tv_item_new_friend_status).setEnabled(false);
        }
        ImageView userAvatar = helper.findView(R.id.avatar_contact_new_friend);
        // Clears the recycled row's image before the new avatar or icon is set.
        userAvatar.setImageBitmap(null);

        String name;
        String avatar;
        boolean disabled = false;
        if(item.getFromUserUid().equals(currentUid)){
            avatar = item.getBeUserAvatar();
            name = item.getBeUserNickname();
            // Disable status 4 is checked on the same side whose avatar and name are shown.
            disabled = item.getBeDisableStatus() == 4;
        }else {
            avatar = item.getFromUserAvatar();
            name = item.getNickname();
            disabled = item.getFromDisableStatus() == 4;
        }

        if(disabled){
            //账号已禁用
            userAvatar.setImageResource(R.drawable.ic_contact_disabled);
        }else {
            ImageLoader.getInstance().fromUrl(avatar)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop(true)
                    .roundedCorners(ConvertUtils.dp2px(8))
                    .into(userAvatar);
        }

        // Disabled accounts show the member_status_disabled string instead of the nickname.
        helper.setText(R.id.tv_contact_item_new_friend_name, disabled ? StringUtils.getString(R.string.member_status_disabled) : name);

        // A new listener is set on each bind; it asks getItemPosition at tap time, so the position
        // is still right after earlier rows were removed.
        helper.findView(R.id.iv_contact_item_new_friend_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onDeleteClick((SwipeMenuLayout) helper.findView(R.id.contact_new_friend_swipe), getItemPosition(item));
                }
            }
        });

        String roleName = "";
        // Same rule as the group list: modes 1 and 2 use getRoleName, 0 follows the device
        // language compared with a StringScrambler value, and others use getRoleNameEn.
        if (languageMode == 1 || languageMode == 2) {
            roleName = item.getRoleName();
        } else if (languageMode == 0) {
            String systemLanguage = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(systemLanguage)) {
                roleName = item.getRoleName();
            } else {
                roleName = item.getRoleNameEn();
            }
        } else {
            roleName = item.getRoleNameEn();
        }
        if (!TextUtils.isEmpty(roleName)){
            helper.setVisible(R.id.tv_role_name,true);
            helper.setText(R.id.tv_role_name,roleName);
        }else {
            helper.setVisible(R.id.tv_role_name,false);
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Only the delete action uses this listener; row and status taps come through the child click
     * ids registered in the constructor.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnExposureListener(onExposureListener exposureListener){
        this.exposureListener = exposureListener;
    }

    /**
     * Implemented by callers that want to hear each time a request row is bound.
     */
    public interface onExposureListener{
        void onExposure(ApplyListApi.ApplyListResult.RowsBean item);
    }

    public interface OnItemClickListener {

        /**
         * Receives the row's SwipeMenuLayout and the item's position at tap time.
         */
        void onDeleteClick(SwipeMenuLayout item, int position);
    }

}
