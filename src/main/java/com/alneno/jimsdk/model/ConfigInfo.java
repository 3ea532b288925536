/*
 * Holds one set of client configuration values as a Serializable bean. The values cover login and
 * registration modes, friend and group limits, recall and speaking intervals, audio/video service
 * settings, two separate groups of object-storage settings, and assorted domains and URLs. Each
 * private field has a plain getter and setter pair, and no setter checks or converts its input.
 * Only getMessageRecallTimeMilli derives a value, turning the stored minutes into milliseconds,
 * and toString joins most fields into one string. Fields that are never set keep Java defaults:
 * null for strings and zero for numbers, while the two boolean flags with initializers start as
 * true.
 */
package com.alneno.jimsdk.model;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;
import com.dradario.network.entity.NetRaceEntity.NodeType;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members. Adding, removing
 * or retyping a field or method changes that number, and instances serialized before the change
 * can then no longer be read back.
 */
public class ConfigInfo implements Serializable {

    //用户登录方式配置
    private int loginMethod;

    /**
     * Several flags and limits, such as this one, contactsCount and maxGroupCount, are stored as
     * String rather than as booleans or numbers. A caller that compares or counts with them must
     * parse the text and handle null when the value was never set.
     */
    private String allowAddFriends;

    private String contactsCount;

    private String allowBeCreateGroup;

    /**
     * Another yes/no style setting kept as a String; getShowUserRead hands back exactly what was
     * set, with no normalisation of case or spacing.
     */
    private String showUserRead;

    /**
     * The video_source_config_zg_* strings form one group read and written only through their own
     * accessors. Nothing in this class links them to video_source_config, so deciding which values
     * apply happens wherever they are read.
     */
    private String video_source_config_zg_appSign;

    private String defaultCreateGroup;
    //音视频服务配置
    private String video_source_config;

    private String video_source_config_zg_websocket_server_address_backup;

    private String projectLogo;

    private String maxGroupCount;

    private String video_source_config_zg_appId;

    private String video_source_config_zg_server_address;

    /**
     * A single String; if it holds several ids, splitting them is left to the code that reads it.
     */
    private String defaultFriendIds;

    private String video_source_config_zg_server_secret;

    private String projectName;

    private String video_source_config_zg_callback_secret;

    private String url;

    /**
     * Like sys_uploadlog_domain and android_kepplive_url, this snake_case field is exposed through
     * camel-case accessors, unlike the oss_* fields.
     */
    private String http_dns_domain;
    /**
     * 保活设置的请求地址
     */
    private String android_kepplive_url;
    /**
     * 上传日志的文件服务器域名
     */
    private String sys_uploadlog_domain;

    /**
     * OSS 的 bucket name
     */
    private String oss_obs_bucket_name;

    /**
     * OSS 的 endpoint
     */
    private String oss_obs_end_point;

    /**
     * OSS 的上传自定义域名
     */
    private String oss_obs_custom_domain_put;

    /**
     * OSS 的获取自定义域名
     */
    private String oss_obs_custom_domain_get;

    /**
     * The field is still a plain String, and setNodeType stores whatever it receives without
     * checking it here.
     */
    @NodeType
    private String nodeType;

    private String oss_config_type;

    //bucket 名称
    private String oss_config_bucket_name;

    // 对 Bucket 所在区域的描述
    private String oss_config_end_point;

    // 对象存储的公钥
    private String oss_config_access_key;

    // 对象存储的私钥
    private String oss_config_secret_key;

    // 使用的对象存储区域id
    private String oss_config_region_id;

    /**
     * No unit is stated for this interval or for member_active_points_interval, and unlike
     * messageRecallTime no accessor converts them, so readers use the raw number.
     */
    private long groupMessageInterval;

    /**
     * 成员发言最小间隔
     */
    private long member_active_points_interval;

    /**
     * 高级管理撤回群成员消息间隔
     */
    private int groupMangerMessageRecallTime;

    /**
     * 是否必须填写邀请码
     */
    private int isMustInviteCode;

