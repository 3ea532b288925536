/*
 * Binds a text message that quotes an earlier message. The constructor finds the content, quote
 * preview and translation views, gives the three text views an emoji filter, and registers a
 * MessageQuoteHandler for the type and sender side if none exists. setQuote looks the quoted
 * message up through OIM, fills in the sender name and picks one preview: text, image, video
 * cover, sticker or game sticker. Each show method makes one preview area visible and hides the
 * other two. setTranslateState switches the translation row between loading, translated, reload,
 * failed and hidden, and calls toggleTranslateLoading to start or stop the spinner.
 */
package app.im.client.module.chat.viewholder;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.owen.im.OIM;
import com.alneno.base.view.custom.LinkMovementCustomMethod;
import com.alneno.base.view.roundedimageview.RoundedImageView;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGameStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatListExtAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageQuoteHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class MessageQuoteHolder extends BaseMessageHolder {
    
    public TextView contentView;

    /**
     * Translation row views. Each may be absent from a layout, which is why setTranslateState and
     * toggleTranslateLoading null-check every one before use.
     */
    public View translationContainer;
    public View translateReloadButton;
    public View translateLoadingView;
    public View translateFailedButton;
    public View translateMenuButton;
    public TextView translateView;
    /**
     * Created on the first loading call and reused afterwards, so each later loading state
     * restarts the same animation object.
     */
    public RotateAnimation loadingAnimation;

    public TextView quoteNameView;
    public TextView quoteTextView;
    /**
     * Extra touch target that bindPosition gives the same click and long-click listeners as the
     * content text.
     */
    public View longClickArea;

    /**
     * Preview targets: images, stickers and game stickers draw into quoteImageView, while videos
     * draw into quoteVideoView with quoteVideoMask inside quoteVideoArea.
     */
    public ImageView quoteImageView;
    public RoundedImageView quoteVideoView;
    public View quoteVideoMask;
    public View quoteVideoArea;

    public MessageQuoteHolder(View itemView, boolean isGroup, int messageType, boolean isSelf) {
        super(itemView, isGroup);
        this.isSelf = isSelf;
        this.timeView = itemView.findViewById(R.id.item_message_text_time_tv);
        this.tvTime = itemView.findViewById(R.id.tv_time);
        this.nicknameView = itemView.findViewById(R.id.item_message_text_nickname_tv);
        this.roleView = itemView.findViewById(R.id.item_message_text_role);
        this.roleNameView = itemView.findViewById(R.id.tv_role_name);
        this.contentView = itemView.findViewById(R.id.item_message_text_content_tv);
        this.avatarView = itemView.findViewById(R.id.item_message_text_avatar);
        this.statusView = itemView.findViewById(R.id.item_message_text_status_iv);

        quoteNameView = itemView.findViewById(R.id.tv_quote_name);
        quoteTextView = itemView.findViewById(R.id.tv_quote_text);
        longClickArea = itemView.findViewById(R.id.area_long_click);

        quoteImageView = itemView.findViewById(R.id.iv_quote_image);
        quoteVideoView = itemView.findViewById(R.id.iv_quote_video);
        quoteVideoMask = itemView.findViewById(R.id.iv_quote_video_mask);
        quoteVideoArea = itemView.findViewById(R.id.area_quote_video);
        longClickArea = itemView.findViewById(R.id.area_long_click);
        // quoteTextView is used here and in every show method without a null check, so any layout
        // used with this holder must contain it. Quote, content and translation text each get
        // their own EmojiInputFilter built with the item context and 22.
        quoteTextView.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22.0F)});

        contentView.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22.0F)});
        contentView.setMovementMethod(LinkMovementCustomMethod.getInstance());

        // region 翻译相关UI
        translateView = itemView.findViewById(R.id.tv_translate);
        translateView.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22.0F)});
        translationContainer = itemView.findViewById(R.id.ll_content_translation);
        translateLoadingView = itemView.findViewById(R.id.iv_translate_loading);
        translateReloadButton = itemView.findViewById(R.id.bt_translate_reload);
        translateFailedButton = itemView.findViewById(R.id.bt_translate_failed);
        translateMenuButton = itemView.findViewById(R.id.bt_translate_menu);
        // endregion

        if (!MessageHandlerUtils.hasHandler(messageType,isSelf)){
            // Registration happens only if the registry has no handler for this type and sender
            // side, so holders built later reuse the first one.
            MessageHandlerUtils.registerHandler(messageType,new MessageQuoteHandler(messageType),isSelf);
        }

    }

    /**
     * Maps a state code to translation row visibility. 1 shows the container with the spinning
     * loader, 2 shows the translated text, 3 shows the reload button and 4 shows the failed
     * button. Any other value hides the whole container. Every branch sets all six views, so
     * nothing from an earlier state stays visible, and the menu button is hidden in all of them.
     */
    public void setTranslateState(int translateState) {
        switch (translateState) {
            case 1:
                // Only this state starts the spinner; every other branch stops it first, so it
                // never keeps running behind a hidden or replaced loader.
                toggleTranslateLoading(true);
                if (translationContainer != null) {
                    translationContainer.setVisibility(View.VISIBLE);
                }
                if (translateLoadingView != null) {
                    translateLoadingView.setVisibility(View.VISIBLE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.GONE);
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
                toggleTranslateLoading(false);
                if (translationContainer != null) {
                    translationContainer.setVisibility(View.VISIBLE);
                }
                if (translateLoadingView != null) {
                    translateLoadingView.setVisibility(View.GONE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.VISIBLE);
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
            case 3:
                toggleTranslateLoading(false);
                if (translationContainer != null) {
                    translationContainer.setVisibility(View.VISIBLE);
                }
                if (translateLoadingView != null) {
                    translateLoadingView.setVisibility(View.GONE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.GONE);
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
            case 4:
                toggleTranslateLoading(false);
                if (translationContainer != null) {
                    translationContainer.setVisibility(View.VISIBLE);
                }
                if (translateLoadingView != null) {
                    translateLoadingView.setVisibility(View.GONE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.GONE);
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
            default:
                // Covers 0, negative and any unknown code, which all end with the translation row
                // fully hidden.
                toggleTranslateLoading(false);
                if (translationContainer != null) {
                    translationContainer.setVisibility(View.GONE);
                }
                if (translateLoadingView != null) {
                    translateLoadingView.setVisibility(View.GONE);
                }
                if (translateView != null) {
                    translateView.setVisibility(View.GONE);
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
        }
    }

    @Override
    public void bindPosition(int position) {
        // Content text and longClickArea both get tap and long-press listeners for this position.
        // The translate menu and reload buttons are bound without a position.
        super.bindPosition(position);
        bindLongClickListener(contentView, position);
        bindLongClickListener(longClickArea, position);
        bindClickListener(contentView, position);
        bindClickListener(longClickArea, position);
        bindTranslateMenu(translateMenuButton);
        bindTranslateReload(translateReloadButton);
    }

    /**
     * Accepts a CharSequence, so spanned text keeps its spans; setContentString below takes a
     * plain String. Both do nothing when the layout has no content view.
     */
    public void setContent(CharSequence content) {
        if (contentView == null) {
            return;
        }
        contentView.setText(content);
    }


    /**
     * 设置消息内容
     *
     * @param content
     */
    public void setContentString(String content) {
        if (contentView == null) {
            return;
        }
        contentView.setText(content);
    }


    /**
     * An empty quote id, or a lookup that the converter turns into null, shows the "non-existent"
     * text with an empty name and stops there.
     */
    public void setQuote(String conversationId, String quoteClientMsgID, boolean isSelf) {
        if (TextUtils.isEmpty(quoteClientMsgID)) {
            setQuoteName("");
            showQuoteText(StringUtils.getString(R.string.chat_quote_content_non_existent));
            return;
        }
        MessageModel quoteMessageModel = OIMMsgBeanConverterUtils.toMessageModel(
                OIM.getInstance().getMessageManager().findMessage(conversationId, quoteClientMsgID));
        if (quoteMessageModel == null) {
            setQuoteName("");
            showQuoteText(StringUtils.getString(R.string.chat_quote_content_non_existent));
            return;
        }
        // Outside a nested view, a ChatListExtAdapter can supply the quoted sender's nickname. If
        // the quoted message was sent by me, the adapter's own nickname is used; otherwise the
        // friend nickname is used. An empty adapter nickname, or any other adapter type, leaves
        // the model's nickname unchanged.
        if (!isNested) {
            if (quoteMessageModel.isMeSend()) {
                if (getBindingAdapter() != null && getBindingAdapter() instanceof ChatListExtAdapter) {
                    ChatListExtAdapter chatListAdapterExt = (ChatListExtAdapter) getBindingAdapter();
                    if (!TextUtils.isEmpty(chatListAdapterExt.getMyNickName())) {
                        quoteMessageModel.setSenderNickName(chatListAdapterExt.getMyNickName());
                    }
                }
            } else {
                if (getBindingAdapter() != null && getBindingAdapter() instanceof ChatListExtAdapter) {
                    ChatListExtAdapter chatListAdapterExt = (ChatListExtAdapter) getBindingAdapter();
                    if (!TextUtils.isEmpty(chatListAdapterExt.getFriendNickName())) {
                        quoteMessageModel.setSenderNickName(chatListAdapterExt.getFriendNickName());
                    }
                }
            }
        }
        // The name is set before the status checks, so deleted and withdrawn quotes still show
        // their sender.
        setQuoteName(quoteMessageModel.getSenderRealShowName());
        // Both status checks return before the content type is read, so a deleted or withdrawn
        // image or video quote never loads its media.
        if (quoteMessageModel.getMsgStatus() == 6) {// 已删除
            showQuoteText(StringUtils.getString(R.string.chat_quote_content_delete));
            return;
        }
        if (quoteMessageModel.getMsgStatus() == 5) {// 已撤回
            showQuoteText(StringUtils.getString(R.string.chat_quote_content_withdraw));
            return;
        }
        MsgBaseContent messageTypeBaseModel = quoteMessageModel.getMessageTypeBaseModel();
        // The simple display content is the default text, and text messages replace it with
        // MessageExtUtils.getDisplayText(model, true). This string is used only by the final else
        // branch, because image, video, sticker and game-sticker quotes show media instead.
        String content = messageTypeBaseModel.getSimpleDisplayContent();
        if (messageTypeBaseModel instanceof MsgTextContent) {
            content = MessageExtUtils.getDisplayText(quoteMessageModel, true);
        }
        if (messageTypeBaseModel instanceof MsgImageContent) {
            showQuoteImage(quoteMessageModel);
        } else if (messageTypeBaseModel instanceof MsgVideoContent) {
            showQuoteVideo(quoteMessageModel);
        } else if (messageTypeBaseModel instanceof MsgStickersContent) {
            showQuoteSticker(quoteMessageModel);
        } else if (messageTypeBaseModel instanceof MsgGameStickersContent) {// 游戏表情
            showGameStickers(quoteMessageModel);
        } else {
            showQuoteText(content);
        }
    }

    public void setQuoteName(String name) {
        // TextUtils.isEmpty treats null as empty, so both null and "" clear the view. Otherwise
        // the name is shown with the interned StringScrambler result appended.
        quoteNameView.setText(TextUtils.isEmpty(name) ? "" : name + StringScrambler.scramble("").intern());
    }

    /**
     * Does nothing when the layout has no translation text view.
     */
    public void setTranslateText(CharSequence content) {
        if (translateView == null) {
            return;
        }
        translateView.setText(content);
    }

    /**
     * Shows a game sticker result as a local drawable in the image preview, center-cropped with a
     * 6 dp radius. Type 1 matches the result against three strings to pick jsb_s, jsb_j or jsb_b.
     * Type 2 checks the same three strings for dice_1 to dice_3, then three more for dice_4 to
     * dice_6. For any other type, or a result that matches none, nothing is loaded into the
     * visible image view.
     */
    public final void showGameStickers(MessageModel quoteMessageModel){
        // Computed once and shared by both cases, so firstResult selects jsb_s for type 1 and
        // dice_1 for type 2, and so on for the second and third strings.
        String thirdResult = StringScrambler.scramble("").intern();
        String secondResult = StringScrambler.scramble("").intern();
        String firstResult = StringScrambler.scramble("").intern();
        quoteTextView.setVisibility(View.GONE);
        quoteImageView.setVisibility(View.VISIBLE);
        quoteVideoArea.setVisibility(View.GONE);
        MsgGameStickersContent messageTypeBaseModel = (MsgGameStickersContent) quoteMessageModel.getMessageTypeBaseModel();
        switch (messageTypeBaseModel.getType()) {
            case 1: {
                // result is the receiver of every equals call, so it must be non-null for types 1
                // and 2.
                String result = messageTypeBaseModel.getResult();
                if (result.equals(firstResult)) {
                    ImageLoader.getInstance().fromResource(R.drawable.jsb_s)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(secondResult)) {
                    ImageLoader.getInstance().fromResource(R.drawable.jsb_j)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(thirdResult)) {
                    ImageLoader.getInstance().fromResource(R.drawable.jsb_b)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                }

                break;
            }
            case 2: {// 骰子
                String result = messageTypeBaseModel.getResult();
                if (result.equals(firstResult)) {
                    ImageLoader.getInstance().fromResource(R.drawable.dice_1)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(secondResult)) {
                    ImageLoader.getInstance().fromResource(R.drawable.dice_2)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(thirdResult)) {
                    ImageLoader.getInstance().fromResource(R.drawable.dice_3)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(StringScrambler.scramble("").intern())) {
                    ImageLoader.getInstance().fromResource(R.drawable.dice_4)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(StringScrambler.scramble("").intern())) {
                    ImageLoader.getInstance().fromResource(R.drawable.dice_5)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                } else if (result.equals(StringScrambler.scramble("").intern())) {
                    ImageLoader.getInstance().fromResource(R.drawable.dice_6)
                            .radius(ConvertUtils.dp2px(6))
                            .centerCrop(true).into(quoteImageView);
                }
                break;
            }

        }
    }
    public final void showQuoteImage(MessageModel quoteMessageModel) {
        quoteTextView.setVisibility(View.GONE);
        quoteImageView.setVisibility(View.VISIBLE);
        quoteVideoArea.setVisibility(View.GONE);
        MsgImageContent messageTypeBaseModel = (MsgImageContent) quoteMessageModel.getMessageTypeBaseModel();
        // getGifAndUrl is called with false for images. The pair's boolean and URL are passed
        // through to displayQuoteImage.
        Pair<Boolean, String> gifAndOriginUrl = MessageExtUtils.getGifAndUrl(quoteMessageModel, false);
        float imageWidth = messageTypeBaseModel.getWidth();
        float imageHeight = messageTypeBaseModel.getHeight();
        // Non-positive sizes fall back to defaultSize, so an image stored as 0 by 300 is displayed
        // as defaultSize by 300. The dp_6 dimension is passed as the last argument.
        displayQuoteImage(gifAndOriginUrl.second, quoteImageView, null,
                imageWidth > 0 ? imageWidth : defaultSize,
                imageHeight > 0 ? imageHeight : defaultSize,
                gifAndOriginUrl.first, Utils.getApp().getResources().getDimension(R.dimen.dp_6));
    }

    public final void showQuoteSticker(MessageModel quoteMessageModel) {
        quoteTextView.setVisibility(View.GONE);
        quoteImageView.setVisibility(View.VISIBLE);
        quoteVideoArea.setVisibility(View.GONE);
        MsgStickersContent messageTypeBaseModel = (MsgStickersContent) quoteMessageModel.getMessageTypeBaseModel();
        // Stickers reuse the image preview view; only the image URL is passed, with false as the
        // last argument.
        displaySticker(messageTypeBaseModel.getImg(), quoteImageView, false);
    }

    public final void showQuoteVideo(MessageModel quoteMessageModel) {
        quoteTextView.setVisibility(View.GONE);
        quoteImageView.setVisibility(View.GONE);
        quoteVideoArea.setVisibility(View.VISIBLE);
        MsgVideoContent messageTypeBaseModel = (MsgVideoContent) quoteMessageModel.getMessageTypeBaseModel();

        // Called with true here, unlike in showQuoteImage. The cover is drawn into quoteVideoView
        // with quoteVideoMask, using the same defaultSize fallback for missing dimensions.
        Pair<Boolean, String> gifAndOriginUrl = MessageExtUtils.getGifAndUrl(quoteMessageModel, true);

        float imageWidth = messageTypeBaseModel.getWidth();
        float imageHeight = messageTypeBaseModel.getHeight();

        displayVideoCover(gifAndOriginUrl.second, quoteVideoView, quoteVideoMask,
                imageWidth > 0 ? imageWidth : defaultSize,
                imageHeight > 0 ? imageHeight : defaultSize,
                gifAndOriginUrl.first);
    }

    /**
     * Text preview for every non-media case, including the status messages set by setQuote.
     */
    public final void showQuoteText(String score) {
        quoteTextView.setVisibility(View.VISIBLE);
        quoteImageView.setVisibility(View.GONE);
        quoteVideoArea.setVisibility(View.GONE);
        quoteTextView.setText(score);
    }

    /**
     * Does nothing when there is no loading view. Starting builds the animation once: a full turn
     * around the view's own centre every 500 ms, linear and repeating without end. Stopping clears
     * whatever animation the view is running.
     */
    public final void toggleTranslateLoading(boolean loading) {
        if (translateLoadingView == null) {
            return;
        }
        if (loading) {
            // 开始动画
            if (loadingAnimation == null) {
                loadingAnimation = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                loadingAnimation.setDuration(500);
                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setRepeatMode(Animation.RESTART);
            }
            translateLoadingView.startAnimation(loadingAnimation);
        } else {
            // 停止动画
            translateLoadingView.clearAnimation();
        }
    }
}
