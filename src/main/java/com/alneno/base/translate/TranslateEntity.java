/*
 * Plain data holder for one set of translation settings. It stores an on/off flag, a channel code
 * and name, a language code and name, and a numeric id. Each field is read and written through
 * getters and setters and printed by toString.
 */
package com.alneno.base.translate;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

@Keep
public class TranslateEntity {

    private boolean openTranslate;
    private String translateChannelCode;
    private String translateChannelName;
    private String translateLanguageCode;
    private String translateLanguageName;
    private long translateId;

    public TranslateEntity() {

        // Stays 0 until setTranslateId is called, the same value Java would give the field by
        // default.
        translateId = 0L;

    }

    public String getTranslateChannelCode() {
        return translateChannelCode;
    }

    public String getTranslateChannelName() {
        return translateChannelName;
    }

    public long getTranslateId() {
        return translateId;
    }

    public String getTranslateLanguageCode() {
        return translateLanguageCode;
    }

    public String getTranslateLanguageName() {
        return translateLanguageName;
    }

    public boolean isOpenTranslate() {
        return openTranslate;
    }

    public void setOpenTranslate(boolean openTranslate) {
        this.openTranslate = openTranslate;
    }

    public void setTranslateChannelCode(String translateChannelCode) {
        this.translateChannelCode = translateChannelCode;
    }

    public void setTranslateChannelName(String translateChannelName) {
        this.translateChannelName = translateChannelName;
    }

    public void setTranslateId(long translateId) {
        this.translateId = translateId;
    }

    public void setTranslateLanguageCode(String translateLanguageCode) {
        this.translateLanguageCode = translateLanguageCode;
    }

    public void setTranslateLanguageName(String translateLanguageName) {
        this.translateLanguageName = translateLanguageName;
    }

    @Override
    public String toString() {
        // Joins label segments with the fields in declaration order; null strings print as "null",
        // and the appended empty strings leave the text unchanged.
        return StringScrambler.scramble("").intern()
                + openTranslate + StringScrambler.scramble("").intern()
                + translateChannelCode + "" + StringScrambler.scramble("").intern()
                + translateChannelName + "" + StringScrambler.scramble("").intern()
                + translateLanguageCode + "" + StringScrambler.scramble("").intern()
                + translateLanguageName + "" + StringScrambler.scramble("").intern()
                + translateId + "";
    }
}
