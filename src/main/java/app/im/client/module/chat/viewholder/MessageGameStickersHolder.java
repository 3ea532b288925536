/*
 * Binds a game-sticker bubble for rock-paper-scissors or dice. The constructor resolves the views,
 * stretches the sticker with FIT_XY and registers a MessageGameStickersHandler once per view type
 * and group flag. playStickerAnimation runs a looping animation as the image background, and
 * setStickerResult replaces it with a final frame from the static drawable tables. Both methods
 * compare a caller-supplied tag with the image view's tag to match a call to the row it is meant
 * for.
 */
package app.im.client.module.chat.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ResourceUtils;
import com.alneno.base.view.roundedimageview.RoundedImageView;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGameStickersContent;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageGameStickersHandler;

public class MessageGameStickersHolder extends BaseMessageHolder {
    public RoundedImageView stickerImage;
    /**
     * The drawable tables are indexed by result minus one: three entries for rps and six for the
     * dice faces.
     */
    public static int[] rpsDrawableIds = {R.drawable.jsb_s, R.drawable.jsb_j, R.drawable.jsb_b};
    public static int[] diceDrawableIds = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};

    public MessageGameStickersHolder(View itemView, boolean isSelf, int viewType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        timeHeaderText = itemView.findViewById(R.id.item_message_image_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        roleNameText = itemView.findViewById(R.id.tv_role_name);
        stickerImage = itemView.findViewById(R.id.item_message_image_iv);
        stickerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarImage = itemView.findViewById(R.id.item_message_image_avatar);
        statusImage = itemView.findViewById(R.id.item_message_text_status_iv);

        if (!MessageHandlerUtils.hasHandler(viewType, isGroup)) {
            MessageHandlerUtils.registerHandler(viewType, new MessageGameStickersHandler(viewType), isGroup);
        }
    }

    public RoundedImageView getStickerImage() {
        return stickerImage;
    }

    // type 1: rock-paper-scissors, type 2: dice; result is 1-based
    public void setStickerResult(MsgGameStickersContent content, String tag) {
        // This runs when the content already carries a result or the tag still matches. Clearing
        // the background and image first removes any running animation and earlier frame, and an
        // unknown type falls back to the default placeholder.
        if (!TextUtils.isEmpty(content.getResult()) || stickerImage.getTag().equals(tag)) {
            stickerImage.setBackground(null);
            stickerImage.setImageResource(0);
            int type = content.getType();
            switch (type) {
                case 1:
                    stickerImage.setImageResource(resultDrawable(rpsDrawableIds, content.getResult()));
                    break;
                case 2:
                    stickerImage.setImageResource(resultDrawable(diceDrawableIds, content.getResult()));
                    break;
                default:
                    stickerImage.setImageResource(R.drawable.placeholder_default);
                    break;
            }
        }
    }

    /**
     * Turns a 1-based result string into a drawable. For dice, "3" gives index 2, which is dice_3.
     * "0", "7", null or non-numeric text all give placeholder_default.
     */
    private static int resultDrawable(int[] drawableIds, String result) {
        try {
            int index = Integer.parseInt(result) - 1;
            if (index >= 0 && index < drawableIds.length) {
                return drawableIds[index];
            }
        } catch (NumberFormatException ignored) {
        }
        return R.drawable.placeholder_default;
    }

    public void playStickerAnimation(int type, String tag) {
        // Nothing changes unless the view's tag equals the given tag, so an animation meant for
        // one message does not appear on a reused row showing another.
        if (!stickerImage.getTag().equals(tag)) return;
        stickerImage.setBackground(null);
        stickerImage.setImageResource(0);
        AnimationDrawable animationDrawable = null;
        switch (type) {
            case 1:
                animationDrawable = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.animation_stone);
                break;
            case 2:
                animationDrawable = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.animation_dice);
                break;
            // An unknown type shows the placeholder and leaves animationDrawable null, so the
            // early return below skips starting an animation.
            default:
                stickerImage.setImageResource(R.drawable.placeholder_default);
                break;
        }
        if (animationDrawable == null) return;
        stickerImage.setBackground(animationDrawable);
        // Stopping first makes start begin again from the first frame if the drawable was already
        // running.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
    }


    @Override
    public void setHighlighted(boolean isHighlight) {
        super.setHighlighted(false);
    }


    @Override
    public void bindData(int position) {
        super.bindData(position);
        setupClickListener(stickerImage, position);
        setupLongClickListener(stickerImage, position);
    }
}
