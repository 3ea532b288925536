/*
 * Schedules one delayed ExpiryTask per host and query type, only for hosts in
 * DNSResolver.mPersistentCacheDomains. It remembers them in a static map of TaskHolder keyed by
 * host, a scrambled separator and type. put skips scheduling while a holder has a task, and
 * isCached reports that same condition, which DnsCache.lookup uses to avoid starting its own
 * refresh.
 */
package com.alibaba.pdns.cache;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.model.DomainRecord;
import com.alibaba.pdns.thread.ThreadUtils2;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.Set;

public final class PersistentDnsCache {
    /**
     * Shared by all instances; a holder whose task is null means nothing is pending for that key.
     */
    private static final Map<String, TaskHolder> cache = new ConcurrentHashMap<>();
    private static final float EXPIRY_FACTOR = 0.75f;

    public static Map getCache() {
        return cache;
    }

    public static boolean isCached(DomainRecord record) {
        if (record == null) {
            return false;
        }
        String host = record.host;
        String qType = record.qType;
        Map<String, TaskHolder> map = cache;
        String key = host + StringScrambler.scramble("").intern() + qType;
        TaskHolder taskHolder = map.get(key);
        return taskHolder != null && taskHolder.task != null;
    }

    public void put(final DomainRecord record) {
        if (record == null) {
            return;
        }
        try {
            String host = record.host;
            String qType = record.qType;
            int ttl = record.ttl;
            String key = host + StringScrambler.scramble("").intern() + qType;
            Set<String> set = DNSResolver.mPersistentCacheDomains;
            // Hosts outside the configured set, or a null or empty set, are never scheduled.
            if (set == null || set.size() <= 0 || !set.contains(host)) {
                return;
            }
            Map<String, TaskHolder> map = cache;
            TaskHolder taskHolder = map.get(key);
            // A holder with a pending task blocks rescheduling; one whose task is null is reused.
            if (taskHolder != null) {
                if (taskHolder.task != null) {
                    return;
                }
            } else {
                taskHolder = new TaskHolder(null);
            }
            ExpiryTask expiryTask = new ExpiryTask(this, host, qType, taskHolder);
            taskHolder.task = expiryTask;
            // Schedule the refresh task once three quarters of the TTL have passed
            ThreadUtils2.DelegatingExecutor.postDelayed(expiryTask, (long) (ttl * EXPIRY_FACTOR * 1000.0f));
            // A reused holder is already in the map, so only a new holder is inserted.
            if (map.containsKey(key)) {
                return;
            }
            map.put(key, taskHolder);
        } catch (Exception | Error e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutable slot for the pending task, assigned by put after construction.
     */
    public static class TaskHolder {
        public Runnable task;

        private TaskHolder() {
        }

        public TaskHolder(ExpiryTask expiryTask) {
            this();
        }
    }
}
