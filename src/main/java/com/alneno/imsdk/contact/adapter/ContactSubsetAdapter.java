/*
 * Shows contacts in a two-level expandable list. A ParentVO header stands for a subset and its
 * ChildVO rows are contacts with an online flag. The constructor registers a full-span
 * ParentProvider and a ChildProvider. getItemType maps each node to the type id its provider
 * reports, which is how the base node adapter routes a row to its provider. Tapping a header
 * toggles its expansion through expandOrCollapseExt, and tapping a contact goes to the listener
 * given to the constructor.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Locale;

public class ContactSubsetAdapter extends BaseNodeAdapter {

    /**
     * These ids must match what the two providers return from getItemViewType, or rows would not
     * reach a provider.
     */
    private static final int TYPE_PARENT = 1;
    private static final int TYPE_CHILD = 2;

    public interface OnChildClickedListener {
        void onChildClicked(ChildVO child);
    }

    public OnChildClickedListener childClickedListener;

    public ContactSubsetAdapter(OnChildClickedListener childClickedListener) {
        this.childClickedListener = childClickedListener;
        // The header provider is full span, so it takes a whole row even in a grid layout.
        addFullSpanNodeProvider(new ParentProvider());
        addNodeProvider(new ChildProvider());
    }

    /**
     * ChildProvider reaches the listener through this static accessor after casting its adapter.
     */
    public static OnChildClickedListener getChildClickedListener(ContactSubsetAdapter adapter) {
        return adapter.childClickedListener;
    }

    @Override
    public int getItemType(@NotNull List<? extends BaseNode> list, int i) {
        BaseNode node = list.get(i);
        if (node instanceof ParentVO) {
            return TYPE_PARENT;
        }else if (node instanceof ChildVO) {
            return TYPE_CHILD;
        }
        // Other node types get -1, which no registered provider reports.
        return -1;
    }

    public static class ParentVO extends BaseExpandNode {
        public SubsetEntity subset;
        public List childNode;

        /**
         * This constructor leaves childNode null, so setChildNode must supply a list before the
         * header is bound, because ParentProvider reads the size of that list.
         */
        public ParentVO(SubsetEntity subset) {
            this.subset = subset;
        }

        public ParentVO(SubsetEntity subset, List childVOList) {
            // Headers built with their children start collapsed.
            setExpanded(false);
            this.subset = subset;
            this.childNode = childVOList;
        }

        public SubsetEntity getSubset() {
            return this.subset;
        }

        public void setChildNode(List activeVOS) {
            this.childNode = activeVOS;
        }

        /**
         * Two parents are equal when their subsets share a ugUuid, whatever their children or
         * expansion state.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            ParentVO parentVO = (ParentVO)obj;
            return Objects.equals(this.subset.getUgUuid(), parentVO.subset.getUgUuid());
        }

        /**
         * Hashes the same ugUuid that equals compares, so equal parents get equal hashes.
         */
        public int hashCode() {
            return Objects.hash(new Object[]{this.subset.getUgUuid()});
        }

        @Override
        public List getChildNode() {
            return childNode;
        }
    }

    public static class ChildVO extends BaseNode {
        public ContactEntity contact;

        public boolean online;

        public ChildVO(ContactEntity contact, boolean online) {
            this.contact = contact;
            this.online = online;
        }

        public ContactEntity getContact() {
            return this.contact;
        }

        /**
         * A static read of the online flag; ChildProvider calls it through an instance.
         */
        public static boolean isOnline(ChildVO userSubset) {
            return userSubset.online;
        }

        @Override
        public List getChildNode() {
            return null;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

    }

    public static class ParentProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return TYPE_PARENT;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_contact_subset;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, BaseNode baseNode) {
            ParentVO parentVO = (ParentVO) baseNode;
            // A default subset with an empty name shows the default-name string resource; every
            // other subset shows its ugName, even when that name is empty.
            holder.setText(R.id.tv_title, parentVO.getSubset().isDefaultSubset() && TextUtils.isEmpty(parentVO.getSubset().getUgName())? StringUtils.getString(R.string.contact_subset_default_name): parentVO.getSubset().getUgName());
            // Joins the subset's online count, a StringScrambler separator and the number of child
            // nodes. For example, 3 online out of 10 children gives 3, the separator, then 10. The
            // online count comes from the subset, not from the children's flags.
            holder.setText(R.id.tv_count, parentVO.getSubset().getOnlineCount() + StringScrambler.scramble("").intern() + baseNode.getChildNode().size());
            // The arrow follows the expansion state and is redrawn on each bind after a toggle.
            holder.setBackgroundResource(R.id.iv_arrow, parentVO.isExpanded() ? R.drawable.ic_contact_subset_arrow_expand : R.drawable.ic_contact_subset_arrow_collapse);
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
            super.onClick(helper, view, data, position);
            BaseNodeAdapter adapter = getAdapter();
            // The tapped header's expansion is toggled by its adapter position.
            BaseNodeAdapterExtKt.expandOrCollapseExt(adapter, position, false, true, null);
        }

    }

    public static class ChildProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return TYPE_CHILD;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_contact;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, BaseNode baseNode) {
            ChildVO childVO = (ChildVO) baseNode;
            // Subset rows never show the letter header.
            holder.setGone(R.id.tv_key, true);
            // The online badge is gone for offline contacts.
            holder.setGone(R.id.iv_online, !childVO.isOnline(childVO));
            holder.setText(R.id.tv_contact_item_name, childVO.getContact().getNickNameOrRemark());
            ImageView ivAvatar = (ImageView) holder.findView(R.id.contact_item_avatar);
            ContactEntity contact = childVO.getContact();
            // Disabled contacts get a fixed icon instead of a network image.
            if (contact.isStatusDisabled()) {
                ivAvatar.setImageResource(R.drawable.ic_contact_disabled);
            } else {
                ImageLoader.getInstance().fromUrl(childVO.getContact().getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).centerCrop(true).roundRadius(ConvertUtils.dp2px(8f)).into(ivAvatar);
            }
            // The language is read on every bind, so a changed setting shows up the next time a
            // row is drawn.
            int language = MultiLanguageUtil.getInstance().getSavedLanguage();
            String roleName;
            // Language 1 or 2 shows the localized role name, 0 follows the device locale through
            // the StringScrambler code comparison, and any other value shows the English name.
            if (language == 1 || language == 2) {
                roleName = childVO.getContact().getRoleName();
            } else if (language == 0) {
                // follow the system locale
                String lang = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(lang)) {
                    roleName =  childVO.getContact().getRoleName();
                } else {
                    roleName = childVO.getContact().getRoleNameEn();
                }
            } else {
                roleName = childVO.getContact().getRoleNameEn();
            }
            if (!TextUtils.isEmpty(roleName)) {
                holder.setVisible(R.id.tv_role_name, true);
                holder.setText(R.id.tv_role_name, roleName);
            } else {
                holder.setVisible(R.id.tv_role_name, false);
            }

        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
            super.onClick(helper, view, data, position);
            // The click is forwarded only when the owning adapter is a ContactSubsetAdapter with a
            // listener set; otherwise the tap does nothing beyond the base handling.
            if (getAdapter() != null && getAdapter() instanceof ContactSubsetAdapter && ContactSubsetAdapter.getChildClickedListener((ContactSubsetAdapter) getAdapter()) != null) {
                ContactSubsetAdapter.getChildClickedListener((ContactSubsetAdapter) getAdapter()).onChildClicked((ChildVO)data);
            }
        }
    }

}
