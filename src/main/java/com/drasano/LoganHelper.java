/*
 * Wraps the Logan logging library around one shared Config. initConfig stores the Config
 * statically; the lazily created singleton's constructor reads its context, and initLogan sets up
 * Logan with the paths, the key and a device header. Each write method builds an entity,
 * serializes it to JSON with Gson, and hands it to Logan.w with a kind number; common fields are
 * copied from the Config. publishLog passes a date and several identifiers to Logan.s and reports
 * the returned status to an OnPublishListener. publishTodayLog calls it for today, and
 * publishRecently calls it for today and yesterday.
 */
package com.drasano;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SPUtils;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.google.gson.Gson;
import com.drasano.entity.LogBaseEntity;
import com.drasano.entity.LogCustomEntity;
import com.drasano.entity.LogExceptionEntity;
import com.drasano.entity.LogFileHeaderEntity;
import com.drasano.entity.LogHttpEntity;
import com.drasano.entity.LogLoginEntity;
import com.drasano.entity.LogNettyEntity;
import com.drasano.util.NetworkUtils;
import com.drasano.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LoganHelper {

    /**
     * This field is static and shared with the singleton. initConfig replaces it, and the builders
     * read it directly, so it must be set before any write and before the first getInstance.
     */
    public static Config config;
    public final SharedPreferences prefs;

    private LoganHelper() {
        // Runs once, when getInstance first loads SingletonHolder. If config is null here, the
        // call throws and that class initialization fails, so initConfig must come first.
        prefs = config.getContext().getSharedPreferences(StringScrambler.scramble("").intern(), Context.MODE_PRIVATE);
    }

    public static void updateRecentDate(String wxid) {
        if (TextUtils.isEmpty(wxid)) {
            return;
        }
        String recentDate = getRecentDate();
        // When the value matches the stored one, nothing is saved or traced. Example: with "a"
        // stored, wxid "a" returns here; wxid "b" stores "b", traces the old and new values, and
        // sets config's appId to "b".
        if (wxid.equals(recentDate)){
            return;
        }
        saveRecentDate(wxid);
        String prefix = StringScrambler.scramble("").intern();
        String separator = StringScrambler.scramble("").intern();
        Logger.logTrace(prefix + recentDate + separator + wxid);
        config.setAppId(wxid);
        Logger.logTrace(StringScrambler.scramble("").intern() + recentDate + separator + wxid);
    }

    public static Config initConfig(Context context) {
        config = new Config(context);
        return config;
    }

    public static void saveRecentDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            // Empty or null values are ignored, so an empty string never overwrites the stored
            // one.
            SPUtils.getInstance().put(StringScrambler.scramble("").intern(), date);
        }
    }

    public static String getRecentDate() {
        // Returns "" when nothing has been stored yet, and updateRecentDate compares against that.
        return SPUtils.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    public static LoganHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates instance lazily and only once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final LoganHelper instance = new LoganHelper();

        public static LoganHelper getInstance() {
            return instance;
        }
    }

    public static void onLoganLog(String str, int i) {
        // Receives Logan's protocol status callbacks. logTrace passes through writeCustomLog, so
        // these messages are also written to Logan whenever Logan.d() is true.
        Logger.logTrace(StringScrambler.scramble("").intern() + str + StringScrambler.scramble("").intern() + i);
    }

    public static void notifyPublishResult(OnPublishListener listener, String date, int status, byte[] data) {
        // Null response data becomes an empty string, so the trace line can still be built.
        String result = data != null ? new String(data) : "";
        Logger.logTrace(StringScrambler.scramble("").intern() + status + StringScrambler.scramble("").intern() + result);
        if (listener == null) {
            return;
        }
        // Only status 200 counts as success. Any other code, including 0 or a negative value, goes
        // to onFailure with the same date.
        if (status == 200) {
            listener.onSuccess(date);
        } else {
            listener.onFailure(date);
        }
    }

    public void initLogan(boolean isDebug, String wxid, String logDir) {
        // The cache path is the wxid argument. The log path is logDir, then File.separator, then
        // config's file name; on Android, logDir "/x" and file name "f" give "/x/f". Both the
        // 16-byte key setter and the IV setter receive getEncryptKey().getBytes(). The header JSON
        // from buildFileHeaderJson goes to the builder's e method.
        LoganConfig config1 = new LoganConfig.Builder()
                .setCachePath(wxid)
                .setPath(logDir + File.separator + config.getFileName())
                .setEncryptKey16(config.getEncryptKey().getBytes())
                .setEncryptIV16(config.getEncryptKey().getBytes())
                .e(buildFileHeaderJson())
                .build();
        Logan.init(config1);
        Logan.setDebug(isDebug);
        // Routes the status callbacks to onLoganLog.
        Logan.setOnLoganProtocolStatus((str, i) -> onLoganLog(str, i));
    }


    public void writeLoginLog(String channel, String appKey) {
        // Channel and appKey are stored in config before the check, so they are kept even when
        // Logan.d() is false and nothing is written.
        config.setChannel(channel);
        config.setAppKey(appKey);
        // Each writer checks Logan.d() first and builds JSON only when it is true. The second
        // argument of Logan.w differs by kind: 0 for login and custom, 1 for exception, 2 for
        // netty and 3 for http.
        if (Logan.d()) {
            String json = buildLoginJson();
            Logan.w(json, 0);
        }
    }


    public void writeCustomLog(String tag, String log) {
        if (Logan.d()) {
            String json = buildCustomJson(tag, log);
            Logan.w(json, 0);
        }
    }

    public void writeExceptionLog(String tag, String log) {
        if (Logan.d()) {
            String json = buildExceptionJson(tag, log);
            Logan.w(json, 1);
            // Unlike the other writers, the exception writer follows its entry with Logan.f(), the
            // same call flush() makes.
            Logan.f();
        }
    }


    public void writeHttpLog(String tag, String log) {
        if (Logan.d()) {
            String json = buildHttpJson(tag, log);
            Logan.w(json, 3);
        }
    }

    public void writeHttpLogPrimary(String tag, String url, String requestBody,
                                    String token, String appId, String response) {
        if (Logan.d()) {
            // The primary writer passes the response argument and leaves responseData null;
            // writeHttpLogSecondary does the opposite. Gson skips null fields by default, so only
            // one of the two appears in the JSON.
            String json = buildHttpJsonFull(tag, url, requestBody, token, appId, null, response);
            Logan.w(json, 3);
        }
    }

    public void writeHttpLogSecondary(String tag, String url, String requestBody,
                                      String token, String appId, String responseData) {
        if (Logan.d()) {
            String json = buildHttpJsonFull(tag, url, requestBody, token, appId, responseData, null);
            Logan.w(json, 3);
        }
    }

    public void writeNettyLog(String tag, String tag1) {
        if (Logan.d()) {
            String json = buildNettyJson(tag, tag1);
            Logan.w(json, 2);
        }
    }

    public void writeNettyLogWithCode(String tag, String channel, int code, String log) {
        if (Logan.d()) {
            String json = buildNettyJsonWithCode(tag, channel, code, log);
            Logan.w(json, 2);
        }
    }

    public void setToken(String token) {
        // Unlike the writers, this checks for a null config, so it can be called before initConfig
        // without throwing.
        if (config != null) {
            config.setToken(token);
        }
    }

    public final void fillBaseEntity(LogBaseEntity entity, String tag, String data) {
        entity.setTag(tag);
        entity.setData(data);
        // Gson turns a null extra into the text "null".
        entity.setExtra(new Gson().toJson(config.getExtra()));
        // An empty or null token is replaced with a fixed interned default string.
        entity.setToken(TextUtils.isEmpty(config.getToken()) ? StringScrambler.scramble("").intern() : config.getToken());
        // The network type is stored as the name of the enum constant that
        // NetworkUtils.getNetworkType returns.
        entity.setNetworkType(NetworkUtils.getNetworkType(config.getContext()).name());
    }

    public final String buildLoginJson() {
        // Login entries do not go through fillBaseEntity, so they carry no tag, data, extra, token
        // or network type.
        LogLoginEntity logEntity = new LogLoginEntity();
        logEntity.setAppKey(config.getAppKey());
        logEntity.setChannel(config.getChannel());
        logEntity.setUserId(config.getUserId());
        return new Gson().toJson(logEntity);
    }

    public final String buildCustomJson(String tag,String log) {
        LogCustomEntity logEntity = new LogCustomEntity();
        fillBaseEntity(logEntity, tag, log);
        return new Gson().toJson(logEntity);
    }

    public final String buildExceptionJson(String tag,String log) {
        LogExceptionEntity logEntity = new LogExceptionEntity();
        fillBaseEntity(logEntity,tag, log);
        return new Gson().toJson(logEntity);
    }


    public final String buildFileHeaderJson() {
        LogFileHeaderEntity entity = new LogFileHeaderEntity();
        // Concatenating with "" turns the int version code into a string.
        entity.setVersionCode(Utils.getVersionCode(config.getContext()) +"");
        entity.setDeviceId(Utils.getDeviceId(config.getContext()));
        entity.setDeviceModel(Utils.getDeviceModel(config.getContext()));
        entity.setDeviceBrand(Utils.getDeviceBrand(config.getContext()));
        try {
            return new Gson().toJson(entity);
        } catch (Exception e) {
            // If serialization throws, the header becomes a fixed prefix plus the exception
            // message instead of JSON.
            return StringScrambler.scramble("").intern() + e.getMessage();
        }
    }

    public final String buildHttpJson(String tag,String log) {
        LogHttpEntity logEntity = new LogHttpEntity();
        fillBaseEntity(logEntity,tag, log);
        return new Gson().toJson(logEntity);
    }

    public final String buildHttpJsonFull(String tag, String url, String requestBody,
                                     String token, String appId, String responseData, String response) {
        LogHttpEntity logEntity = new LogHttpEntity();
        // Data is set to "" here, and the request and response details go into the fields below.
        fillBaseEntity(logEntity,tag, "");
        logEntity.setAppId(appId);
        logEntity.setUrl(url);
        logEntity.setRequestBody(requestBody);
        logEntity.setRequestToken(token);
        logEntity.setResponseData(responseData);
        logEntity.setResponse(response);
        return new Gson().toJson(logEntity);
    }


    public final String buildNettyJson(String tag,String log) {
        LogNettyEntity logEntity = new LogNettyEntity();
        fillBaseEntity(logEntity, tag, log);
        return new Gson().toJson(logEntity);
    }

    public final String buildNettyJsonWithCode(String tag, String channel, int code, String log) {
        LogNettyEntity logEntity = new LogNettyEntity();
        fillBaseEntity(logEntity,tag, log);
        logEntity.setChannel(channel);
        logEntity.setCode(code);
        return new Gson().toJson(logEntity);
    }

    public void flush() {
        if (Logan.d()) {
            Logan.f();
        }
    }

    public interface OnPublishListener {
        void onFailure(String date);

        void onSuccess(String date);
    }

    public HashMap<String, String> getLogMap() {
        try {
            // Any failure returns null, including a ClassCastException when the result is not a
            // HashMap, so callers must handle null.
            return (HashMap) Logan.getAllFilesInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public Config getConfig() {
        return config;
    }

    public void publishLog(String date, OnPublishListener listener) {
        try {
            Context context = config.getContext();
            final String appid = Utils.getAppId(context);
            final String dirPath = config.getLogDir();
            final String uid = config.getDeviceId();
            final String cuid = Build.VERSION.RELEASE;
            final String deviceId = Utils.getDeviceId(config.getContext());
            // This makes the same call as flush(), but without the Logan.d() check, and it runs
            // before Logan.s.
            Logan.f();

            // The first argument is config's appId, which updateRecentDate sets to the latest
            // wxid. The status comes back through notifyPublishResult, tied to this same date.
            Logan.s(config.getAppId(), date, appid, dirPath, uid, cuid, deviceId,
                    (statusCode, data) -> notifyPublishResult(listener, date, statusCode, data)
            );
        } catch (Exception e) {
            // Any exception while gathering values or calling Logan is reported as a failure for
            // this date; a null config is one example.
            if (listener != null) {
                listener.onFailure(date);
            }
        }
    }

    public void publishTodayLog(OnPublishListener listener) {
        Logger.logTrace(StringScrambler.scramble("").intern());
        // A boolean true is saved before publishing and reset to false only in onSuccess, so after
        // a failure it stays true. The third argument, true, asks SPUtils to commit synchronously.
        SPUtils.getInstance().put(StringScrambler.scramble("").intern(), true, true);
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault());
        final String today = dateFormat.format(new Date());
        Logger.logTrace(StringScrambler.scramble("").intern() + today);
        getInstance().publishLog(today, new OnPublishListener() {
            @Override
            public void onFailure(String errorMessage) {
                Logger.logInfo(StringScrambler.scramble("").intern() + errorMessage);
                if (listener != null) {
                    listener.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(String date) {
                Logger.logTrace(StringScrambler.scramble("").intern() + date);
                SPUtils.getInstance().put(StringScrambler.scramble("").intern(), false, true);
                if (listener != null) {
                    listener.onSuccess(date);
                }
            }
        });
    }

    public void publishRecently(OnPublishListener callback) {
        Logger.logTrace(StringScrambler.scramble("").intern());
        // Today and yesterday (from Utils.yesterday) are published separately. The callback can
        // therefore be called once per date, and a failure for one date does not stop the other.
        List<String> dates = new ArrayList<>();
        String pattern = StringScrambler.scramble("").intern();
        String todayStr = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
        dates.add(todayStr);
        String yesterdayStr = new SimpleDateFormat(pattern, Locale.getDefault()).format(Utils.yesterday());
        dates.add(yesterdayStr);
        for (String date : dates) {
            Logger.logTrace(StringScrambler.scramble("").intern() + date);
            getInstance().publishLog(date, new OnPublishListener() {
                @Override
                public void onFailure(String date) {
                    Logger.logInfo(StringScrambler.scramble("").intern() + date);
                    if (callback != null) {
                        callback.onFailure(date);
                    }
                }

                @Override
                public void onSuccess(String date) {
                    Logger.logTrace(StringScrambler.scramble("").intern() + date);
                    if (callback != null) {
                        callback.onSuccess(date);
                    }
                }
            });
        }
    }

    /** 与 writeCustomLog 相同 */
    public void write(String tag, String log) {
        writeCustomLog(tag, log);
    }
}
