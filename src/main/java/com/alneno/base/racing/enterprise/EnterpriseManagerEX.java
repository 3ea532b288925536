/*
 * Connects the app to its IM server for an account key and keeps that connection's configuration
 * fresh. connect() chooses between DNS resolution and a legacy path based on a server list, a
 * server id or a fresh config. Both paths register a TcpConnectListener and then ask OIM's
 * connection manager to connect. On a successful status, the listener fetches HTTP configuration,
 * builds a BootInfo and posts the result to the RacingCallback on the main thread. After start(),
 * a single-thread scheduler re-fetches configuration at random intervals, and quality-detection
 * events can trigger server-list syncs on the IO pool. Volatile fields such as enabled,
 * connecting, dnsResolved and tcpListener carry the shared state between these threads.
 */
package com.alneno.base.racing.enterprise;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.model.ResponseClass;
import com.dradario.network.ConnectConfigManager;
import com.dradario.network.IMServerListManager;
import com.dradario.network.dns1.Dns1Cache;
import com.dradario.network.dns1.Dns1CancelHandle;
import com.dradario.network.dns1.Dns1Config;
import com.dradario.network.dns1.Dns1Endpoint;
import com.dradario.network.dns1.Dns1ResolveCallback;
import com.dradario.network.dns1.Dns1Selection;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.HttpDataEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.ConnectException;
import com.dradario.network.quality.NetworkQualityDetector;
import com.dradario.network.race.base.RaceFailure;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.code.ErrorCodeBuilder;
import com.owen.im.OIM;
import com.owen.im.internal.listener.ConnectListener;
import com.owen.im.racing.dns.DnsNodeProviderHolder;
import com.alneno.base.R;
import com.alneno.base.helper.TextFilter;
import com.alneno.base.http.api.GetConfigApi;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.http.api.UserRoleAuthorityApi;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.racing.interfaces.RacingCallback;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.LoggerUploadUtil;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance(). Its fields are read and written from the
 * caller's thread, the IO pool, the refresh scheduler and the main handler, so most are volatile.
 */
public class EnterpriseManagerEX {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction has finished.
     */
    public static volatile EnterpriseManagerEX instance;

    /**
     * Single-thread scheduler created by start() and shut down by stop() or by the next start().
     * The refresh task reschedules itself on it, so shutting it down ends the refresh chain.
     */
    public ScheduledExecutorService scheduler;

    /**
     * Handle of the pending refresh run. The task replaces it every time it reschedules itself, so
     * stop() always cancels the newest pending run.
     */
    public ScheduledFuture refreshFuture;

    /**
     * Localized message set by updateErrorMessage, passed to the callback and to RecordHelper.
     * connect() clears it at the start of every attempt.
     */
    public String errorMessage = "";

    /**
     * Error-code builder for the current attempt. connect() creates it, recordConnectError
     * replaces it with the failing ConnectException's builder, and notifyCallback reads its type
     * code to decide whether a message must be mapped.
     */
    public volatile ErrorCodeBuilder errorCodeBuilder = null;

    /**
     * Keeps refreshServerList and refreshNavigationNodes from starting a second sync while one is
     * queued or running. Those methods set it before dispatching; the sync methods' finally blocks
     * and the end of a connect attempt clear it.
     */
    public volatile boolean connecting = false;

    /**
     * Set by handleConnected once configuration was fetched, and cleared by reset(). While false,
     * applyConnectResult, applyServerList and both refresh triggers return without doing anything.
     */
    public volatile boolean enabled = false;

    /**
     * Listener registered with the OIM connection manager for the current attempt, or null when
     * none is registered.
     */
    public volatile TcpConnectListener tcpListener = null;

    /**
     * Counter that gives every TcpConnectListener a distinct sequenceId, so log lines from stale
     * listeners can be told apart from the live one.
     */
    public final AtomicInteger listenerSequence = new AtomicInteger(0);

    /**
     * Account key of the latest connect() call; reset() clears it.
     */
    public volatile String currentKey = null;

    /**
     * Copy of the DNS payload's HTTP urls. When dnsResolved is set, the periodic refresh uses
     * these in place of the url from the response.
     */
    public volatile List cachedUrls = null;

    // DNS v1 state
    public volatile Dns1CancelHandle dnsCancelHandle = null;

    /**
     * Set when a DNS selection has been applied, and cleared only by connectLegacy. While set,
     * handleConnected skips quality detection and the refresh takes its urls from cachedUrls.
     */
    public volatile boolean dnsResolved = false;

    /**
     * Provider installed in DnsNodeProviderHolder on the DNS path; connectViaDns sets its key to
     * the connect key on every call.
     */
    public final Dns1NodeProvider nodeProvider = new Dns1NodeProvider();

    /**
     * Account key captured by start() and cleared by stop(). A periodic refresh drops its result
     * unless this still equals the current account key.
     */
    public volatile String boundUserId = null;

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists. The second
     * check, inside the lock, stops two racing threads from each creating an instance.
     */
    public static EnterpriseManagerEX getInstance() {

        if (null == instance) {
            synchronized (EnterpriseManagerEX.class) {
                if (null == instance) {
                    instance = new EnterpriseManagerEX();
                }
            }
        }

        return instance;
    }

    public void reset() {
        // Full reset: the same as resetState(true).
        resetState(true);
    }

    /**
     * The stored connect config is reset in every case. Only when connected is true does it also
     * clear enabled, the key and cachedUrls, stop the periodic refresh and stop quality detection.
     */
    public void resetState(boolean connected) {
        ConnectConfigManager.getInstance().resetConnectConfig();

        if (connected) {
            enabled = false;
            currentKey = null;
            cachedUrls = null;
            stop();
            ConnectConfigManager.getInstance().stopQualityDetection();
        }
    }

    /**
     * Deactivates and unregisters the old listener before installing the new one. Late callbacks
     * from an earlier attempt then hit the inactive check and are ignored instead of reporting
     * into the new attempt.
     */
    public final void replaceListener(TcpConnectListener newListener) {
        TcpConnectListener old = tcpListener;
        if (old != null) {
            old.deactivate();
            OIM.getInstance().getConnectionManager().removeConnectListener(old);
        }
        tcpListener = newListener;
        OIM.getInstance().getConnectionManager().addConnectListener(newListener);
    }

