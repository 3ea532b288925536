/*
 * Binds a voice message row. The constructor looks up the inherited header views, the long-click
 * area, the voice icon, the playing view, the length label and the unread marker. If none is
 * present, it registers a MessageVoiceHandler for the type and group flag. setPlaying switches the
 * voice icon between a still frame and a frame animation chosen by isSelf. The running
 * AnimationDrawable is kept in voiceAnimation so stopVoiceAnimation can halt it.
 */
package app.im.client.module.chat.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ResourceUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageVoiceHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.audio.AudioPlayingView;

public class MessageVoiceHolder extends BaseMessageHolder{
    public View longClickArea;

    public View unreadIcon;
    public TextView audioLengthText;
    public ImageView voiceIcon;
    /**
     * Holds the drawable from the latest startVoiceAnimation call; null before the first start.
     */
    public AnimationDrawable voiceAnimation;

    public AudioPlayingView audioPlayingView;

    public MessageVoiceHolder(View itemView, boolean isSelf, int messageType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        messageTimeText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        groupRoleText = itemView.findViewById(R.id.tv_role_name);
        avatarView = itemView.findViewById(R.id.item_message_text_avatar);
        statusView = itemView.findViewById(R.id.item_message_text_status_iv);
        longClickArea =itemView.findViewById(R.id.area_long_click);

        voiceIcon = itemView.findViewById(R.id.item_image_icon);
        audioPlayingView = itemView.findViewById(R.id.item_message_voice);
        audioLengthText = itemView.findViewById(R.id.item_audio_length);
        unreadIcon = itemView.findViewById(R.id.item_unread_icon);

        if(!MessageHandlerUtils.hasHandler(messageType, isGroup)){
            MessageHandlerUtils.registerHandler(messageType, new MessageVoiceHandler(messageType), isGroup);
        }
    }

    /**
     * The number becomes text through string concatenation with the value returned by
     * StringScrambler.scramble; nothing happens when the label is absent.
     */
    public void setDuration(int duration) {
        if(audioLengthText != null) {
            audioLengthText.setText(duration + StringScrambler.scramble("").intern());
        }
    }

    @Override
    public void onBind(int messageType) {
        // Unlike the text and video rows, background and long-click are bound only to the
        // long-click area.
        super.onBind(messageType);
        bindBackground(longClickArea, messageType);
        bindLongClick(longClickArea, messageType);
    }

    /**
     * Both branches first set the still frame picked by isSelf. When playing, startVoiceAnimation
     * then replaces that image with the animated drawable.
     */
    public void setPlaying(boolean isPlaying){
        if(isPlaying){
            if(voiceIcon != null){
                if(isSelf){
                    voiceIcon.setImageResource(R.drawable.ic_voice_frame_right_0);
                }else{
                    voiceIcon.setImageResource(R.drawable.ic_voice_frame_left_3);
                }
            }
            startVoiceAnimation();
        }else{
            if(voiceIcon != null){
                if(isSelf){
                    voiceIcon.setImageResource(R.drawable.ic_voice_frame_right_0);
                }else{
                    voiceIcon.setImageResource(R.drawable.ic_voice_frame_left_3);
                }
            }
            stopVoiceAnimation();
        }
    }

    public void setUnreadVisible(boolean visible){
        if(unreadIcon == null){
            return;
        }
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when it is hidden.
        unreadIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each call loads a fresh drawable through ResourceUtils and casts it to AnimationDrawable
     * before placing it on the icon. Only this newest drawable is kept in voiceAnimation, so
     * stopVoiceAnimation acts on it alone.
     */
    public final void startVoiceAnimation(){
        if(isSelf){
            voiceAnimation = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.anime_voice_frame_right);
        }else{
            voiceAnimation = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.anime_voice_frame_left);
        }
        voiceIcon.setImageDrawable(voiceAnimation);
        if(voiceAnimation != null){
            voiceAnimation.start();
        }
    }

    /**
     * Stopping halts the frames but leaves the drawable on the icon; the null check covers the
     * case where no animation was ever started.
     */
    public final void stopVoiceAnimation(){
        if(voiceAnimation != null){
            voiceAnimation.stop();
        }
    }

}
