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

public class RecordHelper {
    public static RecordConfig config;
    public List recentMessages = new ArrayList();

    public interface CaptureInterceptor {
        void intercept(SentryEvent sentryEvent);
    }

    private RecordHelper() {
    }

    public static void attachExceptionRequest(Throwable th, SentryEvent sentryEvent) {
        Request request = new Request();
        String str;
        if (th != null) {
            str = th.getClass().getSimpleName();
        } else {
            str = StringScrambler.scramble("").intern();
        }
        request.setUrl(str);
        sentryEvent.setRequest(request);
    }

    public static void attachEnterpriseRequest(String str, SentryEvent sentryEvent) {
        String str2;
        Request request = new Request();
        if (str != null) {
            str2 = str;
        } else {
            str2 = StringScrambler.scramble("").intern();
        }
        request.setUrl(str2);
        sentryEvent.setRequest(request);
    }

    public static void attachErrorRequest(String str, SentryEvent sentryEvent) {
        String str2;
        Request request = new Request();
        if (str != null) {
            str2 = str;
        } else {
            str2 = StringScrambler.scramble("").intern();
        }
        request.setUrl(str2);
        sentryEvent.setRequest(request);
    }

    public static void attachHttpRequest(String str, SentryEvent sentryEvent) {
        Request request = new Request();
        try {
            request.setUrl(new URL(str).getPath());
        } catch (Exception unused) {
            String str2;
            if (str != null) {
                str2 = str;
            } else {
                str2 = StringScrambler.scramble("").intern();
            }
            request.setUrl(str2);
        }
        sentryEvent.setRequest(request);
    }

    public static void attachImageRequest(String str, SentryEvent sentryEvent) {
        Request request = new Request();
        try {
            request.setUrl(new URL(str).getPath());
        } catch (Exception unused) {
            String str2;
            if (str != null) {
                str2 = str;
            } else {
                str2 = StringScrambler.scramble("").intern();
            }
            request.setUrl(str2);
        }
        sentryEvent.setRequest(request);
    }

    public static void attachTcpErrorRequest(String str, SentryEvent sentryEvent) {
        String str2;
        Request request = new Request();
        if (str != null) {
            str2 = str;
        } else {
            str2 = StringScrambler.scramble("").intern();
        }
        request.setUrl(str2);
        sentryEvent.setRequest(request);
    }

    public static void attachTcpRequest(String str, SentryEvent sentryEvent) {
        String str2;
        Request request = new Request();
        if (str != null) {
            str2 = str;
        } else {
            str2 = StringScrambler.scramble("").intern();
        }
        request.setUrl(str2);
        sentryEvent.setRequest(request);
    }

    public static void attachUploadRequest(String str, SentryEvent sentryEvent) {
        String str2;
        Request request = new Request();
        if (str != null) {
            str2 = str;
        } else {
            str2 = StringScrambler.scramble("").intern();
        }
        request.setUrl(str2);
        sentryEvent.setRequest(request);
    }

    public static RecordConfig createConfig(Context context) {
        config = new RecordConfig(context);
        return config;
    }

    public static String getSavedString() {
        return SPUtils.getInstance().getString(StringScrambler.scramble("").intern(), "");
    }

