/*
 * Binds group join-application records to list rows. Each row shows one of three controls: a
 * checkbox (type 2), agree/refuse buttons, or a status label. It also shows a group-name line, an
 * applicant line with two tappable names, an optional postscript, an avatar and a role label. Row
 * selection lives in mSelectArray, keyed by adapter position. toggleSelection, selectAll and
 * clearSelection change it and redraw rows, and the first two also report to
 * SelectModeChangeListener whether every row is selected. Role names come from the role config map
 * read once in the constructor and are chosen by the saved language setting.
 */
package app.messenger.client.module.chat.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.base.utils.ClickSpan;
import com.alneno.base.utils.IntentUtil;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupApplyListApi;

public class GroupApplyAdapter extends BaseQuickAdapter<GroupApplyListApi.Result.RecordsBean, BaseViewHolder> {
    /**
     * Selected records keyed by adapter position. SparseArray keeps keys sorted, so
     * getSelectedItems returns records in ascending position order.
     */
    private SparseArray<GroupApplyListApi.Result.RecordsBean> mSelectArray = new SparseArray<>();
    /**
     * True only when every row is selected; it is the value handed to the listener.
     */
    private boolean isMultiSelectMode;
    /**
     * Row mode: 2 shows a checkbox for batch selection, and any other value shows agree/refuse
     * buttons or a status text.
     */
    private int mType;
    private SelectModeChangeListener listener;
    /**
     * When true, convert hides the group-name line on every row.
     */
    private boolean isGroupApplyList;
    private int languageTypeRole; // 0 跟随系统语言，1、2 显示中文角色名，其余显示英文角色名
    private HashMap<Integer, RoleConfigEntity> roleConfigMap;

    /**
     * The saved language and the role config map are read once here, so later changes to either
     * are not seen by this adapter. The listed child views are the ones whose taps reach the
     * child-click listener.
     */
    public GroupApplyAdapter(int layoutResId, int type, boolean isApply) {
        super(layoutResId);
        isGroupApplyList = isApply;
        mType = type;
        languageTypeRole = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigMap = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
        addChildClickViewIds(R.id.checkBox, R.id.item_group_apply_root, R.id.avatar, R.id.agree_btn, R.id.refuse_btn);
    }

    /**
     * Adds the record at position j if it is absent and removes it otherwise, then redraws that
     * row and recomputes the all-selected flag. The record's status is not looked at here.
     */
    public void toggleSelection(int j) {
        if (mSelectArray.indexOfKey(j) < 0) {
            mSelectArray.put(j, getItem(j));
        } else {
            mSelectArray.remove(j);
        }
        notifyItemChanged(j);
        updateSelectMode();
    }

