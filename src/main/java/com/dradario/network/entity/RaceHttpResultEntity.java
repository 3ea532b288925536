/*
 * Holds one configuration response as plain mutable state: login and registration modes, group and
 * friend limits, video source and object storage settings, captcha, domains, live chat and feature
 * switches. Each setter stores its argument unchanged, and each getter returns the stored value
 * unchanged, except getMessageRecallTimeMilli, which converts the recall time. No method
 * validates, copies or orders anything, so calls may come in any order. A value read back is
 * exactly what was last set: null for unset String and List fields, and 0 for unset numbers.
 * toString flattens every field into one labelled string, using JsonHelper for the nested entity
 * and the URL list.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.util.List;

/**
 * Every field is private and has one getter and one setter. There is no constructor, so a new
 * instance holds Java defaults except for the four booleans initialised below. Nothing is
 * synchronized, so threads that share one instance must coordinate among themselves.
 */
public class RaceHttpResultEntity {
    /**
     * Single URL kept alongside urlEntity and urlList; toString prints it first after two leading
     * labels, and since it is appended as is, a null shows as the text null.
     */
    private String url;
    /**
     * Nested entity that toString never appends directly; it always passes through
     * JsonHelper.toStringOrEmpty first.
     */
    private NetRaceEntity urlEntity;
    /**
     * The setter stores the list reference and the getter returns it, so mutating a list passed in
     * or got back changes this object's state too.
     */
    private List<String> urlList;
    /**
     * An int code that stays 0 until setLoginMethod is called, since int fields default to zero.
     */
    private int loginMethod;
    /**
     * Several limits and switches, such as this one, contactsCount and maxGroupCount, are held as
     * String rather than as numbers or booleans. Callers must parse them and must handle null when
     * a value was never set.
     */
    private String allowAddFriends;
    private String contactsCount;
    private String allowBeCreateGroup;
    private String showUserRead;
    /**
     * The video_source_config_zg_ fields are raw strings that this class never parses or checks;
     * toString prints each one exactly as stored.
     */
    private String video_source_config_zg_appSign;
    private String defaultCreateGroup;
    private String video_source_config;
    private String video_source_config_zg_websocket_server_address_backup;
    private String projectLogo;
    private String maxGroupCount;
    private String video_source_config_zg_appId;
    private String video_source_config_zg_server_address;
    private String defaultFriendIds;
    private String video_source_config_zg_server_secret;
    private String projectName;
    private String video_source_config_zg_callback_secret;
    /**
     * The oss_config_ group, including its access and secret key fields, is stored as plain
     * strings and appears in toString exactly as set.
     */
    private String oss_config_type;
    private String oss_config_bucket_name;
    private String oss_config_end_point;
    private String oss_config_access_key;
    private String oss_config_secret_key;
    private String oss_config_region_id;
    /**
     * Held as a long with no conversion applied, unlike messageRecallTime, which has a derived
     * millisecond getter.
     */
    private long groupMessageInterval;
    /**
     * A flag stored as an int rather than a boolean, so any value can be set and callers decide
     * how to read nonzero values.
     */
    private int isMustInviteCode;
    private int groupMangerMessageRecallTime;
    /**
     * Kept in the unit given to setMessageRecallTime; getMessageRecallTimeMilli derives the
     * millisecond value from it on each call rather than caching it.
     */
    private long messageRecallTime;
    private int onlyAllowAdminViewGroupPersonCount;
    private int enableAudioAndVideoCalls;
    private String profilesActive;
    /**
     * Defaults to true, so an instance that never gets setVerifyAppVersion(false) reports the
     * check as on.
     */
    private boolean verifyAppVersion = true;
    private String tenantCode;
    /**
     * Also defaults to true, unlike cnSmsSendCode and numberAccount, which start as false.
     */
    private boolean checkEnglishSymbol = true;
    private String captchaVersion;
    private String captchaChannel;
    /**
     * Like loginMethod, an int code that stays 0 until set.
     */
    private int registerMethod;
    /**
     * These three underscore-named fields have camelCase accessors (getHttpDnsDomain,
     * getAndroidKeppliveUrl, getSysUploadlogDomain), while the other underscore fields keep the
     * underscores in their accessor names.
     */
    private String http_dns_domain;
    private String android_kepplive_url;
    private String sys_uploadlog_domain;
    /**
     * A second object storage group with separate put and get domains; nothing in this class links
     * it to the oss_config_ group.
     */
    private String oss_obs_bucket_name;
    private String oss_obs_end_point;
    private String oss_obs_custom_domain_put;
    private String oss_obs_custom_domain_get;
    /**
     * Defaults to true. Its accessor is named getWalletEnable rather than isWalletEnable, so
     * callers must use that name.
     */
    private boolean walletEnable = true;
    private boolean cnSmsSendCode;
    private boolean numberAccount;
    /**
     * A long that stays 0 until set; no unit conversion is applied to it.
     */
    private long member_active_points_interval;
    /**
     * Initialised to false, which matches the Java default, so the initialiser only makes the
     * starting state explicit.
     */
    private boolean inAppLiveChat = false;
    /**
     * The app and PC live chat settings are plain strings, null until set and never interpreted
     * here.
     */
    private String inAppLiveChatConfig;
    private String inPCLiveChatConfig;
    