    /**
     * Does nothing when no listener is registered; otherwise it deactivates, unregisters and
     * forgets the current listener.
     */
    public final void cancelTcpListener() {
        TcpConnectListener old = tcpListener;
        if (old != null) {
            old.deactivate();
            OIM.getInstance().getConnectionManager().removeConnectListener(old);
            tcpListener = null;
        }
    }

    /**
     * Clears tcpListener only if it still points at this listener. A listener detaching itself
     * late therefore does not drop a newer listener installed by replaceListener.
     */
    public final void detachListener(TcpConnectListener listener) {
        listener.deactivate();
        OIM.getInstance().getConnectionManager().removeConnectListener(listener);
        if (tcpListener == listener) {
            tcpListener = null;
        }
    }

    /**
     * Returns false when either key is missing, and otherwise compares them exactly. For example,
     * after start() under account A, switching to account B makes this false, so refresh results
     * for A are discarded.
     */
    public final boolean isUserBound() {
        String bound = boundUserId;
        String current = SpManager.getInstance().getCurrentAccountKey();
        if (TextUtils.isEmpty(current) || bound == null) {
            return false;
        }
        return bound.equals(current);
    }

    /**
     * True when this manager applied a DNS selection or the shared holder reports DNS enabled.
     * Server-list refreshes and quality detection are skipped in that case.
     */
    public final boolean isDnsReady() {
        return dnsResolved || DnsNodeProviderHolder.isEnabled();
    }

