/*
 * Binds group notices to swipeable rows showing the localized content, the sender's nickname, the
 * formatted creation time and a pinned badge. Swiping to reveal the edit and delete controls is
 * enabled only for group roles 1 and 2. The badge background uses a mirrored shape in
 * right-to-left layouts. Both the role and the direction are fixed when the adapter is built.
 */
package app.messenger.client.module.chat.adapter;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.internal.connect.db.model.GroupEntity;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TranslateLanguageHelper;

public class GroupNoticeAdapter extends BaseQuickAdapter<GroupEntity.GroupNoticeDTO, BaseViewHolder> {

    /**
     * The viewer's role in the group; only values 1 and 2 enable swiping.
     */
    private int mGroupRole;
    private boolean isRtl;

    public GroupNoticeAdapter(int layoutResId, int groupRole, boolean isRtl) {
        super(layoutResId);
        mGroupRole = groupRole;
        this.isRtl = isRtl;
        addChildClickViewIds(R.id.item_group_notice_content, R.id.item_group_notice_edit_iv, R.id.item_group_notice_delete_iv);
    }

    @Override
    public void convert(BaseViewHolder holder, GroupEntity.GroupNoticeDTO item) {
        if(isRtl){
            holder.setBackgroundResource(R.id.item_group_notice_top_tv, R.drawable.shape_group_notice_top_radius_14_rtl);
        }else {
            holder.setBackgroundResource(R.id.item_group_notice_top_tv, R.drawable.shape_group_notice_top_radius_14);
        }
        // findView yields null when the row layout has no swipe container, and the swipe setting
        // is skipped then.
        SwipeMenuLayout slideMenu =  holder.findView(R.id.sml);
        if(slideMenu!=null){
            slideMenu.setSwipeEnable( mGroupRole ==2 || mGroupRole ==1);
        }
        holder.setText(R.id.item_group_notice_content_tv, TranslateLanguageHelper.getLocalizedContent(item));
        holder.setText(R.id.item_group_notice_sender_tv, item.getNoticeCreateNickName());
        // The creation time in milliseconds is formatted with a pattern string from
        // StringScrambler.
        holder.setText(R.id.item_group_notice_time_tv, TimeUtils.millis2String(item.getCreateTime(), StringScrambler.scramble("").intern()));
        // Top status 1 shows the pinned badge and removes the spacer view. Any other value removes
        // the badge and shows the spacer.
        if (item.getTopStatus() == 1) {
            holder.setVisible(R.id.item_group_notice_top_tv, true);
            holder.setGone(R.id.item_group_notice_top_view, true);
        } else {
            holder.setGone(R.id.item_group_notice_top_tv, true);
            holder.setVisible(R.id.item_group_notice_top_view, true);
        }
    }
}