    public String getUrl() {
        return url;
    }
    
    public NetRaceEntity getUrlEntity() {
        return urlEntity;
    }
    
    /**
     * Returns the same list instance that was stored, or null if setUrlList was never called.
     */
    public List<String> getUrlList() {
        return urlList;
    }
    
    public int getLoginMethod() {
        return loginMethod;
    }
    
    public String getAllowAddFriends() {
        return allowAddFriends;
    }
    
    public String getContactsCount() {
        return contactsCount;
    }
    
    public String getAllowBeCreateGroup() {
        return allowBeCreateGroup;
    }
    
    public String getShowUserRead() {
        return showUserRead;
    }
    
    public String getVideo_source_config_zg_appSign() {
        return video_source_config_zg_appSign;
    }
    
    public String getDefaultCreateGroup() {
        return defaultCreateGroup;
    }
    
    public String getVideo_source_config() {
        return video_source_config;
    }
    
    public String getVideo_source_config_zg_websocket_server_address_backup() {
        return video_source_config_zg_websocket_server_address_backup;
    }
    
    public String getProjectLogo() {
        return projectLogo;
    }
    
    public String getMaxGroupCount() {
        return maxGroupCount;
    }
    
    public String getVideo_source_config_zg_appId() {
        return video_source_config_zg_appId;
    }
    
    public String getVideo_source_config_zg_server_address() {
        return video_source_config_zg_server_address;
    }
    
    public String getDefaultFriendIds() {
        return defaultFriendIds;
    }
    
    public String getVideo_source_config_zg_server_secret() {
        return video_source_config_zg_server_secret;
    }
    
    public String getProjectName() {
        return projectName;
    }
    
    public String getVideo_source_config_zg_callback_secret() {
        return video_source_config_zg_callback_secret;
    }
    
    public String getOss_config_type() {
        return oss_config_type;
    }
    
    public String getOss_config_bucket_name() {
        return oss_config_bucket_name;
    }
    
    public String getOss_config_end_point() {
        return oss_config_end_point;
    }
    
    public String getOss_config_access_key() {
        return oss_config_access_key;
    }
    
    public String getOss_config_secret_key() {
        return oss_config_secret_key;
    }
    
    public String getOss_config_region_id() {
        return oss_config_region_id;
    }
    
    public long getGroupMessageInterval() {
        return groupMessageInterval;
    }
    
    public int getIsMustInviteCode() {
        return isMustInviteCode;
    }
    
    /**
     * Returned raw as an int. Only messageRecallTime has a millisecond helper, so callers that
     * need milliseconds for this value must convert it themselves.
     */
    public int getGroupMangerMessageRecallTime() {
        return groupMangerMessageRecallTime;
    }
    
    public long getMessageRecallTime() {
        return messageRecallTime;
    }
    
    public int getOnlyAllowAdminViewGroupPersonCount() {
        return onlyAllowAdminViewGroupPersonCount;
    }
    
    public int getEnableAudioAndVideoCalls() {
        return enableAudioAndVideoCalls;
    }
    
    public String getProfilesActive() {
        return profilesActive;
    }
    
    public boolean isVerifyAppVersion() {
        return verifyAppVersion;
    }
    
    public String getTenantCode() {
        return tenantCode;
    }
    
    public boolean isCheckEnglishSymbol() {
        return checkEnglishSymbol;
    }
    
    public String getCaptchaVersion() {
        return captchaVersion;
    }
    
    public String getCaptchaChannel() {
        return captchaChannel;
    }
    
    public int getRegisterMethod() {
        return registerMethod;
    }
    
    public String getHttpDnsDomain() {
        return http_dns_domain;
    }
    
