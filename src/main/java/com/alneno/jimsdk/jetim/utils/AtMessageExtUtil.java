/*
 * Converts @-mentions in text messages between the typed form and the shown form. applyAtUsers
 * replaces each mention span in the typed text with a uid-based token. It records the mentioned
 * users both as AtUser objects and as a JSON map of uid to name stored in atInfo. buildAtText and
 * getAtContent go the other way: they choose the base text through getDisplayContent and let
 * replaceAtMention swap each uid token back for a name. buildAtText first rebuilds the AtUser list
 * from atInfo; getAtContent uses the stored list as it is. isAtMe checks that same AtUser list for
 * the logged-in user.
 */
package com.alneno.jimsdk.jetim.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.owen.im.internal.model.message.at.AtUser;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtMessageExtUtil {


    /**
     * Matching uses List.contains, so it follows AtUser's equals. The logged-in uid is checked
     * first, then a second fixed id from StringScrambler. Any exception, such as a
     * ClassCastException when the content is not MsgTextContent, is printed and the method returns
     * false.
     */
    public static boolean isAtMe(MessageModel model) {

        try {
            MsgTextContent msgBaseContent = (MsgTextContent) model.getMessageTypeBaseModel();
            if (msgBaseContent.getAtUsers() == null || msgBaseContent.getAtUsers().isEmpty()) {
                return false;
            }
            if (msgBaseContent.getAtUsers().contains(new AtUser(JIMSdk.getInstance().getConfigManager().getLoginUid()))) {
                return true;
            } else {
                return msgBaseContent.getAtUsers().contains(new AtUser(StringScrambler.scramble("").intern()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    /**
     * 处理并应用@用户的信息到消息内容中
     *
     * @param msgContent 消息文本内容对象
     * @param atText     原始文本内容
     * @param atUserList 需要@的用户列表，每个元素是一个HashMap，包含用户ID、用户名等信息
     */
    public static void applyAtUsers(MsgTextContent msgContent, String atText, ArrayList atUserList) {
        // 使用StringBuilder来构建最终的文本内容
        StringBuilder stringBuilder = new StringBuilder(atText);
        // HashMap用于存储用户ID和用户名的映射
        HashMap atInfoMap = new HashMap();
        // 对atUserList按指定的整数字段降序排序
        Collections.sort((ArrayList<HashMap>) atUserList, (o1, o2) -> compareAtInfo(o1, o2));
        // 用于存储最终@的用户信息，以应用到消息对象中
        List<AtUser> atUserList1 = new ArrayList<>();
        // 遍历atUserList，处理每个@的用户
        for (HashMap atInfo : (ArrayList<HashMap>) atUserList) {
            // 提取用户ID、用户名、起始索引、结束索引以及其他信息
            String uid = (String) atInfo.get(StringScrambler.scramble("").intern());
            String firstName = (String) atInfo.get(StringScrambler.scramble("").intern());
            int firstStartIndex = (int) atInfo.get(StringScrambler.scramble("").intern());
            int firstEndIndex = (int) atInfo.get(StringScrambler.scramble("").intern());
            // The sort above puts entries with the larger compareAtInfo value first, so
            // replacements run in that order. For example, if the spans are [3,7) and [12,16),
            // replacing [12,16) first leaves the indexes of [3,7) valid, but the other order would
            // shift them.
            int endIndex = (int) atInfo.get(StringScrambler.scramble("").intern());
            // 在StringBuilder中将该区间替换为用户ID，以实现@功能
            stringBuilder.replace(firstStartIndex, firstEndIndex, "" + uid + "");
            // 提取用户名（去掉首字符）并存储映射关系
            String toName = firstName.substring(1);
            // toName drops the first character of firstName, so "@Ann" becomes "Ann", and an empty
            // firstName throws. A duplicate uid overwrites the earlier name in atInfoMap but still
            // adds a second AtUser to the list.
            atInfoMap.put(uid, toName);
            // 将@的用户信息添加到列表中，后续应用到消息对象中
            atUserList1.add(new AtUser(uid, toName));
        }

        // 将@用户列表应用到消息对象中
        msgContent.setAtUsers(atUserList1);

        // 将@用户的映射关系转换为JSON字符串，并添加到消息对象中
        msgContent.setAtInfo(new Gson().toJson(atInfoMap));

        // 将处理后的文本内容应用到消息对象中
        msgContent.setContent(stringBuilder.toString());

    }


    /**
     * Messages the user sent show the raw content. For other messages, the raw content is kept
     * when it equals the translate field; otherwise getRealShowContent is used. A null content
     * throws in the equals call.
     */
    public static String getDisplayContent(boolean isSelf, MsgTextContent msgContent) {
        if (isSelf) {
            return msgContent.getContent();
        } else {
            if (msgContent.getContent().equals(msgContent.getTranslate())) {
                return msgContent.getContent();
            } else {
                return msgContent.getRealShowContent();
            }
        }
    }


    // 降序比较：第一个的值较小时排在后面
    public static int compareAtInfo(HashMap first, HashMap second) {
        // Orders two mention maps by the integer stored under one StringScrambler key, larger
        // first. For example, values 12 and 3 give -1 for (12, 3), so the 12 entry sorts ahead. A
        // missing key fails on unboxing with a NullPointerException.
        String key = StringScrambler.scramble("").intern();
        int firstEndIndex = (int) first.get(key);
        int secondEndIndex = (int) second.get(key);
        return firstEndIndex < secondEndIndex ? 1 : -1;
    }


    /**
     * Builds a regex of a StringScrambler prefix, the uid and a suffix, and replaces every match
     * with replacement. The uid is not quoted, so any regex characters in it act as pattern
     * syntax.
     */
    public static void replaceAtMention(SpannableStringBuilder spannableStringBuilder, CharSequence replacement,String uid) {
        String oX = StringScrambler.scramble("").intern();
        String oY = StringScrambler.scramble("").intern();
        Pattern pattern = Pattern.compile(oX+uid+oY);
        Matcher matcher = pattern.matcher(spannableStringBuilder);

        // The matcher is rebuilt after each edit because replace and insert change the text
        // length, which would leave the old matcher's positions pointing at the wrong characters.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // 替换匹配到的部分为新的文本
            spannableStringBuilder.replace(start, end, "");
            spannableStringBuilder.insert(start, replacement);

            // 更新Matcher的状态
            matcher = pattern.matcher(spannableStringBuilder);
        }
    }


    public static String getAtText(MessageModel model, boolean usePrefixSuffix, String content) {

        // The message's own sender flag decides which base text buildAtText starts from.
        return buildAtText(model,usePrefixSuffix,content,model.isMeSend());
    }


    //消息显示区分是我发的还是别人发的
    public static String buildAtText(MessageModel model, boolean usePrefixSuffix,String content,boolean isMeSend) {

        // oX is put in front of every name that replaces a uid token.
        String oX = StringScrambler.scramble("").intern();


        // The cast throws ClassCastException for content that is not text; only a null content
        // returns an empty string.
        MsgTextContent msgBaseContent = (MsgTextContent) model.getMessageTypeBaseModel();

        if(msgBaseContent == null) return "";
       //解析atInfo中的@用户
        if(msgBaseContent.getAtInfo().length() > 2){
            // When atInfo is longer than two characters, it is parsed as a JSON object of uid to
            // name, and the result replaces the stored AtUser list. A length of 2 or less, such as
            // "{}", skips parsing. If parsing fails, the error is printed and the list keeps
            // whatever entries were read before the failure, possibly none.
            List<AtUser> atUserList1 = new ArrayList<>();
            try {

                JsonObject jsonObject = new Gson().fromJson(msgBaseContent.getAtInfo(), JsonObject.class);


                // 遍历每一个键值对
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String uid = entry.getKey();
                   String displayName = entry.getValue().getAsString();
                    atUserList1.add(new AtUser(uid,displayName));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            msgBaseContent.setAtUsers(atUserList1);
        }

        if(msgBaseContent.getAtUsers() != null && !msgBaseContent.getAtUsers().isEmpty()) {
            SpannableStringBuilder msg = new SpannableStringBuilder(getDisplayContent(isMeSend, msgBaseContent));
            try {
                for (AtUser model1 : msgBaseContent.getAtUsers()) {
                    String atText = oX + model1.getName();
                    // The name is swapped for the content argument only when usePrefixSuffix is
                    // set, the mention is the logged-in user and content is not empty.
                    if (usePrefixSuffix && JIMSdk.getInstance().getConfigManager().getLoginUid().equals(model1.getUid()) ) {
                        if(!TextUtils.isEmpty(content)) {//我使用自定义显示的名称
                            atText = oX + content;
                        }
                    }

                    replaceAtMention(msg, atText,model1.getUid());
                }
            }catch (Exception e){
                // An exception stops the remaining replacements, but the partly replaced text is
                // still returned.
                e.printStackTrace();
            }
            return msg.toString();
        }else{
            // Without mentions, the text is chosen by the same rule as getDisplayContent.
            if(isMeSend){
                return msgBaseContent.getContent();
            }else {
                if (msgBaseContent.getContent().equals(msgBaseContent.getTranslate())) {
                    return msgBaseContent.getContent();
                } else {
                    return msgBaseContent.getRealShowContent();
                }
            }
        }
    }

    /**
     * Unlike buildAtText, this method does not read atInfo. For the logged-in user it shows the
     * self display name whenever that name is not empty.
     */
    public static String getAtContent(MessageModel model){

        String oX = StringScrambler.scramble("").intern();



        MsgTextContent msgBaseContent = (MsgTextContent) model.getMessageTypeBaseModel();

        if(msgBaseContent == null) return "";

        if(msgBaseContent.getAtUsers() != null && !msgBaseContent.getAtUsers().isEmpty()) {
            SpannableStringBuilder msg = new SpannableStringBuilder(getDisplayContent(model.isMeSend(), msgBaseContent));
            try {
                for (AtUser model1 : msgBaseContent.getAtUsers()) {
                    String atText = oX + model1.getName();
                    if (JIMSdk.getInstance().getConfigManager().getLoginUid().equals(model1.getUid()) && !TextUtils.isEmpty(JIMSdk.getInstance().getConfigManager().getSelfInfo().getDisplayName())) {
                        atText = oX + JIMSdk.getInstance().getConfigManager().getSelfInfo().getDisplayName();
                    }
                    replaceAtMention(msg, atText,model1.getUid());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return msg.toString();
        }else{


            return getDisplayContent(model.isMeSend(), msgBaseContent);

        }

    }



}
