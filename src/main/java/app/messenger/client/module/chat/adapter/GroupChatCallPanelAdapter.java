/*
 * Renders call participants as avatars with rounded corners, loading each member's avatar URL and
 * using the default avatar as both placeholder and error image.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class GroupChatCallPanelAdapter extends BaseQuickAdapter<CallMemberDTO, BaseViewHolder> {

    public GroupChatCallPanelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, CallMemberDTO item) {
        ImageView imageView = holder.getView(R.id.item_message_text_avatar);
        // Clearing the old bitmap stops a reused row from briefly showing another member's avatar
        // before the new load finishes.
        imageView.setImageBitmap(null);
        // The corner radius is 8dp converted to pixels for the current screen density.
        ImageLoader.getInstance().fromUrl(item.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).centerCrop(true).roundedCorners(ConvertUtils.dp2px(8)).into(holder.getView(R.id.item_message_text_avatar));
    }
}
