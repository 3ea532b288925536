/*
 * Represents a text chat message made of its body, optional mentions of users, optional
 * translations and the URLs found in the body. Incoming JSON goes through from, which fills the
 * fields with Gson. from then expands the mention JSON in the at-info string into AtUser objects
 * and extracts URLs. Outgoing messages come from obtain, which either delegates mentions to
 * AtMessageExtUtil or sets a plain body, then extracts URLs. The getRealShow, getTopMsgContent and
 * getOriginTranslate methods each choose, with their own priority, between the local translation,
 * the received translation and the body. Parcel support writes and reads seven fields after the
 * base state in one fixed order.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.owen.im.internal.model.message.at.AtUser;
import com.alneno.jimsdk.jetim.utils.AtMessageExtUtil;
import com.alneno.jimsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgTextContent extends MsgBaseContent implements Serializable, Parcelable {
    private String mContent;
    private String mForwardContent;
    private String mAtInfo;
    private String translate;
    private String translateLocal;
    /**
     * Mentioned users. from fills this from the at-info JSON, and the Parcel paths carry it.
     */
    private List<AtUser> mAtUsers;
    /**
     * URLs found in the body; both from and obtain refresh it from getContent.
     */
    private List<String> mUrls;


    public MsgTextContent() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them and readFromParcel reads them.
     */
    public MsgTextContent(Parcel in) {
        super(in);
        this.mContent = in.readString();
        this.mForwardContent = in.readString();
        this.mAtInfo = in.readString();
        this.translate = in.readString();
        this.translateLocal = in.readString();
        this.mAtUsers = in.createTypedArrayList(AtUser.CREATOR);
        this.mUrls = in.createStringArrayList();
    }

    public static MsgTextContent from(String data) {
        // Gson fills the fields by reflection, so data must be a JSON object for this class.
        MsgTextContent msgTextMsg = new Gson().fromJson(data, MsgTextContent.class);
        // The mention JSON is expanded only when it is longer than two characters. An empty object
        // "{}" has length 2 and is skipped, leaving mAtUsers unchanged.
        if (msgTextMsg.getAtInfo().length() > 2) {
            List<AtUser> atUsers = new ArrayList<>();
            try {
                // Each key is taken as a user id and its value as the display name. For example,
                // {"id1":"name1","id2":"name2"} yields two AtUser entries in entry order.
                Set<Map.Entry<String, JsonElement>> entrySet = new Gson().fromJson(msgTextMsg.getAtInfo(), JsonObject.class).entrySet();
                Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    String userId = entry.getKey();
                    String userName = entry.getValue().getAsString();
                    AtUser atUser = new AtUser(userId, userName);
                    atUsers.add(atUser);
                }
            } catch (Exception e) {
                // If parsing fails part way, for example on a value that is not a string, the
                // users added so far are kept. The partial list is still stored below.
                e.printStackTrace();
            }
            msgTextMsg.setAtUsers(atUsers);
        }
        // getContent returns "" for a null body, so URL matching always receives a non-null
        // string.
        msgTextMsg.setUrls(StringUtils.findMatches(msgTextMsg.getContent()));
        return msgTextMsg;
    }

    public static MsgTextContent obtain(String content) {
        return obtain(content, null);
    }

    public static MsgTextContent obtain(String content, ArrayList<HashMap<String, Object>> atUsers) {
        return obtain(content, atUsers, null);
    }

    /**
     * With a non-empty mention list, setting the body and at-info is left to
     * AtMessageExtUtil.applyAtUsers. Otherwise the at-info gets the StringScrambler value and the
     * body is taken as given.
     */
    public static MsgTextContent obtain(String content, ArrayList<HashMap<String, Object>> atUsers, String translate) {
        MsgTextContent msgTextMsg = new MsgTextContent();
        if (atUsers != null && !atUsers.isEmpty()) {
            AtMessageExtUtil.applyAtUsers(msgTextMsg, content, atUsers);
        } else {
            msgTextMsg.setAtInfo(StringScrambler.scramble("").intern());
            msgTextMsg.setContent(content);
        }
        // A null or empty translation leaves the field unset, so it stays null.
        if (!TextUtils.isEmpty(translate)) {
            msgTextMsg.setTranslate(translate);
        }
        // Runs after the body is set on either branch, so URLs reflect the final body.
        msgTextMsg.setUrls(StringUtils.findMatches(msgTextMsg.getContent()));
        return msgTextMsg;
    }

    @Override
    public String getOrgFilePath() {
        return null;
    }

    @Override
    public String getThuFilePath() {
        return null;
    }

    @Override
    public String getLocalFilePath() {
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        // Returns the raw body, which can be null, unlike getContent.
        return mContent;
    }

    public String getContent() {
        return mContent == null ? "" : mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getForwardContent() {
        return mForwardContent;
    }

    public void setForwardContent(String forwardContent) {
        this.mForwardContent = forwardContent;
    }

    public String getAtInfo() {
        return mAtInfo == null ? "" : mAtInfo;
    }

    public void setAtInfo(String atInfo) {
        this.mAtInfo = atInfo;
    }

    public String getTranslate() {
        return translate == null ? "" : translate;
    }

    public String getTranslateLocal() {
        return translateLocal;
    }

    public void setTranslateLocal(String translateLocal) {
        this.translateLocal = translateLocal;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /**
     * Priority is local translation, then received translation, then body. For example, if
     * translateLocal is "" and translate is "hola", the result is "hola"; with both empty it is
     * mContent, possibly null.
     */
    public String getRealShowContent() {
        String realContent = mContent;
        if (!TextUtils.isEmpty(getTranslateLocal())) {
            realContent = getTranslateLocal();
        } else if (!TextUtils.isEmpty(getTranslate())) {
            realContent = getTranslate();
        }
        return realContent;
    }

    /**
     * Falls back to the raw translate field, so this can return null when neither translation is
     * set.
     */
    public String getRealShowTranslate() {
        String realTranslate;
        if (!TextUtils.isEmpty(getTranslateLocal())) {
            realTranslate = getTranslateLocal();
        } else {
            realTranslate = translate;
        }
        return realTranslate;
    }

    /**
     * Ignores translateLocal, so only a received translation replaces the body.
     */
    public String getTopMsgContent() {
        String content = mContent;
        if (!TextUtils.isEmpty(getTranslate())) {
            content = getTranslate();
        }
        return content;
    }

    /**
     * Returns "" when both translation and body are empty. The body fallback goes through
     * replaceAll, so the StringScrambler value is used as a regular expression and every match is
     * removed.
     */
    public String getOriginTranslate() {
        String translateInfo = "";
        if (!TextUtils.isEmpty(getTranslate())) {
            translateInfo = getTranslate();
        } else if (!TextUtils.isEmpty(getContent())) {
            translateInfo = getContent().replaceAll(StringScrambler.scramble("").intern(), "");
        }
        return translateInfo;
    }

    public List<AtUser> getAtUsers() {
        return mAtUsers;
    }

    public void setAtUsers(List<AtUser> mAtUsers) {
        this.mAtUsers = mAtUsers;
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() +
                mContent + "" +
                StringScrambler.scramble("").intern() +
                mForwardContent + "" +
                StringScrambler.scramble("").intern() +
                mAtInfo + "" +
                StringScrambler.scramble("").intern() +
                translate + "" +
                StringScrambler.scramble("").intern() +
                translateLocal + "" +
                StringScrambler.scramble("").intern() +
                mAtUsers +
                StringScrambler.scramble("").intern() +
                mUrls +
                "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor and readFromParcel: base state, five
        // strings, the typed AtUser list, then the URL list.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mContent);
        dest.writeString(this.mForwardContent);
        dest.writeString(this.mAtInfo);
        dest.writeString(this.translate);
        dest.writeString(this.translateLocal);
        dest.writeTypedList(this.mAtUsers);
        dest.writeStringList(this.mUrls);
    }

    /**
     * Refills an existing instance from a Parcel, reading fields in the same order as the Parcel
     * constructor.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.mContent = source.readString();
        this.mForwardContent = source.readString();
        this.mAtInfo = source.readString();
        this.translate = source.readString();
        this.translateLocal = source.readString();
        this.mAtUsers = source.createTypedArrayList(AtUser.CREATOR);
        this.mUrls = source.createStringArrayList();
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel; it goes through
     * the Parcel constructor.
     */
    public static final Creator<MsgTextContent> CREATOR = new Creator<MsgTextContent>() {
        @Override
        public MsgTextContent createFromParcel(Parcel source) {
            return new MsgTextContent(source);
        }

        @Override
        public MsgTextContent[] newArray(int size) {
            return new MsgTextContent[size];
        }
    };
}
