/*
 * Binds a video message row. The constructor looks up the inherited header views plus the
 * thumbnail, its mask and the duration label, and registers a MessageVideoHandler for the type and
 * group flag when none is present. loadImage normalises the size and hands the thumbnail to the
 * inherited loadMedia, while onBind attaches long-click and background to the thumbnail.
 */
package app.im.client.module.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneno.base.view.roundedimageview.RoundedImageView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageVideoHandler;

public class MessageVideoHolder extends BaseMessageHolder{
    public RoundedImageView videoImage;
    public View videoMask;
    public TextView durationText;

    public MessageVideoHolder(View itemView, boolean isSelf, int messageType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        messageTimeText = itemView.findViewById(R.id.item_message_video_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        groupRoleText = itemView.findViewById(R.id.tv_role_name);
        videoImage = itemView.findViewById(R.id.item_message_video_iv);
        videoMask = itemView.findViewById(R.id.item_message_video_iv_mask);
        avatarView = itemView.findViewById(R.id.item_message_video_avatar);
        durationText = itemView.findViewById(R.id.item_message_video_duration_tv);
        statusView = itemView.findViewById(R.id.item_message_text_status_iv);

        if(!MessageHandlerUtils.hasHandler(messageType, isGroup)){
            MessageHandlerUtils.registerHandler(messageType, new MessageVideoHandler(messageType), isGroup);
        }
    }

    public void setDuration(String duration){
        durationText.setText(duration);
    }

    @Override
    public void onBind(int messageType) {
        super.onBind(messageType);
        bindLongClick(videoImage, messageType);
        bindBackground(videoImage, messageType);
    }

    /**
     * The test !(x > 0) is true for zero, negatives and NaN, so each of those becomes defaultSize.
     * For example, width 0 and height 240 reach loadMedia as defaultSize and 240; the mask and
     * blur flag pass through unchanged.
     */
    public void loadImage(String picUrl, float width, float height, boolean showBlurTransformation) {
        if(!(width > 0)){
            width = defaultSize;
        }
        if(!(height > 0)){
            height = defaultSize;
        }
        loadMedia(picUrl, videoImage, videoMask, width, height, showBlurTransformation);
    }

}