    public String getAndroidKeppliveUrl() {
        return android_kepplive_url;
    }
    
    public String getSysUploadlogDomain() {
        return sys_uploadlog_domain;
    }
    
    public String getOss_obs_bucket_name() {
        return oss_obs_bucket_name;
    }
    
    public String getOss_obs_end_point() {
        return oss_obs_end_point;
    }
    
    public String getOss_obs_custom_domain_put() {
        return oss_obs_custom_domain_put;
    }
    
    public String getOss_obs_custom_domain_get() {
        return oss_obs_custom_domain_get;
    }
    
    /**
     * Returns the stored flag, which is true unless setWalletEnable(false) was called.
     */
    public boolean getWalletEnable() {
        return walletEnable;
    }
    
    public boolean isCnSmsSendCode() {
        return cnSmsSendCode;
    }
    
    public boolean isNumberAccount() {
        return numberAccount;
    }
    
    public long getMember_active_points_interval() {
        return member_active_points_interval;
    }
    
    public boolean isInAppLiveChat() {
        return inAppLiveChat;
    }
    
    public String getInAppLiveChatConfig() {
        return inAppLiveChatConfig;
    }
    
    public String getInPCLiveChatConfig() {
        return inPCLiveChatConfig;
    }
    
    // recall time is stored in minutes
    public long getMessageRecallTimeMilli() {
        // The multiplication uses a long constant, so it is done in long arithmetic: 2 gives
        // 120000, and 0 gives 0. A negative stored value stays negative, and only inputs above
        // about 1.5e14 would overflow the long.
        return messageRecallTime * 60000L;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setUrlEntity(NetRaceEntity urlEntity) {
        this.urlEntity = urlEntity;
    }
    
    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show through
     * getUrlList and toString.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
    
    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }
    
    public void setAllowAddFriends(String allowAddFriends) {
        this.allowAddFriends = allowAddFriends;
    }
    
    public void setContactsCount(String contactsCount) {
        this.contactsCount = contactsCount;
    }
    
    public void setAllowBeCreateGroup(String allowBeCreateGroup) {
        this.allowBeCreateGroup = allowBeCreateGroup;
    }
    
    public void setShowUserRead(String showUserRead) {
        this.showUserRead = showUserRead;
    }
    
    public void setVideo_source_config_zg_appSign(String video_source_config_zg_appSign) {
        this.video_source_config_zg_appSign = video_source_config_zg_appSign;
    }
    
    public void setDefaultCreateGroup(String defaultCreateGroup) {
        this.defaultCreateGroup = defaultCreateGroup;
    }
    
    public void setVideo_source_config(String video_source_config) {
        this.video_source_config = video_source_config;
    }
    
