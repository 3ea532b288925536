// Stand-in for Alibaba public DNS (com.alibaba.pdns.DNSResolver; the SDK is not served): resolves through the
// system resolver (InetAddress) with the configured timeout, IPv6 switch and optional cache. The copied SDK internals
// under src/main/java/com/alibaba/pdns are other classes; this is the only one the app calls.
package com.alibaba.pdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DNSResolver {

    /**
     * Answers are cached for a fixed minute here, not for the TTL that the DNS answer carries.
     */
    private static final long CACHE_MILLIS = 60_000;
    private static final DNSResolver INSTANCE = new DNSResolver();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "dns-resolver");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile Context sContext;
    private static volatile String sAccountId;
    private static volatile String sAccessKeyId;
    private static volatile String sAccessKeySecret;
    private static volatile boolean sLogger;
    private static volatile boolean sCache = true;
    private static volatile boolean sIpv6;
    private static volatile int sTimeoutSeconds = 3;
    /**
     * sSchemaType and sLocalDns are stored but never read here, so these settings have no effect
     * in this stub.
     */
    private static volatile String sSchemaType;
    private static volatile boolean sLocalDns = true;
    private static volatile boolean sImmutableCache;

    private final Map<String, Entry> mCache = new ConcurrentHashMap<>();

    private static final class Entry {
        final String[] ips;
        final long time;

        Entry(String[] ips, long time) {
            this.ips = ips;
            this.time = time;
        }
    }

    private DNSResolver() {
    }

    public static void Init(Context context, String accountId, String accessKeyId, String accessKeySecret) {
        // The account id and keys are only stored; lookups here go through the system resolver,
        // while the SDK sends its queries to Alibaba's public DNS service.
        sContext = context.getApplicationContext();
        sAccountId = accountId;
        sAccessKeyId = accessKeyId;
        sAccessKeySecret = accessKeySecret;
    }

    public static DNSResolver getInstance() {
        return INSTANCE;
    }

    public static void setEnableLogger(boolean enable) {
        sLogger = enable;
    }

    public static void setEnableCache(boolean enable) {
        sCache = enable;
        if (!enable) {
            INSTANCE.mCache.clear();
        }
    }

    public static void setEnableIPv6(boolean enable) {
        sIpv6 = enable;
    }

    /** seconds */
    public static void setTimeout(int seconds) {
        sTimeoutSeconds = seconds;
    }

    public static void setSchemaType(String schemaType) {
        sSchemaType = schemaType;
    }

    public static void setEnableLocalDns(boolean enable) {
        sLocalDns = enable;
    }

    /** cached answers kept past their time */
    public static void setImmutableCacheEnable(boolean enable) {
        sImmutableCache = enable;
    }

    public String[] getIPsV4ByHost(String host) {
        return resolve(host, false);
    }

    public String[] getIPsV6ByHost(String host) {
        if (!sIpv6) {
            return new String[0];
        }
        return resolve(host, true);
    }

    private String[] resolve(String host, boolean v6) {
        if (host == null || host.isEmpty()) {
            return new String[0];
        }
        String key = (v6 ? "6:" : "4:") + host;
        Entry cached = sCache ? mCache.get(key) : null;
        long now = System.currentTimeMillis();
        if (cached != null && (sImmutableCache || now - cached.time < CACHE_MILLIS)) {
            return cached.ips.clone();
        }
        String[] ips;
        try {
            Future<InetAddress[]> lookup = EXECUTOR.submit(() -> InetAddress.getAllByName(host));
            InetAddress[] addresses = lookup.get(Math.max(1, sTimeoutSeconds), TimeUnit.SECONDS);
            List<String> found = new ArrayList<>();
            for (InetAddress address : addresses) {
                if (v6 ? address instanceof Inet6Address : address instanceof Inet4Address) {
                    found.add(address.getHostAddress());
                }
            }
            ips = found.toArray(new String[0]);
        } catch (Exception e) {
            if (sLogger) {
                android.util.Log.w("DNSResolver", "resolve " + host + ": " + e);
            }
            ips = new String[0];
        }
        if (sCache && ips.length > 0) {
            mCache.put(key, new Entry(ips, now));
        }
        return ips.clone();
    }
}
