/*
 * Resolves a domain through the system resolver (InetAddress.getAllByName) and keeps only IPv4 or
 * IPv6 addresses, depending on which of two fixed query types arrives in host. Matching addresses
 * are packed into a DnsResult with status 101, and a DnsResult with status 100 is returned when
 * none match. Each outcome is counted in the DomainStats for the start-up ISP. It returns null
 * when local DNS is disabled, when the device lacks internet capability (counted as
 * network-unavailable), when an input is empty, or when anything throws.
 */
package com.alibaba.pdns.resolve.source;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.model.DnsResult;
import com.alibaba.pdns.model.DomainStats;
import com.alibaba.pdns.net.monitor.NetworkInfoProvider;
import com.alibaba.pdns.resolve.DnsSource;

import java.net.IDN;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地dns解析
 *
 */

public class LocalDnsResolver implements DnsSource {

    @Override
    public DnsResult resolve(String hostname, String host, int port) {
        try {
            if (!DNSResolver.isEnableLocalDns()) {
                return null;
            }
            if (!NetworkInfoProvider.instance.hasInternetCapability()) {
                Logger.e("", StringScrambler.scramble("").intern());
                HttpDnsLog.d("");
                // This stats lookup uses the raw hostname, while the later lookup uses its ASCII
                // form.
                DomainStats domainStats = DNSResolver.getDomainStats(DNSResolver.sdkStartUpISP, hostname, host);
                domainStats.networkUnavailableCount.incrementAndGet();
                return null;
            }

            if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(host)) {
                return null;
            }
            // IDN.toASCII turns an internationalized domain into its ASCII form so the resolver
            // and the stats key agree; ALLOW_UNASSIGNED lets unassigned code points through
            // instead of failing.
            String ip2 = IDN.toASCII(hostname, IDN.ALLOW_UNASSIGNED);
            String isp = DNSResolver.sdkStartUpISP;
            DomainStats bD = DNSResolver.getDomainStats(isp, ip2, host);
            long btime = System.nanoTime();
            long rt;
            DnsResult mResult = null;
            String requesttype = StringScrambler.scramble("").intern();
            InetAddress[] inetAddress = null;
            // A lookup happens only for the two recognized query types; any other type leaves
            // inetAddress null and ends in the status 100 branch.
            if (TextUtils.equals(host, "")) {
                inetAddress = InetAddress.getAllByName(ip2);
            } else if (TextUtils.equals(host, requesttype)) {
                inetAddress = InetAddress.getAllByName(ip2);
            }
            // rt is whole milliseconds and is measured even when no lookup ran.
            rt = (System.nanoTime() - btime) / 1000000L;
            List<String> ipmList = new ArrayList<String>();
            if (null != inetAddress && inetAddress.length > 0) {
                for (int i = 0; i < inetAddress.length; i++) {
                    // The first query type keeps only Inet4Address entries and the second keeps
                    // only Inet6Address entries.
                    if (host.equals("") ? inetAddress[i] instanceof Inet4Address
                            : (host.equals(requesttype) && inetAddress[i] instanceof Inet6Address)) {
                        ipmList.add(inetAddress[i].getHostAddress());
                    }
                }
            }
            String sip = StringScrambler.scramble("").intern();
            // An empty list here means addresses were returned but none were of the wanted family,
            // or the type was not recognized; a failed lookup throws instead and yields null.
            if (ipmList.size() > 0) {
                HttpDnsLog.d(StringScrambler.scramble("").intern() + ip2 + StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern());
                mResult = new DnsResult();
                String[] iplist = ipmList.toArray(new String[ipmList.size()]);
                if (null != iplist) {
                    mResult.queryType = host;
                    mResult.domain = ip2;
                    mResult.source = sip;
                    mResult.costTime = rt;
                    mResult.isp = isp;
                    // 101 marks success here and 100 marks an empty result.
                    mResult.statusCode = 101;
                    String itemHost = StringScrambler.scramble("").intern() + ip2;
                    // The summary begins with a fixed prefix and the domain, then the addresses
                    // are appended with a fixed separator between them but not after the last; for
                    // addresses a and b it ends "a" + separator + "b".
                    mResult.summary = itemHost + "";
                    mResult.records = new DnsResult.IpRecord[iplist.length];

                    // Stats are counted and attached only when a DomainStats entry was found.
                    if (bD != null) {
                        bD.localDnsSuccessCount.incrementAndGet();
                        mResult.domainStats = bD;
                    }
                    for (int i = 0; i < iplist.length; i++) {
                        String str = iplist[i];
                        if (i == iplist.length - 1) {
                            mResult.summary += str;
                        } else {
                            mResult.summary += str + StringScrambler.scramble("").intern();
                        }

                        mResult.records[i] = new DnsResult.IpRecord();
                        mResult.records[i].ip = str;
                        // The system resolver does not expose record TTLs, so every record gets a
                        // fixed 60.
                        mResult.records[i].ttl = 60;
                        mResult.records[i].queryType = host;
                    }
                }
                return mResult;
            } else {
                mResult = new DnsResult();
                mResult.queryType = host;
                mResult.domain = ip2;
                mResult.isp = isp;
                mResult.source = sip;
                mResult.statusCode = 100;
                mResult.costTime = rt;
                if (bD != null) {
                    bD.localDnsFailCount.incrementAndGet();
                    mResult.domainStats = bD;
                }
                return mResult;
            }
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        } catch (Error e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
