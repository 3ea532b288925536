/*
 * Holds the process-wide reporting settings as one lazily created singleton that both reads
 * configuration and reacts to it. Remote settings arrive as string maps through applyConfig, which
 * first re-broadcasts a copy as a type-2 event and then parses each known key into bounded fields.
 * Separately, type-8 events from EventCenter overwrite a few flags from typed values. Sampling
 * decisions use two tables: per-key integer thresholds in a static map, and per-name ratios built
 * by loadRateTable. A change to the effective enabled state is pushed to an optional
 * ConfigListener, and a change of data level asks StrategyConfig to fetch configuration again.
 */
package com.tencent.beacon.config;

import apkmanager.stringen.v1.StringScrambler;
import com.tencent.beacon.base.net.codec2.HostConfig;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.core.event.Event;
import com.tencent.beacon.core.event.EventCenter;
import com.tencent.beacon.core.event.EventListener;
import com.tencent.beacon.user.DeviceInfo2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BeaconConfig implements EventListener {
    /**
     * Published through double-checked locking in getInstance; volatile keeps another thread from
     * seeing a reference to a half-built instance.
     */
    private static volatile BeaconConfig instance = null;
    /**
     * Shared by shouldSample and shouldReport, both of which call it while holding this object's
     * lock.
     */
    private static final Random random = new Random();
    /**
     * Static, so thresholds stored by putSampleRates belong to the class, not to one instance. The
     * outer key picks a group, the inner key an item, and the value is a threshold out of 10000
     * read by shouldSample.
     */
    private static final Map<String, Map<String, Integer>> sampleRatesByKey = new HashMap();
    /**
     * When non-null this wins over defaultEnabled in isEnabled; only setEnabled with its second
     * argument true writes it.
     */
    protected Boolean enabledOverride;
    protected ConfigListener listener;
    /**
     * Because applyConfig only replaces this while it equals 48, calling setSampleSize with, say,
     * 60 keeps later remote values from taking effect, while setting exactly 48 still lets them
     * in.
     */
    protected int sampleSize = 48;
    protected int requestTimeoutMs = 2000;
    /**
     * Follows the same rule as sampleSize, through setSecondBatchSize.
     */
    protected int secondBatchSize = 48;
    protected int reportIntervalMs = 5000;
    protected int sessionTimeoutMs = 60000;
    protected boolean defaultEnabled = true;
    protected boolean realtimeEnabled = true;
    protected boolean storeEnabled = true;
    /**
     * While this is null or empty, isAllowed rejects every key.
     */
    protected Set<String> allowedKeys = null;
    /**
     * Created by the first loadRateTable call and only added to afterwards; its keys are lower
     * case.
     */
    protected Map<String, Float> rateTable = null;
    protected boolean traceEnabled = false;
    protected boolean crashDumpEnabled = false;
    protected boolean anrEnabled = false;
    /**
     * Quotient of the two numbers in one remote entry; for example 1 and 4 give 0.25.
     */
    protected float sampleRatio = 1.0f;
    protected boolean upgradeEnabled = false;
    protected boolean abnormalEnabled = false;
    protected boolean foregroundEnabled = false;
    protected int maxThreads = 1;
    protected long cacheBytes = 6400;
    protected int retryCount = 20;
    protected int recordTtlSeconds = 300;
    protected boolean eventsEnabled = true;
    protected boolean pollingEnabled = true;
    protected boolean logEnabled = true;
    protected boolean sendEnabled = true;
    protected boolean exposureEnabled = true;
    protected boolean statsEnabled = true;
    protected boolean pageEnabled = true;
    protected int maxEventCount = 10000;
    protected boolean hotfixEnabled = true;
    protected boolean mainEnabled = true;
    protected boolean crashLogEnabled = true;
    protected boolean debugEnabled = false;
    protected int sampleLevel = 1;
    private boolean suspended = false;
    protected int maxRecordCount = 10;
    private int batchThreads = 2;
    /**
     * applyConfig keeps this to 0 or 1, but setDataLevel writes it directly, without bounds and
     * without triggering a fetch.
     */
    private int dataLevel = 0;
    private int networkType = 2;
    protected boolean reportEnabled = true;
    private boolean cacheEnabled = true;
    private boolean testMode = false;
    private Set<String> allowList = new HashSet();
    private Set<String> blockList = new HashSet();
    private boolean initialized = false;

    /**
     * The listener is read into a local once, so a concurrent setListener(null) between the check
     * and the call cannot cause a NullPointerException.
     */
    private void onConfigChanged() {
        ConfigListener configListener = this.listener;
        if (configListener != null) {
            configListener.onConfigChanged();
        }
    }

    /**
     * Copies the incoming map so that later changes by the caller do not reach event consumers.
     * The copy is nested under one fixed key and posted as a type-2 event.
     */
    private void reportConfig(Map<String, String> map) {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap(map);
        hashMap.put(StringScrambler.scramble("").intern(), hashMap2);
        EventCenter.getInstance().post(new Event(2, hashMap));
    }

    /**
     * The unlocked check avoids taking the class lock after the first call. The locked re-check
     * keeps two racing threads from building two instances, each of which would register another
     * event listener in its constructor.
     */
    public static BeaconConfig getInstance() {
        if (instance == null) {
            synchronized (BeaconConfig.class) {
                if (instance == null) {
                    instance = new BeaconConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Every instance, the singleton included, registers with EventCenter for type-8 events, which
     * arrive in onEvent.
     */
    public BeaconConfig() {
        EventCenter.getInstance().register(8, this);
    }

    /**
     * Compares before assigning so StrategyConfig.fetchConfig runs only on a real change. For
     * example, going from 0 to 1 fetches once, and applying 1 again fetches nothing.
     */
    private void updateLevel(int i) {
        if (this.dataLevel != i) {
            StrategyConfig.getInstance().fetchConfig();
        }
        this.dataLevel = i;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public synchronized boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public Set<String> getAllowList() {
        return this.allowList;
    }

    public void setBatchThreads(int i) {
        this.batchThreads = i;
    }

    @Override
    public void onEvent(Event event) {
        // Events of any other type are ignored.
        if (event.type == 8) {
            // Each flag is overwritten only when its key is present; an absent key keeps the
            // current value. Values must have the exact boxed type cast here. A value of another
            // type throws ClassCastException, and a key mapped to null throws NullPointerException
            // on unboxing; either way the remaining flags are not read.
            Map<String, Object> map = event.params;
            String intern = StringScrambler.scramble("").intern();
            this.pollingEnabled = map.containsKey(intern) ? ((Boolean) event.params.get(intern)).booleanValue() : this.pollingEnabled;
            Map<String, Object> map2 = event.params;
            String intern2 = StringScrambler.scramble("").intern();
            this.eventsEnabled = map2.containsKey(intern2) ? ((Boolean) event.params.get(intern2)).booleanValue() : this.eventsEnabled;
            Map<String, Object> map3 = event.params;
            String intern3 = StringScrambler.scramble("").intern();
            this.maxEventCount = map3.containsKey(intern3) ? ((Integer) event.params.get(intern3)).intValue() : this.maxEventCount;
            Map<String, Object> map4 = event.params;
            String intern4 = StringScrambler.scramble("").intern();
            this.realtimeEnabled = map4.containsKey(intern4) ? ((Boolean) event.params.get(intern4)).booleanValue() : this.realtimeEnabled;
            Map<String, Object> map5 = event.params;
            String intern5 = StringScrambler.scramble("").intern();
            this.logEnabled = map5.containsKey(intern5) ? ((Boolean) event.params.get(intern5)).booleanValue() : this.logEnabled;
        }
    }

    public void setListener(ConfigListener configListener) {
        this.listener = configListener;
    }

    /**
     * Stores the given map reference, replacing any earlier map under the same key, so later
     * changes to that map are seen by shouldSample.
     */
    public synchronized void putSampleRates(String str, Map<String, Integer> map) {
        sampleRatesByKey.put(str, map);
    }

    /**
     * Synchronized so that the synchronized getters and sampling calls never see a half-applied
     * update. A null map does nothing. Otherwise the map is re-broadcast first, so consumers
     * receive it even if parsing fails later.
     */
    public synchronized void applyConfig(Map<String, String> map) {
        if (map != null) {
            reportConfig(map);
            // One try covers every key. An exception from any parse step stops the remaining keys,
            // and fields set before it keep their new values.
            try {
                // these values are only taken over while they still hold their defaults
                if (this.sampleSize == 48) {
                    String intern = StringScrambler.scramble("").intern();
                    this.sampleSize = EditorUtil.parseInt(map.get(intern), this.sampleSize, 24, 100);
                }
                if (this.secondBatchSize == 48) {
                    String intern2 = StringScrambler.scramble("").intern();
                    this.secondBatchSize = EditorUtil.parseInt(map.get(intern2), this.secondBatchSize, 24, 100);
                }
                if (this.reportIntervalMs == 5000) {
                    String intern3 = StringScrambler.scramble("").intern();
                    this.reportIntervalMs = EditorUtil.parseInt(map.get(intern3), this.reportIntervalMs, 2000, 3600000);
                }
                if (this.requestTimeoutMs == 2000) {
                    String intern4 = StringScrambler.scramble("").intern();
                    this.requestTimeoutMs = EditorUtil.parseInt(map.get(intern4), this.requestTimeoutMs, 1000, 10000);
                }
                // Each parse call receives the field's current value, and numeric ones also
                // receive a lower and an upper bound.
                String intern5 = StringScrambler.scramble("").intern();
                this.storeEnabled = EditorUtil.parseBoolean(map.get(intern5), this.storeEnabled);
                String intern6 = StringScrambler.scramble("").intern();
                this.traceEnabled = EditorUtil.parseBoolean(map.get(intern6), this.traceEnabled);
                String intern7 = StringScrambler.scramble("").intern();
                this.crashDumpEnabled = EditorUtil.parseBoolean(map.get(intern7), this.crashDumpEnabled);
                String intern8 = StringScrambler.scramble("").intern();
                this.anrEnabled = EditorUtil.parseBoolean(map.get(intern8), this.anrEnabled);
                String intern9 = StringScrambler.scramble("").intern();
                // The ratio is written as two numbers separated by a fixed token; any other number
                // of parts is ignored, and sampleRatio stays as it was.
                String str = map.get(intern9);
                if (str != null && str.trim().length() > 0) {
                    String[] split = str.trim().split(StringScrambler.scramble("").intern());
                    if (split.length == 2) {
                        try {
                            // This is float division, so a zero denominator gives Infinity or NaN
                            // rather than an exception. Unparsable text throws
                            // NumberFormatException, which is caught here so the remaining keys
                            // are still read.
                            this.sampleRatio = Float.valueOf(split[0]).floatValue() / Float.valueOf(split[1]).floatValue();
                        } catch (Exception e) {
                            LogUtil2.logException(e);
                        }
                    }
                }
                String intern10 = StringScrambler.scramble("").intern();
                this.debugEnabled = EditorUtil.parseBoolean(map.get(intern10), this.debugEnabled);
                String intern11 = StringScrambler.scramble("").intern();
                this.sampleLevel = EditorUtil.parseInt(map.get(intern11), this.sampleLevel, 1, Integer.MAX_VALUE);
                String intern12 = StringScrambler.scramble("").intern();
                this.upgradeEnabled = EditorUtil.parseBoolean(map.get(intern12), this.upgradeEnabled);
                String intern13 = StringScrambler.scramble("").intern();
                this.abnormalEnabled = EditorUtil.parseBoolean(map.get(intern13), this.abnormalEnabled);
                String intern14 = StringScrambler.scramble("").intern();
                this.foregroundEnabled = EditorUtil.parseBoolean(map.get(intern14), this.foregroundEnabled);
                String intern15 = StringScrambler.scramble("").intern();
                this.maxThreads = EditorUtil.parseInt(map.get(intern15), this.maxThreads, 1, 50);
                String intern16 = StringScrambler.scramble("").intern();
                this.cacheBytes = EditorUtil.parseLong(map.get(intern16), this.cacheBytes, 1000L, 20000L);
                String intern17 = StringScrambler.scramble("").intern();
                this.retryCount = EditorUtil.parseInt(map.get(intern17), this.retryCount, 20, 100);
                String intern18 = StringScrambler.scramble("").intern();
                this.recordTtlSeconds = EditorUtil.parseInt(map.get(intern18), this.recordTtlSeconds, 60, 86400);
                String intern19 = StringScrambler.scramble("").intern();
                // eventsEnabled, pollingEnabled and maxEventCount are also written by type-8
                // events in onEvent, so whichever source arrives last decides the value.
                this.eventsEnabled = EditorUtil.parseBoolean(map.get(intern19), this.eventsEnabled);
                String intern20 = StringScrambler.scramble("").intern();
                this.pollingEnabled = EditorUtil.parseBoolean(map.get(intern20), this.pollingEnabled);
                String intern21 = StringScrambler.scramble("").intern();
                this.maxEventCount = EditorUtil.parseInt(map.get(intern21), this.maxEventCount, 10000, 100000);
                String intern22 = StringScrambler.scramble("").intern();
                this.maxRecordCount = EditorUtil.parseInt(map.get(intern22), this.maxRecordCount, 1, 50);
                String intern23 = StringScrambler.scramble("").intern();
                this.sessionTimeoutMs = EditorUtil.parseInt(map.get(intern23), this.sessionTimeoutMs, 2000, 3600000);
                String intern24 = StringScrambler.scramble("").intern();
                // Bounded to 1..3 here, although setBatchThreads accepts any value.
                this.batchThreads = EditorUtil.parseInt(map.get(intern24), this.batchThreads, 1, 3);
                String intern25 = StringScrambler.scramble("").intern();
                // Goes through updateLevel rather than a plain assignment, so a changed level
                // triggers a fresh StrategyConfig fetch.
                updateLevel(EditorUtil.parseInt(map.get(intern25), this.dataLevel, 0, 1));
                String intern26 = StringScrambler.scramble("").intern();
                this.statsEnabled = EditorUtil.parseBoolean(map.get(intern26), this.statsEnabled);
                String intern27 = StringScrambler.scramble("").intern();
                // The domain and IP values are handed to HostConfig exactly as read, including
                // null when the key is missing.
                HostConfig.setDomain(map.get(intern27));
                String intern28 = StringScrambler.scramble("").intern();
                HostConfig.setIp(map.get(intern28));
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
        }
    }

    public synchronized void setAllowedKeys(Set<String> set) {
        this.allowedKeys = set;
    }

    /**
     * Both references replace the current sets, so callers that keep these sets see any later
     * changes made through getAllowList or getBlockList.
     */
    public void setAllowLists(Set<String> set, Set<String> set2) {
        this.allowList = set;
        this.blockList = set2;
    }

    public void setSuspended(boolean z) {
        this.suspended = z;
    }

    /**
     * The second argument picks the layer: true writes the override and false the default. The
     * listener hears only about a flip of the effective value. With no override and default true,
     * setEnabled(false, false) goes from true to false and notifies. With the override at true,
     * the same call changes only the default, the effective value stays true, and nothing is sent.
     */
    public void setEnabled(boolean z, boolean z2) {
        LogUtil2.log(StringScrambler.scramble("").intern() + z, new Object[0]);
        boolean isEnabled = isEnabled();
        if (z2) {
            this.enabledOverride = Boolean.valueOf(z);
        } else {
            this.defaultEnabled = z;
        }
        if (isEnabled != isEnabled()) {
            onConfigChanged();
        }
    }

    /**
     * Returns false for every key while no set, or an empty set, has been given.
     */
    public synchronized boolean isAllowed(String str) {
        Set<String> set = this.allowedKeys;
        if (set == null || set.size() <= 0) {
            return false;
        }
        return this.allowedKeys.contains(str);
    }

    /**
     * Draws a number from 1 to 10000 and returns true when it is at least the threshold. With a
     * threshold of 2500, draws 2500..10000 pass, 7501 out of 10000 or about 75%. A threshold of 1
     * or less always passes, one above 10000 never does, and a missing group or item returns
     * false.
     */
    public synchronized boolean shouldSample(String str, String str2) {
        Integer num;
        Map<String, Integer> map = sampleRatesByKey.get(str);
        if (!(map == null || (num = map.get(str2)) == null)) {
            if (random.nextInt(10000) + 1 >= num.intValue()) {
                return true;
            }
        }
        return false;
    }

    public int getBatchThreads() {
        return this.batchThreads;
    }

    public void setNetworkType(int i) {
        this.networkType = i;
    }

    /**
     * Each entry is split into three parts: a name, a numerator and a denominator. The quotient is
     * stored under the lower-cased name, so parts Page, 1 and 2 store 0.5 under "page". Entries
     * with another part count are skipped silently, bad numbers are logged and skipped, and a
     * later duplicate overwrites an earlier one. The table is never cleared, so successive calls
     * accumulate. A null set only ensures that the table exists.
     */
    public synchronized void loadRateTable(Set<String> set) {
        Map<String, Float> map;
        if (this.rateTable == null) {
            this.rateTable = new HashMap();
        }
        if (set != null) {
            for (String str : set) {
                String[] split = str.split(StringScrambler.scramble("").intern());
                if (split.length == 3) {
                    try {
                        map = this.rateTable;
                        map.put(split[0].toLowerCase(), Float.valueOf(Float.valueOf(split[1]).floatValue() / Float.valueOf(split[2]).floatValue()));
                    } catch (Exception e) {
                        LogUtil2.logException(e);
                    }
                }
            }
        }
    }

    public void setTestMode(boolean z) {
        this.testMode = z;
    }

    /**
     * Lookup ignores case. With no table, or no entry for the name, this returns true. The ratio
     * times 1000 is truncated to an int, and the result is true when a draw from 1 to 1000 does
     * not exceed it. So 0.25 gives 250, or 25%; a ratio of 1 or more always passes, and one below
     * 0.001 never does. str must be non-null because toLowerCase is called on it.
     */
    public synchronized boolean shouldReport(String str) {
        Map<String, Float> map = this.rateTable;
        if (map != null) {
            if (map.get(str.toLowerCase()) != null) {
                int floatValue = (int) (this.rateTable.get(str.toLowerCase()).floatValue() * 1000.0f);
                if (random.nextInt(1000) + 1 > floatValue) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    public Set<String> getBlockList() {
        return this.blockList;
    }

    public void setExposureEnabled(boolean z) {
        this.exposureEnabled = z;
    }

    public void setSecondBatchSize(int i) {
        // Values outside 24..100 are ignored without notice.
        if (i >= 24 && i <= 100) {
            this.secondBatchSize = i;
        }
    }

    public void setStatsEnabled(boolean z) {
        this.statsEnabled = z;
    }

    /**
     * Values outside 24..100 are ignored without notice.
     */
    public void setSampleSize(int i) {
        if (i >= 24 && i <= 100) {
            this.sampleSize = i;
        }
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public void setSendEnabled(boolean z) {
        this.sendEnabled = z;
    }

    /**
     * Bypasses updateLevel, so no configuration fetch follows.
     */
    public void setDataLevel(int i) {
        this.dataLevel = i;
    }

    public int getMaxEventCount() {
        return this.maxEventCount;
    }

    /**
     * Device info is refreshed only when reporting is switched on, not when it is switched off.
     */
    public void setReportEnabled(boolean z) {
        this.reportEnabled = z;
        if (z) {
            DeviceInfo2.getInstance().refresh();
        }
    }

    public int getMaxRecordCount() {
        return this.maxRecordCount;
    }

    public void setPageEnabled(boolean z) {
        this.pageEnabled = z;
    }

    public void setCrashLogEnabled(boolean z) {
        this.crashLogEnabled = z;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public synchronized int getReportIntervalMs() {
        return this.reportIntervalMs;
    }

    public void setCacheEnabled(boolean z) {
        this.cacheEnabled = z;
    }

    public synchronized int getSecondBatchSize() {
        return this.secondBatchSize;
    }

    public void setInitialized(boolean z) {
        this.initialized = z;
    }

    public synchronized int getRequestTimeoutMs() {
        return this.requestTimeoutMs;
    }

    public synchronized int getSampleSize() {
        return this.sampleSize;
    }

    public int getDataLevel() {
        return this.dataLevel;
    }

    public synchronized int getSampleLevel() {
        return this.sampleLevel;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public synchronized int getSessionTimeoutMs() {
        return this.sessionTimeoutMs;
    }

    public boolean isEnabled() {
        Boolean bool = this.enabledOverride;
        if (bool == null) {
            return this.defaultEnabled;
        }
        return bool.booleanValue();
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public synchronized boolean isCrashDumpEnabled() {
        return this.crashDumpEnabled;
    }

    public boolean isExposureEnabled() {
        return this.exposureEnabled;
    }

    public boolean isStatsEnabled() {
        return this.statsEnabled;
    }

    public boolean isSendEnabled() {
        return this.sendEnabled;
    }

    public boolean isRealtimeEnabled() {
        return this.realtimeEnabled;
    }

    public boolean isPageEnabled() {
        return this.pageEnabled;
    }

    public boolean isCrashLogEnabled() {
        return this.crashLogEnabled;
    }

    public boolean isTestMode() {
        return this.testMode;
    }
}
