/*
 * Turns app failures (crashes, HTTP, TCP, image, upload, error and enterprise records) into Sentry
 * warning events and also writes each one to the local Logan log. Each public report method builds
 * a record entity, serializes it with Gson and passes it to sendEvent, along with a callback that
 * sets the event's request URL. sendEvent adds user and geo data taken from the shared static
 * config, captures the event, and keeps a bounded newest-first list of recent message texts.
 * initSentry must run after createConfig (or init) has stored a config with a context and a
 * non-blank log name. Network tags are added to every outgoing event by the beforeSend hook that
 * configureOptions installs.
 */
package com.drasano;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dianping.logan.Logan;
import com.google.gson.Gson;
import com.drasano.entity.RecordCrashEntity;
import com.drasano.entity.RecordEnterpriseEntity;
import com.drasano.entity.RecordErrorEntity;
import com.drasano.entity.RecordHttpEntity;
import com.drasano.entity.RecordImageEntity;
import com.drasano.entity.RecordTcpEntity;
import com.drasano.entity.RecordUploadEntity;
import com.drasano.util.Utils;

import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.Geo;
import io.sentry.protocol.Message;
import io.sentry.protocol.Request;
import io.sentry.protocol.User;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Used through the single instance from getInstance; the private constructor blocks other
 * instances.
 */
public class RecordHelper {
    /**
     * Static and shared by all callers; createConfig replaces it, and every reader treats null as
     * "not configured" and falls back to empty strings or constants.
     */
    public static RecordConfig config;
    /**
     * Only sendEvent adds to or trims this list, newest entry at index 0.
     */
    public List recentMessages = new ArrayList();

    /**
     * Runs after the user data is set and before capture, so it can add or overwrite fields just
     * before the event is sent.
     */
    public interface CaptureInterceptor {
        void intercept(SentryEvent sentryEvent);
    }

    private RecordHelper() {
    }

    /**
     * Uses the exception's simple class name as the request URL, for example "IOException", so
     * events can be grouped by exception type; a null throwable gets a constant from
     * StringScrambler instead.
     */
    public static void attachExceptionRequest(Throwable throwable, SentryEvent sentryEvent) {
        Request request = new Request();
        String url;
        if (throwable != null) {
            url = throwable.getClass().getSimpleName();
        } else {
            url = StringScrambler.scramble("").intern();
        }
        request.setUrl(url);
        sentryEvent.setRequest(request);
    }

    /**
     * Copies the enterprise id into the request URL unchanged, using a constant string when the id
     * is null.
     */
    public static void attachEnterpriseRequest(String requestUrl, SentryEvent sentryEvent) {
        String url;
        Request request = new Request();
        if (requestUrl != null) {
            url = requestUrl;
        } else {
            url = StringScrambler.scramble("").intern();
        }
        request.setUrl(url);
        sentryEvent.setRequest(request);
    }

    /**
     * Same null fallback as the other plain attach methods; the value is used as given and is not
     * parsed as a URL.
     */
    public static void attachErrorRequest(String requestUrl, SentryEvent sentryEvent) {
        String url;
        Request request = new Request();
        if (requestUrl != null) {
            url = requestUrl;
        } else {
            url = StringScrambler.scramble("").intern();
        }
        request.setUrl(url);
        sentryEvent.setRequest(request);
    }

    public static void attachHttpRequest(String requestUrl, SentryEvent sentryEvent) {
        Request request = new Request();
        try {
            request.setUrl(new URL(requestUrl).getPath());
        } catch (Exception unused) {
            String url;
            if (requestUrl != null) {
                url = requestUrl;
            } else {
                url = StringScrambler.scramble("").intern();
            }
            request.setUrl(url);
        }
        sentryEvent.setRequest(request);
    }

    /**
     * Same path-only parsing and fallback as attachHttpRequest, applied to image URLs.
     */
    public static void attachImageRequest(String requestUrl, SentryEvent sentryEvent) {
        Request request = new Request();
        try {
            request.setUrl(new URL(requestUrl).getPath());
        } catch (Exception unused) {
            String url;
            if (requestUrl != null) {
                url = requestUrl;
            } else {
                url = StringScrambler.scramble("").intern();
            }
            request.setUrl(url);
        }
        sentryEvent.setRequest(request);
    }