    /**
     * 普通成员撤回消息间隔,单位为分钟
     */
    private long messageRecallTime;

    /**
     * 只允许管理员查看群成员的临界值
     */
    private int onlyAllowAdminViewGroupPersonCount;

    /**
     * 音视频通话配置
     */
    private int enableAudioAndVideoCalls;

    /**
     * "profiles.active":由后台设置的运行环境
     */
    private String profilesActive;

    /**
     * 系统的租户Code
     */
    private String tenantCode;

    /**
     * Kept as a String and returned unchanged by getCaptchaVersion; null until set.
     */
    private String captchaVersion;

    /**
     * Starts as true, so an instance whose setter is never called reports true. Java
     * deserialization restores the serialized value instead of running this initializer.
     */
    private boolean verifyAppVersion = true;

    /**
     * Shares the true default of verifyAppVersion; within this class, only a
     * setCheckEnglishSymbol(false) call turns it off.
     */
    private boolean checkEnglishSymbol = true;

    /**
     * 注册方式
     */
    private int registerMethod;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public boolean isCheckEnglishSymbol() {
        return checkEnglishSymbol;
    }

    public void setCheckEnglishSymbol(boolean checkEnglishSymbol) {
        this.checkEnglishSymbol = checkEnglishSymbol;
    }

    /**
     * Returns the raw int, and this class defines no constants for which numbers mean "required".
     * An instance that was never set returns 0.
     */
    public int getIsMustInviteCode() {
        return isMustInviteCode;
    }

    public void setIsMustInviteCode(int isMustInviteCode) {
        this.isMustInviteCode = isMustInviteCode;
    }

    public boolean isVerifyAppVersion() {
        return verifyAppVersion;
    }

    public void setVerifyAppVersion(boolean verifyAppVersion) {
        this.verifyAppVersion = verifyAppVersion;
    }

    public String getCaptchaVersion() {
        return captchaVersion;
    }

    public void setCaptchaVersion(String captchaVersion) {
        this.captchaVersion = captchaVersion;
    }

    public String getProfilesActive() {
        return profilesActive;
    }

    public void setProfilesActive(String profilesActive) {
        this.profilesActive = profilesActive;
    }

    /**
     * A threshold count stored as an int; it reads 0 when never set, and no comparison against a
     * group size happens in this class.
     */
    public int getOnlyAllowAdminViewGroupPersonCount() {
        return onlyAllowAdminViewGroupPersonCount;
    }

    public void setOnlyAllowAdminViewGroupPersonCount(int onlyAllowAdminViewGroupPersonCount) {
        this.onlyAllowAdminViewGroupPersonCount = onlyAllowAdminViewGroupPersonCount;
    }

    /**
     * An int switch rather than a boolean, so any non-zero meaning is decided by the reader; 0
     * when unset.
     */
    public int getEnableAudioAndVideoCalls() {
        return enableAudioAndVideoCalls;
    }

    public void setEnableAudioAndVideoCalls(int enableAudioAndVideoCalls) {
        this.enableAudioAndVideoCalls = enableAudioAndVideoCalls;
    }

    public long getMessageRecallTime() {
        return messageRecallTime;
    }

    /**
     * Converts the stored minute count to milliseconds by multiplying by 60 and then 1000 in long
     * arithmetic. For example, 5 minutes gives 5 * 60 * 1000 = 300000, and 0 gives 0. A negative
     * stored value gives a negative result, and values above 153722867280912 minutes overflow
     * long.
     */
    public long getMessageRecallTimeMilli() {
        return messageRecallTime * 60 * 1000;
    }


    /**
     * Stores minutes as given. Both getMessageRecallTime and getMessageRecallTimeMilli read this
     * same field, so a later change is reflected by both.
     */
    public void setMessageRecallTime(long messageRecallTime) {
        this.messageRecallTime = messageRecallTime;
    }