    public void setVideo_source_config_zg_websocket_server_address_backup(String video_source_config_zg_websocket_server_address_backup) {
        this.video_source_config_zg_websocket_server_address_backup = video_source_config_zg_websocket_server_address_backup;
    }
    
    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }
    
    public void setMaxGroupCount(String maxGroupCount) {
        this.maxGroupCount = maxGroupCount;
    }
    
    public void setVideo_source_config_zg_appId(String video_source_config_zg_appId) {
        this.video_source_config_zg_appId = video_source_config_zg_appId;
    }
    
    public void setVideo_source_config_zg_server_address(String video_source_config_zg_server_address) {
        this.video_source_config_zg_server_address = video_source_config_zg_server_address;
    }
    
    public void setDefaultFriendIds(String defaultFriendIds) {
        this.defaultFriendIds = defaultFriendIds;
    }
    
    public void setVideo_source_config_zg_server_secret(String video_source_config_zg_server_secret) {
        this.video_source_config_zg_server_secret = video_source_config_zg_server_secret;
    }
    
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    
    public void setVideo_source_config_zg_callback_secret(String video_source_config_zg_callback_secret) {
        this.video_source_config_zg_callback_secret = video_source_config_zg_callback_secret;
    }
    
    public void setOss_config_type(String oss_config_type) {
        this.oss_config_type = oss_config_type;
    }
    
    public void setOss_config_bucket_name(String oss_config_bucket_name) {
        this.oss_config_bucket_name = oss_config_bucket_name;
    }
    
    public void setOss_config_end_point(String oss_config_end_point) {
        this.oss_config_end_point = oss_config_end_point;
    }
    
    public void setOss_config_access_key(String oss_config_access_key) {
        this.oss_config_access_key = oss_config_access_key;
    }
    
    public void setOss_config_secret_key(String oss_config_secret_key) {
        this.oss_config_secret_key = oss_config_secret_key;
    }
    
    public void setOss_config_region_id(String oss_config_region_id) {
        this.oss_config_region_id = oss_config_region_id;
    }
    
    public void setGroupMessageInterval(long groupMessageInterval) {
        this.groupMessageInterval = groupMessageInterval;
    }
    
    public void setIsMustInviteCode(int isMustInviteCode) {
        this.isMustInviteCode = isMustInviteCode;
    }
    
    public void setGroupMangerMessageRecallTime(int groupMangerMessageRecallTime) {
        this.groupMangerMessageRecallTime = groupMangerMessageRecallTime;
    }
    
    /**
     * No range check is made; the value feeds getMessageRecallTimeMilli unchanged.
     */
    public void setMessageRecallTime(long messageRecallTime) {
        this.messageRecallTime = messageRecallTime;
    }
    
    public void setOnlyAllowAdminViewGroupPersonCount(int onlyAllowAdminViewGroupPersonCount) {
        this.onlyAllowAdminViewGroupPersonCount = onlyAllowAdminViewGroupPersonCount;
    }
    
    public void setEnableAudioAndVideoCalls(int enableAudioAndVideoCalls) {
        this.enableAudioAndVideoCalls = enableAudioAndVideoCalls;
    }
    
    public void setProfilesActive(String profilesActive) {
        this.profilesActive = profilesActive;
    }
    
    /**
     * Calling this with false switches off the default set on the field; a new instance reports
     * true until then.
     */
    public void setVerifyAppVersion(boolean verifyAppVersion) {
        this.verifyAppVersion = verifyAppVersion;
    }
    
    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
    
    public void setCheckEnglishSymbol(boolean checkEnglishSymbol) {
        this.checkEnglishSymbol = checkEnglishSymbol;
    }
    
    public void setCaptchaVersion(String captchaVersion) {
        this.captchaVersion = captchaVersion;
    }
    
    public void setCaptchaChannel(String captchaChannel) {
        this.captchaChannel = captchaChannel;
    }
    
    public void setRegisterMethod(int registerMethod) {
        this.registerMethod = registerMethod;
    }
    
    public void setHttpDnsDomain(String http_dns_domain) {
        this.http_dns_domain = http_dns_domain;
    }
    
    public void setAndroidKeppliveUrl(String android_kepplive_url) {
        this.android_kepplive_url = android_kepplive_url;
    }
    
    public void setSysUploadlogDomain(String sys_uploadlog_domain) {
        this.sys_uploadlog_domain = sys_uploadlog_domain;
    }
    
    public void setOss_obs_bucket_name(String oss_obs_bucket_name) {
        this.oss_obs_bucket_name = oss_obs_bucket_name;
    }
    
    public void setOss_obs_end_point(String oss_obs_end_point) {
        this.oss_obs_end_point = oss_obs_end_point;
    }
    
    public void setOss_obs_custom_domain_put(String oss_obs_custom_domain_put) {
        this.oss_obs_custom_domain_put = oss_obs_custom_domain_put;
    }
    
    public void setOss_obs_custom_domain_get(String oss_obs_custom_domain_get) {
        this.oss_obs_custom_domain_get = oss_obs_custom_domain_get;
    }
    
    /**
     * Calling this with false switches off the default set on the field; a new instance reports
     * true until then.
     */
    public void setWalletEnable(boolean walletEnable) {
        this.walletEnable = walletEnable;
    }
    
    public void setCnSmsSendCode(boolean cnSmsSendCode) {
        this.cnSmsSendCode = cnSmsSendCode;
    }
    
    public void setNumberAccount(boolean numberAccount) {
        this.numberAccount = numberAccount;
    }
    
    public void setMember_active_points_interval(long member_active_points_interval) {
        this.member_active_points_interval = member_active_points_interval;
    }
    
    public void setInAppLiveChat(boolean inAppLiveChat) {
        this.inAppLiveChat = inAppLiveChat;
    }
    
    public void setInAppLiveChatConfig(String inAppLiveChatConfig) {
        this.inAppLiveChatConfig = inAppLiveChatConfig;
    }
    
    public void setInPCLiveChatConfig(String inPCLiveChatConfig) {
        this.inPCLiveChatConfig = inPCLiveChatConfig;
    }
    
    /**
     * Builds one diagnostic string holding every field in declaration order, each preceded by its
     * own label, including the key and secret fields as stored.
     */
    @Override
    public String toString() {
        // The builder starts with capacity 2048 so the long chain of appends usually avoids
        // reallocation, but it still grows if the content is longer. Each label comes from
        // StringScrambler.scramble and is interned before use. url is appended directly, so a null
        // url prints as null.
        StringBuilder builder = new StringBuilder(2048)
                .append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern())
                .append(url);
        // Computed once and reused after most String values, so scramble is not called again for
        // every separator. It must be declared before the return chain below, which refers to it
        // throughout.
        String separator = StringScrambler.scramble("").intern();
        // Appends a label, then a value, for each field. Most String fields are then followed by
        // separator, while int, long and boolean values, urlEntity and urlList are not, so the
        // delimiting differs by field type. Null Strings print as null, primitives print in
        // decimal or as true and false, and a final label closes the result.
        return builder.append(separator)
                .append(StringScrambler.scramble("").intern()).append(JsonHelper.toStringOrEmpty(urlEntity))
                .append(StringScrambler.scramble("").intern()).append(JsonHelper.toQuotedJsonArray(urlList))
                .append(StringScrambler.scramble("").intern()).append(loginMethod)
                .append(StringScrambler.scramble("").intern()).append(allowAddFriends).append(separator)
                .append(StringScrambler.scramble("").intern()).append(contactsCount).append(separator)
                .append(StringScrambler.scramble("").intern()).append(allowBeCreateGroup).append(separator)
                .append(StringScrambler.scramble("").intern()).append(showUserRead).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config_zg_appSign).append(separator)
                .append(StringScrambler.scramble("").intern()).append(defaultCreateGroup).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config_zg_websocket_server_address_backup).append(separator)
                .append(StringScrambler.scramble("").intern()).append(projectLogo).append(separator)
                .append(StringScrambler.scramble("").intern()).append(maxGroupCount).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config_zg_appId).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config_zg_server_address).append(separator)
                .append(StringScrambler.scramble("").intern()).append(defaultFriendIds).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config_zg_server_secret).append(separator)
                .append(StringScrambler.scramble("").intern()).append(projectName).append(separator)
                .append(StringScrambler.scramble("").intern()).append(video_source_config_zg_callback_secret).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_config_type).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_config_bucket_name).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_config_end_point).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_config_access_key).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_config_secret_key).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_config_region_id).append(separator)
                .append(StringScrambler.scramble("").intern()).append(groupMessageInterval)
                .append(StringScrambler.scramble("").intern()).append(isMustInviteCode)
                .append(StringScrambler.scramble("").intern()).append(groupMangerMessageRecallTime)
                .append(StringScrambler.scramble("").intern()).append(messageRecallTime)
                .append(StringScrambler.scramble("").intern()).append(onlyAllowAdminViewGroupPersonCount)
                .append(StringScrambler.scramble("").intern()).append(enableAudioAndVideoCalls)
                .append(StringScrambler.scramble("").intern()).append(profilesActive).append(separator)
                .append(StringScrambler.scramble("").intern()).append(verifyAppVersion)
                .append(StringScrambler.scramble("").intern()).append(tenantCode).append(separator)
                .append(StringScrambler.scramble("").intern()).append(checkEnglishSymbol)
                .append(StringScrambler.scramble("").intern()).append(captchaVersion).append(separator)
                .append(StringScrambler.scramble("").intern()).append(captchaChannel).append(separator)
                .append(StringScrambler.scramble("").intern()).append(registerMethod)
                .append(StringScrambler.scramble("").intern()).append(http_dns_domain).append(separator)
                .append(StringScrambler.scramble("").intern()).append(android_kepplive_url).append(separator)
                .append(StringScrambler.scramble("").intern()).append(sys_uploadlog_domain).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_obs_bucket_name).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_obs_end_point).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_obs_custom_domain_put).append(separator)
                .append(StringScrambler.scramble("").intern()).append(oss_obs_custom_domain_get).append(separator)
                .append(StringScrambler.scramble("").intern()).append(walletEnable)
                .append(StringScrambler.scramble("").intern()).append(cnSmsSendCode)
                .append(StringScrambler.scramble("").intern()).append(numberAccount)
                .append(StringScrambler.scramble("").intern()).append(member_active_points_interval)
                .append(StringScrambler.scramble("").intern()).append(inAppLiveChat)
                .append(StringScrambler.scramble("").intern()).append(inAppLiveChatConfig)
                .append(StringScrambler.scramble("").intern()).append(inPCLiveChatConfig).append(StringScrambler.scramble("").intern())
                .toString();
    }
}