    /**
     * Used by reportTcp; it sets the request URL the same way attachTcpRequest does and differs
     * only in which caller uses it.
     */
    public static void attachTcpErrorRequest(String requestUrl, SentryEvent sentryEvent) {
        String url;
        Request request = new Request();
        if (requestUrl != null) {
            url = requestUrl;
        } else {
            url = StringScrambler.scramble("").intern();
        }
        request.setUrl(url);
        sentryEvent.setRequest(request);
    }

    public static void attachTcpRequest(String requestUrl, SentryEvent sentryEvent) {
        String url;
        Request request = new Request();
        if (requestUrl != null) {
            url = requestUrl;
        } else {
            url = StringScrambler.scramble("").intern();
        }
        request.setUrl(url);
        sentryEvent.setRequest(request);
    }

    /**
     * The upload tag, not a URL, becomes the request URL.
     */
    public static void attachUploadRequest(String requestUrl, SentryEvent sentryEvent) {
        String url;
        Request request = new Request();
        if (requestUrl != null) {
            url = requestUrl;
        } else {
            url = StringScrambler.scramble("").intern();
        }
        request.setUrl(url);
        sentryEvent.setRequest(request);
    }

    /**
     * Each call builds a new config and replaces the static one, so values set on the old config,
     * such as its prefix, are lost.
     */
    public static RecordConfig createConfig(Context context) {
        config = new RecordConfig(context);
        return config;
    }