    /**
     * This recall time is an int and has no millisecond helper, unlike messageRecallTime, so its
     * unit has to be handled wherever it is read.
     */
    public int getGroupMangerMessageRecallTime() {
        return groupMangerMessageRecallTime;
    }

    public void setGroupMangerMessageRecallTime(int groupMangerMessageRecallTime) {
        this.groupMangerMessageRecallTime = groupMangerMessageRecallTime;
    }

    public long getGroupMessageInterval() {
        return groupMessageInterval;
    }

    public void setGroupMessageInterval(long groupMessageInterval) {
        this.groupMessageInterval = groupMessageInterval;
    }

    /**
     * The oss_config_* group here and the oss_obs_* group below are separate fields with separate
     * accessors. Setting one group leaves the other unchanged, and this class does not pick
     * between them.
     */
    public String getOss_config_type() {
        return oss_config_type;
    }

    public void setOss_config_type(String oss_config_type) {
        this.oss_config_type = oss_config_type;
    }

    public String getOss_config_bucket_name() {
        return oss_config_bucket_name;
    }

    public void setOss_config_bucket_name(String oss_config_bucket_name) {
        this.oss_config_bucket_name = oss_config_bucket_name;
    }

    public String getOss_config_end_point() {
        return oss_config_end_point;
    }

    public void setOss_config_end_point(String oss_config_end_point) {
        this.oss_config_end_point = oss_config_end_point;
    }

    public String getOss_config_access_key() {
        return oss_config_access_key;
    }

    public void setOss_config_access_key(String oss_config_access_key) {
        this.oss_config_access_key = oss_config_access_key;
    }

    /**
     * Returned exactly as stored; the same value also appears in the toString output.
     */
    public String getOss_config_secret_key() {
        return oss_config_secret_key;
    }

    public void setOss_config_secret_key(String oss_config_secret_key) {
        this.oss_config_secret_key = oss_config_secret_key;
    }

    public String getOss_config_region_id() {
        return oss_config_region_id;
    }

    public void setOss_config_region_id(String oss_config_region_id) {
        this.oss_config_region_id = oss_config_region_id;
    }

    /**
     * The oss_obs_* getters keep the field names with underscores, so the property names seen
     * through accessors match the field names for this group.
     */
    public String getOss_obs_bucket_name() {
        return oss_obs_bucket_name;
    }

    public void setOss_obs_bucket_name(String oss_obs_bucket_name) {
        this.oss_obs_bucket_name = oss_obs_bucket_name;
    }

    public String getOss_obs_end_point() {
        return oss_obs_end_point;
    }

    public void setOss_obs_end_point(String oss_obs_end_point) {
        this.oss_obs_end_point = oss_obs_end_point;
    }

    public String getOss_obs_custom_domain_put() {
        return oss_obs_custom_domain_put;
    }

    public void setOss_obs_custom_domain_put(String oss_obs_custom_domain_put) {
        this.oss_obs_custom_domain_put = oss_obs_custom_domain_put;
    }

    public String getOss_obs_custom_domain_get() {
        return oss_obs_custom_domain_get;
    }

    public void setOss_obs_custom_domain_get(String oss_obs_custom_domain_get) {
        this.oss_obs_custom_domain_get = oss_obs_custom_domain_get;
    }

    /**
     * The accessor name is camel case while the field is sys_uploadlog_domain. A mapper that works
     * from accessor names sees sysUploadlogDomain, while one that works from fields sees
     * sys_uploadlog_domain, and the same split applies to http_dns_domain and
     * android_kepplive_url.
     */
    public String getSysUploadlogDomain() {
        return sys_uploadlog_domain;
    }

    public void setSysUploadlogDomain(String sys_uploadlog_domain) {
        this.sys_uploadlog_domain = sys_uploadlog_domain;
    }


