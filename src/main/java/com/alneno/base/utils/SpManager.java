/*
 * Stores the app's settings, tokens, server addresses, login history and role permissions in
 * SPUtil preferences, and uses Gson to turn structured objects into JSON strings. Most keys are
 * fixed strings from StringScrambler; some are built by buildKey or buildAccountScopedKey to add a
 * user, chat or type suffix. The single instance from getInstance or m also keeps a per-chat
 * send-time cache with a timeout in memory. saveRoleAuthority writes the permission values and
 * sets static flags that other code can read without touching preferences. Recent accounts and
 * remembered passwords are JSON maps keyed by an int flagId, and each update reads, changes and
 * rewrites the whole map.
 */
package com.alneno.base.utils;

import android.text.TextUtils;
import android.util.ArrayMap;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SPUtil;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.proto.message.UserTranslateConfigUploadMessage;
import com.alneno.base.http.api.GetTranslateConfigApi;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.http.api.UserRoleAuthorityApi;
import com.alneno.base.translate.TranslateEntity;
import com.alneno.base.translate.TranslateManager;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.MD5Util;
import com.alneno.jimsdk.utils.NetFilePathConvertor;

import io.sentry.android.core.SentryLogcatAdapter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton whose only instance is Holder.instance, because the constructor is private.
 */
public class SpManager {

    /**
     * Cap on how many user ids saveRecentAccount keeps for each flagId; it is static and mutable,
     * so a change affects only later saves.
     */
    public static int maxAccountCount = 5;

    public boolean pendingFlag;

