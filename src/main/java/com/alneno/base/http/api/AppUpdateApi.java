/*
 * Describes the app update request and its reply. A new request takes the language label from
 * MultiLanguageUtil and platform 1 at construction. The caller adds the version through the
 * chained setVersion, and the request declares a JSON body. UpdateResult holds the reply; its
 * getStoreUrl resolves store addresses that lack a certain prefix through NetFilePathConvertor.
 */
package com.alneno.base.http.api;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.utils.NetFilePathConvertor;

import java.io.Serializable;

/**
 * 描述：APP更新
 */
public class AppUpdateApi implements IRequestApi, IRequestType {

    //版本号
    private String version;
    //语言标签
    private String language;
    //平台：1：安卓
    private int platform;

    /**
     * The language is read once here, so a language change after construction does not reach this
     * request.
     */
    public AppUpdateApi() {
        this.language = MultiLanguageUtil.getInstance().getLanguageLabel();
        this.platform = 1;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AppUpdateApi setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Serializable, so an instance can go into an Intent extra or a Bundle.
     */
    public static class UpdateResult implements Serializable {
        /**
         * 版本更新提醒类型
         */
        private int reminderType;

        /**
         * Kept separately from reminderType; nothing here derives one from the other.
         */
        private boolean forceUpdate;

        /**
         * 应用商店托管Url
         */
        private String storeUrl;

        /**
         * 更新说明
         */
        private String updateDescription;

        /**
         * 版本号
         */
        private String versionNumber;

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public int getReminderType() {
            return reminderType;
        }

        /**
         * Never returns null: null or empty gives "". A value starting with the prefix from
         * StringScrambler is returned unchanged. Anything else goes through resolveUrl, so a
         * stored relative path comes back as the address the converter builds.
         */
        public String getStoreUrl() {
            if (TextUtils.isEmpty(storeUrl)) {
                return "";
            }
            if (storeUrl.startsWith(StringScrambler.scramble("").intern())) {
                return storeUrl;
            }
            return NetFilePathConvertor.getInstance().resolveUrl(storeUrl);
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setReminderType(int reminderType) {
            this.reminderType = reminderType;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