    public static RecordHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public void reportError(final String str, String str2) {
        try {
            final RecordErrorEntity entity = buildErrorEntity(str2);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachErrorRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportCrash(String str, final Throwable th) {
        try {
            final RecordCrashEntity entity = buildCrashEntity(str, th);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachExceptionRequest(th, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportEnterprise(final String str, String str2, String str3, final String str4, final String str5) {
        try {
            final RecordEnterpriseEntity entity = buildEnterpriseEntity(str, str2, str3, str4);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), str4, str5,
                    sentryEvent -> attachEnterpriseRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportHttp(final String str, String str2, String str3, String str4, final String str5, String str6, Throwable th) {
        try {
            final RecordHttpEntity entity = buildHttpEntity(str, str2, str3, str4, str5, str6, th);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachHttpRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportHttpDefault(final String str, final String str2, String str3, final String str4, String str5, Throwable th) {
        reportHttp(str, str2, str3, "", str4, str5, th);
    }

    public void reportImage(final String str, String str2, Throwable th) {
        try {
            final RecordImageEntity entity = buildImageEntity(str, str2, th);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachImageRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportTcp(final String str, Object obj, String str2, Throwable th, String str3) {
        try {
            final RecordTcpEntity entity = buildTcpEntity(obj, str2, th, str3);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachTcpErrorRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportTcpWithTag(final String str, Object obj, String str2, final String str3, Throwable th) {
        try {
            final RecordTcpEntity entity = buildTcpEntity(obj, str2, th, "");
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), str3, "",
                    sentryEvent -> attachTcpRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void reportUpload(final String str, String str2, Throwable th) {
        try {
            final RecordUploadEntity entity = buildUploadEntity(str, str2, th);
            sendEvent(entity.getRecordType(), StringScrambler.scramble("").intern(), new Gson().toJson(entity), "", "",
                    sentryEvent -> attachUploadRequest(str, sentryEvent));
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
    }

    public void setConfigToken(String str) {
        RecordConfig current = config;
        if (current == null) {
            return;
        }
        current.setPrefix(str);
    }

    public final void applyUserInfo(String str, SentryEvent sentryEvent, String str2, String str3) {
        String tag = StringScrambler.scramble("").intern();
        if (sentryEvent == null) {
            return;
        }
        User user = sentryEvent.getUser();
        if (user == null) {
            user = new User();
            sentryEvent.setUser(user);
        }
        String fallback = StringScrambler.scramble("").intern();
        user.setId(str2 == null ? fallback : str2);
        String extra = str3 == null ? "" : str3;
        setEventExtra(sentryEvent, StringScrambler.scramble("").intern(), extra);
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
        try {
            geo.setCity(str);
            RecordConfig current = config;
            if (current != null) {
                geo.setCountryCode(current.getRecordKey() != null ? config.getRecordKey() : fallback);
                geo.setRegion(config.getDirectory() != null ? config.getDirectory() : fallback);
            }
        } catch (Exception e2) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern() + e2);
        }
    }

    public final SentryEvent onBeforeSend(SentryEvent sentryEvent, Hint hint) {
        applyNetworkTags(sentryEvent, true);
        return sentryEvent;
    }

    public synchronized List getRecentMessages() {
        return this.recentMessages;
    }

    public RecordConfig getConfig() {
        return config;
    }

    public void initSentry(final boolean z, final boolean z2) {
        String str;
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
            str = null;
        } else {
            str = logName.trim();
        }
        if (TextUtils.isEmpty(str)) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return;
        }
        config.setLogName(str);
        try {
            SentryAndroid.init(config.getContext(), options -> configureOptions(z, z2, options));
        } catch (Exception e) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern() + e);
        }
    }

    public final void configureOptions(boolean z, boolean z2, SentryAndroidOptions sentryAndroidOptions) {
        sentryAndroidOptions.setEnabled(z);
        sentryAndroidOptions.setDebug(z2);
        sentryAndroidOptions.setDsn(config.getLogName());
        sentryAndroidOptions.setDiagnosticLevel(SentryLevel.INFO);
        sentryAndroidOptions.setSendDefaultPii(true);
        sentryAndroidOptions.setBeforeSend((sentryEvent, hint) -> onBeforeSend(sentryEvent, hint));
    }

    public final void applyNetworkTags(SentryEvent sentryEvent, boolean z) {
        String str;
        try {
            if (z) {
                str = StringScrambler.scramble("").intern();
            } else {
                str = StringScrambler.scramble("").intern();
            }
            RecordConfig current = config;
            String str2 = "";
            if (current != null && current.getPrefix() != null) {
                str2 = config.getPrefix();
            }
            setEventTag(sentryEvent, str, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, NetworkUtils.getNetworkType().toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + NetworkUtils.isConnected());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + NetworkUtils.getWifiEnabled());
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + NetworkUtils.isBehindProxy());
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + NetworkUtils.isUsingVPN());
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + com.drasano.util.NetworkUtils.getConnectionInfo(config.getContext()));
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + com.drasano.util.NetworkUtils.getNetworkState(config.getContext()));
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        try {
            str = z ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            setEventTag(sentryEvent, str, "" + com.drasano.util.NetworkUtils.getNetworkDetails(config.getContext()));
        } catch (Exception e9) {
            e9.printStackTrace();
        }
    }

    public final void setEventExtra(SentryEvent sentryEvent, String str, String str2) {
        String str3;
        if (sentryEvent != null && !TextUtils.isEmpty(str)) {
            try {
                if (str2 == null) {
                    str3 = "";
                } else {
                    str3 = str2;
                }
                sentryEvent.setExtra(str, str3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setEventTag(SentryEvent sentryEvent, String str, String str2) {
        String str3;
        if (sentryEvent != null && !TextUtils.isEmpty(str)) {
            try {
                if (str2 == null) {
                    str3 = "";
                } else {
                    str3 = str2;
                }
                sentryEvent.setTag(str, str3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void sendEvent(String str, String str2, String str3, String str4, String str5, CaptureInterceptor captureInterceptor) {
        SentryEvent sentryEvent = new SentryEvent();
        sentryEvent.setLevel(SentryLevel.WARNING);
        sentryEvent.setLogger(str2);
        applyUserInfo(str, sentryEvent, str4, str5);
        Message message = new Message();
        message.setMessage(str3);
        sentryEvent.setMessage(message);
        if (captureInterceptor != null) {
            captureInterceptor.intercept(sentryEvent);
        }
        Sentry.captureEvent(sentryEvent);
        Logan.w(str3, 4);
        Logan.f();
        // Keep only the most recent messages, newest first
        if (this.recentMessages.size() > 100) {
            List list = this.recentMessages;
            list.remove(list.size() - 1);
        }
        this.recentMessages.add(0, str3);
    }

    public final RecordCrashEntity buildCrashEntity(String str, Throwable th) {
        RecordCrashEntity recordCrashEntity = new RecordCrashEntity();
        recordCrashEntity.setContent(str);
        recordCrashEntity.setException(th);
        return recordCrashEntity;
    }

    public final RecordEnterpriseEntity buildEnterpriseEntity(String str, String str2, String str3, String str4) {
        RecordEnterpriseEntity recordEnterpriseEntity = new RecordEnterpriseEntity();
        recordEnterpriseEntity.setId(str);
        recordEnterpriseEntity.setBootInfo(Utils.compressBase64(str2));
        recordEnterpriseEntity.setErrorInfo(str3);
        recordEnterpriseEntity.setErrorCode(str4);
        return recordEnterpriseEntity;
    }

    public final RecordErrorEntity buildErrorEntity(String str) {
        RecordErrorEntity recordErrorEntity = new RecordErrorEntity();
        recordErrorEntity.setContent(str);
        RecordConfig current = config;
        if (current == null) {
            str = "";
        } else {
            str = current.getSuffix();
        }
        recordErrorEntity.setCurServer(str);
        return recordErrorEntity;
    }

    public final RecordHttpEntity buildHttpEntity(String str, String str2, String str3, String str4, String str5, String str6, Throwable th) {
        RecordHttpEntity recordHttpEntity = new RecordHttpEntity();
        recordHttpEntity.setHeaders(str4);
        recordHttpEntity.setZtid(str5);
        recordHttpEntity.setRequestUrl(str);
        recordHttpEntity.setRequestMethod(str2);
        recordHttpEntity.setRequestParams(str3);
        recordHttpEntity.setResponse(str6);
        recordHttpEntity.setException(th);
        RecordConfig current = config;
        if (current == null) {
            str = "";
        } else {
            str = current.getSuffix();
        }
        recordHttpEntity.setCurServer(str);
        return recordHttpEntity;
    }

    public final RecordImageEntity buildImageEntity(String str, String str2, Throwable th) {
        RecordImageEntity recordImageEntity = new RecordImageEntity();
        recordImageEntity.setUrl(str);
        recordImageEntity.setDesc(str2);
        recordImageEntity.setException(th);
        return recordImageEntity;
    }

    public final RecordTcpEntity buildTcpEntity(Object obj, String str, Throwable th, String str2) {
        RecordTcpEntity recordTcpEntity = new RecordTcpEntity();
        recordTcpEntity.setMsg(Utils.compressBase64(GsonUtils.toJson(obj)));
        recordTcpEntity.setContent(str);
        recordTcpEntity.setException(th);
        recordTcpEntity.setCurServer(str2);
        return recordTcpEntity;
    }

    public final RecordUploadEntity buildUploadEntity(String str, String str2, Throwable th) {
        RecordUploadEntity recordUploadEntity = new RecordUploadEntity();
        recordUploadEntity.setTag(str);
        recordUploadEntity.setContent(str2);
        recordUploadEntity.setException(th);
        RecordConfig current = config;
        if (current == null) {
            str = "";
        } else {
            str = current.getSuffix();
        }
        recordUploadEntity.setCurServer(str);
        return recordUploadEntity;
    }

    public static class SingletonHolder {
        public static final RecordHelper INSTANCE = new RecordHelper();

        public static RecordHelper getInstance() {
            return INSTANCE;
        }
    }

    // Names the callers use, joined to the methods above

    public static RecordConfig init(Context context) {
        return createConfig(context);
    }

    /** Sentry DSN used when the build has none: there is none, so Sentry stays off */
    public static String getDefaultBuildId() {
        return "";
    }

    public RecordConfig getServerRecorder() {
        return getConfig();
    }

    public void recordCrash(String str, Throwable th) {
        reportCrash(str, th);
    }

    public void recordError(String str, String str2, String str3, String str4, String str5) {
        reportEnterprise(str, str2, str3, str4, str5);
    }

    public void recordSendFailure(String str, Object obj, String str2, Throwable th, String str3) {
        reportTcp(str, obj, str2, th, str3);
    }
}
