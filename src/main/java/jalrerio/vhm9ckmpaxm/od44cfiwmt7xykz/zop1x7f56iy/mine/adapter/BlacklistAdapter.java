/*
 * Shows blacklisted contacts in a swipeable list grouped under index-letter headers, each with
 * avatar, name and an optional role tag. Role names come from a role-config map read once at
 * construction and are copied onto each contact as it binds. Taps on a row and on its remove
 * button are passed to one listener that the host sets; without it, taps do nothing.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.app.client.module.mine.R;

public class BlacklistAdapter extends BaseQuickAdapter<ContactEntity,BaseViewHolder> {

    /**
     * The same list handed to the base adapter; convert uses it to find an item's neighbour when
     * deciding on headers.
     */
    public List contacts;
    /**
     * Raw map keyed by role id, holding RoleConfigEntity values; entries are cast on read.
     */
    public HashMap roleConfigs;
    /**
     * Language setting read once; a later language change needs a new adapter to take effect.
     */
    public int roleNameMode;

    /**
     * Null until setOnItemClickListener is called; both click handlers check for null.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * When true, rows cannot be swiped open, which hides the remove button.
     */
    public boolean swipeDisabled;

    public BlacklistAdapter(int layoutResId, List contacts, boolean swipeDisabled) {
        super(layoutResId, contacts);
        this.contacts = contacts;
        this.swipeDisabled = swipeDisabled;
        // Both values are snapshots taken here, not refreshed on later binds.
        roleNameMode = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigs = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
    }

    @Override
    public void convert(BaseViewHolder viewHolder, ContactEntity item) {
        // Found by indexOf, so it follows ContactEntity.equals and gives the first matching index.
        int position = contacts.indexOf(item);
        // Writes the role names onto the contact itself, and clears them when the role id has no
        // config, so stale names never remain on the entity.
        if(roleConfigs.get(item.getRoleId())!=null){
            item.setRoleName(((RoleConfigEntity)roleConfigs.get(item.getRoleId())).getRoleName());
            item.setRoleNameEn(((RoleConfigEntity)roleConfigs.get(item.getRoleId())).getEnName());
        }else{
            item.setRoleName("");
            item.setRoleNameEn("");
        }
        // The header letter shows for the first row and wherever the word differs from the
        // previous row's; for words A, A, B the header shows on rows 0 and 2 only.
        if (position == 0) {
            viewHolder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        } else if (((ContactEntity)contacts.get(position)).getWord().equals(((ContactEntity)contacts.get(position - 1)).getWord())) {
            viewHolder.getView(R.id.tv_key).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        }
        viewHolder.setText(R.id.tv_key,item.getWord());
        viewHolder.setText(R.id.tv_blacklist_item_name, item.getNickNameOrRemark());
        ImageView ivHead = viewHolder.findView(R.id.blacklist_item_avatar);
        // Clears the old picture first because view holders are reused and the image load may
        // finish later.
        ivHead.setImageBitmap(null);
        // Disabled contacts get a fixed icon instead of loading their avatar URL.
        if (item.isStatusDisabled()) {
            ivHead.setImageResource(R.drawable.ic_contact_disabled);
        } else {
            ImageLoader.getInstance().fromUrl(item.getAvatar()) .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).rounded(true).cornerRadius(ConvertUtils.dp2px(8)).into(ivHead);
        }
        SwipeMenuLayout swipeLayout = viewHolder.findView(R.id.swipe_layout);
        // Applied on every bind so a reused row follows the current flag.
        swipeLayout.setSwipeEnable(!swipeDisabled);

        // Listeners are reattached on each bind so they capture this row's contact rather than a
        // recycled one.
        viewHolder.getView(R.id.area_content).setOnClickListener(view -> {
            onAreaClick(item, view);
        });
        viewHolder.getView(R.id.blacklist_remove_tv).setOnClickListener(view -> {
            onRemoveClick(swipeLayout, item, view);
        });

        String roleName = "";
        // Mode 0 follows the device language, comparing it with a StringScrambler-produced code to
        // choose the Chinese-field name or the English one; modes 1 and 2 use getRoleName; any
        // other value uses getRoleNameEn.
        switch (roleNameMode) {
            case 0:
                String language = Locale.getDefault().getLanguage();//获取当前语言
                if(StringScrambler.scramble("").intern().equals(language)){
                    roleName = item.getRoleName();
                }else{
                    roleName = item.getRoleNameEn();
                }
                break;
            case 1:
                roleName = item.getRoleName();
                break;
            case 2:
                roleName = item.getRoleName();
                break;
            default:
                roleName = item.getRoleNameEn();
                break;
        }
        // An empty or null role name hides the tag view instead of showing blank text.
        if(!TextUtils.isEmpty(roleName)){
            viewHolder.setVisible(R.id.tv_role_name,true);
            viewHolder.setText(R.id.tv_role_name,roleName);
        }else{
            viewHolder.setVisible(R.id.tv_role_name,false);
        }

    }

    /**
     * The clicked view is ignored; only the contact goes to the listener.
     */
    public final void onAreaClick(ContactEntity entity, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onAreaClick(entity);
        }
    }

    /**
     * The position is looked up when tapped, not when bound, so it reflects the list after any
     * earlier removals.
     */
    public final void onRemoveClick(SwipeMenuLayout swipeLayout, ContactEntity entity, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onRemove(swipeLayout, getItemPosition(entity));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Host-side callbacks; onRemove receives the swipe layout so the host can close it.
     */
    public interface OnItemClickListener {
        void onAreaClick(ContactEntity entity);

        void onRemove(SwipeMenuLayout swipeLayout, int position);
    }
}
