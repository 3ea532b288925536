/*
 * Holds one row of the pinned-message list: time, sender, avatar, content, an optional translation
 * and a positioning icon. Taps and long presses on the content text and on a separate long-click
 * area go to the adapter's callbacks with the row's adapter position; the positioning icon reports
 * only the position. The adapter sets the callbacks, calls bindClicks (or bindViewType) with the
 * content type, then fills the views. The handlers read the callback fields when tapped, so
 * callbacks set after binding still take effect.
 */
package app.im.client.module.chat.viewholder;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.alneno.base.view.custom.LinkMovementCustomMethod;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class ChatMsgTopHolder extends RecyclerView.ViewHolder {
    public final TextView timeView;
    public final TextView nicknameView;
    public final ImageView avatarView;
    public final TextView contentView;
    public final TextView translateView;
    public OnMsgActionCallback actionCallback;
    public OnPositioningClickCallback positioningCallback;
    public OnLongClickCallback longClickCallback;
    public final ImageView positioningIcon;
    public final View translationLayout;
    public final View longClickArea;

    /**
     * The content and translation views are used directly, so the layout must contain them; every
     * other view may be missing, and the setters check it for null.
     */
    public ChatMsgTopHolder(View view) {
        super(view);
        this.timeView = view.findViewById(R.id.tv_top_message_time);
        this.nicknameView = view.findViewById(R.id.item_top_message_text_nickname_tv);
        this.avatarView = view.findViewById(R.id.item_top_message_text_avatar);
        this.contentView = view.findViewById(R.id.item_top_message_text_content_tv);
        this.translateView = view.findViewById(R.id.tv_top_message_translate);
        this.translationLayout = view.findViewById(R.id.ll_top_message_content_translation);
        this.longClickArea = view.findViewById(R.id.area_top_message_long_click);
        this.positioningIcon = view.findViewById(R.id.item_top_message_positioning_iv);
        contentView.setFilters(new InputFilter[]{new EmojiInputFilter(view.getContext(), 22.0F)});
        // Lets links in the content text respond to taps.
        contentView.setMovementMethod(LinkMovementCustomMethod.getInstance());
        // The translation gets the same emoji filter as the content.
        translateView.setFilters(new InputFilter[]{new EmojiInputFilter(view.getContext(), 22.0F)});
    }

    private void bindContentClick(View contentView, int contentType) {
        ClickUtils.applySingleDebouncing(contentView, v -> onContentClick(contentType, v));
    }

    private void bindContentLongClick(View contentView, int contentType) {
        contentView.setOnLongClickListener(v -> onContentLongClick(contentType, contentView, v));
    }

    /**
     * The content text and the long-click area report the same content type, so either one acts as
     * the same touch target.
     */
    public void bindClicks(int contentType) {
        this.bindContentClick(contentView, contentType);
        this.bindContentClick(longClickArea, contentType);
        this.bindContentLongClick(contentView, contentType);
        this.bindContentLongClick(longClickArea, contentType);
        // 定位
        ClickUtils.applySingleDebouncing(positioningIcon, this::onPositioningClick);
    }

    public interface OnLongClickCallback {
        void onContentLongClicked(int type, View contentView, int position);
    }

    public interface OnPositioningClickCallback {
        void onPositioningClicked(int position);
    }

    /**
     * Only status 2 shows the translation; every other value hides both the container and the
     * text.
     */
    public void setTranslationState(int status) {
        switch (status) {
            case 2:
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.VISIBLE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.GONE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void hideAvatar() {
        if (avatarView != null) {
            this.avatarView.setVisibility(View.GONE);
        }
    }

    public final void onPositioningClick(View v) {
        if (positioningCallback != null) {
            positioningCallback.onPositioningClicked(getBindingAdapterPosition());
        }
    }


    public interface OnMsgActionCallback {
        void onAction(int position, int type, int operateType, boolean isTip, String extra);

    }

    /**
     * Always reports operate type 0 and never checks for a selection mode.
     */
    public final void onContentClick(int type, View v) {
        if (this.actionCallback != null) {
            actionCallback.onAction(getBindingAdapterPosition(), type, 0, false, null);
        }
    }

    /**
     * Returns true even without a callback, so the long press is always consumed.
     */
    public final boolean onContentLongClick(int type, View contentView, View v) {
        if (this.longClickCallback != null) {
            int position = getBindingAdapterPosition();
            longClickCallback.onContentLongClicked(type, contentView, position);
        }
        return true;
    }

    public void setAvatarImageResource(int res) {
        if (this.avatarView == null) {
            return;
        }
        if (avatarView.getVisibility() == View.VISIBLE) {
            avatarView.setImageResource(res);
        }
    }

    public void loadAvatar(String url) {
        if (this.avatarView == null) return;
        // Cleared first, so a recycled row with a hidden avatar does not keep the previous
        // picture.
        avatarView.setImageBitmap(null);
        if (this.avatarView.getVisibility() != View.VISIBLE) {
            return;
        }
        ImageLoader.getInstance().fromUrl(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .circleCrop()
                .cornerRadius(ConvertUtils.dp2px(8))
                .into(avatarView);

    }

    public void setContent(CharSequence content) {
        if (contentView == null) return;
        contentView.setText(content);
    }

    public void setOnLongClickCallback(OnLongClickCallback callback) {
        this.longClickCallback = callback;
    }

    public void setOnMsgActionCallback(OnMsgActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setOnPositioningClickCallback(OnPositioningClickCallback callback) {
        this.positioningCallback = callback;
    }

    public void setTime(long time) {
        if (this.timeView != null) {
            // Joins the short message time and the full timestamp of the same moment, with a fixed
            // piece between them.
            timeView.setText(TimeFormatUtil.formatMessageTime(time) + StringScrambler.scramble("").intern() + TimeFormatUtil.formatFullTimestamp(time));
        }
    }

    public void setTranslation(CharSequence translate) {
        if (translateView == null) return;
        translateView.setText(translate);
    }

    /**
     * INVISIBLE keeps the avatar's space, while hideAvatar uses GONE and frees it.
     */
    public void setAvatarVisible(boolean visible) {
        if (avatarView != null) {
            avatarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * When hidden, the old nickname text is kept.
     */
    public void setNickname(boolean nStatus, String nickname) {
        if (nicknameView == null) return;
        if (nStatus) {
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(nickname);
        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }


    // Names the pinned-messages adapter uses; each joins the member above that does the work.

    public void setMsgTime(long time) {
        setTime(time);
    }

    public void setSenderName(boolean visible, String name) {
        setNickname(visible, name);
    }

    public void setAvatarResource(int res) {
        setAvatarImageResource(res);
    }

    public void setAvatarUrl(String url) {
        loadAvatar(url);
    }

    public void setTranslateStatus(int status) {
        setTranslationState(status);
    }

    /**
     * Writes to the translation view, not the content view.
     */
    public void setPreviewContent(CharSequence translate) {
        setTranslation(translate);
    }

    public void bindViewType(int contentType) {
        bindClicks(contentType);
    }
}