    /**
     * Reads a SharedPreferences entry through SPUtils and returns "" when the key is missing.
     */
    public static String getSavedString() {
        return SPUtils.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    public static RecordHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The first argument only sets the request URL; content goes into the entity. Any failure
     * while building or sending is logged and swallowed, so callers never see an exception.
     */
    public void reportError(final String str, String content) {
        try {
            final RecordErrorEntity entity = buildErrorEntity(content);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachErrorRequest(str, sentryEvent));
        } catch (Exception e) {
            // Logs the exception text under a fixed tag; the same pattern repeats in every report
            // method.
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportCrash(String content, final Throwable throwable) {
        try {
            final RecordCrashEntity entity = buildCrashEntity(content, throwable);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachExceptionRequest(throwable, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * errorCode does two jobs: it is stored in the entity and also passed as the Sentry user id;
     * extraValue becomes an event extra.
     */
    public void reportEnterprise(final String id, String bootInfo, String errorInfo, final String errorCode, final String extraValue) {
        try {
            final RecordEnterpriseEntity entity = buildEnterpriseEntity(id, bootInfo, errorInfo, errorCode);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), errorCode, extraValue,
                    sentryEvent -> attachEnterpriseRequest(id, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * requestUrl is stored in full in the entity, while the event's request URL holds only its
     * path.
     */
    public void reportHttp(final String requestUrl, String requestMethod, String requestParams, String headers, final String ztid, String response, Throwable throwable) {
        try {
            final RecordHttpEntity entity = buildHttpEntity(requestUrl, requestMethod, requestParams, headers, ztid, response, throwable);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachHttpRequest(requestUrl, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Maps its arguments to reportHttp with empty headers: str is the URL, str2 the method, str3
     * the params, str4 the ztid, str5 the response.
     */
    public void reportHttpDefault(final String str, final String str2, String str3, final String str4, String str5, Throwable th) {
        reportHttp(str, str2, str3, "", str4, str5, th);
    }

    public void reportImage(final String url, String desc, Throwable throwable) {
        try {
            final RecordImageEntity entity = buildImageEntity(url, desc, throwable);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachImageRequest(url, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * curServer comes from the caller here, not from config.getSuffix() as in the error, HTTP and
     * upload records.
     */
    public void reportTcp(final String str, Object message, String content, Throwable throwable, String curServer) {
        try {
            final RecordTcpEntity entity = buildTcpEntity(message, content, throwable, curServer);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachTcpErrorRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Passes an empty curServer, and str3 becomes the Sentry user id.
     */
    public void reportTcpWithTag(final String str, Object message, String content, final String str3, Throwable throwable) {
        try {
            final RecordTcpEntity entity = buildTcpEntity(message, content, throwable, "");
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), str3, "",
                    sentryEvent -> attachTcpRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportUpload(final String tag, String content, Throwable throwable) {
        try {
            final RecordUploadEntity entity = buildUploadEntity(tag, content, throwable);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachUploadRequest(tag, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Does nothing until a config exists; the prefix set here is later added as a tag by
     * applyNetworkTags.
     */
    public void setConfigToken(String prefix) {
        RecordConfig current = config;
        if (current == null) {
            return;
        }
        current.setPrefix(prefix);
    }

    /**
     * sendEvent passes the record type as city, so the geo city field carries the record type.
     */
    public final void applyUserInfo(String city, SentryEvent sentryEvent, String userId, String extraValue) {
        String tag = StringScrambler.scramble("").intern();
        if (sentryEvent == null) {
            return;
        }
        // Reuses the event's existing User if there is one, so its other fields are kept.
        User user = sentryEvent.getUser();
        if (user == null) {
            user = new User();
            sentryEvent.setUser(user);
        }
        String fallback = StringScrambler.scramble("").intern();
        // A null userId is replaced with a constant string so the user id is never null.
        user.setId(userId == null ? fallback : userId);
        String extra = extraValue == null ? "" : extraValue;
        setEventExtra(sentryEvent, StringScrambler.scramble("").intern(), extra);
        // Name and username are filled from config values, with the same constant used for any
        // value that is null.
        try {
            RecordConfig current = config;
            if (current != null) {
                user.setName(current.getEncryptIv() != null ? config.getEncryptIv() : fallback);
                user.setUsername(config.getEncryptKey() != null ? config.getEncryptKey() : fallback);
            }
        } catch (Exception e) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern() + e);
        }
        Geo geo = user.getGeo();
        if (geo == null) {
            geo = new Geo();
            user.setGeo(geo);
        }
        // The two try blocks are separate, so a failure while setting user fields still lets the
        // geo fields be filled.
        try {
            geo.setCity(city);
            RecordConfig current = config;
            if (current != null) {
                geo.setCountryCode(current.getRecordKey() != null ? config.getRecordKey() : fallback);
                geo.setRegion(config.getDirectory() != null ? config.getDirectory() : fallback);
            }
        } catch (Exception e2) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern() + e2);
        }
    }

    /**
     * Registered as Sentry's beforeSend hook; it always returns the event, so no event is dropped
     * here.
     */
    public final SentryEvent onBeforeSend(SentryEvent sentryEvent, Hint hint) {
        applyNetworkTags(sentryEvent, true);
        return sentryEvent;
    }

    /**
     * Returns the live list itself, so the caller sees later changes.
     */
    public synchronized List getRecentMessages() {
        return this.recentMessages;
    }

    public RecordConfig getConfig() {
        return config;
    }

    /**
     * Stops and logs when the config is missing, has no context, or has a log name that is null or
     * only whitespace. Otherwise it stores the trimmed name back into the config before Sentry
     * reads it.
     */
    public void initSentry(final boolean enabled, final boolean debug) {
        String trimmedLogName;
        RecordConfig current = config;
        String missingMessage = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        if (current == null) {
            Logger.logInfoTagged(tag, missingMessage);
            return;
        }
        if (current.getContext() == null) {
            Logger.logInfoTagged(tag, missingMessage);
            return;
        }
        String logName = config.getLogName();
        if (logName == null) {
            trimmedLogName = null;
        } else {
            trimmedLogName = logName.trim();
        }
        if (TextUtils.isEmpty(trimmedLogName)) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return;
        }
        config.setLogName(trimmedLogName);
        try {
            // The options callback runs during SentryAndroid.init, so config must already hold the
            // trimmed log name at that point.
            SentryAndroid.init(config.getContext(), options -> configureOptions(enabled, debug, options));
        } catch (Exception e) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern() + e);
        }
    }

    public final void configureOptions(boolean enabled, boolean debug, SentryAndroidOptions sentryAndroidOptions) {
        sentryAndroidOptions.setEnabled(enabled);
        sentryAndroidOptions.setDebug(debug);
        // The trimmed log name is used as the Sentry DSN.
        sentryAndroidOptions.setDsn(config.getLogName());
        sentryAndroidOptions.setDiagnosticLevel(SentryLevel.INFO);
        // Lets the Sentry SDK attach default personal data, such as the IP address, to events.
        sentryAndroidOptions.setSendDefaultPii(true);
        // Sends every event through onBeforeSend, which adds the network tags.
        sentryAndroidOptions.setBeforeSend((sentryEvent, hint) -> onBeforeSend(sentryEvent, hint));
    }

    /**
     * The flag chooses between two sets of tag keys; the only shown caller, onBeforeSend, always
     * passes true. Each tag is in its own try block, so one failing lookup does not stop the rest.
     */
    public final void applyNetworkTags(SentryEvent sentryEvent, boolean z) {
        String tagKey;
        try {
            // When the config or its prefix is null, the tag is set to "" rather than left out.
            if (z) {
                tagKey = StringScrambler.scramble("").intern();
            } else {
                tagKey = StringScrambler.scramble("").intern();
            }
            RecordConfig current = config;
            String prefix = "";
            if (current != null && current.getPrefix() != null) {
                prefix = config.getPrefix();
            }
            setEventTag(sentryEvent, tagKey, prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The values come from the blankj NetworkUtils helpers and are turned into strings, for
        // example "true" or "false".
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, NetworkUtils.getNetworkType().toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, "" + NetworkUtils.isConnected());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, "" + NetworkUtils.getWifiEnabled());
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, "" + NetworkUtils.isBehindProxy());
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, "" + NetworkUtils.isUsingVPN());
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            // If config is null, calling config.getContext() throws; that error is caught here and
            // only this tag is skipped.
            setEventTag(sentryEvent, tagKey, "" + com.drasano.util.NetworkUtils.getConnectionInfo(config.getContext()));
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, "" + com.drasano.util.NetworkUtils.getNetworkState(config.getContext()));
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        try {
            tagKey = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, tagKey, "" + com.drasano.util.NetworkUtils.getNetworkDetails(config.getContext()));
        } catch (Exception e9) {
            e9.printStackTrace();
        }
    }

    /**
     * Does nothing for a null event or an empty key; a null value is stored as "".
     */
    public final void setEventExtra(SentryEvent sentryEvent, String key, String value) {
        String safeValue;
        if (sentryEvent != null && !TextUtils.isEmpty(key)) {
            try {
                if (value == null) {
                    safeValue = "";
                } else {
                    safeValue = value;
                }
                sentryEvent.setExtra(key, safeValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guards as setEventExtra, but the value is written as a Sentry tag, which can be
     * searched, instead of an extra.
     */
    public final void setEventTag(SentryEvent sentryEvent, String key, String value) {
        String safeValue;
        if (sentryEvent != null && !TextUtils.isEmpty(key)) {
            try {
                if (value == null) {
                    safeValue = "";
                } else {
                    safeValue = value;
                }
                sentryEvent.setTag(key, safeValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that building events and updating recentMessages from several threads do not
     * interleave.
     */
    public final synchronized void sendEvent(String recordType, String loggerName, String messageText, String userId, String extraValue, CaptureInterceptor captureInterceptor) {
        SentryEvent sentryEvent = new SentryEvent();
        sentryEvent.setLevel(SentryLevel.WARNING);
        sentryEvent.setLogger(loggerName);
        // User data goes in before the interceptor runs, so the interceptor sees it and may
        // overwrite it.
        applyUserInfo(recordType, sentryEvent, userId, extraValue);
        Message message = new Message();
        message.setMessage(messageText);
        sentryEvent.setMessage(message);
        if (captureInterceptor != null) {
            captureInterceptor.intercept(sentryEvent);
        }
        // Captured at WARNING level with the record's JSON as the message text.
        Sentry.captureEvent(sentryEvent);
        // Writes the same JSON to the Logan log with type 4, then asks Logan to flush.
        Logan.w(messageText, 4);
        Logan.f();
        // Keep only the most recent messages, newest first
        if (this.recentMessages.size() > 100) {
            // Trims one entry from the oldest end only when the size is above 100, before adding.
            // A list of 101 drops to 100 and goes back to 101, so it holds at most 101 messages.
            List list = this.recentMessages;
            list.remove(list.size() - 1);
        }
        this.recentMessages.add(0, messageText);
    }

    /**
     * Plain copy into the entity; Gson serializes the Throwable together with the entity.
     */
    public final RecordCrashEntity buildCrashEntity(String content, Throwable throwable) {
        RecordCrashEntity recordCrashEntity = new RecordCrashEntity();
        recordCrashEntity.setContent(content);
        recordCrashEntity.setException(throwable);
        return recordCrashEntity;
    }

    public final RecordEnterpriseEntity buildEnterpriseEntity(String id, String bootInfo, String errorInfo, String errorCode) {
        RecordEnterpriseEntity recordEnterpriseEntity = new RecordEnterpriseEntity();
        recordEnterpriseEntity.setId(id);
        // Only bootInfo is compressed and Base64-encoded by Utils.compressBase64; the other fields
        // are stored as given.
        recordEnterpriseEntity.setBootInfo(Utils.compressBase64(bootInfo));
        recordEnterpriseEntity.setErrorInfo(errorInfo);
        recordEnterpriseEntity.setErrorCode(errorCode);
        return recordEnterpriseEntity;
    }

    public final RecordErrorEntity buildErrorEntity(String str) {
        RecordErrorEntity recordErrorEntity = new RecordErrorEntity();
        recordErrorEntity.setContent(str);
        // The parameter is reused to hold the server value: config's suffix, or "" when there is
        // no config.
        RecordConfig current = config;
        if (current == null) {
            str = "";
        } else {
            str = current.getSuffix();
        }
        recordErrorEntity.setCurServer(str);
        return recordErrorEntity;
    }

    /**
     * str is first stored as the request URL, then reused to hold the suffix, so the order of
     * these steps matters.
     */
    public final RecordHttpEntity buildHttpEntity(String str, String requestMethod, String requestParams, String headers, String ztid, String response, Throwable throwable) {
        RecordHttpEntity recordHttpEntity = new RecordHttpEntity();
        recordHttpEntity.setHeaders(headers);
        recordHttpEntity.setZtid(ztid);
        recordHttpEntity.setRequestUrl(str);
        recordHttpEntity.setRequestMethod(requestMethod);
        recordHttpEntity.setRequestParams(requestParams);
        recordHttpEntity.setResponse(response);
        recordHttpEntity.setException(throwable);
        RecordConfig current = config;
        if (current == null) {
            str = "";
        } else {
            str = current.getSuffix();
        }
        recordHttpEntity.setCurServer(str);
        return recordHttpEntity;
    }

    /**
     * No curServer is set for image records.
     */
    public final RecordImageEntity buildImageEntity(String url, String desc, Throwable throwable) {
        RecordImageEntity recordImageEntity = new RecordImageEntity();
        recordImageEntity.setUrl(url);
        recordImageEntity.setDesc(desc);
        recordImageEntity.setException(throwable);
        return recordImageEntity;
    }

    public final RecordTcpEntity buildTcpEntity(Object message, String content, Throwable throwable, String curServer) {
        RecordTcpEntity recordTcpEntity = new RecordTcpEntity();
        // The message object is first serialized to JSON with GsonUtils, then compressed and
        // Base64-encoded; a null message is passed on to GsonUtils as it is.
        recordTcpEntity.setMsg(Utils.compressBase64(GsonUtils.toJson(message)));
        recordTcpEntity.setContent(content);
        recordTcpEntity.setException(throwable);
        recordTcpEntity.setCurServer(curServer);
        return recordTcpEntity;
    }

    /**
     * As in buildHttpEntity, str is stored as the tag before it is reused to hold config's suffix.
     */
    public final RecordUploadEntity buildUploadEntity(String str, String content, Throwable throwable) {
        RecordUploadEntity recordUploadEntity = new RecordUploadEntity();
        recordUploadEntity.setTag(str);
        recordUploadEntity.setContent(content);
        recordUploadEntity.setException(throwable);
        RecordConfig current = config;
        if (current == null) {
            str = "";
        } else {
            str = current.getSuffix();
        }
        recordUploadEntity.setCurServer(str);
        return recordUploadEntity;
    }

    /**
     * The holder class is loaded on first use, and the JVM's class initialization creates INSTANCE
     * once in a thread-safe way.
     */
    public static class SingletonHolder {
        public static final RecordHelper INSTANCE = new RecordHelper();

        public static RecordHelper getInstance() {
            return INSTANCE;
        }
    }

    // Names the callers use, joined to the methods above

    public static RecordConfig init(Context context) {
        // Same effect as createConfig: it builds and stores a new shared config.
        return createConfig(context);
    }

    /** Sentry DSN used when the build has none: there is none, so Sentry stays off */
    public static String getDefaultBuildId() {
        // Returns the empty string.
        return "";
    }

    /**
     * Returns the shared static config, which may be null.
     */
    public RecordConfig getServerRecorder() {
        return getConfig();
    }

    /**
     * Forwards directly to reportCrash.
     */
    public void recordCrash(String content, Throwable throwable) {
        reportCrash(content, throwable);
    }

    /**
     * Forwards to reportEnterprise, so errorCode again serves as the Sentry user id.
     */
    public void recordError(String id, String bootInfo, String errorInfo, String errorCode, String extraValue) {
        reportEnterprise(id, bootInfo, errorInfo, errorCode, extraValue);
    }

    /**
     * Forwards to reportTcp, keeping the caller's curServer.
     */
    public void recordSendFailure(String str, Object message, String content, Throwable throwable, String curServer) {
        reportTcp(str, message, content, throwable, curServer);
    }
}
