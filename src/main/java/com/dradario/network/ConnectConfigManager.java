/*
 * Finds a working IM server configuration for a host by trying a chain of server-list sources,
 * racing the HTTP and TCP endpoints of whichever list it gets, and storing the winning result.
 * connectInternal drives the chain through the connectWith and connectVia methods. Each of these
 * gets an IMServerListEntity from NavTcpConfigManager or IMServerListManager, passes it to
 * raceHttpAndTcp, and on success hands it to buildConnectConfig, which updates the Logan URL and
 * writes the config as JSON into MMKV. One ConnectErrorEntity per attempt collects failures and
 * error codes from every stage, and it travels inside the ConnectException thrown when all stages
 * fail. Separately, resolveAsync runs a cancellable Dns1Navigation on one background thread, and
 * start/stopQualityDetection manage the detector held by IMServerListManager, gated by a static
 * flag.
 */
package com.dradario.network;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.dns1.Dns1Cache;
import com.dradario.network.dns1.Dns1CancelHandle;
import com.dradario.network.dns1.Dns1Config;
import com.dradario.network.dns1.Dns1Context;
import com.dradario.network.dns1.Dns1Navigation;
import com.dradario.network.dns1.Dns1ResolveCallback;
import com.dradario.network.dns1.Dns1Selection;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.ConnectException;
import com.dradario.network.https.HttpsManager;
import com.dradario.network.quality.NetworkQualityDetectorImpl;
import com.dradario.network.race.RaceWithTcp;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.Utils;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Used through getInstance; it holds the MMKV handle, the updater, the resolve executor and the
 * latest navigation, all of which are shared by every caller of the instance.
 */
public class ConnectConfigManager {
    /**
     * Static and volatile, and read by startQualityDetection on each call. It is set through
     * setQualityDetectionDisabled or setDnsMode, and setting it to true also stops a detector that
     * is already running.
     */
    public static volatile boolean qualityDetectionDisabled = false;

    /**
     * Created lazily by getInstance. setQualityDetectionDisabled reads this field directly, so
     * disabling detection never creates an instance.
     */
    public static ConnectConfigManager instance;
    /**
     * Opened on first use by getMmkv. Every cache write, removal and clear in this class goes
     * through that method rather than reading this field.
     */
    public MMKV mmkv;

    /**
     * Reset at the start of every connectInternal call and every resolveAsync call.
     */
    public final ConnectConfigUpdater updater = new ConnectConfigUpdater();
    /**
     * Has a single worker thread, so queued resolveAndNotify tasks run one at a time in submission
     * order, and a new resolve waits behind any task still running.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Source of request ids. Because incrementAndGet is used, the first id is 1 and each
     * resolveAsync call gets a larger one, which goes into its Dns1Context and its logs.
     */
    public final AtomicLong requestCounter = new AtomicLong(0);
    /**
     * Navigation of the latest resolveAsync call. It is volatile, so the next call, possibly from
     * another thread, sees it and can cancel it.
     */
    public volatile Dns1Navigation currentNavigation;

