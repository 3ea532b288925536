/*
 * Keeps one secret per login and device id in shared preferences, and sends it as a header on both
 * the EasyConfig HTTP client and the TcpHttpClient. saveLoginResult stores the secret from a
 * LoginModel in a JSON map keyed by login info plus the id from OIM, and then calls
 * applyLoginInfo. applyLoginInfo looks the secret up, sets the header on both clients and
 * remembers the login info so restoreLoginInfo can replay it later. When the lookup finds nothing,
 * the header is removed from both clients. The whole map is read and written back on each save.
 */
package com.alneno.jimsdk.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtil;
import com.hjq.http.EasyConfig;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.jimsdk.http.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

public class DeviceSecretManager {

    private static final String KEY_DEVICE_SECRET_MAP = "";
    private static final String KEY_CURRENT_LOGIN_INFO = "";

    private DeviceSecretManager() {
    }

    public static DeviceSecretManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * The header and the remembered login info are both set only when a record exists. With no
     * record the header is removed, but any login info remembered earlier stays in preferences.
     */
    public void applyLoginInfo(String loginInfo) {
        String secret = findDeviceSecret(loginInfo);
        if (!TextUtils.isEmpty(secret)) {
            applyDeviceSecret(secret);
            SPUtil.getInstance().put(StringScrambler.scramble("").intern(), loginInfo, true);
        } else {
            clearSecretConfig();
        }
    }

    public void restoreLoginInfo() {
        // The empty default means nothing was remembered, so neither client's headers are touched.
        String lastLoginInfo = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
        if (!TextUtils.isEmpty(lastLoginInfo)) {
            applyLoginInfo(lastLoginInfo);
        }
    }

    /**
     * The same key is removed from both clients so that neither one keeps sending an old secret.
     */
    public void clearSecretConfig() {
        String headerKey = StringScrambler.scramble("").intern();
        EasyConfig.getInstance().removeHeader(headerKey);
        TcpHttpClient.removeDefaultHeader(headerKey);
    }

    /**
     * Returns null for empty login info, for an empty device id, or when no record sits under the
     * built key. The map is read from preferences again on every call.
     */
    public String findDeviceSecret(String loginInfo) {
        if (TextUtils.isEmpty(loginInfo)) {
            return null;
        }
        String deviceUuid = getDeviceUuid();
        if (TextUtils.isEmpty(deviceUuid)) {
            return null;
        }
        Map<String, DeviceSecretRecord> recordMap = loadSecretMap();
        DeviceSecretRecord record = recordMap.get(buildSecretKey(loginInfo, deviceUuid));
        return record == null ? null : record.deviceSecret;
    }

    /**
     * The EasyConfig header is used first. The TcpHttpClient default header is read only when the
     * first one is missing or empty.
     */
    public String getStoredToken() {
        HashMap<String, String> headers = EasyConfig.getInstance().getHeaders();
        String headerKey = StringScrambler.scramble("").intern();
        String token = headers.get(headerKey);
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return TcpHttpClient.getDefaultHeaders().get(headerKey);
    }

    /**
     * A null model or empty login info does nothing. If the model has no secret, nothing is saved,
     * but applyLoginInfo still runs and can use a record saved earlier for the same login and
     * device.
     */
    public void saveLoginResult(LoginModel model, String loginInfo) {
        if (model != null && !TextUtils.isEmpty(loginInfo)) {
            String deviceSecret = model.getDeviceSecret();
            if (!TextUtils.isEmpty(deviceSecret)) {
                saveDeviceSecret(loginInfo, model.getUserUID(), deviceSecret);
            }
            applyLoginInfo(loginInfo);
        }
    }

    /** 与 saveLoginResult 相同 */
    public void saveLoginModel(LoginModel model, String loginInfo) {
        saveLoginResult(model, loginInfo);
    }

    /**
     * The key is login info, then a fixed separator, then the device id. For example, login "a" on
     * device "d" gives "a" + separator + "d", so the same login under another device id gets its
     * own record.
     */
    public final String buildSecretKey(String loginInfo, String deviceUuid) {
        return loginInfo + StringScrambler.scramble("").intern() + deviceUuid;
    }

    /**
     * Empty JSON, JSON that fails to parse and a null result all give a new empty HashMap, so
     * callers can add to it without null checks. The next saveSecretMap then writes out only what
     * that map holds.
     */
    public final Map<String, DeviceSecretRecord> loadSecretMap() {
        String json = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(), "");
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Map<String, DeviceSecretRecord> result = GsonUtils.fromJson(
                    json,
                    GsonUtils.getType(HashMap.class, String.class, DeviceSecretRecord.class)
            );
            return result == null ? new HashMap<>() : result;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public final void saveSecretMap(Map<String, DeviceSecretRecord> recordMap) {
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), GsonUtils.toJson(recordMap), true);
    }

    /**
     * A null id from OIM becomes "" so callers can test it with TextUtils.isEmpty. An empty id
     * stops both saving and lookup.
     */
    public final String getDeviceUuid() {
        String deviceUuid = OIM.getInstance().getUserId();
        return deviceUuid == null ? "" : deviceUuid;
    }

    /**
     * A later save for the same login and device replaces the earlier record under the same key.
     */
    public void saveDeviceSecret(String loginInfo, String userUid, String deviceSecret) {
        if (TextUtils.isEmpty(loginInfo) || TextUtils.isEmpty(deviceSecret)) {
            return;
        }
        String deviceUuid = getDeviceUuid();
        if (TextUtils.isEmpty(deviceUuid)) {
            return;
        }
        Map<String, DeviceSecretRecord> recordMap = loadSecretMap();
        DeviceSecretRecord record = new DeviceSecretRecord();
        record.loginInfo = loginInfo;
        record.userUid = userUid;
        record.deviceSecret = deviceSecret;
        record.deviceUuid = deviceUuid;
        recordMap.put(buildSecretKey(loginInfo, deviceUuid), record);
        saveSecretMap(recordMap);
    }

    /**
     * Each client's header is removed before it is added, so the key ends up holding only the new
     * secret. An empty secret clears both clients instead.
     */
    public final void applyDeviceSecret(String deviceSecret) {
        if (TextUtils.isEmpty(deviceSecret)) {
            clearSecretConfig();
            return;
        }
        String headerKey = StringScrambler.scramble("").intern();
        EasyConfig.getInstance().removeHeader(headerKey);
        EasyConfig.getInstance().addHeader(headerKey, deviceSecret);
        TcpHttpClient.removeDefaultHeader(headerKey);
        TcpHttpClient.putDefaultHeader(headerKey, deviceSecret);
    }

    /**
     * INSTANCE is built when Holder is first loaded, which happens on the first getInstance call.
     * Class loading makes this creation thread-safe.
     */
    public static final class Holder {
        private static final DeviceSecretManager INSTANCE = new DeviceSecretManager();

        public static DeviceSecretManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Gson fills these package-private fields by name when loadSecretMap parses the stored JSON,
     * and writes them out when saveSecretMap runs.
     */
    public static class DeviceSecretRecord {
        String loginInfo;
        String userUid;
        String deviceSecret;
        String deviceUuid;

        private DeviceSecretRecord() {
        }
    }
}
