/*
 * Binds the views of one text chat message row. The constructor looks up the header views
 * inherited from BaseMessageHolder, plus the content text and the translation area, then makes
 * sure a MessageTextHandler is registered for the message type and group flag. Callers fill text
 * through setContent, setContentText and setTranslateText. They drive the translation area through
 * setTranslateState, which sets the visibility of every translation view and starts or stops the
 * spinning loading icon. onBind wires background, long-click, menu and reload behaviour after the
 * base-class binding.
 */
package app.im.client.module.chat.viewholder;

import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneno.base.view.custom.LinkMovementCustomMethod;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageTextHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class MessageTextHolder extends BaseMessageHolder{
    public TextView contentText;

    /**
     * Gets the same background and long-click binding as contentText in onBind, so both react
     * alike.
     */
    public View longClickArea;

    public TextView translateText;
    public View translationLayout;
    public ImageView translateLoadingIcon;
    /**
     * Null until updateLoadingAnimation first runs with loading true; after that the same instance
     * is reused for every later loading state.
     */
    public RotateAnimation loadingAnimation;
    public View translateReloadButton;
    public View translateFailedButton;
    public View translateMenuButton;

    public MessageTextHolder(View itemView, boolean isSelf, int messageType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        messageTimeText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        groupRoleText = itemView.findViewById(R.id.tv_role_name);
        contentText = itemView.findViewById(R.id.item_message_text_content_tv);
        avatarView = itemView.findViewById(R.id.item_message_text_avatar);
        statusView = itemView.findViewById(R.id.item_message_text_status_iv);
        longClickArea =itemView.findViewById(R.id.area_long_click);

        // The content and the translated text each get their own EmojiInputFilter, built with the
        // same context and argument; TextView applies input filters to text passed to setText
        // later.
        InputFilter[] filters = {new EmojiInputFilter(itemView.getContext(), 22)};
        contentText.setFilters(filters);
        // The shared LinkMovementCustomMethod instance becomes the movement method, which decides
        // how touches on the content text are handled.
        contentText.setMovementMethod(LinkMovementCustomMethod.getInstance());

        // 翻译内容
        translateText = itemView.findViewById(R.id.tv_translate);
        translateText.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});
        translationLayout = itemView.findViewById(R.id.ll_content_translation);
        translateLoadingIcon = itemView.findViewById(R.id.iv_translate_loading);
        translateReloadButton = itemView.findViewById(R.id.bt_translate_reload);
        translateFailedButton = itemView.findViewById(R.id.bt_translate_failed);
        translateMenuButton = itemView.findViewById(R.id.bt_translate_menu);

        // A MessageTextHandler is registered only when hasHandler reports none for this type and
        // group flag, so building many holders of the same kind does not register again.
        if(!MessageHandlerUtils.hasHandler(messageType, isGroup)){
            MessageHandlerUtils.registerHandler(messageType, new MessageTextHandler(messageType), isGroup);
        }
    }

    /**
     * Returns early when the icon is missing. On loading it builds the rotation once and restarts
     * it on the icon; otherwise clearAnimation detaches it but keeps the object for reuse.
     */
    private void updateLoadingAnimation(boolean loading){
        if(translateLoadingIcon == null){
            return;
        }
        if(loading){
            if(loadingAnimation == null){
                // Pivots at 0.5 relative to the view itself, so the icon spins about its centre: 0
                // to 360 degrees in 500 ms, linear for constant speed, repeating forever, which
                // gives one full turn every half second.
                loadingAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                loadingAnimation.setDuration(500);
                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setRepeatMode(Animation.RESTART);
            }
            translateLoadingIcon.startAnimation(loadingAnimation);
        }else{
            translateLoadingIcon.clearAnimation();
        }
    }

    // 1: loading, 2: translated, 3: reload shown, 4: failed shown, other: hidden
    public void setTranslateState(int state){
        // Every branch sets all six translation views and the spinner explicitly, so the result
        // never depends on the previous state.
        switch (state) {
            // The default branch is listed first, but Java matches cases by value. Any state other
            // than 1 to 4, for example 0 or 5, hides the whole area and stops the spinner.
            default:
                updateLoadingAnimation(false);
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.GONE);
                }
                if (translateLoadingIcon != null) {
                    translateLoadingIcon.setVisibility(View.GONE);
                }
                if (translateText != null) {
                    translateText.setVisibility(View.GONE);
                }
                if (translateReloadButton != null) {
                    translateReloadButton.setVisibility(View.GONE);
                }
                if (translateFailedButton != null) {
                    translateFailedButton.setVisibility(View.GONE);
                }
                if (translateMenuButton != null) {
                    translateMenuButton.setVisibility(View.GONE);
                }
                break;
            // Loading shows the layout and the spinning icon only; the translated text and all
            // buttons stay hidden until a later state call.
            case 1:
                updateLoadingAnimation(true);
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.VISIBLE);
                }
                if (translateLoadingIcon != null) {
                    translateLoadingIcon.setVisibility(View.VISIBLE);
                }
                if (translateText != null) {
                    translateText.setVisibility(View.GONE);
                }
                if (translateReloadButton != null) {
                    translateReloadButton.setVisibility(View.GONE);
                }
                if (translateFailedButton != null) {
                    translateFailedButton.setVisibility(View.GONE);
                }
                if (translateMenuButton != null) {
                    translateMenuButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                updateLoadingAnimation(false);
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.VISIBLE);
                }
                if (translateLoadingIcon != null) {
                    translateLoadingIcon.setVisibility(View.GONE);
                }
                if (translateText != null) {
                    translateText.setVisibility(View.VISIBLE);
                }
                if (translateReloadButton != null) {
                    translateReloadButton.setVisibility(View.GONE);
                }
                if (translateFailedButton != null) {
                    translateFailedButton.setVisibility(View.GONE);
                }
                if (translateMenuButton != null) {
                    translateMenuButton.setVisibility(View.GONE);
                }
                break;
            // State 3 gives a visible layout with only the reload button inside; the spinner is
            // cleared and the text, failed button and menu button are gone.
            case 3:
                updateLoadingAnimation(false);
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.VISIBLE);
                }
                if (translateLoadingIcon != null) {
                    translateLoadingIcon.setVisibility(View.GONE);
                }
                if (translateText != null) {
                    translateText.setVisibility(View.GONE);
                }
                if (translateReloadButton != null) {
                    translateReloadButton.setVisibility(View.VISIBLE);
                }
                if (translateFailedButton != null) {
                    translateFailedButton.setVisibility(View.GONE);
                }
                if (translateMenuButton != null) {
                    translateMenuButton.setVisibility(View.GONE);
                }
                break;
            // State 4 mirrors state 3 but shows the failed button instead of the reload button.
            case 4:
                updateLoadingAnimation(false);
                if (translationLayout != null) {
                    translationLayout.setVisibility(View.VISIBLE);
                }
                if (translateLoadingIcon != null) {
                    translateLoadingIcon.setVisibility(View.GONE);
                }
                if (translateText != null) {
                    translateText.setVisibility(View.GONE);
                }
                if (translateReloadButton != null) {
                    translateReloadButton.setVisibility(View.GONE);
                }
                if (translateFailedButton != null) {
                    translateFailedButton.setVisibility(View.VISIBLE);
                }
                if (translateMenuButton != null) {
                    translateMenuButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBind(int messageType) {
        super.onBind(messageType);
        bindBackground(contentText, messageType);
        bindBackground(longClickArea, messageType);
        bindLongClick(contentText, messageType);
        bindLongClick(longClickArea, messageType);
        bindMenu(translateMenuButton);
        bindReload(translateReloadButton);
    }

    /**
     * Takes a CharSequence, so spans in the text reach the view; it does nothing when the content
     * view is absent.
     */
    public void setContent(CharSequence chatText) {
        if(contentText == null){
            return;
        }
        contentText.setText(chatText);
    }

    /**
     * Same null guard as setContent but accepts only a plain String.
     */
    public void setContentText(String chatText) {
        if(contentText == null){
            return;
        }
        contentText.setText(chatText);
    }

    /**
     * Sets the text only; whether it is visible is decided separately by setTranslateState, so
     * text can be set while the area is hidden.
     */
    public void setTranslateText(CharSequence translateContent){
        if(translateText == null){
            return;
        }
        translateText.setText(translateContent);
    }

}
