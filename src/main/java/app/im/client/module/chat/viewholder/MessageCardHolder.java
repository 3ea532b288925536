/*
 * Binds a shared-card chat bubble with a caption and a rounded image. The constructor resolves the
 * common header, status and avatar views plus the card views, then registers a MessageCardHandler
 * if the registry has none for this view type and group flag. setCardText and setCardImage fill
 * the card, and bindData routes both click and long click through one area.
 */
package app.im.client.module.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageCardHandler;

public class MessageCardHolder extends BaseMessageHolder {
    public View longClickArea;
    public TextView cardText;
    public ImageView cardImage;

    public MessageCardHolder(View itemView, boolean isSelf, int viewType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        timeHeaderText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        roleNameText = itemView.findViewById(R.id.tv_role_name);
        statusImage = itemView.findViewById(R.id.item_message_text_status_iv);
        longClickArea = itemView.findViewById(R.id.area_long_click);
        avatarImage = itemView.findViewById(R.id.item_message_text_avatar);
        cardText = itemView.findViewById(R.id.tv_card);
        cardImage = itemView.findViewById(R.id.iv_card);
        // hasHandler guards registerHandler, so building many holders of the same view type and
        // group flag leads to only one registration.
        if (!MessageHandlerUtils.hasHandler(viewType, isGroup)) {
            MessageHandlerUtils.registerHandler(viewType, new MessageCardHandler(viewType), isGroup);
        }
    }

    public void setCardText(String text) {
        // If the layout has no tv_card view this call does nothing.
        if (cardText != null) cardText.setText(text);
    }

    public void setCardImage(String imageUrl) {
        if (cardImage != null) {
            // Clearing the bitmap first stops a reused row from showing the previous card's image
            // while the new one loads.
            cardImage.setImageBitmap(null);
            // The default avatar serves as both placeholder and error image, and the image is
            // center-cropped with 8 dp corners converted to pixels.
            ImageLoader.getInstance()
                    .fromUrlFiltered(imageUrl, false)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop(true)
                    .cornerRadius(ConvertUtils.dp2px(8))
                    .into(cardImage);

        }
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        setupClickListener(longClickArea, position);
        setupLongClickListener(longClickArea, position);
    }

    @Override
    public void setHighlighted(boolean isHighlight) {
        super.setHighlighted(false);
    }


}