    @Override
    public void convert(final BaseViewHolder holder, final GroupApplyListApi.Result.RecordsBean item) {
        // The position is looked up from the item because the selection is keyed by position, not
        // by record.
        final int pos = getItemPosition(item);
        if (mType == 2) {
            holder.setGone(R.id.checkBox, false);
            holder.setGone(R.id.agree_or_refuse_group, true);
            holder.setGone(R.id.status_tv, true);
            // Only status 1 records get a selectable checkbox, drawn checked when their position
            // is in mSelectArray; any other status gets the disabled box.
            if (item.getBeStatus() == 1) {
                if (mSelectArray.indexOfKey(pos) >= 0) {
                    holder.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_checked);
                } else {
                    holder.setBackgroundResource(R.id.checkBox, R.drawable.ic_check_box_uncheck);
                }
            } else {
                holder.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_disable);
            }
        } else {
            holder.setGone(R.id.checkBox, true);
            // Status 1 shows the agree/refuse buttons. Status 4 shows the agreed text in the
            // primary colour, and any other status shows the refused text in grey.
            if (item.getBeStatus() == 1) {
                holder.setGone(R.id.agree_or_refuse_group, false);
                holder.setGone(R.id.status_tv, true);
            } else {
                holder.setGone(R.id.agree_or_refuse_group, true);
                holder.setGone(R.id.status_tv, false);
                if (item.getBeStatus() == 4) {
                    holder.setText(R.id.status_tv, getContext().getString(R.string.group_apply_agreed));
                    holder.setTextColorRes(R.id.status_tv, R.color.colorPrimary);
                } else {
                    holder.setText(R.id.status_tv, getContext().getString(R.string.group_apply_refused));
                    holder.setTextColorRes(R.id.status_tv, R.color.color_999999);
                }
            }
        }
        // The postscript row is hidden when the description is null or empty.
        holder.setGone(R.id.postscript_tv, TextUtils.isEmpty(item.getBeDesc()));
        holder.setGone(R.id.group_name_tv, isGroupApplyList);

        String group = getContext().getString(R.string.group_apply_group_name_template, item.getGroupName());
        TextView textView = holder.findView(R.id.group_name_tv);
        // buildHighlightedText returns null when either string is empty, so an empty text is set
        // in that case.
        SpannableStringBuilder groupTextSpan = buildHighlightedText(group, item.getGroupName());
        textView.setText(groupTextSpan != null ? groupTextSpan : "");

        textView = holder.findView(R.id.apply_tv);
        String templateText = getContext().getString(R.string.group_apply_title_template, item.getBeInviteNickname(), item.getUserNickName());
        holder.setText(R.id.postscript_tv, getContext().getString(R.string.postscript_content_template, item.getBeDesc()));
        // The two names become ClickSpans, and LinkMovementMethod is what lets those spans receive
        // taps.
        SpannableStringBuilder spannableString = buildClickableText(item, templateText, item.getBeInviteNickname(), item.getUserNickName());
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView imageView = holder.findView(R.id.avatar);
        // Clearing the bitmap first stops a recycled row from showing the previous record's avatar
        // while the new one loads.
        imageView.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(item.getBeUserAvatarFileName()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).centerCrop(true).roundedCorners(ConvertUtils.dp2px(8)).into(imageView);

        // 角色处理
        if (roleConfigMap.get(item.getRoleId()) != null) {
            // The resolved names are written back into the record, or empty strings when the role
            // id has no config, so the item itself carries them afterwards.
            item.setRoleName(roleConfigMap.get(item.getRoleId()).getRoleName());
            item.setRoleNameEn(roleConfigMap.get(item.getRoleId()).getEnName());
        } else {
            item.setRoleName("");
            item.setRoleNameEn("");
        }
        String roleName;
        // For setting 0, the device language code is compared with a fixed code from
        // StringScrambler. A match picks the same name as settings 1 and 2.
        if (languageTypeRole == 1 || languageTypeRole == 2) {
            roleName = item.getRoleName();
        } else if (languageTypeRole == 0) {
            String language = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(language)) {
                roleName = item.getRoleName();
            } else {
                roleName = item.getRoleNameEn();
            }
        } else {
            roleName = item.getRoleNameEn();
        }
        // The label is shown only for a non-empty name. setVisible(false) hides it but keeps its
        // space in the layout.
        if (!TextUtils.isEmpty(roleName)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, roleName);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }
    }

    /**
     * The inviter's span always starts at index 0, so the template must begin with that name. The
     * user's name is found with indexOf at its first occurrence. Example: in "Ann invited Bob" the
     * spans cover 0..3 and 12..15. If both names are equal, both spans start at 0. Each span opens
     * the screen IntentUtil builds, passing the matching user id as an extra.
     */
    public final SpannableStringBuilder buildClickableText(final GroupApplyListApi.Result.RecordsBean item, String templateText, String beInviteName, String userName) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(templateText);
        ClickSpan beInviteNameClick = new ClickSpan(getContext(), R.color.color_333333) {
            @Override
            public void onClick(View widget) {
                Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                String userId = item.getBeInviteUserId();
                intent.putExtra(StringScrambler.scramble("").intern(), userId);
                GroupApplyAdapter.this.getContext().startActivity(intent);
            }
        };
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span, and text
        // inserted at its end does not.
        spannableString.setSpan(beInviteNameClick, 0, beInviteName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int startNIndex = templateText.indexOf(userName);
        ClickSpan myNameClick = new ClickSpan(getContext(), R.color.colorPrimary) {
            @Override
            public void onClick(View widget) {
                Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                String userId = item.getUserUid();
                intent.putExtra(StringScrambler.scramble("").intern(), userId);
                GroupApplyAdapter.this.getContext().startActivity(intent);
            }
        };
        spannableString.setSpan(myNameClick, startNIndex, startNIndex + userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colours the first occurrence of highlightText with the primary colour, and returns null when
     * either string is null or empty. Example: "Group: Team" with "Team" colours indices 7..11.
     */
    public final SpannableStringBuilder buildHighlightedText(String templateText, String highlightText) {
        if (TextUtils.isEmpty(templateText) || TextUtils.isEmpty(highlightText)) {
            return null;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(templateText);
        int startIndex = templateText.indexOf(highlightText);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), startIndex, startIndex + highlightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Copies the selected records in ascending position order into a raw List of RecordsBean
     * objects.
     */
    public List getSelectedItems() {
        List list = new ArrayList<>();
        for (int i = 0; i < mSelectArray.size(); i++) {
            list.add(mSelectArray.valueAt(i));
        }
        return list;
    }

    /**
     * Puts every position into the selection whatever the record's status, sets the flag and
     * redraws all rows. The listener is not called here.
     */
    public void selectAll() {
        isMultiSelectMode = true;
        for (int i = 0; i < getData().size(); i++) {
            mSelectArray.put(i, getItem(i));
        }
        notifyDataSetChanged();
    }

    public final void notifySelectModeChanged() {
        if (listener != null) {
            listener.onSelectModeChanged(isMultiSelectMode);
        }
    }

    public void setSelectModeChangeListener(SelectModeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The flag becomes true only when the selected count equals the item count. For example, 3 of
     * 3 gives true and 2 of 3 gives false; an empty list with no selection also gives true (0 ==
     * 0).
     */
    public final void updateSelectMode() {
        isMultiSelectMode = getData().size() == mSelectArray.size();
        notifySelectModeChanged();
    }

    /**
     * Empties the selection and redraws every row so the checkboxes reset, then reports false to
     * the listener.
     */
    public void clearSelection() {
        isMultiSelectMode = false;
        mSelectArray.clear();
        notifyDataSetChanged();
        notifySelectModeChanged();
    }

    /**
     * Receives the all-selected flag after toggleSelection, updateSelectMode and clearSelection.
     */
    public interface SelectModeChangeListener {
        void onSelectModeChanged(boolean isSelectMode);
    }
}