    /**
     * Creates the instance on the first call. The class lock is taken only while the field is
     * still null, and the second null check inside the lock stops two first callers from each
     * creating an instance.
     */
    public static ConnectConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConnectConfigManager.class) {
                if (instance == null) {
                    instance = new ConnectConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the executor thread. It asks the navigation to select a result for the request,
     * using a Dns1Context built from the id, request, cache key and region, then reports the
     * outcome through the callback. A null callback is allowed, and then every callback call is
     * skipped. No exception escapes: IllegalStateException and any other Exception both end in
     * onFailure with the exception message appended.
     */
    public static void resolveAndNotify(long reqId, String request, String cacheKey, String region, Dns1Navigation nav, Dns1ResolveCallback callback) {
        final String TAG = StringScrambler.scramble("").intern();

        try {
            Dns1Selection selection = nav.select(request, new Dns1Context(reqId, request, "", cacheKey, region));
            // Cancellation is checked only after select returns. A cancelled navigation therefore
            // reports nothing at all, neither success nor failure, even when select produced a
            // selection.
            if (nav.isCancelled()) {
                Logger.logDebugTagged(TAG, "" + reqId);
                return;
            }

            // A null selection from a navigation that was not cancelled counts as a failure.
            if (selection == null) {
                Logger.logDebugTagged(TAG, "" + reqId);
                if (callback != null) {
                    callback.onFailure("");
                }
                return;
            }

            // selection.winner is dereferenced here. A selection whose winner is null throws
            // NullPointerException, which the generic catch turns into onFailure.
            Logger.logDebugTagged(TAG, "" + reqId + "" + selection.source + "" + selection.winner.describe());

            if (callback != null) {
                callback.onSuccess(selection);
            }
        } catch (IllegalStateException e) {
            Logger.logInfoTagged(TAG, "" + e.getMessage());
            if (callback != null) {
                callback.onFailure("" + e.getMessage());
            }
        } catch (Exception e) {
            Logger.logInfoTagged(TAG, "" + e);
            if (callback != null) {
                callback.onFailure("" + e.getMessage());
            }
        }
    }

    /**
     * Stores the flag first and stops the current detector only when disabling. Re-enabling
     * restarts nothing; detection resumes only on the next startQualityDetection call.
     */
    public static void setQualityDetectionDisabled(boolean disabled) {
        qualityDetectionDisabled = disabled;
        if (disabled) {
            // Only stops detection on an already created instance.
            ConnectConfigManager instance = ConnectConfigManager.instance;
            if (instance != null) {
                instance.stopQualityDetection();
            }
        }
    }

    /**
     * DNS1 mode takes its nodes from DNS records, so the quality detection of the IM server list is off in it
     */
    public static void setDnsMode(boolean dnsMode) {
        setQualityDetectionDisabled(dnsMode);
    }

    /**
     * Outcome of raceHttpAndTcp. A result with success false may still carry partial data. When
     * the TCP race failed, it holds the HTTP result and a null or URL-less TCP result. When no
     * HTTP URL could be built, both results are null. Callers build a config only when success is
     * true.
     */
    public static class IMServiceRacingResult {
        public final RaceTcpResultEntity tcpResult;
        public final RaceHttpResultEntity httpResult;
        public final boolean success;

        public IMServiceRacingResult(RaceTcpResultEntity tcpResult, RaceHttpResultEntity httpResult, boolean success) {
            this.tcpResult = tcpResult;
            this.httpResult = httpResult;
            this.success = success;
        }

        public RaceTcpResultEntity getTcpResult() {
            return tcpResult;
        }

        public RaceHttpResultEntity getHttpResult() {
            return httpResult;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Stage that takes its server list from NavTcpConfigManager.raceIndependentDns. It returns
     * null on a missing or empty list, on an unsuccessful race and on any exception, and it uses
     * neither region nor isForce. On success the config comes from buildConnectConfig, so it is
     * also cached.
     */
    public final ConnectConfigEntity connectWithImList(String host, String region, boolean isForce, ConnectErrorEntity connectError) {
        final String TAG = StringScrambler.scramble("").intern();
        try {
            IMServerListEntity serverList = NavTcpConfigManager.getInstance().raceIndependentDns(host, connectError);
            if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + serverList.getImServers().size() + StringScrambler.scramble("").intern());

            // A RaceFailure naming the host goes into the independent-DNS failure list before the
            // race starts, whether or not the race succeeds. The entry is therefore also present
            // in the ConnectErrorEntity of a successful config.
            connectError.getIndependentlyDnsFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host)));
            IMServiceRacingResult result = raceHttpAndTcp(host, serverList, region, connectError);
            if (result == null || !result.isSuccess()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return buildConnectConfig(serverList, result, connectError, host);
        } catch (Exception e) {
            // Exceptions from the lookup, the race or buildConnectConfig are logged with the error
            // code built so far and recorded in the same failure list. They are then swallowed, so
            // connectInternal moves on to its next stage.
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + connectError.getErrorCodeBuilder().build() + StringScrambler.scramble("").intern() + e);
            connectError.getIndependentlyDnsFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + e)));
            return null;
        }
    }

    /**
     * OSS stage. It first builds a NavConfigEntity for the host, then passes it with region and
     * isForce to raceWithOss to get the server list. A failed nav-config build and any exception
     * both set ERROR_TYPE as the initialization error type. An empty list or an unsuccessful race
     * returns null without setting it here.
     */
    public final ConnectConfigEntity connectViaOss(String host, String region, boolean isForce, ConnectErrorEntity connectError) {
        final String ERROR_TYPE = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();

        try {
            // This DNS-failure entry is added on every call, before any OSS work begins, and it
            // stays in connectError even when the stage succeeds.
            connectError.getDnsFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host)));
            NavConfigEntity navConfig = NavTcpConfigManager.getInstance().buildNavConfig(host, connectError);
            if (navConfig == null) {
                Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern());
                connectError.getOssFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host)));
                connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
                return null;
            }
            IMServerListEntity serverList = NavTcpConfigManager.getInstance().raceWithOss(host, region, isForce, navConfig, connectError);
            if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + serverList.getImServers().size() + StringScrambler.scramble("").intern());
            // A second OSS-failure entry for the host is added once a non-empty list is in hand
            // and before racing. Like the entry at the top, it stays in connectError on success.
            connectError.getOssFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host)));
            IMServiceRacingResult result = raceHttpAndTcp(host, serverList, region, connectError);
            if (result == null || !result.isSuccess()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return buildConnectConfig(serverList, result, connectError, host);
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + connectError.getErrorCodeBuilder().build() + StringScrambler.scramble("").intern() + e);
            connectError.getOssFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + e)));
            connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
            return null;
        }
    }

    /**
     * First-DNS stage, which gets its list from NavTcpConfigManager.raceStandardDns using region
     * and isForce. It has the same shape as connectWithImList, but it records into the first-DNS
     * failure list and sets no error type on failure.
     */
    public final ConnectConfigEntity connectViaFirstDns(String host, String region, boolean isForce, ConnectErrorEntity connectError) {
        final String TAG = StringScrambler.scramble("").intern();
        try {
            IMServerListEntity serverList = NavTcpConfigManager.getInstance().raceStandardDns(host, region, isForce, connectError);
            if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + serverList.getImServers().size() + StringScrambler.scramble("").intern());

            connectError.getFirstDnsFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host)));
            IMServiceRacingResult result = raceHttpAndTcp(host, serverList, region, connectError);
            if (result == null || !result.isSuccess()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return buildConnectConfig(serverList, result, connectError, host);
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + connectError.getErrorCodeBuilder().build() + StringScrambler.scramble("").intern() + e);
            connectError.getFirstDnsFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + e)));
            return null;
        }
    }

    /**
     * Synchronized on this instance, as are clearMmkvCache and getMmkv, so writes, removals and
     * clears do not interleave. A null or empty host is ignored. The key is a fixed prefix plus
     * the host, so each host has one entry and a later call overwrites it. Serialization and
     * storage errors are only logged, and the caller never sees them.
     */
    public final synchronized void cacheConnectConfig(String host, ConnectConfigEntity config) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        try {
            String cacheKey = StringScrambler.scramble("").intern() + host;
            // A null config removes the cached entry for this host.
            if (config == null) {
                getMmkv().remove(cacheKey);
                Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + host);
            } else {
                String json = GsonUtils.toJson(config);
                getMmkv().putString(cacheKey, json);
                Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + host);
            }
        } catch (Exception e) {
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Uses only the first Logan URL in the navigation config and hands it to
     * LoganHelper.updateRecentDate. A missing meta, config or list, or an empty first entry,
     * leaves Logan untouched. Errors from LoganHelper are logged and swallowed.
     */
    public final void initLoganUrl(IMServerListEntity imServerList) {
        final String TAG = StringScrambler.scramble("").intern();
        if (imServerList == null || imServerList.getNavigationMeta() == null || imServerList.getNavigationMeta().getConfig() == null) {
            return;
        }

        IMServerListEntity.NavigationConfig navConfig = imServerList.getNavigationMeta().getConfig();
        String loganUrl = null;
        String sentryUrl = null;

        if (navConfig.getLoganUrls() != null && !navConfig.getLoganUrls().isEmpty()) {
            loganUrl = navConfig.getLoganUrls().get(0);
        }

        if (navConfig.getSentryUrls() != null && !navConfig.getSentryUrls().isEmpty()) {
            sentryUrl = navConfig.getSentryUrls().get(0);
        }

        if (!TextUtils.isEmpty(loganUrl)) {
            try {
                LoganHelper.updateRecentDate(loganUrl);
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + loganUrl);
            } catch (Exception e) {
                Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern() + e);
            }
        }
    }

    /**
     * Assembles the config from the race results, the server list and the caller's connectError,
     * then updates Logan and caches it. Caching comes after all the setters, so the JSON stored
     * for the host includes the race results and the error record.
     */
    public final ConnectConfigEntity buildConnectConfig(IMServerListEntity serverList, IMServiceRacingResult result, ConnectErrorEntity connectError, String host) {
        ConnectConfigEntity config = new ConnectConfigEntity();
        config.setRacTcpResult(result.getTcpResult());
        config.setRacHttpResult(result.getHttpResult());
        config.setImServerList(serverList);
        config.setConnectError(connectError);

        initLoganUrl(serverList);
        cacheConnectConfig(host, config);
        return config;
    }

    /**
     * Drops every cached config in this class's MMKV store, not only the one for a single host,
     * and then clears the IMServerListManager cache.
     */
    public void resetConnectConfig() {
        final String TAG = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern());
        clearMmkvCache();
        IMServerListManager.getInstance().clearCache();
    }

    /**
     * Per-host counterpart of resetConnectConfig. Passing null to cacheConnectConfig removes the
     * host's entry, and IMServerListManager then drops its own entry for that host.
     */
    public void removeConnectConfig(String host) {
        final String TAG = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + host);
        cacheConnectConfig(host, null);
        IMServerListManager.getInstance().removeCache(host);
    }

    /**
     * clearAll wipes every key in this MMKV instance, and the in-memory cache is cleared
     * afterwards. A failure in either step is only logged.
     */
    public final synchronized void clearMmkvCache() {
        final String TAG = StringScrambler.scramble("").intern();
        try {
            getMmkv().clearAll();
            getMmkv().clearMemoryCache();
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Tries getRegionFromNetwork, then getRegionFromLocale, then a fixed default, and the first
     * non-null value wins. A null result or a thrown exception from one step moves on to the next.
     */
    public final String getRegion() {
        final String TAG = StringScrambler.scramble("").intern();
        try {
            String region = getRegionFromNetwork();
            if (region != null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + region);
                return region;
            }
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }

        try {
            String region = getRegionFromLocale();
            if (region != null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + region);
                return region;
            }
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }

        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
        return StringScrambler.scramble("").intern();
    }

    /**
     * Returns one fixed value when Utils.isReachable reports true and another otherwise. An
     * exception from the reachability check is logged and gives the same value as an unreachable
     * result.
     */
    public final String getRegionFromNetwork() {
        try {
            if (Utils.isReachable()) {
                return StringScrambler.scramble("").intern();
            }
        } catch (Exception e) {
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }
        return StringScrambler.scramble("").intern();
    }

    /**
     * Maps the default Locale to a region using the first rule that matches, checked in order: a
     * language on its own, a language with specific countries, then two groups of languages. If
     * the language in the second rule matches but its country is not listed, the check falls
     * through to the later groups. The method returns null when nothing matches or on an
     * exception, so getRegion then uses its default.
     */
    public final String getRegionFromLocale() {
        try {
            String country = Locale.getDefault().getCountry();
            String language = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(language)) {
                return StringScrambler.scramble("").intern();
            }

            if (StringScrambler.scramble("").intern().equals(language)) {
                if (StringScrambler.scramble("").intern().equals(country)) {
                    return StringScrambler.scramble("").intern();
                }
                if (StringScrambler.scramble("").intern().equals(country) ||
                        StringScrambler.scramble("").intern().equals(country) ||
                        StringScrambler.scramble("").intern().equals(country)) {
                    return StringScrambler.scramble("").intern();
                }
            }

            if (StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language)) {
                return StringScrambler.scramble("").intern();
            }

            if (StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language) ||
                    StringScrambler.scramble("").intern().equals(language)) {
                return StringScrambler.scramble("").intern();
            }
        } catch (Exception e) {
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
        }

        return null;
    }

    /**
     * Clears the host's cached config and server list first, then runs the full chain with no
     * supplied servers. isForce appears only in the log, because connectInternal always receives
     * true here. region is passed through unchanged, unlike connectFresh, which computes it.
     */
    public ConnectConfigEntity connectWithDefaultDns(String host, String region, boolean isForce) {
        final String TAG = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + region + StringScrambler.scramble("").intern() + isForce);

        removeConnectConfig(host);
        return connectInternal(host, region, null, true);
    }

    /**
     * Opens the store on the first call and reuses it afterwards. The method lock already
     * serializes callers on this instance, and the inner lock on MMKV.class also excludes any
     * other code that locks that class while the store is opened.
     */
    public final synchronized MMKV getMmkv() {
        if (mmkv == null) {
            synchronized (MMKV.class) {
                mmkv = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
            }
        }
        return mmkv;
    }

    /**
     * Races the caller's server list first. If that list is empty or its race fails,
     * connectInternal falls back to the full chain. region is recomputed through getRegion on
     * every call.
     */
    public ConnectConfigEntity connectWithServers(String host, IMServerListEntity serverList, boolean isForce) {
        String region = getRegion();
        return connectInternal(host, region, serverList, isForce);
    }

    /**
     * Runs the full chain without supplied servers, using the region from getRegion.
     */
    public ConnectConfigEntity connectFresh(String host, boolean isForce) {
        String region = getRegion();
        return connectInternal(host, region, null, isForce);
    }

    /**
     * Runs the stages in order until one returns a config, and returns only a non-null config. All
     * stages share one fresh ConnectErrorEntity, so a thrown ConnectException carries the failures
     * of every stage tried. When every stage fails, a ConnectException is thrown instead of
     * returning null.
     */
    public ConnectConfigEntity connectInternal(String host, String region, IMServerListEntity serverList, boolean isForce) {
        final String LOG_ENTRY = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();
        final String EXCEPTION_MESSAGE = StringScrambler.scramble("").intern();
        final String LOG_HTTP_URL_PREFIX = StringScrambler.scramble("").intern();
        final String LOG_TCP_URL_PREFIX = StringScrambler.scramble("").intern();
        final String MISSING_URL = StringScrambler.scramble("").intern();

        Logger.logDebugTagged(TAG, LOG_ENTRY);
        Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + region + StringScrambler.scramble("").intern() + serverList + StringScrambler.scramble("").intern() + isForce);

        // Reset before any stage runs, in the same way resolveAsync resets it.
        updater.reset();

        ConnectErrorEntity connectError = new ConnectErrorEntity();
        ConnectConfigEntity result = null;

        // Fallback chain: supplied servers, independent DNS, first DNS, DNS nav list, OSS.
        try {
            if (serverList != null && serverList.getImServers() != null && !serverList.getImServers().isEmpty()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + serverList.getImServers().size() + StringScrambler.scramble("").intern());

                IMServiceRacingResult raceResult = raceHttpAndTcp(host, serverList, region, connectError);
                // On success, the built config is returned at once and no later stage is tried.
                if (raceResult != null && raceResult.isSuccess()) {
                    Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                    result = buildConnectConfig(serverList, raceResult, connectError, host);
                    Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern());
                    Logger.logVerboseTagged(TAG, LOG_TCP_URL_PREFIX + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : MISSING_URL));
                    Logger.logVerboseTagged(TAG, LOG_HTTP_URL_PREFIX + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : MISSING_URL));
                    return result;
                }

                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                // Clearing the supplied list lets the remaining stages run as if no list had been
                // given.
                serverList = null;
            }

            // The independent DNS step is never taken: its guard checks a constant empty string.
            if (serverList == null && !TextUtils.isEmpty("")) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                result = connectWithImList(host, region, isForce, connectError);
                if (result != null) {
                    Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern());
                    Logger.logVerboseTagged(TAG, LOG_TCP_URL_PREFIX + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : MISSING_URL));
                    Logger.logVerboseTagged(TAG, LOG_HTTP_URL_PREFIX + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : MISSING_URL));
                    return result;
                }
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            }

            // result is null every time one of these checks is reached, because each successful
            // stage returns immediately. The checks only keep the stages in a fixed order.
            if (result == null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                result = connectViaFirstDns(host, region, isForce, connectError);
                if (result != null) {
                    Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern());
                    Logger.logVerboseTagged(TAG, LOG_TCP_URL_PREFIX + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : MISSING_URL));
                    Logger.logVerboseTagged(TAG, LOG_HTTP_URL_PREFIX + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : MISSING_URL));
                    return result;
                }
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            }

            if (result == null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                result = connectViaDns(host, region, isForce, connectError);
                if (result != null) {
                    Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern());
                    Logger.logVerboseTagged(TAG, LOG_TCP_URL_PREFIX + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : MISSING_URL));
                    Logger.logVerboseTagged(TAG, LOG_HTTP_URL_PREFIX + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : MISSING_URL));
                    return result;
                }
            }

            if (result == null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                result = connectViaOss(host, region, isForce, connectError);
                if (result != null) {
                    Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern());
                    Logger.logVerboseTagged(TAG, LOG_TCP_URL_PREFIX + (result.getRacTcpResult() != null ? result.getRacTcpResult().getUrl() : MISSING_URL));
                    Logger.logVerboseTagged(TAG, LOG_HTTP_URL_PREFIX + (result.getRacHttpResult() != null ? result.getRacHttpResult().getUrl() : MISSING_URL));
                    return result;
                }
            }

            // Reached only when every stage tried returned null.
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + connectError.getErrorCodeBuilder().build());
            throw new ConnectException(EXCEPTION_MESSAGE, connectError);
        } catch (ConnectException e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + connectError.getErrorCodeBuilder().build() + StringScrambler.scramble("").intern() + e);
            throw e;
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
            connectError.getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            throw new ConnectException(StringScrambler.scramble("").intern() + e, connectError);
        }
    }

    /**
     * Returns the first character of the sub-module code only when the code has at least two
     * characters. A null, empty or one-character code gives the fixed default. For example, "AB"
     * gives "A", while "A" gives the default.
     */
    public final String getFirstSubModuleChar(ConnectErrorEntity connectError) {
        String subModuleCode = connectError.getErrorCodeBuilder().getSubModuleCode();
        if (subModuleCode != null && subModuleCode.length() > 1) {
            return subModuleCode.substring(0, 1);
        }
        return StringScrambler.scramble("").intern();
    }

    /**
     * Picks the suffix that raceHttpAndTcp appends to the sub-module code. A null TCP result, a
     * null list or an empty TCP URL gives DEFAULT_SUFFIX. A TCP URL that contains a special host
     * gives REGION_MATCH_SUFFIX when host equals MATCHED_REGION ignoring case, and
     * HOST_MATCH_SUFFIX otherwise. serverList is only checked for null.
     */
    public final String buildSubModuleSuffix(RaceTcpResultEntity tcpResult, IMServerListEntity serverList, String host, ConnectErrorEntity connectError) {
        final String MATCHED_REGION = StringScrambler.scramble("").intern();
        final String HOST_MATCH_SUFFIX = StringScrambler.scramble("").intern();
        final String REGION_MATCH_SUFFIX = StringScrambler.scramble("").intern();
        final String DEFAULT_SUFFIX = StringScrambler.scramble("").intern();

        if (tcpResult == null || serverList == null) {
            return DEFAULT_SUFFIX;
        }

        String url = tcpResult.getUrl();
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_SUFFIX;
        }

        if (matchesSpecialHost(url, host)) {
            if (MATCHED_REGION.equalsIgnoreCase(host)) {
                return REGION_MATCH_SUFFIX;
            }
            return HOST_MATCH_SUFFIX;
        }

        // Otherwise the first sub-module character decides. Only a match on the second comparison
        // yields a different value; the other two matches and no match all give FALLBACK_SUFFIX.
        String firstSubModule = getFirstSubModuleChar(connectError);
        final String FALLBACK_SUFFIX = StringScrambler.scramble("").intern();
        if (StringScrambler.scramble("").intern().equals(firstSubModule)) {
            return FALLBACK_SUFFIX;
        }
        if (StringScrambler.scramble("").intern().equals(firstSubModule)) {
            return StringScrambler.scramble("").intern();
        }
        if (StringScrambler.scramble("").intern().equals(firstSubModule)) {
            return FALLBACK_SUFFIX;
        }

        return FALLBACK_SUFFIX;
    }

    /**
     * Asks NavTcpConfigManager.resolveHost for the navigation list using region only, while host
     * appears only in logs and failure text. A null or empty list and any exception both set
     * ERROR_TYPE and return null, so callers never receive an empty list. An exception also adds
     * an entry to the OSS failure list.
     */
    public final List fetchNavList(String host, String region, ConnectErrorEntity connectError) {
        final String ERROR_TYPE = StringScrambler.scramble("").intern();
        final String LOG_PREFIX = StringScrambler.scramble("").intern();
        final String LOG_REGION_PREFIX = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();
        final String LOG_COUNT_PREFIX = StringScrambler.scramble("").intern();
        final String LOG_NO_LIST = StringScrambler.scramble("").intern();

        Logger.logDebugTagged(TAG, LOG_PREFIX + host + LOG_REGION_PREFIX + region);

        try {
            List navList = NavTcpConfigManager.getInstance().resolveHost(region, connectError);
            if (navList == null || navList.isEmpty()) {
                Logger.logWarnTagged(TAG, LOG_NO_LIST + host);
                connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
                return null;
            }

            Logger.logDebugTagged(TAG, LOG_COUNT_PREFIX + navList.size());
            return navList;
        } catch (Exception e) {
            final String LOG_ERROR_PREFIX = StringScrambler.scramble("").intern();
            final String LOG_ERROR_SEPARATOR = StringScrambler.scramble("").intern();
            Logger.logWarnTagged(TAG, LOG_ERROR_PREFIX + host + LOG_ERROR_SEPARATOR + e);
            connectError.getOssFailure().add(new RaceFailure(TAG, new RuntimeException(LOG_ERROR_PREFIX + host + LOG_ERROR_SEPARATOR + e)));
            connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
            return null;
        }
    }

    /**
     * Delegates to IMServerListManager.fetchServerList. A null list, or one with no IM servers,
     * counts as a failure: it sets ERROR_TYPE and returns null. An exception does the same and
     * also records an OSS failure entry.
     */
    public final IMServerListEntity fetchImServerList(String host, List navList, String region, boolean isForce, ConnectErrorEntity connectError) {
        final String ERROR_TYPE = StringScrambler.scramble("").intern();
        final String LOG_PREFIX = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();
        final String LOG_COUNT_PREFIX = StringScrambler.scramble("").intern();
        final String LOG_ERROR_PREFIX = StringScrambler.scramble("").intern();

        Logger.logDebugTagged(TAG, LOG_PREFIX + host + StringScrambler.scramble("").intern() + isForce);

        try {
            IMServerListEntity imServerList = IMServerListManager.getInstance().fetchServerList(host, navList, region, isForce, connectError);
            if (imServerList == null || imServerList.getImServers() == null || imServerList.getImServers().isEmpty()) {
                Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern());
                connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
                return null;
            }

            Logger.logDebugTagged(TAG, LOG_COUNT_PREFIX + imServerList.getImServers().size());
            return imServerList;
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, LOG_ERROR_PREFIX + e);
            connectError.getOssFailure().add(new RaceFailure(TAG, new RuntimeException(LOG_ERROR_PREFIX + e)));
            connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
            return null;
        }
    }

    /**
     * Returns true when the URL contains, as a plain substring, any non-empty entry of the list
     * NavTcpConfigManager loads for host. For example, the entry "node-a" matches both
     * "node-a:8080" and "node-a2:8080". An empty URL or a null or empty list gives false. Any
     * exception, including a non-String entry failing the cast, also gives false.
     */
    public final boolean matchesSpecialHost(String url, String host) {
        final String TAG = StringScrambler.scramble("").intern();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            List specialHosts = NavTcpConfigManager.getInstance().loadHostList(host);
            if (specialHosts != null && !specialHosts.isEmpty()) {
                for (Object obj : specialHosts) {
                    String specialHost = (String) obj;
                    if (!TextUtils.isEmpty(specialHost) && url.contains(specialHost)) {
                        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + specialHost);
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + e);
            return false;
        }
    }

    /**
     * Builds the HTTP result straight from the list's active HTTP endpoints, without contacting
     * them, and runs the TCP race through RaceWithTcp only if an HTTP URL exists. On success it
     * writes the sub-module code and clears the initialization error type. Each failure sets an
     * error type and returns an unsuccessful result instead of throwing.
     */
    public final IMServiceRacingResult raceHttpAndTcp(String host, IMServerListEntity serverList, String region, ConnectErrorEntity connectError) {
        final String LOG_PREFIX = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();

        Logger.logDebugTagged(TAG, LOG_PREFIX + host + StringScrambler.scramble("").intern() + region);
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());

        RaceTcpResultEntity tcpResult = null;
        RaceHttpResultEntity httpResult = null;

        // A failed certificate initialization is only logged, and racing goes on without it.
        try {
            HttpsManager.getInstance().initRemoteCertificate();
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }

        // The HTTP result lists every active endpoint; the first one is its URL.
        try {
            RaceHttpResultEntity raceHttp = new RaceHttpResultEntity();
            List urlList = new ArrayList();
            List<IMServerListEntity.IMServerEndpoint> httpEndpoints = serverList.getHttpEndpoints();
            // Null and inactive endpoints are skipped. With no active endpoint, get(0) below
            // throws IndexOutOfBoundsException, and a null endpoint list throws
            // NullPointerException here. Both are caught below, which leaves httpResult null.
            for (IMServerListEntity.IMServerEndpoint endpoint : httpEndpoints) {
                if (endpoint != null && endpoint.isActive()) {
                    // Each URL is the IP, a separator and the port, passed through
                    // Utils.normalizePrefix and then Utils.ensureSuffix. The list keeps the order
                    // of the endpoints.
                    String baseUrl = endpoint.getIp() + StringScrambler.scramble("").intern() + endpoint.getPort();
                    String normalizedUrl = Utils.normalizePrefix(baseUrl, false);
                    String finalUrl = Utils.ensureSuffix(normalizedUrl);
                    urlList.add(finalUrl);
                }
            }
            raceHttp.setUrl((String) urlList.get(0));
            raceHttp.setUrlList(urlList);
            httpResult = raceHttp;
        } catch (Exception e) {
            final String LOG_HTTP_ERROR = StringScrambler.scramble("").intern();
            Logger.logWarnTagged(TAG, LOG_HTTP_ERROR + e);
            connectError.getHttpFailure().add(new RaceFailure(TAG, new RuntimeException(LOG_HTTP_ERROR + e)));
        }

        final String MISSING_URL = StringScrambler.scramble("").intern();

        // Without an HTTP URL the TCP race is skipped, and both results in the returned object are
        // null.
        if (httpResult == null || TextUtils.isEmpty(httpResult.getUrl())) {
            Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern() + (httpResult != null ? httpResult.getUrl() : MISSING_URL));
            connectError.getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            return new IMServiceRacingResult(null, null, false);
        }

        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());

        try {
            RaceWithTcp raceWithTcp = new RaceWithTcp(host, serverList, connectError);
            tcpResult = raceWithTcp.raceForTcpEndpoint();
        } catch (Exception e) {
            final String LOG_TCP_ERROR = StringScrambler.scramble("").intern();
            Logger.logWarnTagged(TAG, LOG_TCP_ERROR + e);
            connectError.getTcpFailure().add(new RaceFailure(TAG, new RuntimeException(LOG_TCP_ERROR + e)));
        }

        // The TCP result is kept in the returned object even when its URL is empty, so callers can
        // still inspect it.
        if (tcpResult == null || TextUtils.isEmpty(tcpResult.getUrl())) {
            Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern() + (tcpResult != null ? tcpResult.getUrl() : MISSING_URL));
            connectError.getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
            return new IMServiceRacingResult(tcpResult, httpResult, false);
        }

        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + httpResult.getUrl() + StringScrambler.scramble("").intern() + tcpResult.getUrl());

        String firstSubModule = getFirstSubModuleChar(connectError);
        String subModuleSuffix = buildSubModuleSuffix(tcpResult, serverList, region, connectError);
        // The first character was read before this call replaces the sub-module, so it reflects
        // the code that earlier stages left in connectError.
        connectError.getErrorCodeBuilder().withInitializationSubModule(firstSubModule + subModuleSuffix).clearInitializationErrorType();

        return new IMServiceRacingResult(tcpResult, httpResult, true);
    }

    /**
     * Starts a background DNS1 resolution and returns its navigation as the cancel handle. The
     * callback runs on the executor thread, not the caller's. The new navigation is stored before
     * its task is queued, so the next call can cancel it even before it starts running.
     */
    public Dns1CancelHandle resolveAsync(String host, String region, Dns1ResolveCallback callback) {
        final String TAG = StringScrambler.scramble("").intern();

        try {
            HttpsManager.getInstance().initRemoteCertificate();
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }

        // Cancel any resolution still in flight before starting a new one.
        Dns1Navigation prevNav = currentNavigation;
        if (prevNav != null) {
            // The previous navigation is cancelled before the updater reset and the new
            // navigation. Its task, if still queued or running, then ends in resolveAndNotify
            // without any callback once select returns.
            prevNav.cancel();
        }

        updater.reset();

        Dns1Config config = Dns1Config.fromBuildConfig();
        Dns1Navigation nav = new Dns1Navigation(config);
        currentNavigation = nav;

        // The cache key is derived from the host and the configured main domain, backup domain and
        // bin URL template. A change in any of these gives a different key for the same host.
        String cacheKey = Dns1Cache.buildCacheKey(host, config.mainDomain, config.backupDomain, config.binUrlTemplate);
        long reqId = requestCounter.incrementAndGet();

        // The lambda captures this call's id, key and navigation, so a later call that replaces
        // currentNavigation does not change what this task resolves.
        executor.execute(() -> resolveAndNotify(reqId, host, cacheKey, region, nav, callback));

        return nav;
    }

    /**
     * When the flag is set, returns without touching the current detector. Otherwise it builds a
     * new NetworkQualityDetectorImpl from the application context, installs it in
     * IMServerListManager in place of any detector held there, and starts it on serverList.
     * Exceptions are only logged.
     */
    public void startQualityDetection(IMServerListEntity serverList) {
        final String TAG = StringScrambler.scramble("").intern();

        if (qualityDetectionDisabled) {
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return;
        }

        try {
            final String LOG_START = StringScrambler.scramble("").intern();

            Logger.logDebugTagged(TAG, LOG_START);
            IMServerListManager.getInstance().setQualityDetector(new NetworkQualityDetectorImpl(com.blankj.utilcode.util.Utils.getApp().getApplicationContext()));
            if (IMServerListManager.getInstance().getQualityDetector() != null) {
                IMServerListManager.getInstance().getQualityDetector().startDetection(serverList);
            }
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Stops the detector and clears its listener if one is set, then always sets
     * IMServerListManager's detector to null, even when there was none.
     */
    public void stopQualityDetection() {
        if (IMServerListManager.getInstance().getQualityDetector() != null) {
            IMServerListManager.getInstance().getQualityDetector().stopDetection();
            IMServerListManager.getInstance().getQualityDetector().setDetectionListener(null);
        }
        IMServerListManager.getInstance().setQualityDetector(null);
    }

    /**
     * DNS navigation-list stage. It gets the nav list through fetchNavList, then the IM server
     * list through fetchImServerList, then races that list. Each step returns null on failure, so
     * connectInternal moves on to OSS. The nav-list lookup is given a fixed value rather than
     * host.
     */
    public final ConnectConfigEntity connectViaDns(String host, String region, boolean isForce, ConnectErrorEntity connectError) {
        final String ERROR_TYPE = StringScrambler.scramble("").intern();
        final String LOG_COUNT_PREFIX = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();
        final String LOG_PREFIX = StringScrambler.scramble("").intern();
        final String LOG_HTTP_PREFIX = StringScrambler.scramble("").intern();
        final String LOG_ERROR_PREFIX = StringScrambler.scramble("").intern();

        try {
            // This first-DNS entry is recorded on every call before any lookup, and it stays in
            // connectError on success.
            connectError.getFirstDnsFailure().add(new RaceFailure(TAG, new RuntimeException(LOG_PREFIX + host)));
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());

            List navList = fetchNavList(StringScrambler.scramble("").intern(), region, connectError);
            if (navList == null || navList.isEmpty()) {
                Logger.logWarnTagged(TAG, "" + connectError.getErrorCodeBuilder().build());
                return null;
            }

            Logger.logDebugTagged(TAG, LOG_COUNT_PREFIX + navList.size() + StringScrambler.scramble("").intern());

            Logger.logDebugTagged(TAG, LOG_HTTP_PREFIX);
            // fetchImServerList has already set its own error type on failure; the check below
            // sets ERROR_TYPE again, so this stage's value is the one that remains.
            IMServerListEntity serverList = fetchImServerList(host, navList, region, isForce, connectError);
            if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
                Logger.logWarnTagged(TAG, "" + connectError.getErrorCodeBuilder().build());
                connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
                return null;
            }

            Logger.logDebugTagged(TAG, LOG_COUNT_PREFIX + serverList.getImServers().size() + StringScrambler.scramble("").intern());

            IMServiceRacingResult raceResult = raceHttpAndTcp(host, serverList, region, connectError);
            if (raceResult == null || !raceResult.isSuccess()) {
                Logger.logDebugTagged(TAG, "");
                return null;
            }

            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return buildConnectConfig(serverList, raceResult, connectError, host);
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, LOG_ERROR_PREFIX + connectError.getErrorCodeBuilder().build() + StringScrambler.scramble("").intern() + e);
            // Exceptions go into the DNS failure list, unlike the entry at the top, and they set
            // ERROR_TYPE before returning null.
            connectError.getDnsFailure().add(new RaceFailure(TAG, new RuntimeException(StringScrambler.scramble("").intern() + host + "" + e)));
            connectError.getErrorCodeBuilder().withInitializationErrorType(ERROR_TYPE);
            return null;
        }
    }
}
