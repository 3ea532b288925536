/*
 * Binds each ConversationInfoEx to a row of the conversation list through the BaseQuickAdapter
 * library: convert runs for every shown row, fills the ItemConversationBinding views from the item
 * and its ConversationInfo, and asks contentOf for the preview line. It ends by hiding one action
 * of each swipe pair to match the unread, mute and pin state.
 */
package chat.client.app.main.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfo;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.internal.connect.db.model.MsgBean;

import java.util.List;

import cn.alneno.im.R;
import cn.alneno.im.databinding.ItemConversationBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;

/**
 * 会话列表适配器: one row per conversation (avatar, name, last message or draft, time, unread count, pin,
 * online dot) and its swipe menu (read state, mute, pin, delete: the fragment handles those child clicks).
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversationInfoEx, BaseViewHolder> {

    /** 未读数超过该值时显示 "99+" */
    private static final int MAX_UNREAD = 99;

    public final String userUid;
    public final boolean hasNotch;

    public ConversationAdapter(int layoutResId, List<ConversationInfoEx> data, String userUid, boolean hasNotch) {
        super(layoutResId, data);
        this.userUid = userUid;
        this.hasNotch = hasNotch;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConversationInfoEx item) {
        if (item == null || item.getConversationInfo() == null) {
            return;
        }
        // bind looks the views up again on each call; the layoutResId given to the constructor
        // must be the layout ItemConversationBinding belongs to, or bind throws.
        ItemConversationBinding b = ItemConversationBinding.bind(holder.itemView);
        ConversationInfo info = item.getConversationInfo();

        // Falls back to the conversation id when the user name is null or empty; with no
        // conversation either, the name stays empty.
        String name = item.getUserName();
        if (TextUtils.isEmpty(name) && info.getConversation() != null) {
            name = info.getConversation().getConversationId();
        }
        b.itemConversationNameTv.setText(name);
        ImageLoader.getInstance().fromUrl(item.getAvatar()).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into(b.itemConversationAvatar);

        String roleName = item.getRoleName();
        b.tvRoleName.setVisibility(TextUtils.isEmpty(roleName) ? View.GONE : View.VISIBLE);
        b.tvRoleName.setText(roleName);

        b.itemConversationContentTv.setText(contentOf(item, info));
        // Time shows only for a positive dialogTime; 0 or below leaves the field blank.
        b.itemConversationTimeTv.setText(info.getDialogTime() > 0 ? TimeFormatUtil.formatConversationTime(info.getDialogTime()) : "");

        int unread = info.getUnreadCount();
        b.itemConversationUnreadTipTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Caps the badge text: 120 unread shows "99+", 99 shows "99"; at 0 the text is "0" but the
        // badge is already hidden.
        b.itemConversationUnreadTipTv.setText(unread > MAX_UNREAD ? MAX_UNREAD + "+" : String.valueOf(unread));
        b.itemConversationUnreadTipTv.setBackgroundResource(info.isMute() ? R.drawable.shape_4d4af6_circle : R.drawable.shape_ff4c4c_circle);

        b.imgTopping.setVisibility(info.isTop() ? View.VISIBLE : View.GONE);
        b.ivOnline.setVisibility(item.getDialogType() == 0 && item.isOnline() ? View.VISIBLE : View.GONE);

        // 侧滑菜单: show the action that applies to the current state
        holder.setGone(R.id.view_clear_unread, unread <= 0);
        // Each setGone pair leaves exactly one of two actions visible: with 3 unread,
        // view_clear_unread shows and view_marked_unread is hidden; with 0 it is the reverse. Mute
        // and pin pairs follow the same rule.
        holder.setGone(R.id.view_marked_unread, unread > 0);
        holder.setGone(R.id.view_mute_on, info.isMute());
        holder.setGone(R.id.view_mute_off, !info.isMute());
        holder.setGone(R.id.view_top_set, info.isTop());
        holder.setGone(R.id.view_top_cancel, !info.isTop());
    }

    /** 草稿优先, then the prepared content, then the last message's own content. */
    private CharSequence contentOf(ConversationInfoEx item, ConversationInfo info) {
        // Order matters: a draft from ConversationInfo wins, wrapped by the
        // start_conversation_draft format string; e.g. with draft "hi" and messageContent "ok",
        // the row shows the formatted draft, not "ok".
        if (!TextUtils.isEmpty(info.getDraft())) {
            return getContext().getString(R.string.start_conversation_draft, info.getDraft());
        }
        if (!TextUtils.isEmpty(item.getDraftContent())) {
            return item.getDraftContent();
        }
        if (!TextUtils.isEmpty(item.getMessageContent())) {
            return item.getMessageContent();
        }
        if (!TextUtils.isEmpty(item.getSystemContent())) {
            return item.getSystemContent();
        }
        MsgBean last = info.getLastMessage();
        // Empty string, never null, when there is no last message or it has no content, so a
        // recycled row's old preview is cleared.
        return last != null && last.getContent() != null ? last.getContent() : "";
    }
}
