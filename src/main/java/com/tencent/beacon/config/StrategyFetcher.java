/*
 * Fetches the remote strategy, applies it to the local configuration and schedules its own next
 * run. run sends a strategy request unless the config holder blocks requests, and the response or
 * failure callback then reschedules the fetcher after the refresh interval and clears the running
 * flag. parseAndSave decodes the response into a CommonStrategy, and applyStrategy and
 * applyModules copy its backup hosts, refresh interval, module switch and event lists into
 * HostConfig, ConfigHolder, MapCache and BeaconConfig. Changed network results are persisted so
 * loadFromCache can reapply them later without a request.
 */
package com.tencent.beacon.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.event.Command;
import com.tencent.beacon.event.CommandQueue;
import com.tencent.beacon.task.ThreadPool;
import com.tencent.beacon.base.net.NetClient;
import com.tencent.beacon.base.net.NetError;
import com.tencent.beacon.base.net.RequestType;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.base.net.codec2.HostConfig;
import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.module.StrategyModule;
import com.tencent.beacon.pack.ByteReader;
import com.tencent.beacon.pack.CommonStrategy;
import com.tencent.beacon.pack.ModuleStrategy;
import com.tencent.beacon.user.AppInfo;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.user.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StrategyFetcher implements Runnable, Callback<byte[]> {

    private final StrategyModule strategyModule;
    /**
     * Set by each apply step that alters something and never cleared in this class, so once any
     * change is seen it stays true for the life of the fetcher.
     */
    private boolean changed;
    
    private final Context context;
    /**
     * Volatile because it is written on the thread running the fetch and may be read through
     * isRunning from other threads.
     */
    private volatile boolean running = false;

    public StrategyFetcher(StrategyModule strategyModule) {
        this.strategyModule = strategyModule;
        this.context = ModuleManager.getInstance().getContext();
    }

    private void applyDetail(MapCache mapCache, BeaconConfig beaconConfig, ModuleStrategy strategy) {
        if (strategy.detail != null) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.mId);
            mapCache.setDetail(strategy.detail);
            beaconConfig.isAllowed(strategy.detail);
            this.changed = true;
        }
    }

    private void applyOnOff(MapCache mapCache, ModuleStrategy strategy) {
        // Only the value 1 turns the module on; any other value, such as 0 or 2, turns it off.
        boolean enabled = strategy.onOff == 1;
        // A change is flagged only when the state really flips, so repeating the current value
        // leaves changed untouched.
        if (mapCache.isEnabled() != enabled) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.mId, Boolean.valueOf(enabled));
            mapCache.setEnabled(enabled);
            this.changed = true;
        }
    }

    private void applyUrl(ModuleStrategy strategy) {
        String extractHost = HostConfig.extractHost(strategy.url);
        // The host of the module URL replaces the backup domain only when it differs from
        // HostConfig.getDomain(true).
        if (!HostConfig.getDomain(true).equals(extractHost)) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.mId, strategy.url);
            HostConfig.setBackupDomain(extractHost);
            this.changed = true;
        }
    }

    private boolean applyCloudParas(Map<String, String> map, ConfigHolder configHolder) {
        if (configHolder == null) {
            return false;
        }
        // A non-null map is always stored and counted as a change, even if it equals the current
        // one.
        if (map != null) {
            configHolder.setConfigMap(map);
            return true;
        }
        return false;
    }

    private void applyPreventEvents(MapCache mapCache, BeaconConfig beaconConfig, 
                                   ModuleStrategy strategy) {
        ArrayList<String> arrayList = strategy.preventEventCode;
        // A null or empty list leaves the stored prevent list as it was rather than clearing it.
        if (arrayList != null && !arrayList.isEmpty()) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.mId);
            this.changed = true;
            mapCache.setPreventEvents(EditorUtil.joinCodes(strategy.preventEventCode));
            beaconConfig.isAllowed(EditorUtil.joinCodes(strategy.preventEventCode));
        }
    }

    private void finishRun() {
        // Scheduling happens before running is cleared, so the next run is already queued when
        // isRunning turns false.
        scheduleQuery();
        this.running = false;
    }

    private void applySampleEvents(MapCache mapCache, BeaconConfig beaconConfig, 
                                   ModuleStrategy strategy) {
        ArrayList<String> arrayList = strategy.sampleEvent;
        // As with prevented events, the joined codes go to the module cache and to
        // BeaconConfig.shouldReport; a null or empty list changes nothing.
        if (arrayList != null && !arrayList.isEmpty()) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.mId);
            this.changed = true;
            mapCache.setSampleEvents(EditorUtil.joinCodes(strategy.sampleEvent));
            beaconConfig.shouldReport(EditorUtil.joinCodes(strategy.sampleEvent));
        }
    }

    private void reportDisabled() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringScrambler.scramble("").intern(), Boolean.FALSE);
        // Command 7 carries a single map entry whose value is false; it is sent only when the
        // strategy has no module list.
        Command command = new Command(7, hashMap);
        CommandQueue.getInstance().submit(command);
    }

    private void flushEvents() {
        LogUtil2.info(StringScrambler.scramble("").intern(), new Object[0]);
        // Called from the finally block of loadFromCache, so it runs whether or not a cached
        // strategy was found.
        CommandQueue.getInstance().submit(new Command(10));
    }

    private void scheduleQuery() {
        // The refresh interval is given in minutes
        long delay = this.strategyModule.getConfigHolder().getRefreshInterval() * 60_000L;
        // The long literal makes the product a long, so an interval of 30 becomes a 1,800,000 ms
        // delay with no int overflow before this fetcher runs again.
        ThreadPool.getInstance().schedule(delay, this);
        LogUtil2.info(StringScrambler.scramble("").intern(), delay);
    }

    private void requestStrategy() {
        // Skip the network request when the local query limits are reached
        if (CacheStore.incrementCountAndCheckLimit() || CacheStore.isRateLimited()) {
            LogUtil2.error(StringScrambler.scramble("").intern(), new Object[0]);
            this.strategyModule.setQueried(true);
            return;
        }
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        AppInfo appInfo = AppInfo.getInstance();

        // Request code 100 is sent and 101 is the expected response code, the same key
        // loadFromCache uses for its cached record. The request targets HostConfig.getIp(false)
        // with HostConfig.getIp(true) on port 8081 as the address, and carries SDK, app, device,
        // network, operator and root-state headers.
        JceRequestEntity.Builder builder = JceRequestEntity.builder().requestType(RequestType.STRATEGY).requestCode(100).responseCode(101).appKey(ModuleManager.getInstance().getAppId())
                .url(HostConfig.getIp(false)).address(HostConfig.getIp(true), 8081).header(StringScrambler.scramble("").intern(), ModuleManager.getInstance().getSdkVersion()).header(StringScrambler.scramble("").intern(), appInfo.getAppVersion()).header(StringScrambler.scramble("").intern(), appInfo.getAppName()).header(StringScrambler.scramble("").intern(), appInfo.getPackageName()).header(StringScrambler.scramble("").intern(), deviceInfo.getGuid()).header(StringScrambler.scramble("").intern(), ModuleManager.getInstance().getAppSecret(ModuleManager.getInstance().getAppId())).header(StringScrambler.scramble("").intern(), deviceInfo.getDeviceInfoText()).header(StringScrambler.scramble("").intern(), deviceInfo.getNetworkTypeName()).header(StringScrambler.scramble("").intern(), SystemUtil.isNetworkWifi(this.context) ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern()).header(StringScrambler.scramble("").intern(), SystemUtil.getOperatorName(this.context)).header(StringScrambler.scramble("").intern(), String.valueOf(SystemUtil.getNetworkTypeCode(this.context))).header(StringScrambler.scramble("").intern(), SystemUtil.rooted ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern());

        // User info headers are added last, and this object is the callback, so onResponse or
        // onFailure finishes the run.
        NetClient.getInstance().request(builder.headers(UserInfoManager.getUserInfoMap()).build()).enqueue(this);
    }

    @Override
    public void onResponse(byte[] bArr) {
        // The response is applied and persisted before the module is marked queried and the next
        // run is scheduled.
        parseAndSave(bArr, true);
        this.strategyModule.setQueried(true);
        finishRun();
    }

    public void parseAndSave(byte[] bArr, boolean fromNetwork) {
        CommonStrategy strategy;
        try {
            strategy = new CommonStrategy();
            // A body that cannot be decoded is logged and dropped, so nothing is applied, saved or
            // counted.
            strategy.readFrom(new ByteReader(bArr));
        } catch (Throwable th) {
            LogUtil2.exception(th);
            LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[0]);
            return;
        }
        try {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy);
            // The raw bytes are stored only when the strategy changed something and came from the
            // network; flag 0 is Base64.DEFAULT.
            if (applyStrategy(strategy, ConfigHolder.getInstance()) && fromNetwork) {
                SharedPreferences.Editor edit = PrefStore.getInstance().edit();
                if (EditorUtil.isEditorValid(edit)) {
                    edit.putString(StringScrambler.scramble("").intern(), Base64.encodeToString(bArr, 0));
                }
            }
        } catch (Throwable th2) {
            LogUtil2.exception(th2);
            LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[0]);
            // A failure while applying also skips the daily count increment below.
            return;
        }

        try {
            // Only network results increment the daily count; cached bytes replayed by
            // loadFromCache do not.
            if (fromNetwork) {
                CacheStore.incrementDailyCount();
            }
        } catch (Throwable th3) {
            LogUtil2.exception(th3);
            LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[0]);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean applyStrategy(CommonStrategy strategy, ConfigHolder configHolder) {
        if (strategy == null || configHolder == null) {
            return false;
        }
        // The backup IP is set from the host of the strategy URL when it differs from
        // HostConfig.getIp(true).
        String extractHost = HostConfig.extractHost(strategy.url);
        if (!extractHost.equals(HostConfig.getIp(true))) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.url);
            this.changed = true;
            HostConfig.setBackupIp(extractHost);
        }
        // queryInterval is in the same minutes that scheduleQuery converts, and an equal value is
        // not counted as a change.
        if (strategy.queryInterval != configHolder.getRefreshInterval()) {
            LogUtil2.info(StringScrambler.scramble("").intern(), strategy.queryInterval);
            this.changed = true;
            configHolder.setRefreshInterval(strategy.queryInterval);
        }
        if (applyModules(strategy.moduleList)) {
            this.changed = true;
        }
        if (applyCloudParas(strategy.cloudParas, configHolder)) {
            this.changed = true;
        }
        // The result is the shared changed flag, so it can be true because of an earlier call that
        // changed something.
        return this.changed;
    }

    public boolean applyModules(ArrayList<ModuleStrategy> arrayList) {
        MapCache mapCache = this.strategyModule.getConfigHolder().getMapCache();
        // A missing module list switches the module off and reports it, returning false without
        // touching the per-module fields.
        if (arrayList == null) {
            mapCache.setEnabled(false);
            reportDisabled();
            return false;
        }
        BeaconConfig beaconConfig = this.strategyModule.getBeaconConfig();
        for (ModuleStrategy strategy : arrayList) {
            // Only entries whose mId matches the cached module id are applied; if several match,
            // each is applied in list order and the last one wins for the fields it sets.
            if (strategy.mId == mapCache.getId()) {
                applyOnOff(mapCache, strategy);
                applyUrl(strategy);
                applyDetail(mapCache, beaconConfig, strategy);
                applyPreventEvents(mapCache, beaconConfig, strategy);
                applySampleEvents(mapCache, beaconConfig, strategy);
            }
        }
        return this.changed;
    }

    public void loadFromCache() {
        byte[] bArr = null;
        try {
            PrefStore prefStore = PrefStore.getInstance();
            String str = StringScrambler.scramble("").intern();
            String string = prefStore.getString(str, "");
            // Prefer the saved strategy, otherwise fall back to the cached response record
            if (!TextUtils.isEmpty(string)) {
                bArr = Base64.decode(string, 0);
            } else {
                CachedResponse loadRecord = CacheStore.loadRecord(this.context, 101);
                if (loadRecord != null) {
                    bArr = loadRecord.payload;
                }
            }
            if (bArr != null) {
                // fromNetwork is false, so cached bytes are applied but neither saved again nor
                // counted.
                parseAndSave(bArr, false);
            } else {
                LogUtil2.info(StringScrambler.scramble("").intern(), new Object[0]);
            }
        } catch (Exception e) {
            LogUtil2.exception(e);
        } finally {
            flushEvents();
        }
    }

    @Override
    public void onFailure(NetError error) {
        // A failed request changes no settings but still reschedules the next attempt.
        finishRun();
    }

    @Override
    public void run() {
        this.running = true;
        // When the config holder blocks requests, no request is sent, so no callback arrives and
        // no further run is scheduled from here.
        if (!this.strategyModule.getConfigHolder().isRequestBlocked()) {
            requestStrategy();
        }
    }
}
