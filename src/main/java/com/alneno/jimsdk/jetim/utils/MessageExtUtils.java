/*
 * Turns a text message into a styled CharSequence for display. buildMessageText picks the base
 * text and calls linkifyUrls, which attaches ClickableSpans to matches of a StringScrambler
 * pattern when the content carries URLs. It then calls highlightMention once per mentioned user to
 * swap uid tokens for names, coloured for messages from other users. getAtDisplayText hands
 * plain-text rendering to AtMessageExtUtil.getAtContent.
 */
package com.alneno.jimsdk.jetim.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.owen.im.internal.model.message.at.AtUser;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageExtUtils {


    /**
     * Works like AtMessageExtUtil.replaceAtMention but inserts a styled builder. For messages not
     * sent by the current user, a primary-colour ForegroundColorSpan covers the whole replacement.
     * The matcher is rebuilt after each edit because the text length changes.
     */
    public static void highlightMention(SpannableStringBuilder spannableStringBuilder, String replacement, String uid,boolean isMeSend) {
        String oX = StringScrambler.scramble("").intern();
        String oY = StringScrambler.scramble("").intern();

        Pattern pattern = Pattern.compile(oX + uid + oY);
        Matcher matcher = pattern.matcher(spannableStringBuilder);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            spannableStringBuilder.replace(start, end, "");
            SpannableStringBuilder spr = new SpannableStringBuilder(replacement);
            if (!isMeSend) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary));
                spr.setSpan(foregroundColorSpan, 0, replacement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.insert(start, spr);

            matcher = pattern.matcher(spannableStringBuilder);
        }
    }

    public static String getAtDisplayText(MessageModel model) {
        return AtMessageExtUtil.getAtContent(model);
    }


    /**
     * Receives the matched text of the link that was clicked.
     */
    public interface OnUrlMsgSpanClickListener {
        void onUrlClick(String src);
    }


    public static CharSequence buildMessageText(final MessageModel model, final OnUrlMsgSpanClickListener listener, final boolean usePrefixSuffix) {

        String oX = StringScrambler.scramble("").intern();


        // A null model or content that is not text gives an empty builder rather than null.
        if (model == null) return new SpannableStringBuilder("");

        MsgBaseContent msgBaseContent = model.getMessageTypeBaseModel();
        MsgTextContent textContent = msgBaseContent instanceof MsgTextContent ? (MsgTextContent) msgBaseContent : null;
        if (textContent == null) {
            return new SpannableStringBuilder("");
        }


        // usePrefixSuffix selects the raw content. Otherwise getRealShowContent is used, with the
        // raw content as the fallback when it is null or empty.
        SpannableStringBuilder msg = new SpannableStringBuilder(usePrefixSuffix ? textContent.getContent() : TextUtils.isEmpty(textContent.getRealShowContent()) ? textContent.getContent() : textContent.getRealShowContent());

        // URL spans are attached before mention replacement. SpannableStringBuilder moves them
        // along when a later replacement changes the length of the text in front of them.
        linkifyUrls(msg, model, listener);

        if (textContent.getAtUsers() != null && !textContent.getAtUsers().isEmpty()) {
            try {
                for (AtUser atUserModel : textContent.getAtUsers()) {
                    String atText = oX + atUserModel.getName();
                    // The logged-in user's mention shows oX plus the chat_me string resource
                    // instead of the stored name.
                    if (JIMSdk.getInstance().getConfigManager().getLoginUid().equals(atUserModel.getUid())) {
                        atText = oX + StringUtils.getString(R.string.chat_me);
                    }
                    SpannableStringBuilder spr = new SpannableStringBuilder(atText);
                    if (!model.isMeSend()) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary));
                        spr.setSpan(foregroundColorSpan, 0, atText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    highlightMention(msg, atText, atUserModel.getUid(), model.isMeSend());
                }
            } catch (Exception e) {
                // An exception ends the loop, but msg is returned with the replacements made so
                // far.
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 消息含有URL时，为文本中匹配到的内容设置可点击样式和点击事件
     *
     * @param msg      消息文本构建器，用于构建和操作消息内容
     * @param model    消息模型，包含消息的相关信息和内容
     * @param listener 点击时的回调监听器，提供点击事件的处理逻辑
     */
    public static void linkifyUrls(final SpannableStringBuilder msg, final MessageModel model, final OnUrlMsgSpanClickListener listener) {
        MsgBaseContent msgBaseContent = model.getMessageTypeBaseModel();
        MsgTextContent textContent = msgBaseContent instanceof MsgTextContent ? (MsgTextContent) msgBaseContent : null;
        // Runs only when the content has a non-empty URL list. The matching itself is done on msg,
        // not on that list.
        if (textContent != null && textContent.getUrls() != null && !textContent.getUrls().isEmpty()) {
            try {
                String oX = StringScrambler.scramble("").intern();
                Pattern pattern = Pattern.compile(oX);
                Matcher newMatcher = pattern.matcher(msg);
                // Each match is replaced by a SpannableString of the same text, so msg keeps its
                // length and the matcher's positions stay valid without rebuilding it.
                while (newMatcher.find()) {
                    int start = newMatcher.start();
                    int end = newMatcher.end();
                    final String url = newMatcher.group();
                    SpannableString spannedUrl = new SpannableString(url);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onUrlClick(url);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // The colour is read at draw time, so it follows model.isRead()
                            // whenever the text is redrawn.
                            if (model.isRead()) {
                                ds.setColor(ColorUtils.getColor(R.color.color_ffffff_ffffff));
                            } else {
                                ds.setColor(ColorUtils.getColor(R.color.colorPrimary));
                            }
                            ds.setUnderlineText(true);
                            ds.clearShadowLayer();
                        }
                    };
                    // INCLUSIVE_EXCLUSIVE means text inserted at the span's start is covered by
                    // the span, while text inserted at its end is not.
                    spannedUrl.setSpan(clickableSpan, 0, url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    msg.replace(start, end, "");
                    msg.insert(start, spannedUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