    /**
     * Writes the token first and then calls onTokenChanged, so the hook runs after the new value
     * is stored.
     */
    public void saveSessionToken(String data) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), data, true);
        onTokenChanged();
    }

    public final void onTokenChanged() {
    }

    /**
     * Calls the one-argument getString, so a missing value falls back to SPUtil's own default
     * rather than the "" that getSessionToken passes.
     */
    public String getAuthToken() {
        String token = SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
        return token;
    }

    /**
     * Unlike saveSessionToken, this does not call onTokenChanged after writing.
     */
    public void saveAuthToken(String data) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), data, true);
    }

    /**
     * 发送时间缓存
     */
    public ArrayMap<String, Long> sendTimeCache = new ArrayMap<>();
    /**
     * Private so that callers must go through getInstance, m or Holder.
     */
    private SpManager() {
    }

    /**
     * Holder.instance is created when the Holder class is first initialised, so the first call
     * builds the object and every later call returns the same one.
     */
    public static SpManager getInstance() {
        return Holder.instance;
    }

    public void saveDeviceToken(String content) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), content, true);
    }

    /**
     * saveLoginModel also calls this with the model's IM token after it stores the login JSON.
     */
    public void saveImToken(String content) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), content, true);
    }

    /**
     * Appends the uid to a fixed prefix with buildKey and returns "" when nothing is stored under
     * that key.
     */
    public String getSettingForKey(String uid) {
        return SPUtil.getInstance().getString(buildKey(StringScrambler.scramble("").intern(), uid), "");
    }

    /**
     * Joins the prefix and key by plain concatenation rather than buildKey, so saveLongForKey must
     * build its key the same way for the two to match.
     */
    public long getLongForKey(String key) {
        return SPUtil.getInstance().getLong(StringScrambler.scramble("").intern() + key);
    }

    public void saveLongForKey(String key, long value) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern() + key, value);
    }

    /**
     * The braceless outer if covers only the sort, so serialising and storing run even for a null
     * result; Gson writes the text "null" in that case.
     */
    public void saveGroupActiveConfig(GroupActiveConfigurationApi.Result result) {
        if (result != null)
            if (result.getLevels() != null) {
                // Sorts the levels list in place, highest sortValue first, so the caller's object
                // is changed as well as the stored copy.
                Collections.sort(result.getLevels(), SpManager::compareLevels);
            }
        String json = GsonUtils.getGson().toJson(result);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), json, true);
    }

    /**
     * Gson turns stored JSON text "null" back into a null result, so a config saved as null reads
     * back as null.
     */
    public GroupActiveConfigurationApi.Result getGroupActiveConfig() {
        String json = SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
        if (json == null) return null;
        return GsonUtils.getGson().fromJson(json, GroupActiveConfigurationApi.Result.class);
    }

    public String getBadgeValue() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
    }

    public void saveBadgeValue(String value) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), value, true);
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Boolean.valueOf yields true only for the text "true" in any letter case; null or any other
     * text reads as false.
     */
    public boolean isAutoLoginEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public static boolean sessionFlag;

    public static boolean groupFlag;

    public static boolean extraFlag;

    public static boolean unusedFlagI;

    /**
     * Set by saveRoleAuthority to true when the stored file-assistant value equals its off value
     * or the item was missing.
     */
    public static boolean showFileAssistantClosed;

    /**
     * Negative values are ignored and keep the old timeout; zero is accepted, and then any later
     * timestamp counts as expired.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        if (timeoutMillis < 0) return;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Limit used by isSendTimeExpired; it starts at 2000, and resetTimeoutAndCache sets it back to
     * 2000.
     */
    public long timeoutMillis = 2000;

    /**
     * Looks in the in-memory cache first and falls back to the group's stored local send time; a
     * uid with no cache entry and no group counts as expired. The fallback value is not put into
     * the cache.
     */
    public boolean isSendTimeExpired(String uid) {

        Long sendTime = sendTimeCache.get(uid);
        if (sendTime == null) {
            GroupEntity group = OIM.getInstance().getExceptionHandler().findGroupById(uid);
            if (group != null) {
                sendTime = group.getLocalSendTime();
            } else {
                return true;
            }
        }
        // The gap is measured against TimeUtils.nextUniqueTimestamp, so send times passed to
        // cacheSendTime must use the same clock. With timeout 2000 and sendTime 10000, now 11500
        // gives 1500, which is not expired, while now 12001 gives 2001, which is.
        long currentTime = TimeUtils.nextUniqueTimestamp();
        return (currentTime - sendTime) > timeoutMillis;
    }

    /**
     * A cached time takes priority over the group's stored send time for this uid until
     * resetTimeoutAndCache clears the cache.
     */
    public void cacheSendTime(String uid, long sendTime) {
        sendTimeCache.put(uid, sendTime);
    }

    /**
     * Restores the default timeout and drops every cached send time, so later checks fall back to
     * the group data again.
     */
    public void resetTimeoutAndCache() {
        timeoutMillis = 2000L;
        sendTimeCache.clear();
    }

    public void saveLanguage(String data) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), data, true);
    }

    public String getServerAddress() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    public void saveSocketAddress(String data) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), data, true);
    }

    /**
     * Unlike getServerAddress, the default here is a fixed string rather than "".
     */
    public String getHostAddress() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
    }

    public boolean isFirstLaunch() {
        return SPUtil.getInstance().getBoolean(StringScrambler.scramble("").intern(), false);
    }

    public void setFirstLaunch(boolean content) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), content, true);
    }

    /**
     * Parsed the same way as isAutoLoginEnabled, so a stored value other than "true" reads as
     * false; the other is…Enabled getters below work alike.
     */
    public boolean isNotifyEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    /**
     * Returns "" rather than null when no token is stored.
     */
    public String getSessionToken() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    public boolean isVibrateEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isSoundEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isVoiceEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isCallEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isHideAvatar() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isShowNameEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isMuteEnabled() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    public boolean isAutoTranslate() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    /**
     * Set by saveRoleAuthority from the translate switch and then copied into three more statics
     * by onTranslateSwitchChanged.
     */
    public static boolean translateDisabled = false;
    public static boolean groupMsgPinningDisabled = false;
    public static boolean userDialogMsgPinningDisabled = false;
    /**
     * The bean must not be null, because every line reads from it. For each permission item, the
     * stored value is its config value, or defaultValue when the item is missing, and the same
     * defaultValue is then used as the "off" marker in the comparisons below and in isRoleOn.
     */
    public void saveRoleAuthority(UserRoleAuthorityApi.UserRoleAuthorityBean bean) {
        String defaultValue = StringScrambler.scramble("").intern();
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getGroupHairAssistant() != null ? bean.getGroupHairAssistant().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getShowGroupPersonNum() != null ? bean.getShowGroupPersonNum().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getCreateGroup() != null ? bean.getCreateGroup().getConfigValue() : defaultValue, true);

        // For the two upload items the config key is stored, not the config value.
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getUpFile() != null ? bean.getUpFile().getConfigKey() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getUpImageVideoFile() != null ? bean.getUpImageVideoFile().getConfigKey() : defaultValue, true);

        // The upload config value is written only when the item's config key equals defaultValue;
        // otherwise that preference keeps whatever it held before.
        if (bean.getUpFile() != null) {
            if (defaultValue.equals(bean.getUpFile().getConfigKey())) {
                SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getUpFile().getConfigValue(), true);
            }
        }
        if (bean.getUpImageVideoFile() != null) {
            if (defaultValue.equals(bean.getUpImageVideoFile().getConfigKey())) {
                SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getUpImageVideoFile().getConfigValue(), true);
            }
        }

        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getGroupSecurity() != null ? bean.getGroupSecurity().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getShowTeam() != null ? bean.getShowTeam().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getAllowAddFriend() != null ? bean.getAllowAddFriend().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getDeleteMessage() != null ? bean.getDeleteMessage().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getShowHeadLogo() != null ? bean.getShowHeadLogo().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getShowRoleName() != null ? bean.getShowRoleName().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getRemoteDeleteMessageBean() != null ? bean.getRemoteDeleteMessageBean().getConfigValue() : defaultValue, true);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), bean.getShowUserRead() != null ? bean.getShowUserRead().getConfigValue() : defaultValue, true);
        String fileAssistantVal = bean.getShowFileAssistant() != null ? bean.getShowFileAssistant().getConfigValue() : defaultValue;
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), fileAssistantVal, true);
        // A missing item falls back to defaultValue, so it also sets showFileAssistantClosed to
        // true.
        showFileAssistantClosed = fileAssistantVal.equals(defaultValue);

        // Records the wall-clock time of this save, not the TimeUtils clock used for send times.
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(),
                System.currentTimeMillis());

        String trans = bean.getTranslateSwitch() != null ? bean.getTranslateSwitch().getConfigValue() : defaultValue;
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), trans, true);
        // The flag is set before onTranslateSwitchChanged runs, so the mirrored statics copy the
        // new value.
        translateDisabled = (trans.equals(defaultValue));
        onTranslateSwitchChanged();

        // The pinning items fall back to their own default, but the disabled flags below compare
        // with defaultValue, so a missing pinning item counts as disabled only if the two defaults
        // are equal.
        String pinningDefault = StringScrambler.scramble("").intern();
        String value_group_pinning = bean.getGroup_msg_pinning() != null ? bean.getGroup_msg_pinning().getConfigValue() : pinningDefault;
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), value_group_pinning, true);
        groupMsgPinningDisabled = (value_group_pinning.equals(defaultValue));

        String value_dialog_pinning = bean.getUser_dialog_msg_pinning() != null ? bean.getUser_dialog_msg_pinning().getConfigValue() : pinningDefault;
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), value_dialog_pinning, true);
        userDialogMsgPinningDisabled = (value_dialog_pinning.equals(defaultValue));


        // The fallback is used both when the item is missing and when its value is null or empty.
        String var = bean.getEditedMessageSent() != null && !TextUtils.isEmpty(bean.getEditedMessageSent().getConfigValue()) ? bean.getEditedMessageSent().getConfigValue() : StringScrambler.scramble("").intern();
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), var, true);

        // Logs a debug line through SentryLogcatAdapter with the current time appended, after
        // every value above is stored.
        String info = StringScrambler.scramble("").intern() + System.currentTimeMillis();
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), info);
    }

    public boolean isRoleAuthorityOn() {
        return Boolean.valueOf(SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
    }

    /**
     * The key is scoped to the current account from getCurrentAccountKey, so each account keeps
     * its own value.
     */
    public void saveAccountSetting(String data) {
        SPUtil.getInstance().put(buildAccountScopedKey(StringScrambler.scramble("").intern(), getCurrentAccountKey()), data, true);
    }

    /**
     * Builds its key the same way as saveAccountSetting and returns "" when the current account
     * has nothing stored.
     */
    public String getMemberAccount() {
        return SPUtil.getInstance().getString(buildAccountScopedKey(StringScrambler.scramble("").intern(), getCurrentAccountKey()), "");
    }

    /**
     * The switch type is appended to a fixed prefix through buildKey, and a missing key reads as
     * false.
     */
    public boolean isSwitchOn(String type) {
        String key = buildKey(StringScrambler.scramble("").intern(), type);
        return SPUtil.getInstance().getBoolean(key, false);
    }

    public void setKeyedSwitch(String type, boolean on) {
        String key = buildKey(StringScrambler.scramble("").intern(), type);
        SPUtil.getInstance().put(key, on, true);
    }

    public boolean isKeyedFlagOn(String key) {
        String storeKey = buildKey(StringScrambler.scramble("").intern(), key);
        return SPUtil.getInstance().getBoolean(storeKey, false);
    }

    public void setKeyedFlag(String key, boolean value) {
        String storeKey = buildKey(StringScrambler.scramble("").intern(), key);
        SPUtil.getInstance().put(storeKey, value, true);
    }

    public void saveKeyedString(String key, String content) {
        // Reassigns the parameter, so from here on key holds the full preference key, not the
        // caller's short key.
        key = buildKey(StringScrambler.scramble("").intern(), key);
        SPUtil.getInstance().put(key, content, true);
    }

    public void saveSessionId(String content) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), content, true);
    }

    public boolean isExtraSwitchOn(String key) {
        String extraKey = buildKey(StringScrambler.scramble("").intern(), key);
        return SPUtil.getInstance().getBoolean(extraKey, false);
    }

    /**
     * Returns 0 when the value is null or empty; any other non-numeric text makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getLastSyncTime() {
        String content = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        if (TextUtils.isEmpty(content)) return 0;
        return Long.parseLong(content);
    }

    /**
     * A null model is ignored. Otherwise the login JSON is written first, then the IM token, then
     * onSessionChanged runs, so the hook sees both stored.
     */
    public void saveLoginModel(LoginModel model) {
        if (model != null) {
            String json = GsonUtils.getGson().toJson(model);
            SPUtil.getInstance().put(StringScrambler.scramble("").intern(), json, true);
            getInstance().saveImToken(model.getImToken());
            onSessionChanged();
        }
    }

    public final void onSessionChanged() {
    }

    /**
     * Returns null when nothing is stored. Stored JSON text "null", as written by the clear
     * methods, also parses to null here.
     */
    public LoginModel getLoginModel() {
        String json = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.getGson().fromJson(json, LoginModel.class);
        }
        return null;
    }

    /**
     * There is no empty check; the result is whatever Gson returns for the stored text, which is
     * null for null input.
     */
    public BootInfo getBootInfo() {
        String json = SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
        return GsonUtils.getGson().fromJson(json, BootInfo.class);
    }

    public void saveBootInfo(BootInfo configInfo) {
        // The whole object is serialised first but stored last, after the values derived from it
        // below.
        String content = GsonUtils.getGson().toJson(configInfo);

        RaceHttpResultEntity config = configInfo == null ? null : configInfo.getConfigInfo();
        String fileUrl = config == null ? null : config.getUrl();
        // The file URL is stored only when it is non-empty, so a missing URL keeps the previously
        // stored one.
        if (!TextUtils.isEmpty(fileUrl)) {
            SPUtil.getInstance().put(StringScrambler.scramble("").intern(), fileUrl, true);
        }
        String connection = configInfo == null ? null : configInfo.getTcpAddress();
        if (connection != null) {
            // split drops trailing empty parts, so an address with nothing after the separator has
            // length 1 and takes the fallback branch below, just like one with no separator.
            String[] address = connection.split(StringScrambler.scramble("").intern());
            SPUtil.getInstance().put(StringScrambler.scramble("").intern(), address[0], true);
            if (address.length > 1) {
                SPUtil.getInstance().put(StringScrambler.scramble("").intern(), address[1], true);
            } else {
                SPUtil.getInstance().put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), true);
            }
        }

        if (!TextUtils.isEmpty(fileUrl)) {
            try {
                // A URL that fails to parse is only printed and leaves the stored scheme
                // unchanged; a URL with no scheme stores null.
                URI uri = new URI(fileUrl);
                SPUtil.getInstance().put(StringScrambler.scramble("").intern(), uri.getScheme(), true);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), content, true);

        // Runs even when config is null, so the converter's config is replaced by null in that
        // case.
        NetFilePathConvertor.getInstance().setConfigInfo(config);
    }

    public boolean isStartupFlagOn() {
        return SPUtil.getInstance().getBoolean(StringScrambler.scramble("").intern(), false);
    }

    public void setAutoLogin(Boolean autoLogin) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), autoLogin, true);
    }

    public boolean isDefaultSwitchOn() {
        return SPUtil.getInstance().getBoolean(StringScrambler.scramble("").intern(), false);
    }

    public void setSoundEnabled(boolean enabled) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), enabled, true);
    }

    /**
     * Appends the key to a fixed prefix with buildKey; isVoiceSwitchOn reads the value back for
     * one user.
     */
    public void setLocalFlag(String key, boolean value) {
        String storeKey = buildKey(StringScrambler.scramble("").intern(), key);
        SPUtil.getInstance().put(storeKey, value, true);
    }

    public void saveScopedString(String key, String value) {
        String storeKey = buildKey(StringScrambler.scramble("").intern(), key);
        SPUtil.getInstance().put(storeKey, value, true);
    }

    public String getKeyedString(String key) {
        String storeKey = buildKey(StringScrambler.scramble("").intern(), key);
        return SPUtil.getInstance().getString(storeKey, "");
    }

    /**
     * Moves the user id to the front of the list for flagId and removes any older copy. For
     * example, [a, b, c] with b becomes [b, a, c]. An empty or null user id is ignored.
     */
    public void saveRecentAccount(int flagId, String userId) {
        if (TextUtils.isEmpty(userId)) return;
        String key = StringScrambler.scramble("").intern();
        String imAccount = SPUtil.getInstance().getString(key, "");
        LastLoginEntity LastLoginEntity = !TextUtils.isEmpty(imAccount) ? GsonUtils.getGson().fromJson(imAccount, LastLoginEntity.class) : new LastLoginEntity();
        if (LastLoginEntity.account == null) {
            LastLoginEntity.account = new HashMap<>();
        }

        List<String> accounts = LastLoginEntity.account.get(flagId);
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        int index = accounts.indexOf(userId);
        if (index >= 0) {
            accounts.remove(index);
            // The map entry is removed here but put back below, so the net effect is to replace
            // the entry for flagId.
            LastLoginEntity.account.remove(flagId);
        }
        accounts.add(0, userId);
        // Adding a sixth id trims the list to the first five, which drops the oldest; subList
        // returns a view, and Gson serialises it like the full list.
        if (accounts.size() > maxAccountCount) {
            //最多保存5个
            accounts = accounts.subList(0, maxAccountCount);
        }
        LastLoginEntity.account.put(flagId, accounts);

        SPUtil.getInstance().put(key, GsonUtils.getGson().toJson(LastLoginEntity), true);
        // Also stores this user id under a separate key, after the whole list has been written.
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), userId, true);

        onAccountListChanged();
    }

    public final void onAccountListChanged() {
    }

    /**
     * The TreeMap orders entries by flagId, ascending. Each value is the most recent user id for
     * that flagId, or "" when its list is empty or null.
     */
    public TreeMap getRecentAccounts() {
        TreeMap<Integer, String> result = new TreeMap<>();
        String imAccount = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
        LastLoginEntity lastLoginEntity = !TextUtils.isEmpty(imAccount) ? GsonUtils.getGson().fromJson(imAccount, LastLoginEntity.class) : null;
        if (lastLoginEntity != null && lastLoginEntity.account != null) {
            for (Map.Entry<Integer, List<String>> entry : lastLoginEntity.account.entrySet()) {
                String account = "";
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    account = entry.getValue().get(0);//只取最近一个
                }
                result.put(entry.getKey(), account);
            }
        }
        return result;
    }

    public String getCurrentAccountKey() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
    }

    /**
     * The account is inserted into the format as passed; the MD5 result on the line below is not
     * used in the key.
     */
    public final String buildAccountScopedKey(String key, String account) {
        MD5Util.getMD5(account);
        return String.format(StringScrambler.scramble("").intern(), key, account);
    }

    public final String buildKey(String key, String suffix) {
        return String.format(StringScrambler.scramble("").intern(), key, suffix);
    }

    /**
     * Does nothing when no passwords are stored or flagId has no entry, and rewrites the JSON only
     * when an entry was actually removed.
     */
    public void forgetPassword(int flagId) {
        RememberedLoginPasswordsEntity savedPasswordEntity = getRememberedLoginPasswords();
        if (savedPasswordEntity.map == null || savedPasswordEntity.map.isEmpty()) return;
        RememberedPasswordItem item = savedPasswordEntity.map.remove(flagId);
        if (item == null) return;
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), GsonUtils.getGson().toJson(savedPasswordEntity), true);
    }

    public String getUserId() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
    }

    /**
     * An empty user id or password removes the saved entry for flagId instead of saving one.
     * Otherwise the new item replaces any earlier item for flagId, with remember set to true.
     */
    public void rememberPassword(int flagId, String userId, String pwd) {
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(pwd)) {
            forgetPassword(flagId);
            return;
        }
        RememberedLoginPasswordsEntity LastPasswordEntity = getRememberedLoginPasswords();
        if (LastPasswordEntity.map == null) {
            LastPasswordEntity.map = new HashMap<>();
        }
        RememberedPasswordItem newLastLoginItem = new RememberedPasswordItem();
        newLastLoginItem.remember = true;
        newLastLoginItem.account = userId;
        newLastLoginItem.password = pwd;
        LastPasswordEntity.map.put(flagId, newLastLoginItem);

        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), GsonUtils.getGson().toJson(LastPasswordEntity), true);
    }

    /**
     * Returns null when no map exists or flagId has no entry.
     */
    public RememberedPasswordItem getRememberedPassword(int flagId) {
        RememberedLoginPasswordsEntity lastLoginEntity = getRememberedLoginPasswords();
        if (lastLoginEntity.map == null) {
            return null;
        }
        RememberedPasswordItem item = lastLoginEntity.map.get(flagId);
        return item;
    }

    public String getLastLoginKey() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    /**
     * A null info is ignored, so the previously stored user stays.
     */
    public void saveUserInfo(UserInfoApi.UserInfo info) {
        if (info != null) {
            SPUtil.getInstance().put(StringScrambler.scramble("").intern(),
                    GsonUtils.getGson().toJson(info), true);
        }
    }

    /**
     * When nothing is stored it returns a new empty UserInfo instead of null; otherwise it returns
     * whatever Gson parses from the stored text.
     */
    public UserInfoApi.UserInfo getUserInfo() {
        UserInfoApi.UserInfo info = new UserInfoApi.UserInfo();
        String json = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
        if (!TextUtils.isEmpty(json)) {
            info = GsonUtils.getGson().fromJson(json, UserInfoApi.UserInfo.class);
        }

        return info;
    }

    /**
     * Never returns null: empty text, or JSON text that parses to null, gives a fresh entity whose
     * map is null, so callers must still check map.
     */
    public final RememberedLoginPasswordsEntity getRememberedLoginPasswords() {
        RememberedLoginPasswordsEntity entity = null;
        String imAccount = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
        if (!TextUtils.isEmpty(imAccount)) {
            entity = GsonUtils.getGson().fromJson(imAccount, RememberedLoginPasswordsEntity.class);
        }
        if (entity != null) return entity;
        return new RememberedLoginPasswordsEntity();
    }

    /**
     * JSON shape for saveRecentAccount: each flagId maps to its user ids, most recent first, with
     * at most maxAccountCount ids. Gson turns the Integer keys into JSON strings and back.
     */
    public static class LastLoginEntity {

        private Map<Integer, List<String>> account;

        public Map<Integer, List<String>> getAccount() {
            return account;
        }

        public void setAccount(Map<Integer, List<String>> account) {
            this.account = account;
        }

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + account +
                    "";
        }
    }

    /**
     * The map is private but the outer class reads and writes it directly, which Java allows for
     * nested classes; Gson serialises it through reflection.
     */
    public static class RememberedLoginPasswordsEntity {

        private Map<Integer, RememberedPasswordItem> map;

    }

    public static class RememberedPasswordItem {
        public boolean remember;
        public String account;
        public String password;
    }

    /**
     * Reversed arguments sort in descending order, so sortValues 1, 5, 3 become 5, 3, 1.
     */
    public static int compareLevels(GroupActiveConfigurationApi.Result.LevelsDTO o1, GroupActiveConfigurationApi.Result.LevelsDTO o2) {
        return Long.compare(o2.getSortValue(), o1.getSortValue());
    }

    public String readStringPref() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
    }

    public boolean isLocalFlagOn() {
        return SPUtil.getInstance().getBoolean(StringScrambler.scramble("").intern(), false);
    }

    public void setNotifyFlag(boolean notificationEnabled) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), notificationEnabled, true);
    }

    public String getNickname() {
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    /**
     * Gson.toJson(null) gives the text "null", which is stored and then reported through
     * onSessionChanged.
     */
    public void clearLoginSession() {
        String json = GsonUtils.getGson().toJson(null);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), json, true);
        onSessionChanged();
    }

    /**
     * Same write as clearLoginSession but without calling onSessionChanged.
     */
    public void clearLoginCache() {
        String json = GsonUtils.getGson().toJson(null);
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), json, true);
    }

    /**
     * data must not be null. Each bean yields two TranslateManager entries: the send side through
     * saveNewEntity and the receive side as a TranslateEntity. A nonzero switch value means on. An
     * empty list only writes the log line.
     */
    public void saveTranslateConfigs(ArrayList<GetTranslateConfigApi.Bean> data) {
        for (int i = 0; i < data.size(); i++) {
            GetTranslateConfigApi.Bean bean = data.get(i);
            TranslateManager.getInstance().saveNewEntity(bean.getUserUid(), bean.getDialogId(), bean.getChannel(), bean.getChannelName(),
                    bean.getTargetLang(), bean.getTargetLangName(), bean.getTranslateSwitch() != 0, bean.getId());

            TranslateEntity entity = new TranslateEntity();
            entity.setTranslateChannelCode(bean.getReceiveChannel());
            entity.setTranslateChannelName(bean.getReceiveChannelName());
            entity.setTranslateLanguageCode(bean.getReceiveTargetLang());
            entity.setTranslateLanguageName(bean.getReceiveTargetLangName());
            entity.setOpenTranslate(bean.getReceiveTranslateSwitch() != 0);
            entity.setTranslateId(bean.getId());

            TranslateManager.getInstance().saveEntity(bean.getUserUid(), bean.getDialogId(), entity);

        }
        SentryLogcatAdapter.d("", StringScrambler.scramble("").intern());
    }

    /**
     * Mirrors saveTranslateConfigs for one pushed message, but the user id comes from JIMSdk's
     * config manager instead of the message.
     */
    public void saveTranslateFromMessage(UserTranslateConfigUploadMessage message) {
        TranslateManager.getInstance().saveNewEntity(
                JIMSdk.getInstance().getConfigManager().getUserId(),
                message.getDialogId(),
                message.getChannel(),
                message.getChannelName(),
                message.getTargetLang(),
                message.getTargetLangName(), 0L != message.getTranslateSwitch(), message.getId()
        );

        TranslateEntity entity = new TranslateEntity();
        entity.setTranslateChannelCode(message.getReceiveChannel());
        entity.setTranslateChannelName(message.getReceiveChannelName());
        entity.setTranslateLanguageCode(message.getReceiveTargetLang());
        entity.setTranslateLanguageName(message.getReceiveTargetLangName());
        entity.setOpenTranslate(0L != message.getReceiveTranslateSwitch());
        entity.setTranslateId(message.getId());

        TranslateManager.getInstance().saveEntity(JIMSdk.getInstance().getConfigManager().getUserId(),
                message.getDialogId(),
                entity);

        SentryLogcatAdapter.d("", StringScrambler.scramble("").intern());
    }

    /**
     * Holds the single instance; the class initialises only when first used, which happens through
     * getInstance.
     */
    public static class Holder {
        public static final SpManager instance = new SpManager();
    }

    // ============================
    // 以下为调用方使用的补充成员（自有的键名）
    // ============================

    private static final String KEY_CAN_MSG_TIME = "base_can_msg_time_";
    /**
     * Unlike the other keys, these two are plain literals; KEY_CAN_MSG_TIME is a prefix that gets
     * the chat id appended.
     */
    private static final String KEY_SENSITIVE_VERSION = "base_sensitive_version";

    /**
     * 权限配置中“翻译关闭”的不同读法
     */
    public static boolean timeTranslationDisabled = false;
    public static boolean isTranslateDisabled = false;
    /**
     * Starts as true and becomes the inverse of translateDisabled each time
     * onTranslateSwitchChanged runs.
     */
    public static boolean keepPageOnEvent = true;
    /**
     * 群消息置顶开关上次通知时的值
     */
    public static boolean groupMsgPinningFlag = false;

    /**
     * Short alias for getInstance.
     */
    public static SpManager m() {
        return getInstance();
    }

    /**
     * Until the first call, the defaults (false, false, true) already match translateDisabled
     * being false.
     */
    public final void onTranslateSwitchChanged() {
        timeTranslationDisabled = translateDisabled;
        isTranslateDisabled = translateDisabled;
        keepPageOnEvent = !translateDisabled;
    }

    /**
     * 读取 saveRoleAuthority 存下的权限项；值等于关闭值时视为关闭（与 saveRoleAuthority 的判断一致）
     */
    private boolean isRoleOn(String storeKey) {
        // A missing key reads as defaultValue, so an unset permission counts as off, the same way
        // saveRoleAuthority falls back.
        String defaultValue = StringScrambler.scramble("").intern();
        return !defaultValue.equals(SPUtil.getInstance().getString(storeKey, defaultValue));
    }

    public boolean isAddFriendEnabled() {
        return isRoleOn(StringScrambler.scramble("").intern());
    }

    /**
     * Delegates to isDeleteEnabled, so both always give the same answer.
     */
    public boolean isDeleteHistoryEnabled() {
        return isDeleteEnabled();
    }

    public boolean isDeleteEnabled() {
        return isRoleOn(StringScrambler.scramble("").intern());
    }

    public boolean isAdminDeleteEnabled() {
        return isRoleOn(StringScrambler.scramble("").intern());
    }

    public boolean isShowGroupMemberCount() {
        return isRoleOn(StringScrambler.scramble("").intern());
    }

    /**
     * Delegates to isShowGroupMemberCount, so the two give the same answer.
     */
    public boolean useAltMemberCountFormat() {
        return isShowGroupMemberCount();
    }

    /**
     * 群安全开启时，私密群的普通成员不能查看成员列表和成员资料
     */
    public boolean canViewMembers() {
        // Inverted: members can be viewed only while the stored group-security value equals the
        // off value or is unset.
        return !isRoleOn(StringScrambler.scramble("").intern());
    }

    /**
     * Same answer as canViewMembers.
     */
    public boolean isViewProfileAllowed() {
        return canViewMembers();
    }

    /**
     * 图片/视频上传大小限制（saveRoleAuthority 存下的配置值），未配置时为空
     */
    public String getImageMaxSize() {
        // Returns "" rather than null when nothing is stored.
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    /**
     * 文件上传大小限制（saveRoleAuthority 存下的配置值），未配置时为空
     */
    public String L() {
        // Returns the stored string under its fixed key, or "" when none is stored.
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    /** reads what {@link #setAutoLogin} stores, under the same key */
    public boolean isTimeoutMillisOn() {
        return SPUtil.getInstance().getBoolean(StringScrambler.scramble("").intern(), false);
    }

    /** reads what {@link #setLocalFlag} stores for this user, under the same key */
    public boolean isVoiceSwitchOn(String userId) {
        // Reads false when the flag for this user has never been set.
        return SPUtil.getInstance().getBoolean(buildKey(StringScrambler.scramble("").intern(), userId), false);
    }

    public boolean getUserSwitch(String userId) {
        return isVoiceSwitchOn(userId);
    }

    /**
     * True means enough time has passed since the last send, using the rules in isSendTimeExpired.
     */
    public boolean canSendMessage(String chatId) {
        return isSendTimeExpired(chatId);
    }

    /**
     * Writes only to the in-memory cache, so the value is lost after resetTimeoutAndCache or a
     * restart.
     */
    public void saveLastSendTime(String chatId, long sendTime) {
        cacheSendTime(chatId, sendTime);
    }

    /**
     * Returns 0 when no time is stored for this chat id.
     */
    public long getCanMsgTime(String chatId) {
        return SPUtil.getInstance().getLong(KEY_CAN_MSG_TIME + chatId, 0L);
    }

    public void setCanMsgTime(String chatId, long time) {
        SPUtil.getInstance().put(KEY_CAN_MSG_TIME + chatId, time, true);
    }

    public void setSensitiveVersion(String version) {
        SPUtil.getInstance().put(KEY_SENSITIVE_VERSION, version, true);
    }

    /**
     * 敏感词库按地区保存
     */
    public String getCountry() {
        // Taken from the default Locale each time it is called, so it follows locale changes and
        // may be empty when the locale has no country.
        return java.util.Locale.getDefault().getCountry();
    }

    public LoginModel getLoginUser() {
        return getLoginModel();
    }

    public void saveLoginAccount(int loginType, String loginInfo) {
        // The login type is used as the flagId for the recent-accounts list.
        saveRecentAccount(loginType, loginInfo);
    }

    public String getBaseUrl() {
        return getServerAddress();
    }

    /**
     * 网络检测页使用的企业号（即登录时输入的服务器标识）
     */
    public String getNetworkDetectionConfig() {
        // Returns "" when no last login key is stored.
        return getLastLoginKey();
    }

}
