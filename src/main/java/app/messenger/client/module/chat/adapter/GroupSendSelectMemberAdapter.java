/*
 * Lays out the chosen recipients as an avatar grid capped at twelve cells, with an extra add cell
 * at the end when modification is allowed. setData replaces the list and records its size in
 * mTotalNumber. That total is shown on the first cell once the list has more than eleven entries.
 * onBindViewHolder chooses, for each position, between the add icon and a member or group avatar.
 * Every tap is passed to the OnItemClickListener together with the position and the adapter's
 * modify flag.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.ContactSelectVO;

/**
 * 选择的成员集合
 */
public class GroupSendSelectMemberAdapter extends RecyclerView.Adapter<GroupSendSelectMemberAdapter.ViewHolder> {
    private static final String TAG = "GroupSendSelectMemberAd";
    private List<ContactSelectVO> mData;
    /**
     * Holds the full size of the last list given to setData, which can be larger than the twelve
     * cells that are drawn.
     */
    public int mTotalNumber;
    /**
     * Set once at construction. It adds the trailing add cell and is passed to every click
     * callback.
     */
    private boolean mAllowModify;
    private OnItemClickListener listener;
    private int languageType;

    public GroupSendSelectMemberAdapter(boolean modify) {
        this.mAllowModify = modify;
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }

    @Override
    public int getItemCount() {
        // With no data, an editable grid still shows the single add cell, and a read-only grid
        // shows nothing.
        if (mData == null || mData.isEmpty()) {
            if (mAllowModify) {
                return 1;
            }
            return 0;
        }
        int count = mData.size() + 1;
        // For example, 5 members in an editable grid give min(12, 6) = 6 cells, five avatars plus
        // the add cell. 20 members give 12 cells, eleven avatars plus the add cell, and a
        // read-only grid gives 12 avatars.
        return Math.min(12, !mAllowModify ? mData.size() : count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_send_select_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mAvatar.setImageBitmap(null);
        holder.mTvRoleName.setVisibility(View.GONE);
        // The first cell shows the total once there are more than eleven entries. For example, 12
        // members in an editable grid fill 11 avatar cells plus the add cell, and the count
        // accounts for the one that is not drawn.
        if (mData != null && mData.size() > 11) {
            if (position == 0) {
                holder.mNumberTv.setVisibility(View.VISIBLE);
            } else {
                holder.mNumberTv.setVisibility(View.GONE);
            }
        } else {
            holder.mNumberTv.setVisibility(View.GONE);
        }
        // The add-cell check comes first, so when mData is null or empty, the single cell never
        // indexes into it.
        if (position == getItemCount() - 1 && mAllowModify) {
            holder.mAvatar.setImageResource(R.drawable.ic_member_add);
        } else {
            ContactSelectVO contact = mData.get(position);
            if (contact.type == 306) {
                ImageLoader.getInstance()
                        .fromUrl(contact.contact.getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .centerCrop(true)
                        .cornerRadius(ConvertUtils.dp2px(8))
                        .into(holder.mAvatar);

                String roleName;
                if (languageType == 1 || languageType == 2) {
                    roleName = contact.contact.getRoleName();
                } else if (languageType == 0) {
                    String language = Locale.getDefault().getLanguage();
                    if (StringScrambler.scramble("").intern().equals(language)) {
                        roleName = contact.contact.getRoleName();
                    } else {
                        roleName = contact.contact.getRoleNameEn();
                    }
                } else {
                    roleName = contact.contact.getRoleNameEn();
                }

                if (!TextUtils.isEmpty(roleName)) {
                    holder.mTvRoleName.setVisibility(View.VISIBLE);
                    holder.mTvRoleName.setText(roleName);
                } else {
                    holder.mTvRoleName.setVisibility(View.GONE);
                }
            } else if (contact.type == 305) {
                ImageLoader.getInstance()
                        .fromUrl(contact.group.getGroupAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .centerCrop(true)
                        .cornerRadius(ConvertUtils.dp2px(8))
                        .into(holder.mAvatar);
            }
        }
        // The count text is set on every cell, but it is visible only where the check above
        // allowed it.
        holder.mNumberTv.setText(String.valueOf(mTotalNumber));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // isAdd carries mAllowModify for every cell, not whether this is the add cell.
                    // The listener tells the add cell apart by comparing the position with the
                    // item count.
                    listener.onItemClick(position, mAllowModify);
                }
            }
        });
    }

    /**
     * The adapter keeps a reference to the caller's list and redraws the grid. Passing null clears
     * the grid and sets the total to zero.
     */
    public void setData(List<ContactSelectVO> data) {
        this.mData = data;
        mTotalNumber = data == null ? 0 : data.size();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Never returns null: with no data it returns a fresh empty list, so changes made to that list
     * do not reach the adapter.
     */
    public List<ContactSelectVO> getData() {
        return mData == null ? new ArrayList<>() : mData;
    }

    /**
     * Looks up the count badge, the avatar and the role label once for each inflated cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mNumberTv;
        private ImageView mAvatar;
        private TextView mTvRoleName;

        public ViewHolder(View itemView) {
            super(itemView);
            mNumberTv = itemView.findViewById(R.id.number_tv);
            mAvatar = itemView.findViewById(R.id.avatar);
            mTvRoleName = itemView.findViewById(R.id.tv_role_name);
        }
    }

    /**
     * Receives the tapped position and the adapter's modify flag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isAdd);
    }
}
