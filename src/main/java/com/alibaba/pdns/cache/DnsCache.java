/*
 * Turns DNS responses into DomainRecord values, stores them in CacheStore under KeyBuilder keys,
 * and answers lookups using expiry rules. resolve builds the record, optionally carries over
 * round-trip times from the previously cached answer, sorts the IPs and schedules probes, then
 * hands the record to PersistentDnsCache and to store. lookup returns cached records and starts an
 * asynchronous refresh through DNSResolver when a record is expired but usable or near expiry. Age
 * comes from System.nanoTime against record.queryTime, and reads as zero when
 * DNSResolver.immutableCacheEnable is set, so records then never expire.
 */
package com.alibaba.pdns.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.KeyBuilder;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.model.DnsResponse;
import com.alibaba.pdns.model.DomainRecord;
import com.alibaba.pdns.model.DomainStatistics;
import com.alibaba.pdns.model.IpRecord;
import com.alibaba.pdns.pools.TaskPool;
import com.alibaba.pdns.probe.DefaultIpProber;
import com.alibaba.pdns.probe.IpProber;
import com.alibaba.pdns.sort.IpSorter;
import com.alibaba.pdns.sort.SpeedIpSorter;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.CopyOnWriteArrayList;

public class DnsCache implements CacheApi {
    /**
     * Age in seconds below which lookup still returns an expired record even when allowExpired is
     * false.
     */
    public static int FRESH_THRESHOLD_SECONDS = 30;
    /**
     * Floor for a record's TTL; resolve takes the maximum of this and every answer's TTL.
     */
    public static int MIN_TTL = 60;
    /**
     * Latency given to IPs that have no measured round trip.
     */
    public static int UNREACHABLE_LATENCY = 9999;
    private volatile IpSorter speedTester = null;
    private volatile IpProber prober = null;
    private final PersistentDnsCache persistentCache = new PersistentDnsCache();

    public DnsCache() {
        this.speedTester = new SpeedIpSorter();
        this.prober = new DefaultIpProber();
    }

    /**
     * Truncates toward zero, so 2.7e9 ns counts as 2 seconds; immutable-cache mode always reports
     * 0.
     */
    private int elapsedSeconds(long startNanos) {
        if (DNSResolver.immutableCacheEnable) {
            return 0;
        }
        return (int) ((System.nanoTime() - startNanos) / 1.0E9d);
    }

    /**
     * Static accessor used by the anonymous probe tasks in probeSpeed.
     */
    public static IpProber getProber(DnsCache dnsCache) {
        return dnsCache.prober;
    }