    /**
     * Returns the String stored by setNodeType, or null until it is set.
     */
    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }


    /**
     * Returned unchanged; this class does not check whether it is a well-formed address.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAllowAddFriends() {
        return allowAddFriends;
    }

    public void setAllowAddFriends(String allowAddFriends) {
        this.allowAddFriends = allowAddFriends;
    }

    public String getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(String contactsCount) {
        this.contactsCount = contactsCount;
    }

    public String getAllowBeCreateGroup() {
        return allowBeCreateGroup;
    }

    public void setAllowBeCreateGroup(String allowBeCreateGroup) {
        this.allowBeCreateGroup = allowBeCreateGroup;
    }

    /**
     * The limit is text, so a numeric comparison needs parsing first; an empty or non-numeric
     * value is passed through as is.
     */
    public String getMaxGroupCount() {
        return maxGroupCount;
    }

    public void setMaxGroupCount(String maxGroupCount) {
        this.maxGroupCount = maxGroupCount;
    }

    public String getDefaultCreateGroup() {
        return defaultCreateGroup;
    }

    public void setDefaultCreateGroup(String defaultCreateGroup) {
        this.defaultCreateGroup = defaultCreateGroup;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public String getDefaultFriendIds() {
        return defaultFriendIds;
    }

    public void setDefaultFriendIds(String defaultFriendIds) {
        this.defaultFriendIds = defaultFriendIds;
    }

    public String getShowUserRead() {
        return showUserRead;
    }

    public void setShowUserRead(String showUserRead) {
        this.showUserRead = showUserRead;
    }

    public String getVideo_source_config_zg_appSign() {
        return video_source_config_zg_appSign;
    }

    public void setVideo_source_config_zg_appSign(String video_source_config_zg_appSign) {
        this.video_source_config_zg_appSign = video_source_config_zg_appSign;
    }

    public String getVideo_source_config_zg_callback_secret() {
        return video_source_config_zg_callback_secret;
    }

    public void setVideo_source_config_zg_callback_secret(String video_source_config_zg_callback_secret) {
        this.video_source_config_zg_callback_secret = video_source_config_zg_callback_secret;
    }

    public String getVideo_source_config_zg_server_address() {
        return video_source_config_zg_server_address;
    }

    public void setVideo_source_config_zg_server_address(String video_source_config_zg_server_address) {
        this.video_source_config_zg_server_address = video_source_config_zg_server_address;
    }

    public String getVideo_source_config_zg_server_secret() {
        return video_source_config_zg_server_secret;
    }

    public void setVideo_source_config_zg_server_secret(String video_source_config_zg_server_secret) {
        this.video_source_config_zg_server_secret = video_source_config_zg_server_secret;
    }

    public String getVideo_source_config_zg_appId() {
        return video_source_config_zg_appId;
    }

    public void setVideo_source_config_zg_appId(String video_source_config_zg_appId) {
        this.video_source_config_zg_appId = video_source_config_zg_appId;
    }

    public String getVideo_source_config_zg_websocket_server_address_backup() {
        return video_source_config_zg_websocket_server_address_backup;
    }

    public void setVideo_source_config_zg_websocket_server_address_backup(String video_source_config_zg_websocket_server_address_backup) {
        this.video_source_config_zg_websocket_server_address_backup = video_source_config_zg_websocket_server_address_backup;
    }

    public String getVideo_source_config() {
        return video_source_config;
    }

    public void setVideo_source_config(String video_source_config) {
        this.video_source_config = video_source_config;
    }

    /**
     * An int code with no constants defined here, like registerMethod; both read 0 until set.
     */
    public int getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public int getRegisterMethod() {
        return registerMethod;
    }

    public void setRegisterMethod(int registerMethod) {
        this.registerMethod = registerMethod;
    }


    /**
     * Reads the http_dns_domain field under a camel-case accessor name.
     */
    public String getHttpDnsDomain() {
        return http_dns_domain;
    }

    public void setHttpDnsDomain(String http_dns_domain) {
        this.http_dns_domain = http_dns_domain;
    }

    /**
     * Reads the android_kepplive_url field under a camel-case accessor name.
     */
    public String getAndroidKeppliveUrl() {
        return android_kepplive_url;
    }

    public void setAndroidKeppliveUrl(String android_kepplive_url) {
        this.android_kepplive_url = android_kepplive_url;
    }

    @Override
    public String toString() {
        // Builds one string by concatenating, in fixed order, a label from
        // StringScrambler.scramble(...).intern() followed by each field's value. Primitives are
        // converted by string concatenation, and unset strings print as "null". The order runs
        // from loginMethod to oss_obs_custom_domain_get, and member_active_points_interval is not
        // included.
        return "" + StringScrambler.scramble("").intern() + loginMethod + "" + StringScrambler.scramble("").intern() + allowAddFriends + "" + StringScrambler.scramble("").intern() + contactsCount + "" + StringScrambler.scramble("").intern() + allowBeCreateGroup + "" + StringScrambler.scramble("").intern() + showUserRead + "" + StringScrambler.scramble("").intern() + video_source_config_zg_appSign + "" + StringScrambler.scramble("").intern() + defaultCreateGroup + "" + StringScrambler.scramble("").intern() + video_source_config + "" + StringScrambler.scramble("").intern() + video_source_config_zg_websocket_server_address_backup + "" + StringScrambler.scramble("").intern() + projectLogo + "" + StringScrambler.scramble("").intern() + maxGroupCount + "" + StringScrambler.scramble("").intern() + video_source_config_zg_appId + "" + StringScrambler.scramble("").intern() + video_source_config_zg_server_address + "" + StringScrambler.scramble("").intern() + defaultFriendIds + "" + StringScrambler.scramble("").intern() + video_source_config_zg_server_secret + "" + StringScrambler.scramble("").intern() + projectName + "" + StringScrambler.scramble("").intern() + video_source_config_zg_callback_secret + "" + StringScrambler.scramble("").intern() + url + "" + StringScrambler.scramble("").intern() + nodeType + "" + StringScrambler.scramble("").intern() + oss_config_type + "" + StringScrambler.scramble("").intern() + oss_config_bucket_name + "" + StringScrambler.scramble("").intern() + oss_config_end_point + "" + StringScrambler.scramble("").intern() + oss_config_access_key + "" + StringScrambler.scramble("").intern() + oss_config_secret_key + "" + StringScrambler.scramble("").intern() + oss_config_region_id + "" + StringScrambler.scramble("").intern() + groupMessageInterval + "" + StringScrambler.scramble("").intern() + isMustInviteCode + "" + StringScrambler.scramble("").intern() + groupMangerMessageRecallTime + "" + StringScrambler.scramble("").intern() + messageRecallTime + "" + StringScrambler.scramble("").intern() + onlyAllowAdminViewGroupPersonCount + "" + StringScrambler.scramble("").intern() + enableAudioAndVideoCalls + "" + StringScrambler.scramble("").intern() + profilesActive + "" + StringScrambler.scramble("").intern() + verifyAppVersion + "" + StringScrambler.scramble("").intern() + tenantCode + "" + StringScrambler.scramble("").intern() + checkEnglishSymbol + "" + StringScrambler.scramble("").intern() + captchaVersion + "" + StringScrambler.scramble("").intern() + registerMethod + "" + StringScrambler.scramble("").intern() + http_dns_domain + "" + StringScrambler.scramble("").intern() + android_kepplive_url + "" + StringScrambler.scramble("").intern() + sys_uploadlog_domain + "" + StringScrambler.scramble("").intern() + oss_obs_bucket_name + "" + StringScrambler.scramble("").intern() + oss_obs_end_point + "" + StringScrambler.scramble("").intern() + oss_obs_custom_domain_put + "" + StringScrambler.scramble("").intern() + oss_obs_custom_domain_get + "";
    }

    /**
     * This accessor pair sits after toString, and its field is the only one not printed there; it
     * stores and returns the long unchanged.
     */
    public long getMember_active_points_interval() {
        return member_active_points_interval;
    }

    public void setMember_active_points_interval(long member_active_points_interval) {
        this.member_active_points_interval = member_active_points_interval;
    }
}
