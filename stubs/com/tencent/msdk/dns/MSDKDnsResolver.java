// Stand-in for Tencent HTTPDNS (com.tencent.msdk.dns; the SDK is not served): resolves through the system resolver
// (InetAddress) within the configured timeout, retrying as configured.
package com.tencent.msdk.dns;

import android.content.Context;

import com.tencent.msdk.dns.core.IpSet;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class MSDKDnsResolver {

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "msdk-dns");
        thread.setDaemon(true);
        return thread;
    });

    private volatile Context mContext;
    private volatile DnsConfig mConfig = new DnsConfig.Builder().build();

    private MSDKDnsResolver() {
    }

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsConfig config) {
        // The context is stored but never read here, because lookups go through InetAddress and
        // not through the SDK's own network requests.
        mContext = context.getApplicationContext();
        mConfig = config;
    }

    /** the IPv4 and IPv6 addresses of a host (empty arrays when it can't be resolved) */
    public IpSet getAddrsByName(String host) {
        DnsConfig config = mConfig;
        for (int attempt = 0; attempt <= config.mMaxRetry; attempt++) {
            try {
                Future<InetAddress[]> lookup = EXECUTOR.submit(() -> InetAddress.getAllByName(host));
                InetAddress[] addresses = lookup.get(Math.max(1, config.mTimeoutMillis), TimeUnit.MILLISECONDS);
                List<String> v4 = new ArrayList<>();
                List<String> v6 = new ArrayList<>();
                for (InetAddress address : addresses) {
                    if (address instanceof Inet4Address) {
                        v4.add(address.getHostAddress());
                    } else if (address instanceof Inet6Address) {
                        v6.add(address.getHostAddress());
                    }
                }
                return new IpSet(v4.toArray(new String[0]), v6.toArray(new String[0]));
            } catch (Exception e) {
                // next attempt
            }
        }
        return new IpSet(new String[0], new String[0]);
    }
}
