/*
 * Binds group members into list rows, showing each one's name, rounded avatar, an activity level
 * worked out from the stored group active configuration, a role badge and a role name chosen by
 * language. checkMode decides what the badge area shows: 0 draws the role badge, 1 hides it, and 2
 * or 3 show a checkbox whose image comes from checkedMembers and selectedMembers.
 * setCheckedMembers marks members that are fixed in place, toggleMember flips the others and
 * redraws, and getSelectedMembers hands the live selection back to the caller.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupContactAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {
    public List members = new CopyOnWriteArrayList<>();
    /**
     * Fixed members: convert draws them with the disabled checkbox and toggleMember refuses to
     * change them.
     */
    public List checkedMembers = new CopyOnWriteArrayList<>();
    /**
     * Current picks; setCheckedMembers also copies the fixed members in here, and toggleMember
     * can't take them out again.
     */
    public List selectedMembers = new CopyOnWriteArrayList<>();
    public int checkMode = 0; //默认不显示
    public boolean showScore = false; //是否显示积分
    /**
     * Saved language choice, read once when the adapter is built; convert uses it to pick between
     * getRoleName and getRoleNameEn.
     */
    public int languageMode = MultiLanguageUtil.getInstance().getSavedLanguage();

    /**
     * Read once in the constructor; when it is null no level is looked up and the level text stays
     * empty.
     */
    public final GroupActiveConfigurationApi.Result activeConfig;

    public GroupContactAdapter(int layoutResId,boolean showScore) {
        super(layoutResId);
        this.showScore = showScore;
        activeConfig = SpManager.getInstance().getGroupActiveConfig();
    }

    /**
     * 设置已选择的成员列表
     */
    public void setCheckedMembers(List checkedMems) {
        // A null or empty list returns early and leaves the earlier fixed members in place instead
        // of clearing them.
        if (checkedMems == null || checkedMems.isEmpty()) {
            return;
        }

        checkedMembers.clear();
        checkedMembers.addAll(checkedMems);

        // Fixed members also join the selection, skipping ones already there so no member is
        // listed twice.
        for (Object mem : checkedMems) {
            if (!selectedMembers.contains(mem)) {
                selectedMembers.add(mem);
            }
        }
    }

    /**
     * 切换选择状态
     */
    public void toggleMember(GroupMember minfo) {
        if (minfo == null) {
            return;
        }

        if (checkedMembers.contains(minfo)) {
            //说明是在已有的成员列表中，无法去选择和反选
            return;
        }

        // remove reports false when the member wasn't picked, so one call both unselects a picked
        // member and selects an unpicked one.
        if (!selectedMembers.remove(minfo)) {
            selectedMembers.add(minfo);
        }

        // Redraws every row, since a row's checkbox image is only set in convert.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, GroupMember item) {
        helper.setText(R.id.tv_contact_item_name, item.getRealShowName());
        ImageView userAvatar = helper.findView(R.id.contact_item_avatar);
        // Clears the image left from the recycled row so the old avatar doesn't show while the new
        // one loads.
        userAvatar.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(item.getUserAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .centerCrop(true)
                .roundedCorners(ConvertUtils.dp2px(8))
                .into(userAvatar);

        TextView checkBox = helper.findView(R.id.checkBox);
        if (checkBox != null) {
            // The checkbox is shown only in the two multi-select modes, 2 and 3.
            checkBox.setVisibility(checkMode == 2 || checkMode == 3 ? View.VISIBLE : View.GONE);
        }

        TextView tv_contact_role = helper.findView(R.id.tv_contact_role);
        if (tv_contact_role != null){
            String level = "";
            if (activeConfig != null){
                List<GroupActiveConfigurationApi.Result.LevelsDTO> levels = activeConfig.getLevels();
                // Maps the member's activity score to a level name; with no config or no matching
                // level the text stays empty.
                int index = findLevelIndex(levels, item.getActivityScore());
                if (index != -1) {
                    level = levels.get(index).getName();
                }
            }

            if (checkMode == 0) {
                //显示角色
                int role = item.getRole();
                // Both strings come from StringScrambler; roleFormat is given the level part (the
                // level plus levelSuffix when showScore is on, otherwise empty) and the role
                // label.
                String levelSuffix = StringScrambler.scramble("").intern();
                String roleFormat = StringScrambler.scramble("").intern();
                if (role == 1) {
                    tv_contact_role.setVisibility(View.VISIBLE);
                    tv_contact_role.setBackgroundResource(R.drawable.bg_primary_conner_4);
                    tv_contact_role.setText(String.format(roleFormat, (showScore ? level + levelSuffix : ""), getContext().getResources().getString(R.string.contact_group_admin)));
                    tv_contact_role.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else if (item.getRole() == 2) {
                    tv_contact_role.setVisibility(View.VISIBLE);
                    tv_contact_role.setBackgroundResource(R.drawable.bg_ff9327_conner_4);
                    tv_contact_role.setText(String.format(roleFormat, (showScore ? level + levelSuffix : ""), getContext().getResources().getString(R.string.contact_group_master)));
                    tv_contact_role.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    // Ordinary members get a badge only when scores are shown, and then it holds
                    // just the level name.
                    if (showScore) {
                        tv_contact_role.setVisibility(View.VISIBLE);
                        tv_contact_role.setBackgroundResource(R.drawable.bg_ffece5_conner_4);
                        tv_contact_role.setText(level);
                        tv_contact_role.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        tv_contact_role.setVisibility(View.GONE);
                    }
                }
            } else if (checkMode == 1) {
                //隐藏角色
                tv_contact_role.setVisibility(View.GONE);
            } else if(checkMode == 2 ||
                    checkMode == 3){ //多选人员

                tv_contact_role.setVisibility(View.GONE);

                //多选人员
                if (checkedMembers.contains(item)) {
                    //已選中
                    helper.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_disable);
                } else {
                    // Reached only for members that aren't fixed; because setCheckedMembers also
                    // puts fixed members into selectedMembers, testing the fixed list first is
                    // what keeps them drawn as disabled rather than checked.
                    if (selectedMembers.contains(item)) {
                        //被选中
                        helper.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_checked);
                    } else {
                        //未选中
                        helper.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_uncheck);
                    }
                }
            }
        }

        String roleName = "";
        // Modes 1 and 2 use getRoleName, mode 0 follows the device locale's language code compared
        // with a StringScrambler value, and any other mode uses getRoleNameEn.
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
        // An empty or null role name hides the label so the row doesn't keep text from an earlier
        // bind.
        if (!TextUtils.isEmpty(roleName)){
            helper.setVisible(R.id.tv_role_name,true);
            helper.setText(R.id.tv_role_name,roleName);
        }else {
            helper.setVisible(R.id.tv_role_name,false);
        }
    }

    /**
     * Returns the first index whose getIntegral threshold is at or below the score, so list order
     * decides the level: with thresholds [1000, 500, 0] and a score of 600, index 0 fails and
     * index 1 is returned. A null list, or a score below every threshold, gives -1.
     */
    public int findLevelIndex(List<GroupActiveConfigurationApi.Result.LevelsDTO> levels, long activityScore) {
        if (levels == null) {
            return -1;
        }
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getIntegral() <= activityScore) {
                return i;
            }
        }
        return -1;
    }

    public List getCheckedMembers() {
        return checkedMembers;
    }

    /**
     * Returns the live list, not a copy, so later toggles show up in what the caller holds.
     */
    public List<GroupMember> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * Only stores the mode; rows already drawn change after the caller refreshes the list.
     */
    public void setCheckMode(int mode) {
        this.checkMode = mode;
    }

}
