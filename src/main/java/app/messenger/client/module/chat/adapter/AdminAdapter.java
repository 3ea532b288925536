/*
 * Binds group members to rows that show a rounded avatar, a display name and a cancel control.
 * Tapping cancel opens a confirmation popup. On confirm, the member is taken out of the adapter's
 * data and its uid goes to the RemoveManagerListener passed to the constructor, which may be null.
 */
package app.messenger.client.module.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class AdminAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    private Context mContext;
    private AdminAdapter.RemoveManagerListener listener;

    public AdminAdapter(Context context, @LayoutRes int layoutResId, RemoveManagerListener listener) {
        super(layoutResId);
        this.listener = listener;
        mContext = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupMember item) {
        ImageView avatarImg = holder.getView(R.id.item_contact_avatar);
        // Clearing the bitmap first stops a recycled row from showing the previous member's avatar
        // while the new one loads.
        avatarImg.setImageBitmap(null);
        ImageLoader.getInstance()
                .fromUrl(item.getUserAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .rounded(true)
                .cornerRadius(ConvertUtils.dp2px(8))
                .into(avatarImg);


        holder.setText(R.id.item_contact_name, item.getRealShowName());
        TextView cancel =  holder.getView(R.id.item_contact_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The member's display name is inserted into the popup message so the user sees
                // whom they are removing.
                CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(mContext,
                        mContext.getString(R.string.remove_manager_title),
                        mContext.getString(R.string.remove_manager_message, item.getRealShowName()));
                new XPopup.Builder(mContext)
                        .moveUpToKeyboard(false)
                        .asCustom(popup)
                        .show();
                // Nothing changes unless the user confirms. Dismissing the popup leaves the list
                // and the listener untouched.
                popup.setOnConfirmClickListener(() -> {
                    removeMember(item);
                });
            }

            // The uid is read before the member leaves the data, so the callback still receives
            // it. The removal animation uses the member's current position.
            private void removeMember(GroupMember  member){
                String uid = member.getUserUid();
                notifyItemRemoved(getItemPosition(member));
                getData().remove(member);
                // With a null listener the removal affects only this adapter's list.
                if (listener != null) {
                    listener.onRemove(uid);
                }

            }

        });

    }

    /**
     * Receives the uid of a member whose removal the user confirmed.
     */
    public interface RemoveManagerListener {
        void onRemove(String userUid);
    }
}
