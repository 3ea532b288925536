/*
 * Converts mention messages between their stored and displayed forms. applyAtUsers sorts raw
 * mention maps, rewrites each mentioned span with a string built from its uid, and stores the
 * mention list, a uid-to-name JSON map and the new text in the content. buildAtText works the
 * other way: it picks original or translated text through getShowContent and, via replaceMention,
 * turns each uid back into a prefixed display name.
 */
package com.owen.im.internal.tool;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.at.AtUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtMessageUtil {

    public static void applyAtUsers(final TextMsgContent content, String result, final ArrayList atList) {
        final StringBuilder textContent = new StringBuilder(result);
        HashMap<String, String> atWrappedMap = new HashMap<>();
        // 降序排序, 较大者优先处理
        Collections.sort(atList, (HashMap lhs, HashMap rhs) -> compareByIndexDesc(lhs, rhs));
        List<AtUser> atUsers = new ArrayList<>();
        for (final HashMap atObject : (ArrayList<HashMap>) atList) {
            final String uid = (String) atObject.get(StringScrambler.scramble("").intern());
            final String name = (String) atObject.get(StringScrambler.scramble("").intern());
            // These casts unbox Integer values, so a missing key throws a NullPointerException.
            int startPosition = (int) atObject.get(StringScrambler.scramble("").intern());
            int endPosition = (int) atObject.get(StringScrambler.scramble("").intern());
            int atIndex = (int) atObject.get(StringScrambler.scramble("").intern());
            textContent.replace(startPosition, endPosition, "" + uid + "");

            // The first character of the name is dropped, so "xTom" is stored as "Tom"; an empty
            // name throws here.
            final String realName = name.substring(1);
            // A uid mentioned twice keeps only the last name in the map, while atUsers gets one
            // entry per mention.
            atWrappedMap.put(uid, realName);
            atUsers.add(new AtUser(uid, realName));
        }
        content.setAtUsers(atUsers);
        content.setAtInfo(new Gson().toJson(atWrappedMap));
        content.setContent(textContent.toString());
    }

    /**
     * 获取消息显示的内容
     *
     * @param showOriginal  是否显示原文
     * @param textMsgContent 文字消息内容
     */
    public static String getShowContent(boolean showOriginal, TextMsgContent textMsgContent) {
        String showContent;
        if (showOriginal) {
            // 显示原文
            showContent = textMsgContent.getContent();
        } else {
            // When content and translation are equal there is no separate translation, so the
            // original is shown even though the translation was requested.
            if (textMsgContent.getContent().equals(textMsgContent.getTranslate())) {
                // 无译文
                showContent = textMsgContent.getContent();
            } else {
                // 显示译文
                showContent = textMsgContent.getRealShowContent();
            }
        }
        return showContent;
    }

    public static int compareByIndexDesc(HashMap lhs, HashMap rhs) {
        String key = StringScrambler.scramble("").intern();
        // Returns 1 when lhs holds the smaller value, which puts larger values first.
        if (((Integer) lhs.get(key)).intValue() < ((Integer) rhs.get(key)).intValue()) {
            return 1;
        }
        return -1;
    }

    public static void replaceMention(final SpannableStringBuilder showText, final CharSequence shownName, final String uid) {
        String toReplace = StringScrambler.scramble("").intern() + uid + StringScrambler.scramble("").intern();
        Pattern pattern = Pattern.compile(toReplace);
        // 文本每次替换后都会变化, 因此重新创建matcher
        for (Matcher matcher = pattern.matcher(showText); matcher.find(); matcher = pattern.matcher(showText)) {
            final int start = matcher.start();
            // Deleting and then inserting at the same start replaces the whole match with
            // shownName.
            showText.replace(start, matcher.end(), "");
            showText.insert(start, shownName);
        }
    }

    /**
     * 构建艾特消息最终显示的内容
     *
     * @param message          消息
     * @param uid              自己uid
     * @param myself           是否艾特自己
     * @param nicknameOnServer 服务器返回的备注或昵称
     * @param showOriginal     是否显示原文
     * @return 最终显示的内容
     */
    public static String buildAtText(final MsgBean message, String uid, boolean myself, String nicknameOnServer, boolean showOriginal) {
        final String AT_PREFIX = StringScrambler.scramble("").intern();
        final TextMsgContent textMsgContent = message.getTextMsgContent();
        if (null == textMsgContent) {
            return "";
        }
        if (textMsgContent.getAtUsers() == null || textMsgContent.getAtUsers().isEmpty()) {
            return getShowContent(showOriginal, textMsgContent);
        }
        final SpannableStringBuilder showText = new SpannableStringBuilder(getShowContent(showOriginal, textMsgContent));
        try {
            for (AtUser atUser : textMsgContent.getAtUsers()) {
                CharSequence shownName = AT_PREFIX + atUser.getName();
                // The server nickname is used only when the caller is mentioned, this mention's
                // uid is the caller's and the nickname is non-empty.
                if (myself && uid.equals(atUser.getUid()) && !TextUtils.isEmpty(nicknameOnServer)) {
                    // 消息被人At了，且消息中at的就是自己 使用服务器中返回的备注或昵称
                    shownName = AT_PREFIX + nicknameOnServer;
                }
                replaceMention(showText, shownName, atUser.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showText.toString();
    }
}
