/*
 * Keeps a process-wide, size-bounded map from string keys to wrapped values, alongside a separate
 * ordered key list used to choose what to evict. Writes go through put, which stores only when
 * DNSResolver.enableCache is set and otherwise asks the resolver to clear. putEntry first evicts
 * when the map has reached maxSize, then records the key in the list via touchKey, then inserts.
 * The list keeps the newest keys at index 0, so its last index holds the oldest candidate. All
 * state is static; list changes in touchKey and evictUnused synchronize on the class, while map
 * access relies on ConcurrentHashMap.
 */
package com.alibaba.pdns.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheStore {
    /**
     * Entries share their keys with the keys list, but the two containers are updated in separate
     * steps, so callers removing a key must touch both.
     */
    private static Map<String, CacheEntry> cache;
    /**
     * Recency order of keys, newest at index 0; evictUnused treats the tail as the oldest.
     */
    private static CopyOnWriteArrayList<String> keys;
    /**
     * Capacity checked against both the map and the key list; it must stay non-null because every
     * size comparison unboxes it.
     */
    private static Integer maxSize = 100;
    /**
     * Read by initStorage; once disable sets it, initStorage creates nothing.
     */
    private static volatile Boolean stopped;

    static final Long DEFAULT_EXPIRE_MS = 60000L;
    public static int DEFAULT_TTL_SECONDS = 30;

    static {
        // Both containers are created once at class load and nothing here reassigns them, so
        // getCache and getKeys do not return null.
        ConcurrentHashMap concurrentHashMap;
        concurrentHashMap = new ConcurrentHashMap();
        cache = concurrentHashMap;
        CopyOnWriteArrayList<String> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        keys = copyOnWriteArrayList;
        stopped = Boolean.FALSE;
    }

    /**
     * An empty map returns null without a lookup; the debug branch only builds a text of the
     * current keys.
     */
    private static CacheEntry getEntry(String key) {
        if (cache == null || cache.size() <= 0) {
            return null;
        }
        if (Logger.IS_DEBUG) {
            String keysText = "";
            for (Map.Entry<String, CacheEntry> entry : cache.entrySet()) {
                keysText = keysText + entry.getKey() + StringScrambler.scramble("").intern();
            }
        }
        return cache.get(key);
    }

    /**
     * With the default of 100, eviction runs when an insert arrives while the map already holds
     * 100 entries.
     */
    private static void evictIfFull() {
        if (cache.size() >= maxSize.intValue()) {
            evictUnused();
        }
    }

    public static void setMaxSize(Integer size) {
        maxSize = size;
    }

    /**
     * Follows the resolver's global cache switch: when it is off, the value is dropped and the
     * resolver is cleared instead.
     */
    public static void put(String key, Object value) {
        if (DNSResolver.enableCache) {
            putEntry(key, value);
        } else {
            DNSResolver.getInstance().clear();
        }
    }

    /**
     * Clears the map and the key list together so they stay aligned.
     */
    public static void clearAll() {
        Logger.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        getCache().clear();
        getKeys().clear();
    }

    public static void remove(String key) {
        getCache().remove(key);
        getKeys().remove(key);
    }

    public static class CacheEntry {

        private Object value;

        public CacheEntry(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + this.value + "";
        }
    }

    /**
     * The value is stored only if eviction freed room. When evictUnused removes nothing, for
     * example with a single key or with every key active, the map stays full and the value is
     * silently not stored.
     */
    public static void putEntry(String key, Object value) {
        evictIfFull();
        if (cache.size() < maxSize.intValue()) {
            touchKey(key);
            cache.put(key, new CacheEntry(value));
        }
    }

    /**
     * Builds one key per domain by joining the startup ISP, the domain and the type with scrambled
     * separators, keeping domain order. Null or empty domains or an empty type yield an empty
     * list.
     */
    public static CopyOnWriteArrayList<String> buildKeys(CopyOnWriteArrayList<String> domains, String type) {
        CopyOnWriteArrayList<String> result = new CopyOnWriteArrayList<>();
        if (!(domains == null || domains.size() <= 0 || TextUtils.isEmpty(type))) {
            Iterator<String> it = domains.iterator();
            while (it.hasNext()) {
                String next = it.next();
                result.add(new StringBuffer().append(DNSResolver.sdkStartUpISP).append(StringScrambler.scramble("").intern()).append(next).append(StringScrambler.scramble("").intern()).append(type).toString());
            }
        }
        return result;
    }

    // Drops the oldest key, or all keys that are not among the configured domains
    private static void evictUnused() {
        Logger.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        synchronized (CacheStore.class) {
            try {
                int size = keys.size();
                // Keys that the resolver's configured domains would produce for the current query
                // type and startup ISP.
                CopyOnWriteArrayList<String> activeKeys = buildKeys(DNSResolver.domains, DNSResolver.qType);
                Logger.print(StringScrambler.scramble("").intern() + keys.toString());
                // With zero or one key nothing is evicted.
                if (size > 1) {
                    // If the oldest key is active, every inactive key is removed instead, walking
                    // from the tail so indexes stay valid after each removal. For example, keys
                    // [x, a, y] with active {y}: i=2 keeps y, i=1 removes a, i=0 removes x,
                    // leaving [y].
                    if (activeKeys.contains(keys.get(size - 1))) {
                        int i = size - 1;
                        while (i >= 0) {
                            if (!activeKeys.contains(keys.get(i))) {
                                String removed = keys.remove(i);
                                if (removed != null) {
                                    removeEntry(removed);
                                }
                            }
                            i--;
                        }
                        return;
                    }
                    // Otherwise only the oldest key and its map entry go.
                    String oldest = keys.remove(size - 1);
                    if (oldest != null) {
                        removeEntry(oldest);
                    }
                }
            } catch (Exception e) {
                if (Logger.IS_DEBUG) {
                    e.printStackTrace();
                }
            } catch (Error e2) {
                if (Logger.IS_DEBUG) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes from the map only; the key list must be updated separately, as evictUnused does
     * before calling this.
     */
    public static void removeEntry(String key) {
        if (cache.remove(key) != null) {
            Logger.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + key);
        }
    }

    /**
     * A null key short-circuits to null, since ConcurrentHashMap.get rejects null keys.
     */
    public static CacheEntry get(String key) {
        if (key != null) {
            CacheEntry entry = getEntry(key);
            if (entry != null) {
                return entry;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the shared map itself, so callers' changes act on the cache directly.
     */
    public static Map<String, CacheEntry> getCache() {
        return cache;
    }

    /**
     * Returns the live key list, not a copy.
     */
    public static List<String> getKeys() {
        return keys;
    }

    // Moves the key to the front of the key list
    public static void touchKey(String key) {
        synchronized (CacheStore.class) {
            try {
                int limit = getMaxSize();
                int size = keys.size();
                // Behaviour depends on list size against half of maxSize. With 100: up to 50 keys,
                // a new key is prepended and an existing one is left where it is. From 51 to 99
                // keys, an existing key is also moved to the front. At 100 or more keys, the list
                // is left unchanged.
                int half = limit / 2;
                if (size <= half) {
                    if (!keys.contains(key)) {
                        keys.add(0, key);
                    }
                } else if (size > half && size < limit) {
                    String first = keys.get(0);
                    // A key that is already first stays put, and a key not yet in the list is just
                    // prepended.
                    if (first == null || TextUtils.equals(key, first) || !keys.contains(key)) {
                        if (!keys.contains(key)) {
                            keys.add(0, key);
                        }
                    } else {
                        keys.remove(key);
                        keys.add(0, key);
                    }
                }
            } catch (Exception e) {
                if (Logger.IS_DEBUG) {
                    e.printStackTrace();
                }
            } catch (Error e2) {
                if (Logger.IS_DEBUG) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the keys, newest first, each followed by a scrambled separator, but only in debug
     * builds; otherwise it returns an empty string.
     */
    public static String dumpKeys() {
        CopyOnWriteArrayList<String> keyList;
        String result = "";
        if (Logger.IS_DEBUG && (keyList = keys) != null && keyList.size() > 0) {
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                result = result + it.next() + StringScrambler.scramble("").intern();
            }
        }
        return result;
    }

    public static int getMaxSize() {
        return maxSize.intValue();
    }

    public static void disable() {
        stopped = Boolean.TRUE;
    }

    /**
     * Constructs a ConversationStore unless disable has been called.
     */
    private static void initStorage() {
        if (!stopped.booleanValue()) {
            new ConversationStore();
        }
    }
}