    /**
     * Returns null for a missing or empty answer array without touching the cache.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public DomainRecord resolve(DnsResponse response) {
        ConcurrentHashMap<String, Float> rttMap = null;
        if (response == null || response.answers == null || response.answers.length == 0) {
            return null;
        }
        // Answers with TTLs 30 and 120 give a record TTL of 120; answers whose TTLs are all 30
        // give 60.
        int ttl = MIN_TTL;
        String qType = response.qType;
        String host = response.host;
        String isp = response.isp;
        DomainRecord record = new DomainRecord();
        record.qType = qType;
        record.isp = isp;
        record.host = host;
        record.costTime = response.costTime;
        record.origin = response.origin;
        record.extra = response.extra;
        record.statistics = response.statistics;
        // queryTime anchors every later age check.
        record.queryTime = System.nanoTime();
        record.ipList = new CopyOnWriteArrayList<>();
        if (DNSResolver.isEnableSpeedTest()) {
            // Carry over the measured latencies of the previously cached answer
            DomainRecord cached = lookup(isp, host, qType, false);
            String startUpIsp = DNSResolver.sdkStartUpISP;
            // Previous latencies are reused only when the cached record was resolved on the
            // startup ISP.
            if (cached != null && TextUtils.equals(startUpIsp, cached.isp)) {
                CopyOnWriteArrayList<IpRecord> cachedIps = cached.ipList;
                if (cachedIps != null) {
                    rttMap = new ConcurrentHashMap<>();
                    if (cachedIps.size() > 0) {
                        for (IpRecord cachedIp : cachedIps) {
                            rttMap.put(cachedIp.ip, cachedIp.rtt);
                        }
                    }
                }
            }
        }
        String ips = "";
        for (DnsResponse.Answer answer : response.answers) {
            if (answer != null) {
                ttl = Math.max(ttl, answer.ttl);
                if (!TextUtils.isEmpty(answer.ip)) {
                    IpRecord ipRecord = new IpRecord();
                    ipRecord.ip = answer.ip;
                    ipRecord.ttl = answer.ttl;
                    ipRecord.attribute = answer.attribute;
                    ipRecord.port = 80;
                    ipRecord.isp = record.isp;
                    // Each address is followed by a scrambled separator; the final character of
                    // this text is cut off after the loop.
                    ips = ips + ipRecord.ip + StringScrambler.scramble("").intern();
                    if (DNSResolver.isEnableSpeedTest()) {
                        // With speed testing on but no previous latencies, rtt keeps IpRecord's
                        // default. With previous latencies, known IPs keep their measured value
                        // and new ones get UNREACHABLE_LATENCY.
                        if (!(rttMap == null || rttMap.isEmpty())) {
                            Float rtt = rttMap.get(answer.ip);
                            if (rtt != null) {
                                ipRecord.rtt = rtt.floatValue();
                            } else {
                                ipRecord.rtt = (float) UNREACHABLE_LATENCY;
                            }
                        }
                    } else {
                        ipRecord.rtt = (float) UNREACHABLE_LATENCY;
                    }
                    record.ipList.add(ipRecord);
                }
            }
        }
        record.ttl = ttl;
        // An empty string skips the trim, leaving ipsText unset.
        if (ips.length() > 1) {
            record.ipsText = ips.substring(0, ips.length() - 1);
        }
        CopyOnWriteArrayList<IpRecord> ipList = record.ipList;
        // Sorting happens only when previous latencies exist, while probes are scheduled whenever
        // speed testing is on. The probes update rtt asynchronously on the same IpRecord objects
        // that are cached below.
        if (!(ipList == null || ipList.isEmpty() || !DNSResolver.isEnableSpeedTest())) {
            if (!(rttMap == null || rttMap.isEmpty())) {
                this.speedTester.sort(record);
            }
            probeSpeed(record);
        }
        // The same record object goes both to persistent refresh scheduling and to the in-memory
        // cache keyed by the response's ISP, host and type.
        this.persistentCache.put(record);
        store(KeyBuilder.build(isp, record.host, response.qType), record);
        return record;
    }

    /**
     * Returns null when caching is off, when nothing is cached, on any exception, or when the
     * record is expired, older than FRESH_THRESHOLD_SECONDS and allowExpired is false.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public DomainRecord lookup(String isp, String host, String qType, boolean allowExpired) {
        try {
            if (!DNSResolver.enableCache) {
                DNSResolver.getInstance().clear();
                return null;
            }
            String key = KeyBuilder.build(isp, host, qType);
            System.nanoTime();
            CacheStore.CacheEntry cacheEntry = CacheStore.get(key);
            DomainRecord record = cacheEntry != null ? (DomainRecord) cacheEntry.getValue() : null;
            System.nanoTime();
            // A hit refreshes the key's recency in CacheStore, which can move it away from the
            // eviction end.
            if (!(record == null || record.ipList == null)) {
                CacheStore.touchKey(key);
            }
            if (record == null) {
                return record;
            }
            // An expired but still allowed record is returned at once, and a refresh starts in the
            // background.
            if (isExpired(record)) {
                if (!allowExpired && !isFresh(record)) {
                    return null;
                }
                DNSResolver.getInstance().getPDnsDataAsync(host, qType, 2);
                return record;
            } else if (!isNearExpiry(record)) {
                return record;
            } else {
                if (!PersistentDnsCache.isCached(record)) {
                    DNSResolver.getInstance().getPDnsDataAsync(host, qType, 2);
                }
                return record;
            }
        } catch (Exception | Error th) {
            if (Logger.IS_DEBUG) {
                th.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Collects the records that isExpired reports as expired and that were resolved on the startup
     * ISP. Returns null when caching is off and an empty list when nothing matches.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public CopyOnWriteArrayList<DomainRecord> listValid() {
        if (!DNSResolver.enableCache) {
            DNSResolver.getInstance().clear();
            return null;
        }
        CopyOnWriteArrayList<DomainRecord> records = new CopyOnWriteArrayList<>();
        try {
            String startUpIsp = DNSResolver.sdkStartUpISP;
            if (CacheStore.getCache() != null) {
                for (CacheStore.CacheEntry cacheEntry : CacheStore.getCache().values()) {
                    if (cacheEntry != null) {
                        DomainRecord record = (DomainRecord) cacheEntry.getValue();
                        if (isExpired(record) && TextUtils.equals(startUpIsp, record.isp)) {
                            records.add(record);
                        }
                    }
                }
            }
        } catch (Exception | Error th) {
            if (Logger.IS_DEBUG) {
                th.printStackTrace();
            }
        }
        return records;
    }

    @Override // com.alibaba.pdns.cache.CacheApi
    public void setMaxSize(int size) {
        CacheStore.setMaxSize(Integer.valueOf(size));
    }

    /**
     * A record whose origin equals the scrambled constant only overwrites a key that is absent, or
     * whose current record has that same origin. Records with any other non-empty origin are
     * always stored, and records with an empty origin are not stored.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public void store(String key, DomainRecord record) {
        if (record != null) {
            String origin = record.origin;
            if (!TextUtils.isEmpty(origin) && !TextUtils.equals(origin, StringScrambler.scramble("").intern())) {
                CacheStore.put(key, record);
            } else if (!TextUtils.isEmpty(origin) && TextUtils.equals(origin, StringScrambler.scramble("").intern())) {
                CacheStore.CacheEntry cacheEntry = CacheStore.get(key);
                if (cacheEntry != null) {
                    DomainRecord existing = (DomainRecord) cacheEntry.getValue();
                    if (existing != null) {
                        String existingOrigin = existing.origin;
                        if (!TextUtils.isEmpty(existingOrigin) && TextUtils.equals(existingOrigin, StringScrambler.scramble("").intern())) {
                            CacheStore.put(key, record);
                            return;
                        }
                        return;
                    }
                    return;
                }
                CacheStore.put(key, record);
            }
        }
    }

    /**
     * Strictly greater: a record with ttl 60 is valid at 60 elapsed seconds and expired at 61.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public boolean isExpired(DomainRecord record) {
        return record != null && elapsedSeconds(record.queryTime) > record.ttl;
    }

    /**
     * Copies every non-null cached record into a new list; returns null when caching is off.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public CopyOnWriteArrayList<DomainRecord> listEntries() {
        if (!DNSResolver.enableCache) {
            DNSResolver.getInstance().clear();
            return null;
        }
        CopyOnWriteArrayList<DomainRecord> records = new CopyOnWriteArrayList<>();
        try {
            if (CacheStore.getCache() != null) {
                for (CacheStore.CacheEntry cacheEntry : CacheStore.getCache().values()) {
                    if (cacheEntry != null) {
                        DomainRecord record = (DomainRecord) cacheEntry.getValue();
                        if (record != null) {
                            records.add(record);
                        }
                    }
                }
            }
        } catch (Exception | Error th) {
            if (Logger.IS_DEBUG) {
                th.printStackTrace();
            }
        }
        return records;
    }

    /**
     * The average is a running midpoint rather than a true mean: average 10 and costTime 30 give
     * 20, so recent costs weigh more.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public void recordHit(DomainRecord record) {
        if (record != null) {
            try {
                DomainStatistics statistics = record.statistics;
                if (statistics != null) {
                    statistics.hitCount.incrementAndGet();
                    statistics.setAverageCost((record.costTime + statistics.getAverageCost()) / 2.0f);
                    statistics.setMaxCost(Math.max(record.costTime, statistics.getMaxCost()));
                }
            } catch (Exception | Error th) {
                if (Logger.IS_DEBUG) {
                    th.printStackTrace();
                }
            }
        }
    }

    @Override // com.alibaba.pdns.cache.CacheApi
    public void clearAll() {
        CacheStore.clearAll();
    }

    // True when less than a tenth of the TTL (at least one second) is left
    public boolean isNearExpiry(DomainRecord record) {
        if (record != null) {
            int elapsedSeconds = elapsedSeconds(record.queryTime);
            int ttl = record.ttl;
            // For ttl 60 the threshold is max(6, 1) = 6, so the record is near expiry from 55
            // elapsed seconds (60 - 55 = 5 < 6). Already expired records also return true.
            if (ttl - elapsedSeconds < Math.max((int) (((float) ttl) * 0.1f), 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the resolver's shared statistics map, not the cached records.
     */
    @Override // com.alibaba.pdns.cache.CacheApi
    public void clearStatistics() {
        DNSResolver.statisticalMap.clear();
    }

