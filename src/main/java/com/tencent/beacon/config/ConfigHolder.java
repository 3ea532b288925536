/*
 * Gives singleton access to two sources of settings: a MapCache read through getValue, and a
 * string map supplied by setConfigMap, from which getMaxSize and isMidnightEnabled derive values
 * under the object's lock. Both derived values fall back to fixed defaults when the map or its
 * entry is absent.
 */
package com.tencent.beacon.config;

import apkmanager.stringen.v1.StringScrambler;
import com.tencent.beacon.base.util.LogUtil2;

import java.util.Calendar;
import java.util.Map;

public class ConfigHolder implements ConfigListener2 {
    private static volatile ConfigHolder instance;
    public boolean enabled = false;
    private String keyPrefix = StringScrambler.scramble("").intern();
    private int refreshInterval = 360;
    private int maxSize = 100;
    private Map<String, String> configMap = null;
    private boolean loaded = false;
    private MapCache cache = new MapCache(1);

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    private ConfigHolder() {
    }

    /**
     * Not synchronized. Returns null when the cache, its map or the key is absent.
     */
    public String getValue(String str) {
        Map<String, String> map;
        MapCache mapCache = this.cache;
        if (mapCache == null || (map = mapCache.getMap()) == null) {
            return null;
        }
        return map.get(str);
    }

    public void setRefreshInterval(int i) {
        this.refreshInterval = i;
    }

    public synchronized void setConfigMap(Map<String, String> map) {
        this.configMap = map;
    }

    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    /**
     * A non-blank configured value wins; a blank or missing one gives maxSize, which is 100. For
     * example "250" gives 250, while "abc" is logged and also gives 100. There is no range check,
     * so a negative number is returned as it is.
     */
    public synchronized int getMaxSize() {
        int i;
        if (this.configMap != null) {
            String str = this.configMap.get(StringScrambler.scramble("").intern());
            if (!(str == null || str.trim().equals(""))) {
                i = this.maxSize;
                try {
                    i = Integer.parseInt(str);
                } catch (Exception e) {
                    LogUtil2.logException(e);
                }
                return i;
            }
        }
        return this.maxSize;
    }

    public MapCache getCache() {
        return this.cache;
    }

    /**
     * A null configMap gives false. Otherwise both the configured flag must equal a fixed value,
     * ignoring case, and Calendar field 11, HOUR_OF_DAY in local time, must be 0. For example
     * 00:30 yields true and 01:00 yields false.
     */
    public synchronized boolean isMidnightEnabled() {
        boolean z;
        z = false;
        if (this.configMap != null) {
            String str = this.configMap.get(StringScrambler.scramble("").intern());
            if (StringScrambler.scramble("").intern().equalsIgnoreCase(str)) {
                // only during the first hour of the day
                if (Calendar.getInstance().get(11) == 0) {
                    z = true;
                }
            }
        }
        return z;
    }
}