    /**
     * Order of precedence: a freshly fetched httpEntity is used as the config. Without one, if the
     * entity carries a raced HTTP result and a saved BootInfo with config exists, the saved object
     * is reused and updated. TCP address and list are then overwritten from the entity's raced TCP
     * result whenever it has one.
     */
    public final BootInfo buildBootInfo(ConnectConfigEntity entity, RaceHttpResultEntity httpEntity) {

        BootInfo bootInfo = new BootInfo();
        bootInfo.setOssInfo(null);
        bootInfo.setIMServerListEntity(entity.getImServerList());

        if (null != httpEntity) {
            bootInfo.setConfigInfo(httpEntity);
        } else if (null != entity.getRacHttpResult()) {
            BootInfo saved = SpManager.getInstance().getBootInfo();
            // Without a saved config, the new BootInfo is kept with no config info; the log line
            // below reports that as false.
            if (null != saved && null != saved.getConfigInfo()) {
                // Reuse the saved boot info, carrying over the raced HTTP url/urlList and the new IM server list
                saved.getConfigInfo().setUrl(entity.getRacHttpResult().getUrl());
                saved.getConfigInfo().setUrlList(entity.getRacHttpResult().getUrlList());
                saved.setIMServerListEntity(entity.getImServerList());
                bootInfo = saved;
            }
        }

        if (null != entity.getRacTcpResult()) {
            bootInfo.setTcpAddress(entity.getRacTcpResult().getUrl());
            bootInfo.setTcpList(entity.getRacTcpResult().getUrlList());
        }

        // Debug log of the chosen TCP address and of whether config info was found.
        String auditMsg = StringScrambler.scramble("").intern()
                + bootInfo.getTcpAddress()
                + StringScrambler.scramble("").intern()
                + (bootInfo.getConfigInfo() != null);
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), auditMsg);

        return bootInfo;
    }

    /**
     * Blocking POST of GetConfigApi, called from handleConnected on the IO pool. The method never
     * returns null. Every failure (no response, unparsable data, a decode error) adds a failure
     * entry, resets this manager, disconnects IM and throws ConnectException naming the url.
     */
    public final RaceHttpResultEntity fetchHttpResult(ConnectConfigEntity entity, String url) {

        String failureSource = StringScrambler.scramble("").intern();
        String dataKey = StringScrambler.scramble("").intern();
        RaceHttpResultEntity httpResult = null;

        try {
            String response = HttpEngine.postBlocking(ApplicationLifecycle.getInstance(),
                    new GetConfigApi(), new ResponseClass<String>() {
            });
            if (null != response) {
                JSONObject root = new JSONObject(response);
                String inner = root.optString(dataKey, "");
                // The encoded branch is taken only when the field named by dataKey is non-empty,
                // is a JSON string rather than an object, and does not start with a fixed prefix.
                // Every other shape is parsed directly as a typed HttpDataEntity.
                if (!TextUtils.isEmpty(inner) && root.opt(dataKey) instanceof String
                        && !inner.startsWith(StringScrambler.scramble("").intern())) {
                    // Data is a string that has to be decoded with LatM first
                    HttpDataEntity<String> httpDataEntity = GsonUtils.fromJson(response, new TypeToken<HttpDataEntity<String>>() {
                    }.getType());
                    // A decode or parse error is only printed here. httpResult stays null, and the
                    // failure handling below turns that into a ConnectException.
                    try {
                        String data = httpDataEntity.getData();
                        httpResult = GsonUtils.fromJson(LatM.getInstance().dis(Utils.getApp(), data), RaceHttpResultEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Typed parse of the data object; a missing data field yields null and is
                    // handled below.
                    HttpDataEntity<RaceHttpResultEntity> httpResultHttpDataEntity = GsonUtils.fromJson(response, new TypeToken<HttpDataEntity<RaceHttpResultEntity>>() {
                    }.getType());
                    httpResult = httpResultHttpDataEntity.getData();
                }

                // The urls in the response body are always replaced when the attempt has raced or
                // DNS urls. With neither, the response's own url is kept.
                if (httpResult != null) {
                    RaceHttpResultEntity bootstrapHttp = entity.getRacHttpResult();
                    if (bootstrapHttp != null) {
                        // Normal path: keep the raced url/urlList instead of the ones in the response
                        httpResult.setUrl(bootstrapHttp.getUrl());
                        httpResult.setUrlList(bootstrapHttp.getUrlList());
                    } else {
                        // DNS path: racHttpResult is null, use httpUrls list instead
                        List<String> httpUrls = entity.getHttpUrls();
                        // A null or empty httpUrls list leaves the response url and list
                        // unchanged.
                        if (httpUrls != null && !httpUrls.isEmpty()) {
                            httpResult.setUrl(httpUrls.get(0));
                            httpResult.setUrlList(httpUrls);
                        }
                    }
                }
            }
            // Covers both a null response and data that parsed to nothing; both add a failure
            // entry before the throw below.
            if (httpResult == null) {
                entity.getConnectError().getTcpFailure()
                        .add(new RaceFailure(failureSource, new RuntimeException(StringScrambler.scramble("").intern())));
            }
        } catch (final Exception e) {
            // Exceptions thrown while posting or parsing land here; the failure text carries the
            // exception.
            e.printStackTrace();
            entity.getConnectError().getTcpFailure()
                    .add(new RaceFailure(failureSource, new RuntimeException(StringScrambler.scramble("").intern() + e)));
        }

        // A missing result ends the whole attempt: state is reset and IM is disconnected before
        // throwing. handleConnected's catch then records the error with the url.
        if (null == httpResult) {
            reset();
            OIM.getInstance().getConnectionManager().disconnect();
            entity.getConnectError().getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            throw new ConnectException(StringScrambler.scramble("").intern() + url, entity.getConnectError());
        }

        return httpResult;
    }

    /**
     * Two-step mapping from errorCodeBuilder's type code to a localized message: first code to
     * index 0–9, then index to string resource. Indices 0, 2 and 3 share boot_oss_error; 4 and 5
     * share boot_get_config_error; 6–8 share boot_im_connect_error. A code matching none of the
     * cases leaves errorMessage as it was.
     */
    public final void updateErrorMessage() {
        String errorTypeCode = errorCodeBuilder.getErrorTypeCode();
        // Find the index of the error type code, then pick the message for it
        int index = -1;
        // The hashCode switch only narrows the candidates. The equals check in each case confirms
        // the match, because different strings can share a hash value.
        switch (errorTypeCode.hashCode()) {
            case 1536:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 0;
                }
                break;
            case 1537:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 1;
                }
                break;
            case 1538:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 2;
                }
                break;
            case 1539:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 3;
                }
                break;
            case 1567:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 4;
                }
                break;
            case 1568:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 5;
                }
                break;
            case 1598:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 6;
                }
                break;
            case 1599:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 7;
                }
                break;
            case 1600:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 8;
                }
                break;
            case 1601:
                if (errorTypeCode.equals(StringScrambler.scramble("").intern())) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Index -1 (no match) falls to default and leaves errorMessage unchanged.
        switch (index) {
            case 0:
            case 2:
            case 3:
                errorMessage = StringUtils.getString(R.string.boot_oss_error);
                break;
            case 1:
                errorMessage = StringUtils.getString(R.string.boot_server_id_not_exist);
                break;
            case 4:
            case 5:
                errorMessage = StringUtils.getString(R.string.boot_get_config_error);
                break;
            case 6:
            case 7:
            case 8:
                errorMessage = StringUtils.getString(R.string.boot_im_connect_error);
                break;
            case 9:
                errorMessage = StringUtils.getString(R.string.boot_server_connect_error_retry);
                break;
            default:
                break;
        }
    }

    /**
     * Any cause that is not already a ConnectException gets wrapped in one with a fresh error
     * entity, an initialization error type and an HTTP failure entry. The message is built from
     * the prefix, the cause and its stack trace, with a fixed placeholder when the cause is null.
     * The wrapped builder becomes errorCodeBuilder, so the notifyCallback that follows maps its
     * type. The record carries errorMessage as it stands at that moment.
     */
    public final void recordConnectError(String localKey, String prefix, Exception cause) {
        ConnectException ce;
        if (cause instanceof ConnectException) {
            ce = (ConnectException) cause;
        } else {
            ConnectErrorEntity entity = new ConnectErrorEntity();
            entity.getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            entity.getHttpFailure().add(new RaceFailure(StringScrambler.scramble("").intern(), cause));
            String placeholder = StringScrambler.scramble("").intern();
            String errorMsg = prefix + StringScrambler.scramble("").intern() + (cause != null ? cause.toString() : placeholder)
                    + StringScrambler.scramble("").intern() + (cause != null ? Arrays.toString(cause.getStackTrace()) : placeholder);
            ce = new ConnectException(errorMsg, entity);
        }
        errorCodeBuilder = ce.getConnectError().getErrorCodeBuilder();
        RecordHelper.getInstance().recordError(localKey, ce.toString(), errorMessage, errorCodeBuilder.buildInfo().getFullCode(), OIM.getInstance().getToken());
    }


    /**
     * Error info is passed only when bootInfo is null. A successful attempt therefore reports null
     * error info and, after connect() cleared it, an empty message.
     */
    public final void invokeCallback(RacingCallback callback, BootInfo bootInfo, List serverList) {
        if (null != callback) {
            callback.onResult(bootInfo, serverList, errorMessage, bootInfo != null ? null : errorCodeBuilder.buildInfo());
        }
    }

    /**
     * Legacy or DNS choice is left to connect(); passing a server list always forces the legacy
     * path.
     */
    public void connectWithServerList(Context context, String key, IMServerListEntity imServerList, boolean isRefresh, RacingCallback callback) {
        connect(context, key, imServerList, null, isRefresh, callback);
    }

    /**
     * With no list and no server id, connect() may take the DNS path.
     */
    public void connectWithoutServerList(Context context, String key, boolean isRefresh, RacingCallback callback) {
        connect(context, key, null, null, isRefresh, callback);
    }

    /**
     * Starts one attempt. It resets the error state, records the key and drops any previous
     * listener. DNS is used only when Dns1Config is enabled, no server list and no server id were
     * given, and Dns1Config.isValidDomainLabel accepts the key. A key it rejects goes legacy even
     * with DNS enabled.
     */
    public final void connect(Context context, String key, IMServerListEntity imServerList,
                          String imServerId, boolean isRefresh, RacingCallback callback) {
        errorMessage = "";
        errorCodeBuilder = ErrorCodeBuilder.create();
        errorCodeBuilder.withModule(StringScrambler.scramble("").intern());
        // Connection-type label, used only in the debug log below.
        String connectTypeStr = imServerList != null ? StringScrambler.scramble("").intern()
                : (imServerId != null && !imServerId.isEmpty()) ? StringScrambler.scramble("").intern()
                : StringScrambler.scramble("").intern();
        String connectMsg = StringScrambler.scramble("").intern() + key + StringScrambler.scramble("").intern()
                + connectTypeStr + StringScrambler.scramble("").intern() + imServerId
                + StringScrambler.scramble("").intern() + (imServerList != null)
                + StringScrambler.scramble("").intern() + isRefresh;
        String logTag = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(logTag, connectMsg);

        currentKey = key;
        // Cleared so a periodic refresh during this attempt cannot use the previous attempt's DNS
        // urls.
        cachedUrls = null;
        // Must happen before the new attempt starts, so the old listener cannot fail or complete
        // this attempt.
        cancelTcpListener();

        Dns1Config dns1Config = Dns1Config.fromBuildConfig();
        boolean useDns = dns1Config.enabled
                && imServerList == null
                && (imServerId == null || imServerId.isEmpty())
                && Dns1Config.isValidDomainLabel(key);

        if (useDns) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern() + key);
            connectViaDns(context, key, dns1Config, imServerList, imServerId, isRefresh, callback);
        } else {
            connectLegacy(context, key, imServerList, imServerId, isRefresh, callback);
        }
    }

    /**
     * Turns DNS mode on in both the holder and ConnectConfigManager before resolving, then starts
     * an async resolve whose handle is kept in dnsCancelHandle. onResolved applies the selection
     * and connects to the winner. onFailed records the error and then either falls back to the
     * legacy path or reports failure, depending on fallbackToLegacyOnFailure.
     */
    public final void connectViaDns(Context context, String key, Dns1Config dns1Config,
                               IMServerListEntity imServerList, String imServerId,
                               boolean isRefresh, RacingCallback callback) {
        nodeProvider.setKey(key);
        DnsNodeProviderHolder.setProvider(nodeProvider);
        DnsNodeProviderHolder.setEnabled(true);
        ConnectConfigManager.setDnsMode(true);
        ConnectConfigManager manager = ConnectConfigManager.getInstance();
        Dns1ResolveCallback dnsCallback = new Dns1ResolveCallback() {
            @Override
            public void onResolved(Dns1Selection selection) {

                // Build ConnectConfigEntity from DNS payload
                try {
                    // The built entity has no raced HTTP result, which makes fetchHttpResult and
                    // buildBootInfo take their urls from httpUrls.
                    ConnectConfigEntity entity = buildConnectConfig(selection);

                    // Persist the DNS payload
                    new Dns1Cache().savePayload(selection.context.configKey, selection.payload);

                    dnsResolved = true;
                    // A fresh list, so the refresh's url choice does not depend on later changes
                    // to the payload object.
                    cachedUrls = (selection.payload.httpUrls != null) ? new ArrayList<>(selection.payload.httpUrls) : null;

                    // init HttpEngine
                    HttpEngine.initDefault();

                    // register TCP listener
                    TcpConnectListener listener = new TcpConnectListener(key, entity, callback);
                    // Registered before connect() is called, so the status changes raised by that
                    // connect reach this attempt's listener.
                    replaceListener(listener);

                    // Debug mode is switched off before connecting, in the same order as the
                    // legacy path.
                    OIM.getInstance().setDebugMode(false);

                    // connect IM with DNS winner
                    OIM.getInstance().getConnectionManager().connect(entity.getRacTcpResult().getUrl(), entity.getRacTcpResult().getUrlList());


                } catch (Exception e) {

                    // Any exception while applying the selection fails the attempt: the listener
                    // is cancelled, connecting is cleared and the callback receives null boot
                    // info, which carries the error info.
                    String errMsg = StringScrambler.scramble("").intern() + e;
                    Logger.logWarnTagged(StringScrambler.scramble("").intern(), errMsg);
                    if (errorCodeBuilder != null) {
                        errorCodeBuilder.withInitializationErrorType(StringScrambler.scramble("").intern());
                    }
                    cancelTcpListener();
                    connecting = false;
                    notifyCallback(key, null, null, callback);
                }
            }

            @Override
            public void onFailed(String reason) {

                String errorCode = StringScrambler.scramble("").intern();
                String msgPrefix = StringScrambler.scramble("").intern();
                String baseMsg = msgPrefix + reason;
                String logTag = StringScrambler.scramble("").intern();
                Logger.logWarnTagged(logTag, baseMsg);

                // Recording uses its own builder and catches Throwable, so a recording problem
                // never blocks the fallback decision below.
                try {
                    ErrorCodeBuilder fallbackBuilder = ErrorCodeBuilder.create()
                            .withModule(StringScrambler.scramble("").intern())
                            .withInitializationErrorType(errorCode);
                    String enriched = msgPrefix + reason;
                    RecordHelper.getInstance().recordError(key, enriched, "", fallbackBuilder.buildInfo().getFullCode(), OIM.getInstance().getToken());
                } catch (Throwable ignored) {
                    Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + ignored);
                }

                // The legacy path clears dnsResolved and DNS mode itself. The listener is
                // cancelled first so nothing from the DNS attempt stays registered.
                if (dns1Config.fallbackToLegacyOnFailure) {
                    Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern() + key);
                    cancelTcpListener();
                    connectLegacy(context, key, imServerList, imServerId, isRefresh, callback);
                } else {
                    // Without a fallback, the attempt's own builder gets the same error type, so
                    // the callback's message and error info reflect the DNS failure.
                    if (errorCodeBuilder != null) {
                        errorCodeBuilder.withInitializationErrorType(errorCode);
                    }
                    cancelTcpListener();
                    connecting = false;
                    notifyCallback(key, null, null, callback);
                }
            }
        };

        // Resolution runs asynchronously; the callbacks above fire later, possibly on another
        // thread.
        dnsCancelHandle = manager.resolveAsync(key, StringScrambler.scramble("").intern(), dnsCallback);
    }

    /**
     * Turns DNS mode off everywhere, then runs connectTcp on the IO pool. connectTcp gets its
     * config from ConnectConfigManager calls that return their result synchronously.
     */
    public final void connectLegacy(Context context, String key, IMServerListEntity imServerList,
                               String imServerId, boolean isRefresh, RacingCallback callback) {
        dnsResolved = false;
        DnsNodeProviderHolder.setEnabled(false);
        ConnectConfigManager.setDnsMode(false);
        ThreadUtils.getIoPool().execute(() -> connectTcp(imServerList, key, isRefresh, imServerId, callback));
    }

    /**
     * Converts a DNS selection into the same entity shape the legacy path produces. Every payload
     * TCP endpoint becomes an authority in urlList, and the winner becomes url. For example,
     * endpoints A, B and C with winner B give url B and list [A, B, C].
     */
    public final ConnectConfigEntity buildConnectConfig(Dns1Selection selection) {
        ConnectConfigEntity entity = new ConnectConfigEntity();
        entity.setConnectError(new ConnectErrorEntity());

        List<String> tcpAuthorities = new ArrayList<>();
        for (Dns1Endpoint e : selection.payload.tcp) {
            tcpAuthorities.add(e.toAuthority());
        }

        RaceTcpResultEntity tcpResult = new RaceTcpResultEntity();
        tcpResult.setUrl(selection.winner.toAuthority());
        tcpResult.setUrlList(tcpAuthorities);
        entity.setRacTcpResult(tcpResult);

        // A null HTTP result marks the DNS path for fetchHttpResult, which then takes its url from
        // httpUrls.
        entity.setRacHttpResult(null);
        entity.setHttpUrls(selection.payload.httpUrls);
        entity.setNavigationMode(StringScrambler.scramble("").intern());
        entity.setSource(String.valueOf(selection.source));
        entity.setConfigKey(selection.context.configKey);

        return entity;
    }

    /**
     * Chooses how to get a connect config: with servers when a list is given, internal when only a
     * server id is given, fresh otherwise. It then follows the same steps as the DNS path:
     * HttpEngine init, listener registration, IM connect. Any exception, including an entity
     * without a TCP result, cancels the listener, records the error, notifies failure and clears
     * connecting.
     */
    public final void connectTcp(IMServerListEntity imServerList, String localKey, boolean isRefresh, String imServerId, RacingCallback callback) {

        // Starts from a reset connect config so nothing from an earlier attempt is reused.
        ConnectConfigManager.getInstance().resetConnectConfig();
        String logTag = StringScrambler.scramble("").intern();

        try {
            ConnectConfigEntity connectConfigEntity;
            if (imServerList != null) {
                connectConfigEntity = ConnectConfigManager.getInstance().connectWithServers(localKey, imServerList, isRefresh);
                Logger.logDebugTagged(logTag,
                        StringScrambler.scramble("").intern() + connectConfigEntity.toString());
            } else if (imServerId != null && !imServerId.isEmpty()) {
                connectConfigEntity = ConnectConfigManager.getInstance().connectInternal(localKey, imServerId, null, isRefresh);
                Logger.logDebugTagged(logTag,
                        StringScrambler.scramble("").intern() + connectConfigEntity.toString());
            } else {
                connectConfigEntity = ConnectConfigManager.getInstance().connectFresh(localKey, isRefresh);
                Logger.logDebugTagged(logTag,
                        StringScrambler.scramble("").intern() + connectConfigEntity.toString());
            }

            // init HttpEngine
            HttpEngine.initDefault();

            // register TCP listener
            TcpConnectListener listener = new TcpConnectListener(localKey, connectConfigEntity, callback);
            replaceListener(listener);

            // The listener was registered above, before the connect call, so this attempt's status
            // events are delivered to it.
            OIM.getInstance().setDebugMode(false);

            // connect IM
            OIM.getInstance().getConnectionManager().connect(connectConfigEntity.getRacTcpResult().getUrl(), connectConfigEntity.getRacTcpResult().getUrlList());
        } catch (Exception e) {
            // Cancelled before reporting, so no late status event can notify the callback a second
            // time.
            cancelTcpListener();
            e.printStackTrace();
            Logger.logWarnTagged(logTag, StringScrambler.scramble("").intern() + e);
            recordConnectError(localKey, StringScrambler.scramble("").intern(), e);
            notifyCallback(localKey, null, null, callback);
            connecting = false;
        }
    }

    /**
     * Listener for one connect attempt, holding its key, entity and callback. Once deactivated by
     * replaceListener, cancelTcpListener or detachListener, it only logs incoming events and
     * returns.
     */
    public class TcpConnectListener implements ConnectListener {

        public final String localKey;
        public final ConnectConfigEntity entity;
        public final RacingCallback callback;
        public volatile boolean active = true;
        /**
         * Drawn from the outer counter when the listener is created, so the first listener gets 1.
         */
        public final int sequenceId = listenerSequence.incrementAndGet();

        public TcpConnectListener(String localKey, ConnectConfigEntity entity, RacingCallback callback) {
            this.localKey = localKey;
            this.entity = entity;
            this.callback = callback;
            String ctorMsg = StringScrambler.scramble("").intern() + sequenceId
                    + StringScrambler.scramble("").intern() + localKey;
            Logger.logDebugTagged(StringScrambler.scramble("").intern(), ctorMsg);
        }

        public void deactivate() {
            active = false;
        }

        /**
         * Status 1 means success, 2 means failure; any other status is ignored while the listener
         * stays registered. Both handled statuses detach the listener, so each attempt reports
         * through it only once.
         */
        @Override
        public void onStatusChange(int status) {
            if (!active) {
                String ignoredMsg = StringScrambler.scramble("").intern() + sequenceId + StringScrambler.scramble("").intern() + status;
                Logger.logDebugTagged(StringScrambler.scramble("").intern(), ignoredMsg);
                return;
            }
            // Address read before any reset or disconnect, so the recorded error names the server
            // that was being tried.
            String url = OIM.getInstance().getConnectionManager() == null
                    ? StringScrambler.scramble("").intern() : OIM.getInstance().getConnectionManager().getCurrentAddress();

            // Connect Success
            if (1 == status) {
                // Detached before the HTTP fetch, so a later disconnect does not run this
                // listener's failure path. handleConnected blocks on HTTP, so it runs on the IO
                // pool.
                detachListener(this);
                ThreadUtils.getIoPool().execute(() -> handleConnected(url));
            }
            // Connect failed
            else if (2 == status) {

                // Failure order: reset state, disconnect IM, detach, then record the error and
                // notify with null boot info.
                reset();

                OIM.getInstance().getConnectionManager().disconnect();

                detachListener(this);

                // Sets the entity's own error type, so the ConnectException below carries it into
                // errorCodeBuilder through recordConnectError.
                entity.getConnectError().getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
                recordConnectError(localKey, StringScrambler.scramble("").intern(), new ConnectException(
                        StringScrambler.scramble("").intern() + url, entity.getConnectError()));
                connecting = false;
                notifyCallback(localKey, null, null, callback);
            }
        }

        /**
         * A disconnect seen while still active counts as failure of the attempt and follows the
         * same steps as status 2.
         */
        @Override
        public void onDisconnect(int code, String message) {

            if (!active) {
                String ignoredDisconnect = StringScrambler.scramble("").intern() + sequenceId + StringScrambler.scramble("").intern() + code;
                Logger.logDebugTagged(StringScrambler.scramble("").intern(), ignoredDisconnect);
                return;
            }
            String url = OIM.getInstance().getConnectionManager() == null
                    ? StringScrambler.scramble("").intern() : OIM.getInstance().getConnectionManager().getCurrentAddress();

            reset();

            OIM.getInstance().getConnectionManager().disconnect();

            detachListener(this);

            entity.getConnectError().getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            recordConnectError(localKey, StringScrambler.scramble("").intern(), new ConnectException(
                    StringScrambler.scramble("").intern() + url, entity.getConnectError()));
            connecting = false;
            notifyCallback(localKey, null, null, callback);
        }

        /**
         * Runs on the IO pool after a successful TCP connect. bootInfo stays null when
         * fetchHttpResult or buildBootInfo throws, so the callback then gets the error info.
         * connecting is cleared in finally, and the callback is notified in every case.
         */
        public final void handleConnected(String url) {

            BootInfo bootInfo = null;

            try {
                // HTTP config
                RaceHttpResultEntity httpResultEntity = fetchHttpResult(entity, url);

                // Passes the fetched result, so buildBootInfo uses it rather than any saved
                // config.
                bootInfo = buildBootInfo(entity, httpResultEntity);

                // mark enabled
                enabled = true;

                // Apply server list for refresh cycles (only if DNS not active).
                if (!dnsResolved && bootInfo.getIMServerListEntity() != null) {
                    // Runs after enabled is set, because applyServerList returns immediately while
                    // enabled is false. On the DNS path quality detection is not started here.
                    applyServerList(bootInfo.getIMServerListEntity());
                }
            } catch (Exception e) {
                String handleErrMsg = StringScrambler.scramble("").intern() + e;
                Logger.logWarnTagged(StringScrambler.scramble("").intern(), handleErrMsg);
                // The prefix includes the url, so the recorded message names the server reached.
                recordConnectError(localKey, StringScrambler.scramble("").intern() + url, e);
            } finally {
                connecting = false;
            }

            notifyCallback(localKey, bootInfo, null, callback);
        }
    }

    /**
     * A message is mapped only when an error type was set. The callback always runs on the main
     * thread. It reads errorMessage and errorCodeBuilder when the posted runnable executes, not
     * when it is posted.
     */
    public final void notifyCallback(String key, BootInfo bootInfo, List serverList, RacingCallback callback) {
        if (!"".equals(errorCodeBuilder.getErrorTypeCode())) {
            updateErrorMessage();
        }

        ThreadUtils.getMainHandler().post(() -> invokeCallback(callback, bootInfo, serverList));
    }

    /**
     * Runs on the IO pool from refreshServerList. It asks for a fresh config with the refresh flag
     * and applies it only when it has a server list. connecting is cleared in finally so the next
     * trigger can run. It then re-applies the saved BootInfo's server list, which restarts quality
     * detection with whatever list is stored, including one applyConnectResult has just saved.
     */
    public final void syncServerList(String localKey) {
        String logTag = StringScrambler.scramble("").intern();
        try {
            ConnectConfigEntity connectConfig = ConnectConfigManager.getInstance().connectFresh(localKey, true);
            if (connectConfig != null && connectConfig.getImServerList() != null) {
                applyConnectResult(localKey, connectConfig);
            } else {
                Logger.logInfoTagged(logTag,
                                                        StringScrambler.scramble("").intern());
            }
        } catch (Exception e) {
            String errMsg = StringScrambler.scramble("").intern() + e;
            Logger.logWarnTagged(logTag, errMsg);
        } finally {
            connecting = false;
        }

        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (bootInfo != null && bootInfo.getIMServerListEntity() != null) {
            applyServerList(bootInfo.getIMServerListEntity());
        }
    }

    /**
     * Same flow as syncServerList, except that the stored connect config for the key is removed
     * first, so connectFresh has to build a new one.
     */
    public final void removeAndRefreshConfig(String localKey) {
        String logTag = StringScrambler.scramble("").intern();
        try {
            ConnectConfigManager.getInstance().removeConnectConfig(localKey);
            ConnectConfigEntity connectConfig = ConnectConfigManager.getInstance().connectFresh(localKey, true);
            if (connectConfig != null && connectConfig.getImServerList() != null) {
                applyConnectResult(localKey, connectConfig);
            } else {
                Logger.logInfoTagged(logTag,
                                                        StringScrambler.scramble("").intern());
            }
        } catch (Exception e) {
            String errMsg = StringScrambler.scramble("").intern() + e;
            Logger.logWarnTagged(logTag, errMsg);
        } finally {
            connecting = false;
        }

        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (bootInfo != null && bootInfo.getIMServerListEntity() != null) {
            applyServerList(bootInfo.getIMServerListEntity());
        }
    }


    /**
     * Needs scheduler to be set, so it is reached through start(). The first run comes after a
     * random 60–300 s delay. Each run posts GetConfigApi asynchronously and, for a logged-in user,
     * the role-authority and group-config requests. In finally it reschedules itself with a new
     * random delay unless the scheduler has been shut down.
     */
    public final void startPeriodicRefresh(String url) {
        String startMsg = StringScrambler.scramble("").intern() + url;

        Logger.logVerbose(startMsg);

        Runnable task = new Runnable() {

            @Override
            public void run() {
                try {
                    HttpEngine.postRequestAppLifecycle(new GetConfigApi(), new SimpleHttpCallback<String>(new HttpListener<>()) {
                        @Override
                        public void onSucceed(String result) {

                            // The data field is parsed the same way as in fetchHttpResult: an
                            // encoded string is decoded, any other shape is parsed directly.
                            String dataKey = StringScrambler.scramble("").intern();
                            if (result != null) {
                                RaceHttpResultEntity httpResultEntity = null;
                                try {
                                    JSONObject root = new JSONObject(result);
                                    String inner = root.optString(dataKey, "");
                                    if (!TextUtils.isEmpty(inner) && root.opt(dataKey) instanceof String
                                            && !inner.startsWith(StringScrambler.scramble("").intern())) {
                                        HttpDataEntity<String> httpDataEntity = GsonUtils.fromJson(result, new TypeToken<HttpDataEntity<String>>() {
                                        }.getType());
                                        try {
                                            String data = httpDataEntity.getData();
                                            httpResultEntity = GsonUtils.fromJson(LatM.getInstance().dis(Utils.getApp(), data), RaceHttpResultEntity.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        HttpDataEntity<RaceHttpResultEntity> httpResultHttpDataEntity = GsonUtils.fromJson(result, new TypeToken<HttpDataEntity<RaceHttpResultEntity>>() {
                                        }.getType());
                                        httpResultEntity = httpResultHttpDataEntity.getData();
                                    }
                                    // A response without data changes nothing and saves nothing.
                                    if (null == httpResultEntity) {
                                        return;
                                    }

                                    // Drops the result if the account changed since start(), so
                                    // one account's config is never saved over another's.
                                    boolean boundMatch = isUserBound();
                                    String logTag = StringScrambler.scramble("").intern();
                                    if (!boundMatch) {
                                        Logger.logWarnTagged(logTag, StringScrambler.scramble("").intern());
                                        return;
                                    }

                                    // Url choice. On the DNS path with cached urls, the url is the
                                    // first cached url and the list is a copy; for example,
                                    // cachedUrls [u1, u2] gives url u1 and list [u1, u2]. On the
                                    // DNS path without cached urls, url and list are empty. On the
                                    // legacy path, the url passed to start() is used and the
                                    // response's list is kept.
                                    List urlList = dnsResolved ? cachedUrls : null;
                                    if (urlList != null && !urlList.isEmpty()) {
                                        httpResultEntity.setUrl((String) urlList.get(0));
                                        httpResultEntity.setUrlList(new ArrayList<>(urlList));
                                    } else if (dnsResolved) {
                                        Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
                                        httpResultEntity.setUrl("");
                                        httpResultEntity.setUrlList(new ArrayList<>());
                                    } else {
                                        httpResultEntity.setUrl(url);
                                    }
                                    // The group message interval from the response is stored as
                                    // the timeout setting.
                                    SpManager.getInstance().setTimeoutMillis(httpResultEntity.getGroupMessageInterval());
                                    BootInfo latestBootInfo = SpManager.getInstance().getBootInfo();
                                    // Release when the tenant changed or no config was saved yet
                                    boolean shouldRelease = (latestBootInfo.getConfigInfo() != null)
                                            ? !Objects.equals(latestBootInfo.getConfigInfo().getTenantCode(), httpResultEntity.getTenantCode())
                                            : true;
                                    // The new config replaces the saved one; shouldRelease was
                                    // computed before this, against the previous config.
                                    latestBootInfo.setConfigInfo(httpResultEntity);
                                    SpManager.getInstance().saveBootInfo(latestBootInfo);

                                    // HTTP resources are released only when the tenant changed or
                                    // no config was saved before. For example, saved tenant X and
                                    // new tenant Y release them, while the same tenant keeps them.
                                    // Objects.equals treats two null codes as equal.
                                    if (shouldRelease) {
                                        HttpEngine.releaseResources();
                                    }

                                    // Upload configuration is reloaded after the new boot info is
                                    // saved.
                                    UploadManager.getInstance().loadConfig();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                        }
                    });


                    // These requests are sent on every run for a logged-in user with a UID,
                    // whatever happens to the async config request above.
                    LoginModel loginModel = SpManager.getInstance().getLoginModel();
                    if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
                        TextFilter.loadSensitiveWords();
                        HttpEngine.postRequestAppLifecycle(new UserRoleAuthorityApi().withUserUid(loginModel.getUserUID()), new SimpleHttpCallback<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>>(new HttpListener<>()) {
                            @Override
                            public void onFail(Exception e) {
                                // Only exceptions that have a message are uploaded.
                                if (null != e && null != e.getMessage()) {
                                    LoggerUploadUtil.uploadException(e);
                                }

                            }

                            @Override
                            public void onSucceed(HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean> data) {
                                if (null != data && null != data.getData()) {
                                    SpManager.getInstance().saveRoleAuthority(data.getData());
                                    LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
                                    LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
                                    // Each static flag is synced from its counterpart. A
                                    // notification is posted only when groupFlag or sessionFlag
                                    // changes; the other two flags are copied without one.
                                    if (SpManager.groupFlag != SpManager.translateDisabled) {
                                        SpManager.groupFlag = SpManager.translateDisabled;
                                        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
                                    }

                                    if (SpManager.unusedFlagI != SpManager.groupMsgPinningDisabled) {
                                        SpManager.unusedFlagI = SpManager.groupMsgPinningDisabled;
                                    }

                                    if (SpManager.extraFlag != SpManager.userDialogMsgPinningDisabled) {
                                        SpManager.extraFlag = SpManager.userDialogMsgPinningDisabled;
                                    }
                                    if (SpManager.sessionFlag != SpManager.showFileAssistantClosed) {
                                        SpManager.sessionFlag = SpManager.showFileAssistantClosed;
                                        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
                                    }
                                }
                            }
                        });

                        HttpEngine.requestGetAppLifecycle(new GroupActiveConfigurationApi(), new SimpleHttpCallback<HttpData<GroupActiveConfigurationApi.Result>>(new HttpListener<>()) {
                            @Override
                            public void onFail(Exception e) {
                            }

                            @Override
                            public void onSucceed(HttpData<GroupActiveConfigurationApi.Result> data) {
                                if (null != data && null != data.getData()) {
                                    GroupActiveConfigurationApi.Result result = data.getData();
                                    SpManager.getInstance().saveGroupActiveConfig(result);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Rescheduling sits in finally so an exception does not end the chain. The
                    // isShutdown check ends it once stop() or a new start() has shut this
                    // scheduler down.
                    if (!scheduler.isShutdown()) {
                        // 60000 + random × 240000 ms gives a delay from 60 s up to just under 300
                        // s; for example, random 0.5 gives 180000 ms.
                        long nextDelay = (long) (60 * 1000 + (Math.random() * (300 * 1000 - 60 * 1000)));
                        refreshFuture = scheduler.schedule(this, nextDelay, TimeUnit.MILLISECONDS);
                    }
                }
            }
        };

        // The first run uses the same random range, so instances started together do not all
        // refresh at the same moment.
        long randomInitialDelay = (long) (60 * 1000 + (Math.random() * (300 * 1000 - 60 * 1000)));

        refreshFuture = scheduler.schedule(task, randomInitialDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow on the previous scheduler discards its pending run, so only one refresh chain
     * exists at a time. The account key is bound before the first run is scheduled, so isUserBound
     * compares against the account active at start.
     */
    public void start(String url) {
        UploadManager.getInstance().loadConfig();

        if (null != scheduler) {
            scheduler.shutdownNow();
        }

        boundUserId = SpManager.getInstance().getCurrentAccountKey();
        scheduler = Executors.newScheduledThreadPool(1);

        startPeriodicRefresh(url);
    }

    /**
     * Can be called before start(), since both fields are null-checked. refreshFuture.cancel(true)
     * interrupts a run that is in progress. resetState(true) calls this.
     */
    public void stop() {
        if (null != refreshFuture) {
            refreshFuture.cancel(true);
        }

        if (null != scheduler) {
            scheduler.shutdownNow();
        }

        boundUserId = null;
    }

    /**
     * Applies only while enabled and when localKey equals the current account key. It builds boot
     * info without a fresh HTTP result, so the saved config is reused with the new urls and server
     * list. The result is saved, the login key is set and IM is reconnected to the new TCP
     * address. Exceptions are only logged.
     */
    public final void applyConnectResult(String localKey, ConnectConfigEntity connectConfigEntity) {
        String logTag = StringScrambler.scramble("").intern();
        if (!enabled) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        String currentAccount = SpManager.getInstance().getCurrentAccountKey();
        if (null == localKey || null == currentAccount || !localKey.equals(currentAccount)) {
            Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        try {
            BootInfo bootInfo = buildBootInfo(connectConfigEntity, null);

            String bootInfoStr = StringScrambler.scramble("").intern() + bootInfo;
            Logger.logDebugTagged(logTag, bootInfoStr);

            SpManager.getInstance().saveBootInfo(bootInfo);

            // Login key is refreshed from storage before reconnecting, so the reconnect carries
            // the current key.
            JIMSdk.getInstance().getConfigManager().getConfig().setLoginKey(SpManager.getInstance().getLastLoginKey());

            // Connect to new IM server
            OIM.getInstance().getConnectionManager().reconnect(bootInfo.getTcpAddress(), bootInfo.getTcpList());
        } catch (Exception e) {
            String applyErr = StringScrambler.scramble("").intern() + e;
            Logger.logWarnTagged(logTag, applyErr);
        }
    }

    /**
     * Checks run in order: not enabled, then DNS active, which also stops detection, then a null
     * list, then detection disabled by the navigation config. Only after passing all four does it
     * restart quality detection and attach qualityListener.
     */
    public final void applyServerList(IMServerListEntity serverList) {
        String logTag = StringScrambler.scramble("").intern();
        if (!enabled) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        if (isDnsReady()) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            ConnectConfigManager.getInstance().stopQualityDetection();
            return;
        }

        if (serverList == null) {
            Logger.logDebugTagged(logTag,
                    StringScrambler.scramble("").intern());
            return;
        }

        try {
            // Detection only stays off when the navigation config explicitly disables it
            boolean detectDisabled = serverList.getNavigationMeta() != null
                    && serverList.getNavigationMeta().getConfig() != null
                    && !serverList.getNavigationMeta().getConfig().isEnableNetworkDetect();

            if (detectDisabled) {
                Logger.logDebugTagged(logTag,
                        StringScrambler.scramble("").intern());
                return;
            }

            // Stopped before starting, so a previous detector never keeps running alongside the
            // new one.
            ConnectConfigManager.getInstance().stopQualityDetection();
            ConnectConfigManager.getInstance().startQualityDetection(serverList);

            // Set listener for quality detection
            if (IMServerListManager.getInstance().getQualityDetector() != null) {
                // The listener is attached only if a detector exists after start; otherwise the
                // condition is logged.
                IMServerListManager.getInstance().getQualityDetector()
                                    .setDetectionListener(qualityListener);
                String listenerMsg = StringScrambler.scramble("").intern() + serverList;
                Logger.logDebugTagged(logTag, listenerMsg);
            } else {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern());
            }

        } catch (Exception e) {
            String applyListErr = StringScrambler.scramble("").intern() + e;
            Logger.logWarnTagged(logTag, applyListErr);
        }
    }

    /**
     * A better server is only logged. Both refresh requests go to methods that apply their own
     * enabled, connecting and DNS guards, so an event can be ignored there.
     */
    public final NetworkQualityDetector.NetworkQualityListener qualityListener = new NetworkQualityDetector.NetworkQualityListener() {
        @Override
        public void onBetterServerFound(IMServerListEntity.IMServerEndpoint endpoint) {
            String betterServerMsg = StringScrambler.scramble("").intern() + endpoint;
            Logger.logDebugTagged(StringScrambler.scramble("").intern(), betterServerMsg);
        }

        @Override
        public void onNeedRefreshIMServerList() {
            Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            refreshServerList();
        }

        @Override
        public void onNeedRefreshNavigationNodes() {
            Logger.logDebugTagged(StringScrambler.scramble("").intern(),
                                                    StringScrambler.scramble("").intern());
            refreshNavigationNodes();
        }
    };

    /**
     * Returns early when not enabled, already connecting, on DNS, or with no current account key.
     * connecting is set before dispatching, so a second trigger that arrives before the IO task
     * runs is rejected. syncServerList clears it.
     */
    public final void refreshServerList() {
        String logTag = StringScrambler.scramble("").intern();
        if (!enabled) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        if (connecting) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        if (isDnsReady()) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        String localKey = SpManager.getInstance().getCurrentAccountKey();
        if (TextUtils.isEmpty(localKey)) {
            Logger.logInfoTagged(logTag,
                                                    StringScrambler.scramble("").intern());
            return;
        }

        connecting = true;
        Logger.logDebugTagged(logTag,
                StringScrambler.scramble("").intern() + localKey);

        ThreadUtils.getIoPool().execute(() -> syncServerList(localKey));
    }

    /**
     * Same guards as refreshServerList, but the IO task removes the stored connect config before
     * fetching a fresh one. removeAndRefreshConfig clears connecting when it finishes.
     */
    public final void refreshNavigationNodes() {
        String logTag = StringScrambler.scramble("").intern();
        if (!enabled) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        if (connecting) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        if (isDnsReady()) {
            Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
            return;
        }

        String localKey = SpManager.getInstance().getCurrentAccountKey();
        if (TextUtils.isEmpty(localKey)) {
            Logger.logInfoTagged(logTag,
                                                    StringScrambler.scramble("").intern());
            return;
        }

        connecting = true;
        Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern() + localKey);

        ThreadUtils.getIoPool().execute(() -> removeAndRefreshConfig(localKey));
    }
}
