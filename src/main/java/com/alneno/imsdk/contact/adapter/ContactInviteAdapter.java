/*
 * Drives a contact picker with checkboxes. Callers lock some contacts with addDisabledContacts,
 * which also marks them checked, and users toggle the others through toggleChecked or
 * toggleCheckedWithNotify. getSelectedContacts returns the checked contacts minus the disabled
 * ones. Three copy-on-write lists hold this state, and convert draws each checkbox from them, so a
 * row must be rebound after its state changes. Only toggleChecked enforces the limit of 20 checked
 * contacts while limitEnabled is true.
 */
package com.alneno.imsdk.contact.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactInviteAdapter extends BaseQuickAdapter<ContactEntity, BaseViewHolder> {
    {
        disabledContacts = new CopyOnWriteArrayList<>();
        checkedContacts = new CopyOnWriteArrayList<>();
        selectedContacts = new CopyOnWriteArrayList<>();
    }

    public boolean showIndex = false;
    public List disabledContacts;
    public List checkedContacts;
    public List selectedContacts;
    public boolean limitEnabled = true;//限制选择数量

    public int languageType;
    public Activity activity;

    /**
     * showIndex turns the letter headers on or off, and activity supplies the string for the limit
     * toast.
     */
    public ContactInviteAdapter(@LayoutRes int layoutResId, boolean showIndex, Activity activity) {
        super(layoutResId);
        this.showIndex = showIndex;
        this.activity = activity;
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }

    /**
     * A null or empty list leaves the earlier state untouched. Otherwise the disabled set is
     * replaced, and each entry is added to checkedContacts without duplicates. Contacts from an
     * earlier disabled set stay checked.
     */
    public void addDisabledContacts(List<ContactEntity> list) {
        if (list != null && !list.isEmpty()) {
            disabledContacts.clear();
            disabledContacts.addAll(list);

            for (ContactEntity e : list) {
                if (!checkedContacts.contains(e)) {
                    checkedContacts.add(e);
                }
            }
        }
    }

    public void toggleChecked(ContactEntity contact) {
        if (contact == null) {
            return;
        }

        // Disabled contacts sit in checkedContacts, so they count toward the 20. For example, 5
        // disabled plus 15 picked reaches the limit and blocks any new pick, but unchecking still
        // works because an already checked contact skips this test.
        if (limitEnabled && !checkedContacts.contains(contact) && checkedContacts.size() >= 20) {
            ToastUtil.showUpperToast(activity.getString(R.string.contact_group_call_num));
            return;
        }

        // Disabled contacts can never be toggled here, so they stay checked.
        if (disabledContacts.contains(contact)) {
            return;
        }

        // remove returns true when the contact was checked, which unchecks it; otherwise the
        // contact is added, so one call flips the state.
        if (!checkedContacts.remove(contact)) {
            checkedContacts.add(contact);
        }

        // Only the row holding this contact is rebound; a contact missing from the data changes
        // state without any refresh.
        int index = getData().indexOf(contact);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Flips the state like toggleChecked but never applies the 20 limit. Passing false lets a
     * caller change many contacts and refresh the list once afterwards.
     */
    public void toggleCheckedWithNotify(ContactEntity contact, boolean notify) {
        if (contact == null) {
            return;
        }

        if (disabledContacts.contains(contact)) {
            return;
        }

        if (!checkedContacts.remove(contact)) {
            checkedContacts.add(contact);
        }
        if (notify) {
            int index = getData().indexOf(contact);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ContactEntity o) {
        String roleName;
        ((ImageView) holder.getView(R.id.contact_item_avatar)).setImageBitmap(null);

        // Header visibility follows the same previous-word rule as the plain contact list, so the
        // data must be grouped by word.
        if (showIndex) {
            int position = getData().indexOf(o);

            if (position == 0) {
                holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
            } else if (getData().get(position).getWord().equals(getData().get(position - 1).getWord())) {
                holder.getView(R.id.tv_key).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
            }

            holder.setText(R.id.tv_key, o.getWord());
        } else {
            holder.getView(R.id.tv_key).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_contact_item_name, o.getNickNameOrRemark());

        ImageView ivAvatar = (ImageView) holder.findView(R.id.contact_item_avatar);
        ImageLoader.getInstance().fromUrl(o.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).centerCrop(true).roundRadius(ConvertUtils.dp2px(8f)).into(ivAvatar);

        // The disabled check comes first because disabled contacts are also in checkedContacts and
        // would otherwise be drawn as checked.
        if (disabledContacts.contains(o)) {
            holder.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_disable);
        } else if (checkedContacts.contains(o)) {
            holder.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_checked);
        } else {
            holder.setBackgroundResource(R.id.checkBox, R.drawable.ic_checkbox_uncheck);
        }

        if (languageType == 1 || languageType == 2) {
            roleName = o.getRoleName();
        } else if (languageType == 0) {
            // follow the system locale
            String lang = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(lang)) {
                roleName = o.getRoleName();
            } else {
                roleName = o.getRoleNameEn();
            }
        } else {
            roleName = o.getRoleNameEn();
        }
        if (!TextUtils.isEmpty(roleName)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, roleName);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }
    }

    /**
     * Rebuilds the list on every call in checked order and returns the same instance each time, so
     * a list returned earlier changes when this is called again.
     */
    public List getSelectedContacts() {
        selectedContacts.clear();
        for (ContactEntity ce : (List<ContactEntity>) checkedContacts) {
            if (disabledContacts.contains(ce)) {
                continue;
            }
            selectedContacts.add(ce);
        }

        return selectedContacts;
    }

    /**
     * Returns the live list that toggling mutates, including disabled contacts.
     */
    public List getCheckedContacts() {
        return checkedContacts;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

}