    /**
     * Strictly below the threshold; always true in immutable-cache mode because age reads as zero.
     */
    public boolean isFresh(DomainRecord record) {
        return record != null && elapsedSeconds(record.queryTime) < FRESH_THRESHOLD_SECONDS;
    }

    /**
     * Submits one task per IP to TaskPool's executor and returns without waiting. Each task
     * overwrites that IpRecord's rtt, probe time and success or failure fields in place.
     */
    public void probeSpeed(DomainRecord record) {
        if (record != null) {
            try {
                CopyOnWriteArrayList<IpRecord> ipList = record.ipList;
                if (ipList != null) {
                    if (ipList.size() >= 1) {
                        for (IpRecord ipRecord : ipList) {
                            TaskPool.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipRecord != null) {
                                        long nanoTime = System.nanoTime();
                                        float rtt = DnsCache.getProber(DnsCache.this).probe(ipRecord.ip, DNSResolver.getSpeedPort());
                                        // Any result above -1 counts as success; otherwise the IP
                                        // is marked with rtt 9999 and a failure.
                                        if (rtt > -1.0f) {
                                            ipRecord.rtt = rtt;
                                            // probeTime is the moment before the probe started,
                                            // not when it finished.
                                            ipRecord.probeTime = nanoTime;
                                            // Counters are kept as decimal strings and must parse
                                            // as integers, or the task throws.
                                            ipRecord.successCount = String.valueOf(Integer.valueOf(ipRecord.successCount).intValue() + 1);
                                            ipRecord.lastSuccessTime = String.valueOf(System.currentTimeMillis());
                                            return;
                                        }
                                        ipRecord.rtt = 9999.0f;
                                        ipRecord.probeTime = nanoTime;
                                        ipRecord.failureCount = String.valueOf(Integer.valueOf(ipRecord.failureCount).intValue() + 1);
                                        ipRecord.lastFailureTime = String.valueOf(System.currentTimeMillis());
                                    }
                                }
                            });
                        }
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception | Error th) {
                if (Logger.IS_DEBUG) {
                    th.printStackTrace();
                    return;
                }
                return;
            }
        } else {
            return;
        }
    }
}
