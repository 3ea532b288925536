/*
 * Builds the text, image sizes and file paths that chat message views show for a MessageModel.
 * Most members turn a system notice into a SpannableStringBuilder: buildSystemMessage picks a
 * builder by display type, and each builder fills a localized string with names passed through
 * wrapWithMarker. buildColoredSpannable or buildHighlightedSpannable then colours those bare
 * names, but only when isGroup is true. Text messages go through getFormattedTextContent or
 * getRealShowFormattedText, which run linkifyUrls and then replaceAtUser on one builder. The image
 * loaders work out a view size from the source size and a min/max pair, write it into the layout
 * params, then hand the path and that size to ImageLoader. The remaining helpers return raw
 * android.util.Pair values, such as a flag with a path, for the caller to unpack.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.config.PictureMimeType;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.at.AtUser;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBizCallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgCardContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgMergeContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgRecallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;
import com.alneno.jimsdk.jetim.model.content.custom.MsgSystemContent;
import com.alneno.jimsdk.jetim.utils.AtMessageExtUtil;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.utils.NetFilePathConvertor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Holder of static helpers only. The sole state is the pixel sizes below, which are fixed when the
 * class loads and shared by every caller.
 */
public class MessageExtUtils {
    /**
     * Read once, when the class is first loaded, through Utils.getApp(). getDimension returns
     * pixels already scaled for screen density, so the loaders compare source sizes in pixels
     * against these values. This pair bounds loadImageStandard and loadImageScaledWithRatio.
     */
    public static final float maxImageSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_225); //图片最大宽最大高
    public static final float minImageSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_120); //图片最小宽高

    public static final float mediumImageSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_85);

    public static final float smallIconSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_25);

    /**
     * Bounds for loadImageWithMinSize and loadImageWithMinSizeScaled, in pixels like the rest.
     */
    public static final float maxVideoSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_54);
    public static final float minVideoSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_27);

    /**
     * Bounds for loadImageSmall.
     */
    public static final float maxAvatarSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_80);
    public static final float minAvatarSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_40);

    /**
     * Same as ellipsizeTextWithSuffix with no width held back after the text. Returns its Pair of
     * a Boolean, which is TRUE when this code set new text, and the view's text as it now stands.
     */
    public static Pair ellipsizeText(TextView textView, String text, String suffix, int textMaxLen) {
        return ellipsizeTextWithSuffix(textView, text, suffix, textMaxLen, 0);
    }

    /**
     * Fits text plus suffix on the view's first line by cutting characters from the end of text
     * one at a time, then writes the result into the view. The suffix itself is never shortened.
     * suffixLength is subtracted from the measured width, so the caller can keep room for
     * something drawn after the text.
     */
    public static Pair ellipsizeTextWithSuffix(TextView textView, String text, String suffix, int textMaxLen, int suffixLength) {
        // A laid-out view whose first line shows no ellipsis already fits, so nothing is touched
        // and FALSE is returned with the current text. With no layout yet, which is the case
        // before the first layout pass, the trimming path always runs.
        if (textView.getLayout() != null && textView.getLayout().getEllipsisCount(0) == 0) {
            return new Pair(Boolean.FALSE, textView.getText().toString());
        } else {
            // With a limit set, the last textMaxLen + 1 characters of text are copied in front of
            // the suffix so they stay visible after trimming. For text "abcdefgh" and textMaxLen 3
            // this computes substring(4), so "efgh" is put ahead of the old suffix. A textMaxLen
            // of -1 turns this off.
            if (textMaxLen > -1 && text.length() > textMaxLen) {
                suffix = text.substring(text.length() - textMaxLen - 1) + suffix;
            }

            // Width left for text and suffix: the measured width, which is 0 before the view has
            // been measured, minus the caller's reserved width.
            int maxWidth = textView.getMeasuredWidth() - suffixLength;
            // The StringScrambler result is put ahead of the suffix, so it ends up between the
            // kept text and the suffix.
            suffix = StringScrambler.scramble("").intern() + suffix;
            float suffixWidth = Layout.getDesiredWidth(text + suffix, textView.getPaint());

            // Each pass drops one trailing character, trims any whitespace that the cut exposes,
            // and measures the whole string again. The loop stops with one character left even if
            // the string still does not fit. Because each pass measures the full string, the cost
            // grows with text length times the number of characters removed.
            while (suffixWidth > maxWidth && text.length() - 1 > 0) {
                text = text.substring(0, text.length() - 1).trim();
                suffixWidth = Layout.getDesiredWidth(text + suffix, textView.getPaint());
            }

            // The view's text is replaced even when no character was cut, and TRUE reports that
            // this method set it.
            textView.setText(text + suffix);
            return new Pair(Boolean.TRUE, textView.getText().toString());
        }
    }


    /**
     * Makes each regex match in ssb a clickable, underlined span whose click passes the matched
     * text to listener. It runs only when the text content lists URLs, so getUrls() acts as a
     * gate, while the regex decides which ranges actually become links. Non-text content leaves
     * ssb unchanged.
     */
    public static void linkifyUrls(SpannableStringBuilder ssb, MessageModel messageModel,
                                   OnUrlMsgSpanClickListener listener, boolean isMeSend) {
        MsgTextContent textModel = null;
        MsgBaseContent model = messageModel.getMessageTypeBaseModel();
        if (model instanceof MsgTextContent) {
            textModel = (MsgTextContent) model;
        }
        if (textModel != null && textModel.getUrls() != null && !textModel.getUrls().isEmpty()) {
            try {
                // The pattern is compiled from the StringScrambler result on every call. Any
                // exception, from compiling or from editing ssb, is printed and leaves ssb with
                // the spans applied so far.
                Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
                Matcher matcher = pattern.matcher(ssb);

                // The matcher reads ssb while ssb is being edited. Each replacement below has
                // exactly the matched text, so its length is unchanged and the positions the
                // matcher continues from stay valid.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    String url = matcher.group();
                    SpannableString urlSpan = new SpannableString(url);
                    // Each span captures its own url, so clicks on different links report
                    // different strings. A null listener makes the span inert, but it is still
                    // drawn as a link.
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUrlClick(url);
                            }

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Link colour: for messages the current user sent it is white, unless
                            // the caller's isMeSend is false, which switches it to the level-one
                            // text colour. Received messages use colorPrimary. Underline is forced
                            // on and any shadow is cleared in every case.
                            if (messageModel.isMeSend()) {
                                ds.setColor(ColorUtils.getColor(R.color.color_ffffff_ffffff));
                                if (!isMeSend) {
                                    ds.setColor(ColorUtils.getColor(R.color.color_text_level1));
                                }
                            } else {
                                ds.setColor(ColorUtils.getColor(R.color.colorPrimary));
                            }

                            ds.setUnderlineText(true);
                            ds.clearShadowLayer();
                        }
                    };
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the link's start join the
                    // span, but not text inserted at its end.
                    urlSpan.setSpan(clickSpan, 0, url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The plain match is deleted and the span-carrying copy inserted at the same
                    // index, so the characters stay the same while the link span is attached.
                    ssb.replace(start, end, "");
                    ssb.insert(start, urlSpan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sizes imageView, and containerView when given, from the source width and height, then loads
     * url at that size. Three cases apply: both sides below minSize, a ratio within 3:1 either
     * way, or a steeper ratio. width and height must be positive for the ratios to mean anything.
     * isGif is passed straight through to ImageLoader.fromUrlFiltered.
     */
    public static void loadImageFitted(ImageView imageView, View containerView, String url, float width, float height,
                                       boolean isGif, float minSize, float maxSize) {
        float finalWidth = 0.0F;
        float finalHeight = 0.0F;
        // Small image: width is raised to minSize and height scaled by the same factor, then
        // capped at maxSize. Width itself is never capped. With minSize 120 and maxSize 225, a
        // 60x90 source becomes 120x180, and 60x150 gives 120x300, cut to 120x225. No scale type is
        // set in this branch, so the view keeps the one it had.
        if (width < minSize && height < minSize) {
            finalWidth = minSize;
            finalHeight = height * (minSize / width);
            if (finalHeight > maxSize) {
                finalHeight = maxSize;
            }
        } else if ((!(width * 3.0F < height) && !(height * 3.0F < width))) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (width >= height && width > maxSize) {
                finalHeight = height * (maxSize / width);
                finalWidth = maxSize;
            } else if (height > width && height > maxSize) {
                finalWidth = width * (maxSize / height);
                finalHeight = maxSize;
            } else {
                finalWidth = width;
                finalHeight = height;
            }
        } else {
            // Steeper than 3:1, e.g. 900x200: the sizing is the same (225x50), but CENTER draws
            // the loaded bitmap centred without scaling and clips whatever falls outside the box.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (width >= height && width > maxSize) {
                finalHeight = height * (maxSize / width);
                finalWidth = maxSize;
            } else if (height > width && height > maxSize) {
                finalWidth = width * (maxSize / height);
                finalHeight = maxSize;
            } else {
                finalWidth = width;
                finalHeight = height;
            }
        }

        // The float sizes are truncated by the int cast, so 150.9 becomes 150. The view must
        // already have layout params, or this line fails.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = (int) finalWidth;
        lp.height = (int) finalHeight;
        imageView.setLayoutParams(lp);
        // The container gets the same width and height as the image view, so the two stay the same
        // size.
        if (containerView != null) {
            ViewGroup.LayoutParams containerLp = containerView.getLayoutParams();
            containerLp.width = (int) finalWidth;
            containerLp.height = (int) finalHeight;
            containerView.setLayoutParams(containerLp);
        }

        // override asks the loader for a bitmap at the computed size. The same error icon is shown
        // while loading and on failure.
        ImageLoader.getInstance()
                .fromUrlFiltered(url, isGif)
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .override((int) finalWidth, (int) finalHeight)
                .into(imageView);
    }

    /**
     * Image-message sizing with the image min/max pair. The last boolean reaches loadImageFitted
     * as its isGif flag.
     */
    public static void loadImageStandard(ImageView imageView, View container, String imagePath,
                                         float imageWidth, float imageHeight, boolean fromFile) {
        loadImageFitted(imageView, container, imagePath, imageWidth, imageHeight, fromFile, minImageSize, maxImageSize);
    }

    /**
     * Same sizing, using the avatar min/max pair.
     */
    public static void loadImageSmall(ImageView imageView, View container, String imagePath,
                                      float imageWidth, float imageHeight, boolean fromFile) {
        loadImageFitted(imageView, container, imagePath, imageWidth, imageHeight, fromFile, minAvatarSize, maxAvatarSize);
    }

    /**
     * Variant of loadImageFitted that also rounds corners by ratio and shows a broken-image icon
     * when loading fails. Its small-image rule starts when either side is below minSize, not only
     * when both are, and it then enlarges by the shorter side.
     */
    public static void loadImageScaled(ImageView imageView, View containerView, String imagePath, float width,
                                       float height, boolean isGifImage, float minSize, float maxSize, float ratio) {
        float finalWidth = 0.0F;
        float finalHeight = 0.0F;
        // Either side below minSize: the shorter side (width when the sides are equal) becomes
        // minSize, the other side is scaled by the same factor, and then each side is capped at
        // maxSize on its own, which can change the ratio. With 120 and 225, a 300x60 source gives
        // height 120 and width 600, capped to 225x120. A 50x50 source gives 120x120. No scale type
        // is set in this branch.
        if (width < minSize || height < minSize) {
            if (width > height) {
                finalHeight = minSize;
                finalWidth = minSize / height * width;
                if (finalWidth > maxSize) {
                    finalWidth = maxSize;
                }

                if (finalHeight > maxSize) {
                    finalHeight = maxSize;
                }
            } else {
                finalWidth = minSize;
                finalHeight = minSize / width * height;
                if (finalWidth > maxSize) {
                    finalWidth = maxSize;
                }

                if (finalHeight > maxSize) {
                    finalHeight = maxSize;
                }
            }
        } else if ((!(width * 3.0F < height) && !(height * 3.0F < width))) {
            // Within 3:1 with both sides at least minSize: FIT_CENTER keeps the whole image
            // visible inside the box. The sizing is the same as in loadImageFitted, e.g. 450x300
            // becomes 225x150.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (width >= height && width > maxSize) {
                finalHeight = height * (maxSize / width);
                finalWidth = maxSize;
            } else if (height > width && height > maxSize) {
                finalWidth = width * (maxSize / height);
                finalHeight = maxSize;
            } else {
                finalWidth = width;
                finalHeight = height;
            }
        } else {
            // Steeper than 3:1 with both sides at least minSize: CENTER_CROP fills the box and
            // crops the overflow along the long side.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (width >= height && width > maxSize) {
                finalHeight = height * (maxSize / width);
                finalWidth = maxSize;
            } else if (height > width && height > maxSize) {
                finalWidth = width * (maxSize / height);
                finalHeight = maxSize;
            } else {
                finalWidth = width;
                finalHeight = height;
            }
        }

        // As in loadImageFitted, the int casts truncate, and the view and container must already
        // have layout params.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = (int) finalWidth;
        lp.height = (int) finalHeight;
        imageView.setLayoutParams(lp);
        if (containerView != null) {
            ViewGroup.LayoutParams containerLp = containerView.getLayoutParams();
            containerLp.width = (int) finalWidth;
            containerLp.height = (int) finalHeight;
            containerView.setLayoutParams(containerLp);
        }

        // ratio is handed to the loader unchanged as the corner radius. Unlike loadImageFitted, a
        // failed load shows error_image_icon_broken, while the loading placeholder stays
        // error_image_icon.
        ImageLoader.getInstance()
                .fromUrlFiltered(imagePath, isGifImage)
                .placeholder(R.drawable.error_image_icon)
                .cornerRadius(ratio)
                .error(R.drawable.error_image_icon_broken)
                .override((int) finalWidth, (int) finalHeight)
                .into(imageView);
    }


    /**
     * Group-avatar-change notice that names the sender. Like most builders below, it returns an
     * empty builder when isMeSend is false or the content is null, so callers can spot a hidden
     * row by its zero length. The cast needs system content; any other content type throws
     * ClassCastException.
     */
    public static SpannableStringBuilder buildGroupAvatarChangeMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                // The sender's name goes into the string wrapped in markers, but the highlight is
                // the bare name, so indexOf finds it inside the markers and only the name is
                // coloured.
                return buildColoredSpannable(StringUtils.getString(R.string.chat_msg_group_change_avatar, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup);
            }
        }
    }

    /**
     * Lists the invited users, leaving out any whose uid equals the sender's. Names are joined
     * with a marker pair around each and no separator between them, and each listed name is queued
     * for highlighting in the same order.
     */
    public static SpannableStringBuilder buildInviteByMeMessage(MessageModel messageModel, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) messageModel.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<MsgSystemContent.UserInfo> users = systemModel.getOperatedUsers();
                List<String> highlightContents = new ArrayList();
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < users.size(); ++i) {
                    MsgSystemContent.UserInfo user = users.get(i);
                    // getUid() is called on every user, so each operated user needs a uid.
                    if (!user.getUid().equals(messageModel.getSenderId())) {
                        highlightContents.add(user.getName());
                        userNames.append(wrapWithMarker(user.getName()));
                    }
                }

                return buildHighlightedSpannable(StringUtils.getString(R.string.chat_msg_group_invite_by_me, userNames.toString()), highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Notice of users entering the group. The logged-in user appears as the chat_you string and is
     * not highlighted, while other users appear as wrapped names that are highlighted in list
     * order.
     */
    public static SpannableStringBuilder buildEnterGroupMessage(MessageModel messageModel, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) messageModel.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<MsgSystemContent.UserInfo> users = systemModel.getOperatedUsers();
                List<String> highlightContents = new ArrayList();
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < users.size(); ++i) {
                    MsgSystemContent.UserInfo user = users.get(i);
                    if (!user.getUid().equals(messageModel.getSenderId())) {
                        // Compares with the logged-in uid from the JIMSdk config manager;
                        // getUserId() is read once per listed user.
                        if (user.getUid().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                            userNames.append(StringUtils.getString(R.string.chat_you));
                        } else {
                            highlightContents.add(user.getName());
                            userNames.append(wrapWithMarker(user.getName()));
                        }
                    }
                }

                // The display type picks the wording: 2154 the face string, 2153 the link string,
                // and anything else the QR string. buildSystemMessage sends 2152, 2153 and 2154
                // here, so 2152 gets the QR wording.
                return buildHighlightedSpannable(messageModel.getDisplayType() == 2154 ? StringUtils.getString(R.string.chat_msg_group_enter_by_face, userNames.toString()) : (messageModel.getDisplayType() == 2153 ? StringUtils.getString(R.string.chat_msg_group_enter_by_link, userNames.toString()) : StringUtils.getString(R.string.chat_msg_group_enter_by_qr, userNames.toString())), highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Invite notice by another member. The sender is highlighted first and the invited users
     * follow in list order, matching the order of the two format arguments. The logged-in user is
     * shown as chat_you and not highlighted.
     */
    public static SpannableStringBuilder buildInviteByOtherMessage(MessageModel messageModel, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) messageModel.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<MsgSystemContent.UserInfo> users = systemModel.getOperatedUsers();
                List<String> highlightContents = new ArrayList();
                highlightContents.add(messageModel.getSenderNickName());
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < users.size(); ++i) {
                    MsgSystemContent.UserInfo user = users.get(i);
                    if (!user.getUid().equals(messageModel.getSenderId())) {
                        if (user.getUid().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                            userNames.append(StringUtils.getString(R.string.chat_you));
                        } else {
                            highlightContents.add(user.getName());
                            userNames.append(wrapWithMarker(user.getName()));
                        }
                    }
                }

                return buildHighlightedSpannable(StringUtils.getString(R.string.chat_msg_group_invite_by_other, wrapWithMarker(messageModel.getSenderNickName()), userNames.toString()), highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Fixed text. The content is only checked for null, none of its fields are read, and no span
     * is added.
     */
    public static SpannableStringBuilder buildGroupDeleteMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(StringUtils.getString(R.string.chat_msg_group_del));
                return ssb;
            }
        }
    }

    /**
     * Fixed text with no content check. Only isMeSend matters.
     */
    public static SpannableStringBuilder buildGroupDeleteAlreadyMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(StringUtils.getString(R.string.chat_msg_group_del_already));
            return ssb;
        }
    }

    /**
     * isOpen picks the open or the close wording; buildSystemMessage passes true for type 207 and
     * false for 2071. Only the sender's name is coloured.
     */
    public static SpannableStringBuilder buildEstoppelMessage(MessageModel dataBean, boolean isOpen, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent model = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (model == null) {
                return new SpannableStringBuilder();
            } else {
                int resId = isOpen ? R.string.chat_msg_group_estoppel_open : R.string.chat_msg_group_estoppel_close;
                return buildColoredSpannable(StringUtils.getString(resId, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup);
            }
        }
    }

    /**
     * Fixed text with no content check.
     */
    public static SpannableStringBuilder buildEstoppelAlreadyMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(StringUtils.getString(R.string.chat_msg_group_estoppel_already));
            return ssb;
        }
    }

    /**
     * Mute notice for a single member. isOtherDirect puts chat_you in place of the target;
     * buildSystemMessage sets it for 2212 and 2213. Otherwise the first operated user is the
     * target, which the guard below requires to exist.
     */
    public static SpannableStringBuilder buildSingleEstoppelMessage(MessageModel dataBean, boolean isOpen,
                                                                    boolean isOtherDirect, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else if (!isOtherDirect && (systemModel.getOperatedUsers() == null || systemModel.getOperatedUsers().isEmpty())) {
                return new SpannableStringBuilder();
            } else {
                List<String> highlightContents = new ArrayList();
                StringBuilder userNames = new StringBuilder();
                String output = "";
                // Open: the target comes first, then the sender, in both the highlight list and
                // the format arguments. An expire time of -1 picks the permanent wording; any
                // other value is formatted by TimeFormatUtil.formatDurationDaysHoursMinutes and
                // passed as a third argument.
                if (isOpen) {
                    if (isOtherDirect) {
                        userNames.append(StringUtils.getString(R.string.chat_you));
                    } else {
                        highlightContents.add(systemModel.getOperatedUsers().get(0).getName());
                        userNames.append(wrapWithMarker(systemModel.getOperatedUsers().get(0).getName()));
                    }

                    highlightContents.add(dataBean.getSenderNickName());
                    if (dataBean.getExpireTime() == -1L) {
                        output = StringUtils.getString(R.string.chat_msg_group_estoppel_single_forever_open, userNames.toString(), wrapWithMarker(dataBean.getSenderNickName()));
                    } else {
                        output = StringUtils.getString(R.string.chat_msg_group_estoppel_single_open, userNames.toString(), wrapWithMarker(dataBean.getSenderNickName()), TimeFormatUtil.formatDurationDaysHoursMinutes(dataBean.getExpireTime()));
                    }
                } else {
                    // Close: the sender comes first, then the target, because this format takes
                    // the sender first.
                    highlightContents.add(dataBean.getSenderNickName());
                    if (isOtherDirect) {
                        userNames.append(StringUtils.getString(R.string.chat_you));
                    } else {
                        highlightContents.add(systemModel.getOperatedUsers().get(0).getName());
                        userNames.append(wrapWithMarker(systemModel.getOperatedUsers().get(0).getName()));
                    }

                    output = StringUtils.getString(R.string.chat_msg_group_estoppel_single_close, wrapWithMarker(dataBean.getSenderNickName()), userNames.toString());
                }

                // When the target is chat_you, only the sender is in the list, so just one name is
                // coloured.
                return buildHighlightedSpannable(output, highlightContents, isGroup);
            }
        }
    }

    /**
     * Decline-to-join notice listing the operated users other than the sender. userNames is passed
     * as a StringBuilder, and string formatting renders it through toString().
     */
    public static SpannableStringBuilder buildDeclineJoinMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<MsgSystemContent.UserInfo> users = systemModel.getOperatedUsers();
                List<String> highlightContents = new ArrayList();
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < users.size(); ++i) {
                    MsgSystemContent.UserInfo user = users.get(i);
                    if (!user.getUid().equals(dataBean.getSenderId())) {
                        highlightContents.add(user.getName());
                        userNames.append(wrapWithMarker(user.getName()));
                    }
                }

                return buildHighlightedSpannable(StringUtils.getString(R.string.chat_decline_to_join_group_chat, userNames), highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Ignores isMeSend and isGroup and checks for chat type 5 instead. The result carries no
     * colour spans, although names are still wrapped in markers. With more than one operated user,
     * the count wording also receives the list size; in both wordings only the first user is
     * named, next to the sender's shown name and nickname.
     */
    public static SpannableStringBuilder buildJoinRequestMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (dataBean.getChatType() != 5) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null) {
                String output = "";
                if (systemModel.getOperatedUsers().size() > 1) {
                    output = StringUtils.getString(R.string.chat_join_group_req_num_more, wrapWithMarker(dataBean.getSenderRealShowName()), wrapWithMarker(systemModel.getOperatedUsers().get(0).getName()), systemModel.getOperatedUsers().size(), wrapWithMarker(dataBean.getSenderNickName()));
                } else {
                    output = StringUtils.getString(R.string.chat_join_group_req_num, wrapWithMarker(dataBean.getSenderRealShowName()), wrapWithMarker(systemModel.getOperatedUsers().get(0).getName()), wrapWithMarker(dataBean.getSenderNickName()));
                }

                return new SpannableStringBuilder(output);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Names only the first operated user and colours that name.
     */
    public static SpannableStringBuilder buildCannotInviteMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            return systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty() ? buildColoredSpannable(StringUtils.getString(R.string.chat_cannot_be_invited_to_the_group_chat, wrapWithMarker(systemModel.getOperatedUsers().get(0).getName())), systemModel.getOperatedUsers().get(0).getName(), isGroup) : new SpannableStringBuilder();
        }
    }

    /**
     * If the sender is the logged-in user, the subject is chat_you and the highlight list stays
     * empty, so no span is added. Otherwise the sender's wrapped name is the subject and is
     * coloured.
     */
    public static SpannableStringBuilder buildJoinVerifyCloseMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            List<String> highlightContents = new ArrayList();
            StringBuilder userNames = new StringBuilder();
            if (dataBean.getSenderId().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                userNames.append(StringUtils.getString(R.string.chat_you));
            } else {
                highlightContents.add(dataBean.getSenderNickName());
                userNames.append(wrapWithMarker(dataBean.getSenderNickName()));
            }

            return buildHighlightedSpannable(StringUtils.getString(R.string.chat_join_group_verify_close, userNames), highlightContents, isGroup);
        }
    }

    /**
     * Mirror of buildJoinVerifyCloseMessage with the open wording.
     */
    public static SpannableStringBuilder buildJoinVerifyOpenMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            List<String> highlightContents = new ArrayList();
            StringBuilder userNames = new StringBuilder();
            if (dataBean.getSenderId().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                userNames.append(StringUtils.getString(R.string.chat_you));
            } else {
                highlightContents.add(dataBean.getSenderNickName());
                userNames.append(wrapWithMarker(dataBean.getSenderNickName()));
            }

            return buildHighlightedSpannable(StringUtils.getString(R.string.chat_join_group_verify_open, userNames), highlightContents, isGroup);
        }
    }

    /**
     * Fixed text once the content is non-null.
     */
    public static SpannableStringBuilder buildKickOutByMeMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(StringUtils.getString(R.string.chat_msg_group_kick_out_by_me));
                return ssb;
            }
        }
    }

    /**
     * The removed user, who is the first operated user, is highlighted before the sender, matching
     * the order of the format arguments. buildSystemMessage routes both 204 and 2044 here.
     */
    public static SpannableStringBuilder buildKickOutByOtherMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<String> highlightContents = new ArrayList();
                highlightContents.add(systemModel.getOperatedUsers().get(0).getName());
                highlightContents.add(dataBean.getSenderNickName());
                String text = StringUtils.getString(R.string.chat_msg_group_kick_out_by_other, wrapWithMarker(systemModel.getOperatedUsers().get(0).getName()), wrapWithMarker(dataBean.getSenderNickName()));
                return buildHighlightedSpannable(text, highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * The sender is highlighted first, then the first operated user, matching the format
     * arguments. Types 206 and 2061 both come here.
     */
    public static SpannableStringBuilder buildOwnerChangeMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<String> highlightContents = new ArrayList();
                highlightContents.add(dataBean.getSenderNickName());
                highlightContents.add(systemModel.getOperatedUsers().get(0).getName());
                String text = StringUtils.getString(R.string.chat_msg_group_owner_change, wrapWithMarker(dataBean.getSenderNickName()), wrapWithMarker(systemModel.getOperatedUsers().get(0).getName()));
                return buildHighlightedSpannable(text, highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * isAdd picks the add or the remove wording (211 passes true, 2111 false). The sender is named
     * first, then every operated user other than the sender, each wrapped and highlighted.
     */
    public static SpannableStringBuilder buildManagerChangeMessage(MessageModel dataBean, boolean isAdd, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<String> highlightContents = new ArrayList();
                highlightContents.add(dataBean.getSenderNickName());
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < systemModel.getOperatedUsers().size(); ++i) {
                    MsgSystemContent.UserInfo user = systemModel.getOperatedUsers().get(i);
                    if (!user.getUid().equals(dataBean.getSenderId())) {
                        highlightContents.add(user.getName());
                        userNames.append(wrapWithMarker(user.getName()));
                    }
                }

                String text;
                if (isAdd) {
                    text = StringUtils.getString(R.string.chat_msg_group_manager_add, wrapWithMarker(dataBean.getSenderNickName()), userNames.toString());
                } else {
                    text = StringUtils.getString(R.string.chat_msg_group_manager_del, wrapWithMarker(dataBean.getSenderNickName()), userNames.toString());
                }

                return buildHighlightedSpannable(text, highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Same text and rules as buildInviteByMeMessage. buildSystemMessage sends 2001 here and 2151
     * there.
     */
    public static SpannableStringBuilder buildInviteByMeSimpleMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<MsgSystemContent.UserInfo> users = systemModel.getOperatedUsers();
                List<String> highlightContents = new ArrayList();
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < users.size(); ++i) {
                    MsgSystemContent.UserInfo user = users.get(i);
                    if (!user.getUid().equals(dataBean.getSenderId())) {
                        highlightContents.add(user.getName());
                        userNames.append(wrapWithMarker(user.getName()));
                    }
                }

                return buildHighlightedSpannable(StringUtils.getString(R.string.chat_msg_group_invite_by_me, userNames.toString()), highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Unlike buildInviteByOtherMessage, the logged-in user is listed by name rather than as
     * chat_you. Type 200 comes here, and 215 goes to the other builder.
     */
    public static SpannableStringBuilder buildInviteByOtherSimpleMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getOperatedUsers() != null && !systemModel.getOperatedUsers().isEmpty()) {
                List<String> highlightContents = new ArrayList();
                highlightContents.add(dataBean.getSenderNickName());
                StringBuilder userNames = new StringBuilder();

                for (int i = 0; i < systemModel.getOperatedUsers().size(); ++i) {
                    MsgSystemContent.UserInfo user = systemModel.getOperatedUsers().get(i);
                    if (!user.getUid().equals(dataBean.getSenderId())) {
                        highlightContents.add(user.getName());
                        userNames.append(wrapWithMarker(user.getName()));
                    }
                }

                return buildHighlightedSpannable(StringUtils.getString(R.string.chat_msg_group_invite_by_other, wrapWithMarker(dataBean.getSenderNickName()), userNames.toString()), highlightContents, isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Needs a non-null extra, which becomes the second format argument after the sender's wrapped
     * name. Only the sender's name is coloured, not the extra.
     */
    public static SpannableStringBuilder buildGroupNameChangeMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel != null && systemModel.getExtra() != null) {
                return buildColoredSpannable(StringUtils.getString(R.string.chat_msg_group_change_name, wrapWithMarker(dataBean.getSenderNickName()), systemModel.getExtra()), dataBean.getSenderNickName(), isGroup);
            } else {
                return new SpannableStringBuilder();
            }
        }
    }

    /**
     * Draws a small square progress badge: the checkbox-progress drawable, with a colorPrimary pie
     * wedge over it whose size is currentProgress out of totalProgress. A new bitmap is created on
     * each call.
     */
    public static Bitmap createProgressBitmap(Context mContext, long totalProgress, long currentProgress) {
        // Inset in pixels between the bitmap edge and the pie, on all four sides.
        int ICON_STROKE_WIDTH = 4;
        // Side of the square bitmap: 16dp converted to pixels.
        int progressRolateSize = ConvertUtils.dp2px(16.0F);
        Bitmap bmp = Bitmap.createBitmap(progressRolateSize, progressRolateSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The drawable is drawn first, so the wedge drawn afterwards lies on top of it.
        Drawable imageDrawable = ResourceUtils.getDrawable(R.drawable.ic_check_box_progress);
        imageDrawable.setBounds(0, 0, progressRolateSize, progressRolateSize);
        imageDrawable.draw(canvas);
        float mPercent = 0.0F;
        // Fraction of the pie: 0 when either count is 0 or negative, 1 once current reaches total,
        // and current / total otherwise, so 30 of 120 gives 0.25.
        if (totalProgress > 0L && currentProgress > 0L) {
            mPercent = 1.0F;
            if (currentProgress < totalProgress) {
                mPercent = (float) currentProgress * 1.0F / (float) totalProgress;
            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The colour is read through mContext, so the context must be non-null.
        paint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        RectF oval = new RectF((float) ICON_STROKE_WIDTH,
                (float) ICON_STROKE_WIDTH,
                (float) (progressRolateSize - ICON_STROKE_WIDTH),
                (float) (progressRolateSize - ICON_STROKE_WIDTH));
        paint.setStyle(Paint.Style.FILL);
        // A filled wedge that starts at 12 o'clock (-90 degrees) and sweeps clockwise by 360 times
        // the fraction, joined to the centre. A fraction of 0.25 sweeps 90 degrees to 3 o'clock; 0
        // draws nothing visible.
        canvas.drawArc(oval, -90.0F, 360.0F * mPercent, true, paint);
        return bmp;
    }

    /**
     * Notice-modify text naming the sender; only that name is coloured.
     */
    public static SpannableStringBuilder buildNoticeModifyMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                return buildColoredSpannable(StringUtils.getString(R.string.chat_msg_group_notice_modify, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup);
            }
        }
    }

    /**
     * Ignores isMeSend. The wording comes from getBackMsgType: 1 and 2 are fixed texts, 3 and 5
     * name the sender, 4 names the operator stored in the recall content, and 6 names the sender
     * and then the operator. Any other value appends chat_msg_not_support. Non-recall content
     * returns an empty builder.
     */
    public static SpannableStringBuilder buildRecallMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        MsgRecallContent recallModel = null;
        MsgBaseContent model = dataBean.getMessageTypeBaseModel();
        if (model instanceof MsgRecallContent) {
            recallModel = (MsgRecallContent) model;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (recallModel == null) {
            return ssb;
        } else {
            switch (dataBean.getBackMsgType()) {
                case 1:
                    ssb.append(StringUtils.getString(R.string.chat_msg_withdraw_you));
                    break;
                case 2:
                    ssb.append(StringUtils.getString(R.string.chat_msg_withdraw_other));
                    break;
                case 3:
                    ssb.append(buildColoredSpannable(StringUtils.getString(R.string.chat_msg_withdraw_somebody, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup));
                    break;
                case 4:
                    ssb.append(buildColoredSpannable(StringUtils.getString(R.string.chat_msg_withdraw_withdrawn, wrapWithMarker(recallModel.getGroupOperatedNick())), recallModel.getGroupOperatedNick(), isGroup));
                    break;
                case 5:
                    ssb.append(buildColoredSpannable(StringUtils.getString(R.string.chat_msg_withdraw_be_withdrawn, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup));
                    break;
                case 6:
                    // ArrayUtils.asArrayList builds the two-name highlight list in the same order
                    // as the format arguments.
                    ssb.append(buildHighlightedSpannable(StringUtils.getString(R.string.chat_msg_withdraw_by_manager, wrapWithMarker(dataBean.getSenderNickName()), wrapWithMarker(recallModel.getGroupOperatedNick())), ArrayUtils.asArrayList(new String[]{dataBean.getSenderNickName(), recallModel.getGroupOperatedNick()}), isGroup));
                    break;
                default:
                    ssb.append(StringUtils.getString(R.string.chat_msg_not_support));
            }

            return ssb;
        }
    }

    /**
     * Notice-delete text naming the sender; only that name is coloured.
     */
    public static SpannableStringBuilder buildNoticeDeleteMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                return buildColoredSpannable(StringUtils.getString(R.string.chat_msg_group_notice_delete, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup);
            }
        }
    }

    /**
     * Entry point for system-notice rows. It maps the display type to a builder and forwards
     * isMeSend and isGroup, and only type 105 receives clickSpan. Several codes share a builder
     * with fixed flags, e.g. 207 and 2071 for mute on and off, and 221, 2211, 2212 and 2213 for
     * the four single-member mute cases.
     */
    public static SpannableStringBuilder buildSystemMessage(MessageModel dataBean, boolean isMeSend,
                                                            boolean isGroup, ClickableSpan clickSpan) {
        // Rows flagged not to be shown get the StringScrambler text instead of a built notice.
        if (!dataBean.isNeedShow()) {
            return new SpannableStringBuilder(StringScrambler.scramble("").intern());
        } else {
            switch (dataBean.getDisplayType()) {
                case 105:
                    return buildNotFriendMessage(dataBean, isMeSend, isGroup, clickSpan);
                case 106:
                    return buildBlackMessage(dataBean, isMeSend, true, isGroup);
                case 200:
                    return buildInviteByOtherSimpleMessage(dataBean, isMeSend, isGroup);
                case 203:
                    return buildQuitByOtherMessage(dataBean, isMeSend, isGroup);
                case 204:
                    return buildKickOutByOtherMessage(dataBean, isMeSend, isGroup);
                case 205:
                    return buildGroupDeleteMessage(dataBean, isMeSend, isGroup);
                case 206:
                    return buildOwnerChangeMessage(dataBean, isMeSend, isGroup);
                case 207:
                    return buildEstoppelMessage(dataBean, true, isMeSend, isGroup);
                case 208:
                    return buildNoticeModifyMessage(dataBean, isMeSend, isGroup);
                case 210:
                    return buildGroupNameChangeMessage(dataBean, isMeSend, isGroup);
                case 211:
                    return buildManagerChangeMessage(dataBean, true, isMeSend, isGroup);
                case 213:
                    return buildJoinVerifyOpenMessage(dataBean, isMeSend, isGroup);
                case 214:
                    return buildJoinRequestMessage(dataBean, isMeSend, isGroup);
                case 215:
                    return buildInviteByOtherMessage(dataBean, isMeSend, isGroup);
                case 216:
                    return buildQuitAlreadyMessage(dataBean, isMeSend, isGroup);
                case 217:
                    return buildGroupDeleteAlreadyMessage(dataBean, isMeSend, isGroup);
                case 218:
                    return buildEstoppelAlreadyMessage(dataBean, isMeSend, isGroup);
                case 219:
                    return buildNoticeDeleteMessage(dataBean, isMeSend, isGroup);
                case 220:
                    return buildOpenNewMembersHistoryMessage(dataBean, isMeSend, isGroup);
                case 221:
                    return buildSingleEstoppelMessage(dataBean, true, false, isMeSend, isGroup);
                case 230:
                    return buildCannotInviteMessage(dataBean, isMeSend, isGroup);
                case 231:
                    return buildGroupAvatarChangeMessage(dataBean, isMeSend, isGroup);
                case 232:
                    return buildScheduleDeleteMessage(dataBean, isMeSend, isGroup);
                case 237:
                    return buildDeclineJoinMessage(dataBean, isMeSend, isGroup);
                case 507:
                    return buildUserDisabledMessage(dataBean, isMeSend, isGroup);
                case 1061:
                    return buildBlackMessage(dataBean, isMeSend, false, isGroup);
                case 2001:
                    return buildInviteByMeSimpleMessage(dataBean, isMeSend, isGroup);
                case 2031:
                    return buildQuitByMeMessage(dataBean, isMeSend, isGroup);
                case 2041:
                    return buildKickOutByMeMessage(dataBean, isMeSend, isGroup);
                case 2044:
                    return buildKickOutByOtherMessage(dataBean, isMeSend, isGroup);
                case 2061:
                    return buildOwnerChangeMessage(dataBean, isMeSend, isGroup);
                case 2071:
                    return buildEstoppelMessage(dataBean, false, isMeSend, isGroup);
                case 2111:
                    return buildManagerChangeMessage(dataBean, false, isMeSend, isGroup);
                case 2131:
                    return buildJoinVerifyCloseMessage(dataBean, isMeSend, isGroup);
                case 2151:
                    return buildInviteByMeMessage(dataBean, isMeSend, isGroup);
                case 2152:
                case 2153:
                case 2154:
                    return buildEnterGroupMessage(dataBean, isMeSend, isGroup);
                case 2201:
                    return buildCloseNewMembersHistoryMessage(dataBean, isMeSend, isGroup);
                case 2211:
                    return buildSingleEstoppelMessage(dataBean, false, false, isMeSend, isGroup);
                case 2212:
                    return buildSingleEstoppelMessage(dataBean, true, true, isMeSend, isGroup);
                case 2213:
                    return buildSingleEstoppelMessage(dataBean, false, true, isMeSend, isGroup);
            }
        }
        // Only codes missing from the switch reach this line, because every listed case returns;
        // they get the not-supported system text.
        return new SpannableStringBuilder(StringUtils.getString(R.string.chat_msg_system_not_support));
    }

    /**
     * Fixed text once the content is non-null.
     */
    public static SpannableStringBuilder buildQuitByMeMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(StringUtils.getString(R.string.chat_msg_group_quit_by_me));
                return ssb;
            }
        }
    }

    /**
     * Colours only the first occurrence of highlight, and only when isGroup is true; otherwise the
     * text stays plain. highlight has to occur in content, because indexOf returns -1 otherwise
     * and setSpan rejects that range with an exception. For content "Ann left" and highlight "Ann"
     * the span covers 0 to 3. Null content or highlight gives an empty builder.
     */
    public static SpannableStringBuilder buildColoredSpannable(String content, String highlight, boolean isGroup) {
        if (content != null && highlight != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            if (isGroup) {
                int start = content.indexOf(highlight);
                ssb.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary)), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return ssb;
        } else {
            return new SpannableStringBuilder();
        }
    }

    /**
     * Quit-by-other text naming the sender; only that name is coloured.
     */
    public static SpannableStringBuilder buildQuitByOtherMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
            if (systemModel == null) {
                return new SpannableStringBuilder();
            } else {
                return buildColoredSpannable(StringUtils.getString(R.string.chat_msg_group_quit_by_other, wrapWithMarker(dataBean.getSenderNickName())), dataBean.getSenderNickName(), isGroup);
            }
        }
    }

    /**
     * Colours each highlight in list order, searching only after the end of the previous match, so
     * repeated names map to successive occurrences. For "Bo added Al and Bo" with [Bo, Al, Bo],
     * the spans are 0-2, 9-11 and 16-18. Every highlight has to be found after the one before it,
     * or indexOf gives -1 and setSpan throws. An empty list adds no spans.
     */
    public static SpannableStringBuilder buildHighlightedSpannable(String content, List<String> highlights, boolean isGroup) {
        if (content != null && highlights != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            if (isGroup) {
                int startIndex = 0;

                String highlight;
                for (int i = 0; i < highlights.size(); ++i) {
                    highlight = highlights.get(i);
                    int start = content.indexOf(highlight, startIndex);
                    ssb.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary)), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startIndex = start + highlight.length();
                }
            }

            return ssb;
        } else {
            return new SpannableStringBuilder();
        }
    }

    /**
     * Fixed text with no content check.
     */
    public static SpannableStringBuilder buildQuitAlreadyMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(StringUtils.getString(R.string.chat_msg_group_quite_already));
            return ssb;
        }
    }

    /**
     * Returns Pair(Boolean, String): the local file with TRUE when it exists, and otherwise the
     * original path run through resolveFilePath. That fallback carries FALSE only while upload
     * status is 1. The message content must be non-null.
     */
    public static Pair getFilePathWithStatus(MessageModel dataBean) {
        MsgBaseContent model = dataBean.getMessageTypeBaseModel();
        String filePath = model.getLocalFilePath();
        if (!FileUtils.isFileExists(filePath)) {
            filePath = resolveFilePath(model.getOrgFilePath());
            return dataBean.getUploadFileStatus() == 1 ? new Pair(Boolean.FALSE, filePath) : new Pair(Boolean.TRUE, filePath);
        } else {
            return new Pair(Boolean.TRUE, filePath);
        }
    }

    /**
     * Same subject rule as buildJoinVerifyCloseMessage (chat_you for the logged-in sender,
     * otherwise the highlighted name), using the close-history wording.
     */
    public static SpannableStringBuilder buildCloseNewMembersHistoryMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            List<String> highlightContents = new ArrayList();
            StringBuilder userNames = new StringBuilder();
            if (dataBean.getSenderId().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                userNames.append(StringUtils.getString(R.string.chat_you));
            } else {
                highlightContents.add(dataBean.getSenderNickName());
                userNames.append(wrapWithMarker(dataBean.getSenderNickName()));
            }

            return buildHighlightedSpannable(StringUtils.getString(R.string.chat_close_new_members_can_view_history, userNames), highlightContents, isGroup);
        }
    }

    /**
     * Pair of avatar URL and label: inside a group the label is the card's user id, and elsewhere
     * it is the card's nickname. Non-card content gives two empty strings.
     */
    public static Pair getCardInfo(MessageModel dataBean, boolean isGroup) {
        MsgBaseContent model = dataBean.getMessageTypeBaseModel();
        String headPicUrl = "";
        String title = "";
        String showId = "";
        if (model instanceof MsgCardContent) {
            MsgCardContent cardModel = (MsgCardContent) model;
            headPicUrl = cardModel.getHeadPicUrl();
            title = cardModel.getNickName();
            showId = cardModel.getUserId();
        }

        String text = isGroup ? showId : title;
        return new Pair(headPicUrl, text);
    }

    public static SpannableStringBuilder buildOpenNewMembersHistoryMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        if (!isMeSend) {
            return new SpannableStringBuilder();
        } else {
            List<String> highlightContents = new ArrayList();
            StringBuilder userNames = new StringBuilder();
            if (dataBean.getSenderId().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                userNames.append(StringUtils.getString(R.string.chat_you));
            } else {
                highlightContents.add(dataBean.getSenderNickName());
                userNames.append(wrapWithMarker(dataBean.getSenderNickName()));
            }

            return buildHighlightedSpannable(StringUtils.getString(R.string.chat_open_new_members_can_view_history, userNames), highlightContents, isGroup);
        }
    }

    /**
     * Pair of the file's no-cache name and its size as a Long; with no file content the result is
     * ("", 0).
     */
    public static Pair getMergeFileInfo(MsgBean mBean) {
        String path = "";
        long fileSize = 0L;
        if (mBean.getFileMsgContent() != null) {
            fileSize = mBean.getFileMsgContent().getSize();
            path = mBean.getFileMsgContent().getNoCacheName();
        }

        return new Pair(path, fileSize);
    }

    /**
     * Does not check isMeSend. An extra equal to the StringScrambler string picks the close
     * wording. Any other extra is shown in the open wording after the subject. A null content or
     * null extra returns an empty builder. The subject follows the chat_you rule of the
     * join-verify builders.
     */
    public static SpannableStringBuilder buildScheduleDeleteMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup) {
        List<String> highlightContents = null;
        StringBuilder userNames = null;
        MsgSystemContent systemModel = (MsgSystemContent) dataBean.getMessageTypeBaseModel();
        if (systemModel != null && systemModel.getExtra() != null) {
            highlightContents = new ArrayList();
            userNames = new StringBuilder();
            if (dataBean.getSenderId().equals(JIMSdk.getInstance().getConfigManager().getUserId())) {
                userNames.append(StringUtils.getString(R.string.chat_you));
            } else {
                highlightContents.add(dataBean.getSenderNickName());
                userNames.append(wrapWithMarker(dataBean.getSenderNickName()));
            }

            String text = "";
            if (systemModel.getExtra().equals(StringScrambler.scramble("").intern())) {
                text = StringUtils.getString(R.string.chat_msg_group_schedule_delete_close, userNames);
            } else {
                text = StringUtils.getString(R.string.chat_msg_group_schedule_delete_open, userNames, systemModel.getExtra());
            }

            return buildHighlightedSpannable(text, highlightContents, isGroup);
        } else {
            return new SpannableStringBuilder();
        }
    }

    /**
     * Pair of file name and size as a Long; non-file content gives ("", 0).
     */
    public static Pair getFileInfo(MessageModel dataBean) {
        String fileName = "";
        long fileSize = 0L;
        MsgBaseContent model = dataBean.getMessageTypeBaseModel();
        if (model instanceof MsgFileContent) {
            fileName = ((MsgFileContent) model).getName();
            fileSize = ((MsgFileContent) model).getSize();
        }

        return new Pair(fileName, fileSize);
    }

    /**
     * The gate is inverted: the result is empty when isMeSend is true. isMeFrom picks which party
     * blocked, with type 106 passing true and 1061 false. No span is added, whatever isGroup is.
     */
    public static SpannableStringBuilder buildBlackMessage(MessageModel dataBean, boolean isMeSend, boolean isMeFrom, boolean isGroup) {
        if (isMeSend) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (isMeFrom) {
                ssb.append(StringUtils.getString(R.string.chat_single_black_by_self));
            } else {
                ssb.append(StringUtils.getString(R.string.chat_single_black_by_other));
            }

            return ssb;
        }
    }

    /**
     * Pair of the title and a List<String> of summary lines. Any exception, such as casting
     * non-merge content or a null message list, is printed, and the title and lines gathered so
     * far are still returned.
     */
    public static Pair getMergeSummary(MessageModel dataBean) {
        String title = "";
        List<String> textList = new ArrayList();

        try {
            MsgMergeContent mergeModel = (MsgMergeContent) dataBean.getMessageTypeBaseModel();
            if (mergeModel != null) {
                title = mergeModel.getTitle();
                Iterator<MsgBean> iterator = mergeModel.getMsgBeans().iterator();

                // at most four entries are collected for the summary
                while (iterator.hasNext()) {
                    MsgBean msgBean = iterator.next();
                    textList.add(formatMergeItem(msgBean));
                    // The size check comes after each add, so the loop ends once the fourth line
                    // is in.
                    if (textList.size() > 3) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair(title, textList);
    }

    /**
     * Empty when isMeSend is true. The clickable phrase is coloured only when isGroup is true, and
     * it also needs a non-null clickSpan to become clickable.
     */
    public static SpannableStringBuilder buildNotFriendMessage(MessageModel dataBean, boolean isMeSend, boolean isGroup, ClickableSpan clickSpan) {
        if (isMeSend) {
            return new SpannableStringBuilder();
        } else {
            String normalText = StringUtils.getString(R.string.chat_single_not_friend);
            String clickText = StringUtils.getString(R.string.chat_single_not_friend_click);
            SpannableStringBuilder ssb = buildColoredSpannable(normalText, clickText, isGroup);
            if (isGroup && clickSpan != null) {
                int clickStart = normalText.indexOf(clickText);
                // The click range is set only when the phrase is found inside the full sentence.
                if (clickStart >= 0) {
                    ssb.setSpan(clickSpan, clickStart, clickStart + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            return ssb;
        }
    }

    /**
     * One summary line: the sender's name, a StringScrambler separator, and a text chosen by
     * message type. A non-empty nickname stored in the contacts database for the real uid replaces
     * the name carried in the message.
     */
    public static String formatMergeItem(MsgBean msgBean) {
        String nickName = msgBean.getFromNickName();
        String realNickName = DbManager.getInstance().getContactManager().getNickNameByUid(msgBean.getFromRealUid());
        if (!TextUtils.isEmpty(realNickName)) {
            nickName = realNickName;
        }

        String messageText = "";
        // Types 0 and 10 show the message text with mentions resolved, 12 and 21 share the sticker
        // label, and any type not listed shows chat_msg_not_support.
        switch (msgBean.getMessageType()) {
            case 0:
                messageText = getAtMessageText(OIMMsgBeanConverterUtils.toMessageModel(msgBean), false);
                break;
            case 1:
                messageText = StringUtils.getString(R.string.chat_quote_content_image);
                break;
            case 2:
                messageText = StringUtils.getString(R.string.chat_quote_content_video);
                break;
            case 3:
                messageText = StringUtils.getString(R.string.chat_quote_content_geo);
                break;
            case 4:
                messageText = StringUtils.getString(R.string.chat_quote_content_voice);
                break;
            case 5:
                messageText = StringUtils.getString(R.string.chat_quote_content_file);
                break;
            case 6:
                messageText = StringUtils.getString(R.string.chat_quote_content_card);
                break;
            case 10:
                messageText = getAtMessageText(OIMMsgBeanConverterUtils.toMessageModel(msgBean), false);
                break;
            case 12:
            case 21:
                messageText = StringUtils.getString(R.string.chat_quote_content_stickers);
                break;
            case 18:
                messageText = StringUtils.getString(R.string.chat_quote_content_forward);
                break;
            default:
                messageText = StringUtils.getString(R.string.chat_msg_not_support);
        }

        return nickName + StringScrambler.scramble("").intern() + messageText;
    }

    /**
     * buildSystemMessage passes isMeSend as isHide and isGroup as isLocalOperate. When isHide is
     * true the result is empty; otherwise it is the fixed disabled-member text.
     */
    public static SpannableStringBuilder buildUserDisabledMessage(MessageModel dataBean, boolean isHide, boolean isLocalOperate) {
        if (isHide) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(StringUtils.getString(R.string.member_user_disabled));
            return ssb;
        }
    }

    /**
     * Pair of the Boolean video flag and a title. Status 1: with atHead, the sender's shown name
     * is put before the new-call text; without it, the plain video or audio call label is used.
     * Status 11 gives the discard wording, and any other status gives an empty title.
     */
    public static Pair getGroupCallInfo(MessageModel dataBean, MsgBizCallContent model, boolean atHead) {
        String callTitle = "";
        boolean isVideo = model.isVideo();
        int status = model.getStatus();
        switch (status) {
            case 1:
                if (atHead) {
                    if (isVideo) {
                        callTitle = dataBean.getSenderRealShowName() + StringUtils.getString(R.string.chat_call_group_new_video);
                    } else {
                        callTitle = dataBean.getSenderRealShowName() + StringUtils.getString(R.string.chat_call_group_new_voice);
                    }
                } else if (isVideo) {
                    callTitle = StringUtils.getString(R.string.chat_pop_menu_video_call);
                } else {
                    callTitle = StringUtils.getString(R.string.chat_pop_menu_audio_call);
                }
                break;
            case 11:
                if (isVideo) {
                    callTitle = StringUtils.getString(R.string.chat_call_group_discard_video);
                } else {
                    callTitle = StringUtils.getString(R.string.chat_call_group_discard_voice);
                }
                break;
            default:
                callTitle = "";
        }

        return new Pair(isVideo, callTitle);
    }

    /**
     * Surrounds content with the same StringScrambler string on both sides. Null or empty content
     * yields the two markers alone. The builders wrap names this way in the text but pass the bare
     * names as highlights.
     */
    public static String wrapWithMarker(String content) {
        StringBuilder markedContent = new StringBuilder();
        String marker = StringScrambler.scramble("").intern();
        markedContent.append(marker);
        markedContent.append(TextUtils.isEmpty(content) ? "" : content);
        markedContent.append(marker);
        return markedContent.toString();
    }

    /**
     * Null content returns (FALSE, ""). Otherwise the content is cast to MsgBizCallContent, so
     * another content type throws ClassCastException. Groups go to getGroupCallInfo and one-to-one
     * chats to getCallStatusInfo.
     */
    public static Pair getCallMessageInfo(MessageModel dataBean, boolean isGroup, boolean atHead) {
        Object model = dataBean.getMessageTypeBaseModel();
        if (model == null) {
            return new Pair(Boolean.FALSE, "");
        } else {
            return isGroup ? getGroupCallInfo(dataBean, (MsgBizCallContent) model, atHead) : getCallStatusInfo(dataBean, (MsgBizCallContent) model);
        }
    }

    /**
     * Pair of the video flag and a status text. For cancel, miss and refuse, dataBean.isMeSend()
     * picks the self or the other wording.
     */
    public static Pair getCallStatusInfo(MessageModel dataBean, MsgBizCallContent model) {
        boolean isVideo = model.isVideo();
        // The duration is formatted on every call, but only statuses 5 and 7 use it.
        String durationStr = TimeUtils.formatSeconds(model.getDuration());
        int status = model.getStatus();
        String statusText = "";
        // Separator placed between the status label and the duration.
        String put = StringScrambler.scramble("").intern();
        switch (status) {
            // Status 1: an outgoing request has no text, and an incoming one asks for video or
            // voice.
            case 1:
                if (dataBean.isMeSend()) {
                    statusText = "";
                } else if (isVideo) {
                    statusText = StringUtils.getString(R.string.chat_call_request_video);
                } else {
                    statusText = StringUtils.getString(R.string.chat_call_request_voice);
                }
                break;
            case 2:
                if (!dataBean.isMeSend()) {
                    statusText = StringUtils.getString(R.string.chat_call_cancel_other);
                } else {
                    statusText = StringUtils.getString(R.string.chat_call_cancel_self);
                }
                break;
            case 3:
                if (dataBean.isMeSend()) {
                    statusText = StringUtils.getString(R.string.chat_call_miss_self);
                } else {
                    statusText = StringUtils.getString(R.string.chat_call_miss_other);
                }
                break;
            case 4:
                if (dataBean.isMeSend()) {
                    statusText = StringUtils.getString(R.string.chat_call_refused_self);
                } else {
                    statusText = StringUtils.getString(R.string.chat_call_refused_other);
                }
                break;
            case 5:
                // Status 5 joins the discard label, the separator and the formatted duration.
                statusText = StringUtils.getString(R.string.chat_call_discard) + put + durationStr;
                break;
            // Statuses 6, 9, 10, 11 and any unlisted value show nothing.
            case 6:
            case 9:
            case 10:
            case 11:
            default:
                statusText = "";
                break;
            case 7:
                statusText = StringUtils.getString(R.string.chat_call_disconnect) + put + durationStr;
                break;
            case 8:
                statusText = StringUtils.getString(R.string.chat_call_other_device_accept);
                break;
            // Status 12 reuses the two miss texts of status 3.
            case 12:
                if (dataBean.isMeSend()) {
                    statusText = StringUtils.getString(R.string.chat_call_miss_self);
                } else {
                    statusText = StringUtils.getString(R.string.chat_call_miss_other);
                }
        }

        return new Pair(isVideo, statusText);
    }

    /**
     * Replaces every mention token of atUserId in ssb with replaceText. The token is a
     * StringScrambler prefix, the uid and a StringScrambler suffix, read together as a regex. Each
     * replacement is coloured colorPrimary unless isMeSend is true.
     */
    public static void replaceAtUser(SpannableStringBuilder ssb, String replaceText, String atUserId, boolean isMeSend) {
        String atSign = StringScrambler.scramble("").intern();
        Pattern mAtPattern = Pattern.compile(atSign + atUserId + StringScrambler.scramble("").intern());
        // A fresh matcher is built after each replacement, because replaceText usually differs in
        // length from the token and that shifts later positions; each search therefore restarts at
        // index 0. For example, a 12-character token replaced by 4 characters moves every later
        // token 8 characters left.
        for (Matcher matcher = mAtPattern.matcher(ssb); matcher.find(); matcher = mAtPattern.matcher(ssb)) {
            int start = matcher.start();
            int end = matcher.end();
            ssb.replace(start, end, "");
            SpannableStringBuilder rebuild = new SpannableStringBuilder(replaceText);
            if (!isMeSend) {
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                rebuild.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary)),
                        0, replaceText.length(), 33);
            }

            // Inserting the spanned builder keeps its colour span in ssb.
            ssb.insert(start, rebuild);
        }
    }

    /**
     * Delegates to AtMessageExtUtil.getAtText, with the chat_me string used when the current user
     * is mentioned.
     */
    public static String getAtMessageText(MessageModel messageModel, boolean isMeSend) {
        return AtMessageExtUtil.getAtText(messageModel, isMeSend, StringUtils.getString(R.string.chat_me));
    }

    /**
     * Null messages and non-text content give an empty builder. Messages the current user sent
     * show the content. Received messages show the translation when it is non-empty. Links are
     * made first, then each mention token is replaced by atSign plus a name. An exception in the
     * mention pass is printed and the text built so far is returned.
     */
    public static CharSequence getFormattedTextContent(MessageModel dataBean,
                                                       OnUrlMsgSpanClickListener spanClickListener, boolean isMeSend) {
        String atSign = StringScrambler.scramble("").intern();
        if (dataBean == null) {
            return new SpannableStringBuilder("");
        } else {
            MsgTextContent textModel = null;
            MsgBaseContent model = dataBean.getMessageTypeBaseModel();
            if (model instanceof MsgTextContent) {
                textModel = (MsgTextContent) model;
            }

            if (textModel == null) {
                return new SpannableStringBuilder("");
            } else {
                String showText = isMeSend ? textModel.getContent() : (TextUtils.isEmpty(textModel.getOriginTranslate()) ? textModel.getContent() : textModel.getOriginTranslate());
                SpannableStringBuilder ssb = new SpannableStringBuilder(showText);
                linkifyUrls(ssb, dataBean, spanClickListener, isMeSend);
                // A null or empty mention list skips the whole pass.
                if (textModel.getAtUsers() != null && !textModel.getAtUsers().isEmpty()) {
                    try {
                        Iterator iterator = textModel.getAtUsers().iterator();

                        while (iterator.hasNext()) {
                            AtUser atUser = (AtUser) iterator.next();
                            String atText = atSign + atUser.getName();
                            // A mention of the logged-in user shows chat_me instead of the stored
                            // name.
                            if (JIMSdk.getInstance().getConfigManager().getUserId().equals(atUser.getUid())) {
                                atText = atSign + StringUtils.getString(R.string.chat_me);
                            }

                            SpannableStringBuilder rebuild = new SpannableStringBuilder(atText);
                            if (!dataBean.isMeSend()) {
                                rebuild.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary)), 0, atText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // The colour follows the message's own isMeSend, not the parameter, so
                            // received messages get coloured mentions.
                            replaceAtUser(ssb, atText, atUser.getUid(), dataBean.isMeSend());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return ssb;
            }
        }
    }


    /**
     * Same as getFormattedTextContent, except that received messages prefer getRealShowContent
     * over the content when it is non-empty.
     */
    public static CharSequence getRealShowFormattedText(MessageModel dataBean,
                                                        OnUrlMsgSpanClickListener spanClickListener, boolean isMeSend) {
        String atSign = StringScrambler.scramble("").intern();
        if (dataBean == null) {
            return new SpannableStringBuilder("");
        } else {
            MsgTextContent textModel = null;
            MsgBaseContent model = dataBean.getMessageTypeBaseModel();
            if (model instanceof MsgTextContent) {
                textModel = (MsgTextContent) model;
            }

            if (textModel == null) {
                return new SpannableStringBuilder("");
            } else {
                String showText = isMeSend ? textModel.getContent() : (TextUtils.isEmpty(textModel.getRealShowContent()) ? textModel.getContent() : textModel.getRealShowContent());
                SpannableStringBuilder ssb = new SpannableStringBuilder(showText);
                linkifyUrls(ssb, dataBean, spanClickListener, isMeSend);
                if (textModel.getAtUsers() != null && !textModel.getAtUsers().isEmpty()) {
                    try {
                        Iterator iterator = textModel.getAtUsers().iterator();

                        while (iterator.hasNext()) {
                            AtUser atUser = (AtUser) iterator.next();
                            String atText = atSign + atUser.getName();
                            if (JIMSdk.getInstance().getConfigManager().getUserId().equals(atUser.getUid())) {
                                atText = atSign + StringUtils.getString(R.string.chat_me);
                            }

                            SpannableStringBuilder rebuild = new SpannableStringBuilder(atText);
                            if (!dataBean.isMeSend()) {
                                rebuild.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary)), 0, atText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            replaceAtUser(ssb, atText, atUser.getUid(), dataBean.isMeSend());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return ssb;
            }
        }
    }

    /**
     * Image-message sizing through loadImageScaled, with the image min/max pair and ratio as the
     * corner radius.
     */
    public static void loadImageScaledWithRatio(ImageView imageView, View containerView, String imagePath,
                                                float sourceImageWidth, float sourceImageHeight, boolean isGifImage, float ratio) {
        loadImageScaled(imageView, containerView, imagePath, sourceImageWidth, sourceImageHeight, isGifImage, minImageSize, maxImageSize, ratio);
    }

    /**
     * Pair of whether the current user is mentioned and the mention-resolved text, built with
     * isMeSend set to true.
     */
    public static Pair getAtMessageInfo(MessageModel messageModel) {
        boolean isMeAt = AtMessageExtUtil.isAtMe(messageModel);
        String atContent = AtMessageExtUtil.getAtText(messageModel, true, StringUtils.getString(R.string.chat_me));
        return new Pair(isMeAt, atContent);
    }


    /**
     * Returns Pair(isLocal, path) for an image, video or voice message. Images with a GIF path
     * return early. After that, a thumbnail request prefers the local thumb and then the remote
     * thumb. A full request prefers the local thumb, then the local file, then the remote thumb,
     * and keeps the origin only when there is no remote thumb.
     */
    public static Pair getImageVideoVoicePath(MessageModel dataBean, boolean isThumb) {
        String imagePath = null;
        String thumbLocalPath = null;
        String thumbPath = null;
        String localPath = null;
        boolean isLocal = false;
        MsgBaseContent model = dataBean.getMessageTypeBaseModel();
        MsgVideoContent videoModel;
        MsgVoiceContent voiceModel;
        if (model instanceof MsgImageContent) {
            MsgImageContent imageModel = (MsgImageContent) model;
            thumbLocalPath = imageModel.getThumbLocalPath();
            localPath = imageModel.getLocalPath();
            thumbPath = imageModel.getThumbPath();
            imagePath = imageModel.getOriginPath();
            // A GIF already on the device is returned as (TRUE, localPath), before any thumbnail
            // is considered.
            if (!TextUtils.isEmpty(localPath) && PictureMimeType.isUrlHasGif(localPath) &&
                    FileUtils.isFileExists(localPath)) {
                return new Pair(Boolean.TRUE, localPath);
            }

            // A remote GIF origin is returned as (FALSE, origin) even when thumbnails exist.
            if (!TextUtils.isEmpty(imagePath) && PictureMimeType.isUrlHasGif(imagePath)) {
                return new Pair(Boolean.FALSE, imagePath);
            }
        } else if (model instanceof MsgVideoContent) {
            videoModel = (MsgVideoContent) model;
            thumbLocalPath = videoModel.getThumbLocalPath();
            thumbPath = videoModel.getThumbOriginPath();
            localPath = videoModel.getVideoLocalPath();
            imagePath = videoModel.getVideoOriginPath();
        } else if (model instanceof MsgVoiceContent) {
            voiceModel = (MsgVoiceContent) model;
            thumbLocalPath = voiceModel.getLocalPath();
            thumbPath = voiceModel.getOriginPath();
            localPath = voiceModel.getLocalPath();
            imagePath = voiceModel.getOriginPath();
        }

        // Thumbnail request: the remote thumb is used unless the local thumb file exists, and it
        // is used even when it is empty or null.
        if (isThumb) {
            if (!FileUtils.isFileExists(thumbLocalPath)) {
                imagePath = thumbPath;
            } else {
                imagePath = thumbLocalPath;
                isLocal = true;
            }
        } else if (!FileUtils.isFileExists(thumbLocalPath)) {
            if (!FileUtils.isFileExists(localPath)) {
                // With neither local file present, the remote thumb replaces the origin only when
                // it is non-empty, so a video with no thumb URL returns its video URL with isLocal
                // FALSE.
                if (!TextUtils.isEmpty(thumbPath)) {
                    imagePath = thumbPath;
                }
            } else {
                imagePath = localPath;
                isLocal = true;
            }
        } else {
            imagePath = thumbLocalPath;
            isLocal = true;
        }

        return new Pair(isLocal, imagePath);
    }

    /**
     * Null or empty input gives "". Paths that start with the StringScrambler prefix are returned
     * unchanged, and anything else goes through NetFilePathConvertor.resolveUrl.
     */
    public static String resolveFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            String filePath = path;
            if (!path.startsWith(StringScrambler.scramble("").intern())) {
                filePath = NetFilePathConvertor.getInstance().resolveUrl(path);
            }

            return filePath;
        }
    }

    /**
     * Fitted sizing through loadImageFitted, using the video min/max pair.
     */
    public static void loadImageWithMinSize(ImageView imageView, View containerView, String imagePath, float width,
                                            float height, boolean isGifImage) {
        loadImageFitted(imageView, containerView, imagePath, width, height, isGifImage, minVideoSize, maxVideoSize);
    }

    /**
     * Scaled sizing through loadImageScaled, using the video min/max pair and ratio as the corner
     * radius.
     */
    public static void loadImageWithMinSizeScaled(ImageView imageView, View containerView, String imagePath, float width,
                                                  float height, boolean isGifImage, float ratio) {
        loadImageScaled(imageView, containerView, imagePath, width, height, isGifImage, minVideoSize, maxVideoSize, ratio);
    }

    /**
     * Callback for linkifyUrls; it receives the exact text that the regex matched.
     */
    public interface OnUrlMsgSpanClickListener {

        void onUrlClick(String url);
    }

    // Names the chat screens and holders use; each joins the member above that does the work.

    /** A text message as shown (mentions resolved), e.g. in a quote. */
    public static String getDisplayText(MessageModel messageModel, boolean isMeSend) {
        return getAtMessageText(messageModel, isMeSend);
    }

    /** Title and first lines of a merged-forward record. */
    public static Pair getForwardInfo(MessageModel messageModel) {
        return getMergeSummary(messageModel);
    }

    /** Path of a picture or video cover to show, and whether it is the original. */
    public static Pair getGifAndUrl(MessageModel messageModel, boolean isThumb) {
        // The Boolean is the isLocal flag from getImageVideoVoicePath: TRUE when the path is a
        // file already on the device.
        return getImageVideoVoicePath(messageModel, isThumb);
    }

    /** Local file of an attachment if present, else its URL; and whether it can be used now. */
    public static Pair getMediaPath(MessageModel messageModel) {
        // FALSE only when no local file exists and the message's upload status is 1.
        return getFilePathWithStatus(messageModel);
    }

    /**
     * Same result as resolveFilePath.
     */
    public static String toPreviewPath(String path) {
        return resolveFilePath(path);
    }

    /** Shows a quoted text on one line, cut to the view's width. */
    public static void setQuoteText(TextView textView, String text, String suffix, int textMaxLen) {
        // The Pair that ellipsizeText returns is dropped; the only effect is the text set on the
        // view.
        ellipsizeText(textView, text, suffix, textMaxLen);
    }
}
