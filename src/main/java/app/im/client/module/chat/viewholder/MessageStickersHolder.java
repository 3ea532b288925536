/*
 * Sticker message view holder. The constructor finds the time, nickname, role, avatar and status
 * views and takes the sticker image as a RoundedImageView. If the registry has no handler for this
 * type and sender side, it registers a MessageStickersHandler. loadSticker fetches the sticker
 * from its URL into that view, and bindPosition connects taps and long presses on the sticker to
 * the row position.
 */
package app.im.client.module.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneno.base.view.roundedimageview.RoundedImageView;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageStickersHandler;

/**
 * 贴图表情
 */
public class MessageStickersHolder extends BaseMessageHolder {

    public RoundedImageView stickerView;

    public MessageStickersHolder(View itemView, boolean isGroup, int messageType, boolean isSelf) {
        super(itemView, isGroup);
        this.isSelf = isSelf;
        this.timeView = itemView.findViewById(R.id.item_message_image_time_tv);
        this.tvTime = itemView.findViewById(R.id.tv_time);
        this.nicknameView = itemView.findViewById(R.id.item_message_text_nickname_tv);
        this.roleView = itemView.findViewById(R.id.item_message_text_role);
        this.roleNameView = itemView.findViewById(R.id.tv_role_name);
        this.stickerView = itemView.findViewById(R.id.item_message_image_iv);
        this.avatarView = itemView.findViewById(R.id.item_message_image_avatar);
        this.statusView = (ImageView) itemView.findViewById(R.id.item_message_text_status_iv);
        // Registration is skipped when a handler already exists for this message type and sender
        // side, so every later holder of the pair reuses the first handler.
        if (!MessageHandlerUtils.hasHandler(messageType,isSelf)){
            MessageHandlerUtils.registerHandler(messageType,new MessageStickersHandler(messageType),isSelf);
        }
    }

    /**
     * 加载图片
     *
     * @param url               url
     */
    public void loadSticker(String url) {
        // The URL is loaded through fromUrlFiltered with false. error_image_icon serves as both
        // placeholder and error image, so the icon shows while loading and stays if loading fails.
        ImageLoader.getInstance().fromUrlFiltered(url, false)
                .placeholder(R.drawable.error_image_icon)
                    .error(R.drawable.error_image_icon)
                        .into(stickerView);
    }

    @Override
    public void bindPosition(int position) {
        super.bindPosition(position);
        bindClickListener(stickerView, position);
        bindLongClickListener(stickerView, position);
    }


}
