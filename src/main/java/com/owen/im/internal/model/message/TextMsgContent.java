/*
 * Models a text chat message that Gson serialises by field name, carrying the body, a JSON string
 * of mentioned users and two translations. from() parses received JSON and obtain() builds an
 * outgoing message. Both then derive the transient mention and URL lists, which Gson skips. The
 * display getters pick among local translation, server translation and original text by fixed
 * priority.
 */
package com.owen.im.internal.model.message;

import android.text.TextUtils;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.owen.im.internal.model.message.at.AtUser;
import com.owen.im.internal.tool.AtMessageUtil;
import com.owen.im.internal.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gson maps JSON keys to these field names by reflection, so the annotation keeps shrinking tools
 * from renaming or removing them.
 */
@Keep
public class TextMsgContent extends MsgContent {

    private String translateLocal;//本地翻译
    private String translate;//翻译

    /**
     * 文字内容
     */
    private String mContent;

    /**
     * 文本消息发送@消息的json格式串
     * 形如：{“user_id1”:”user_nick_name1”, “user_id2”:”user_nick_name2”}
     */
    private String mAtInfo;
    /**
     * Transient, so Gson neither writes nor reads these; they exist only after from() or obtain()
     * rebuilds them.
     */
    private transient List<AtUser> mAtUsers;
    private transient List<String> mUrls;


    public static TextMsgContent from(String json) {
        TextMsgContent content = new Gson().fromJson(json, TextMsgContent.class);

        // getAtInfo turns null into "", and a length of 2 or less covers both "" and an empty
        // object "{}", leaving mAtUsers null.
        if (content.getAtInfo().length() > 2) {
            List<AtUser> atUsers = new ArrayList<>();
            try {
                JsonObject jsonObject = new Gson().fromJson(content.getAtInfo(), JsonObject.class);
                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> item : entrySet) {
                    String key = item.getKey();

                    // Each key is taken as a user id and its value as the nickname, e.g.
                    // {"7":"Ann"} yields one AtUser("7","Ann"); a non-string value throws.
                    String value = item.getValue().getAsString();
                    atUsers.add(new AtUser(key, value));
                }
            } catch (Exception e) {
                // A failure mid-loop keeps the users already added, and the list, possibly empty,
                // is still stored.
                e.printStackTrace();
            }

            content.setAtUsers(atUsers);
        }

        // getContent supplies "" for null content, so the URL search always receives a string.
        content.setUrls(StringUtils.findMatches(content.getContent()));

        return content;
    }




    public static TextMsgContent obtain(String content) {
        return obtain(content, null);
    }

    public static TextMsgContent obtain(String content, ArrayList<HashMap<String, Object>> mAtMsgList) {
        TextMsgContent textMsgContent = new TextMsgContent();
        // With no mentions the at info comes from StringScrambler and mAtUsers stays null;
        // otherwise AtMessageUtil.applyAtUsers receives the new instance with the text and list.
        if (mAtMsgList == null || mAtMsgList.isEmpty()) {
            textMsgContent.setAtInfo(StringScrambler.scramble("").intern());
            textMsgContent.setContent(content);
        } else {
            AtMessageUtil.applyAtUsers(textMsgContent, content, mAtMsgList);
        }

        textMsgContent.setUrls(StringUtils.findMatches(textMsgContent.getContent()));

        return textMsgContent;
    }


    public String getAtInfo() {
        return mAtInfo == null ? "" : mAtInfo;
    }

    public List<AtUser> getAtUsers() {
        return mAtUsers;
    }

    public String getContent() {
        return mContent == null ? "" : mContent;
    }

    /**
     * Local translation beats server translation, which beats the original; e.g. translateLocal ""
     * and translate "hola" gives "hola". Empty counts as absent, and the last fallback returns
     * mContent raw, possibly null.
     */
    public String getRealShowContent() {
        if (!TextUtils.isEmpty(translateLocal)){
            return translateLocal;
        }else if (!TextUtils.isEmpty(translate)){
            return translate;
        }
        else {
            return mContent;
        }
    }

    /**
     * Returns null when neither translation was ever set.
     */
    public String getRealShowTranslate() {
        if (!TextUtils.isEmpty(translateLocal)){
            return translateLocal;
        }else {
            return translate;
        }
    }

    /**
     * Ignores the local translation, so the result can differ from getRealShowContent.
     */
    public String getTopMsgContent() {
        if (!TextUtils.isEmpty(translate)){
            return translate;
        }
        else {
            return mContent;
        }
    }

    /**
     * Unlike getTranslateLocal, null becomes "".
     */
    public String getTranslate() {
        return translate == null ? "" : translate;
    }
    public String getTranslateLocal() {
        return translateLocal;
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public void setAtInfo(String atInfo) {
        this.mAtInfo = atInfo;
    }

    public void setAtUsers(List<AtUser> atUsers) {
        this.mAtUsers = atUsers;
    }


    public void setContent(String content) {
        this.mContent = content;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
    public void setTranslateLocal(String translateLocal) {
        this.translateLocal = translateLocal;
    }

    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }

    /**
     * Prints raw fields, so nulls show as "null" rather than the "" the getters substitute.
     */
    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + mContent + "" +
                StringScrambler.scramble("").intern() + mAtInfo + "" +
                StringScrambler.scramble("").intern() + translate + "" +
                StringScrambler.scramble("").intern() + translateLocal + "" +
                StringScrambler.scramble("").intern() + mAtUsers + StringScrambler.scramble("").intern() + mUrls + "";
    }

}
