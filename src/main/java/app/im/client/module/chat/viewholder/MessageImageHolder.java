/*
 * Image chat message view holder. The constructor finds the time, nickname, role, avatar, status
 * and image views in the item layout. If the registry has no handler yet for this message type and
 * sender side, it registers a MessageImageHandler. loadImage draws the picture through the
 * inherited displayImage, and bindPosition connects taps and long presses on the image to the row
 * position.
 */
package app.im.client.module.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageImageHandler;

/**
 * ImageMessage
 */
public class MessageImageHolder extends BaseMessageHolder {
    public ImageView imageView;

    public MessageImageHolder(View itemView, boolean isGroup, int messageType , boolean isSelf) {
        super(itemView, isGroup);
        this.isSelf = isSelf;
        this.timeView = itemView.findViewById(R.id.item_message_image_time_tv);
        this.tvTime = itemView.findViewById(R.id.tv_time);
        this.nicknameView = itemView.findViewById(R.id.item_message_text_nickname_tv);
        this.roleView = itemView.findViewById(R.id.item_message_text_role);
        this.roleNameView = itemView.findViewById(R.id.tv_role_name);
        this.imageView = itemView.findViewById(R.id.item_message_image_iv);
        this.avatarView = itemView.findViewById(R.id.item_message_image_avatar);
        this.statusView = (ImageView) itemView.findViewById(R.id.item_message_text_status_iv);
        // Handlers are keyed by message type plus sender side, so a new handler is registered only
        // when none exists for that pair; later holders of the same pair reuse it.
        if (!MessageHandlerUtils.hasHandler(messageType,isSelf)){
            MessageHandlerUtils.registerHandler(messageType,new MessageImageHandler(messageType),isSelf);
        }

    }

    /**
     * 加载图片
     *
     * @param imgUrl url
     */
    public void loadImage(String imgUrl, float width, float height, boolean isGif10) {
        // Non-positive sizes fall back to defaultSize, so width 0 and height 480 are passed on as
        // defaultSize and 480. The dp_8 dimension is passed as the last argument.
        displayImage(imgUrl, imageView, null,
                width > 0 ? width : defaultSize,
                height > 0 ? height : defaultSize,
                isGif10, Utils.getApp().getResources().getDimension(R.dimen.dp_8));
    }

    @Override
    public void bindPosition(int position) {
        super.bindPosition(position);
        // The image gets both listeners for this position after the base binding has run.
        bindClickListener(imageView, position);
        bindLongClickListener(imageView, position);
    }


}
