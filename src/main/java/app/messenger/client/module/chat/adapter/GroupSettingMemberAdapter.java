/*
 * Shows a short preview of group members, each with an avatar and, when one is configured, a
 * localized role label. The constructor copies at most five entries from the caller's list into
 * its own list, and reads the language setting and the role config map once. onCreateViewHolder
 * inflates the item layout and the holder caches its views. onBindViewHolder loads the avatar,
 * writes role names from the map onto the member and picks which name to show.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class GroupSettingMemberAdapter extends RecyclerView.Adapter<GroupSettingMemberAdapter.MemberViewHolder> {

    /**
     * Caches the avatar, operate icon and role-name views once per inflated row, and the static
     * getters read those fields during bind.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView memberImg;
        private AppCompatImageView operateImg;
        private TextView tvRoleName;
        public static ImageView getMemberImg(MemberViewHolder instance){return instance.memberImg;};
        public static AppCompatImageView getOperateImg(MemberViewHolder instance){return instance.operateImg;};
        public static TextView getTvRoleName(MemberViewHolder instance){return instance.tvRoleName;};

        public MemberViewHolder(View itemView) {
            super(itemView);
            memberImg = itemView.findViewById(R.id.item_message_text_avatar);
            operateImg = itemView.findViewById(R.id.item_operate);
            tvRoleName = itemView.findViewById(R.id.tv_role_name);
        }

    }

    private static final String TAG = "ChatListAdapter";
    private static final int MAX_COUNT_MEMBER = 5;
    private ArrayList<GroupMember> mMemberList = new ArrayList<>();
    /**
     * Cap on how many members are copied in. It is set from MAX_COUNT_MEMBER and only read in the
     * constructor.
     */
    private int mShowMaxMemberSize = MAX_COUNT_MEMBER;

    /**
     * Saved language choice, read once at construction, so a later change is seen only by a new
     * adapter.
     */
    private int languageType;

 private HashMap<Integer, RoleConfigEntity> roleConfigMap;



    public GroupSettingMemberAdapter(List data) {
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigMap = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
        
        // With 8 entries the loop copies the first 5, with 3 entries addAll copies all 3, and an
        // empty list copies none.
        if (data.size() > 0) {
            if (data.size() >= mShowMaxMemberSize) {
                for (int i = 0; i < mShowMaxMemberSize; i++) {
                    mMemberList.add((GroupMember) data.get(i));
                }
            } else {
                mMemberList.addAll(data);
            }
        }
    }




    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        // Resets the image and visibility first because holders are recycled. The operate icon is
        // hidden on every bind.
        MemberViewHolder.getMemberImg(holder).setImageBitmap(null);
        MemberViewHolder.getOperateImg(holder).setVisibility(View.GONE);
        MemberViewHolder.getMemberImg(holder).setVisibility(View.VISIBLE);
        GroupMember member = mMemberList.get(position);
        ImageLoader.getInstance().fromUrl(member.getUserAvatar())
                .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .setCenterCrop(true)
                .setCornerRadius(ConvertUtils.dp2px(8))
                .into(MemberViewHolder.getMemberImg(holder));

        // Role names are written onto the GroupMember itself. An unknown role id sets both names
        // to empty strings, so the label below is hidden.
        if (roleConfigMap.get(member.getRoleId())!=null){
            member.setRoleName(roleConfigMap.get(member.getRoleId()).getRoleName());
            member.setRoleNameEn(roleConfigMap.get(member.getRoleId()).getEnName());
        }else {
            member.setRoleName("");
            member.setRoleNameEn("");
        }


        String roleName="";
        // Language 0 follows the device: its language code is compared with a fixed
        // StringScrambler key to choose getRoleName, otherwise getRoleNameEn. Values 1 and 2 use
        // getRoleName, and any other value uses getRoleNameEn.
        switch (languageType) {
            case 0:
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    roleName=member.getRoleName();
                }else {
                    roleName=member.getRoleNameEn();
                }
                break;
            case 1:
            case 2:
                roleName=member.getRoleName();
                break;
            default:
                roleName=member.getRoleNameEn();
                break;
        }

        // Both branches set visibility, so a recycled row never keeps an earlier label.
        if (!TextUtils.isEmpty(roleName)){
            MemberViewHolder.getTvRoleName(holder).setVisibility(View.VISIBLE);
            MemberViewHolder.getTvRoleName(holder).setText(roleName);
        }else{
            MemberViewHolder.getTvRoleName(holder).setVisibility(View.GONE);
        }


    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_member_layout, viewGroup, false);
        return new MemberViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return this.mMemberList.size();
    }

}
