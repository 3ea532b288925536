/*
 * Resolves a host by walking an ordered list of DNS sources and returning the first usable answer.
 * The constructor fills the list with the HTTP DNS client first and a new local resolver second.
 * Before each source is tried, the loop checks three things again: that an account id is set, that
 * the network reports internet capability, and that the host passes the domain filter. An answer
 * is usable when it is negative or carries at least one record. Otherwise the next source is
 * tried, and null comes back when no source succeeds or anything is thrown.
 */
package com.alibaba.pdns.resolve;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.DomainUtils;
import com.alibaba.pdns.StringHelper;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.model.DnsResult;
import com.alibaba.pdns.net.monitor.NetworkInfoProvider;
import com.alibaba.pdns.resolve.source.HttpDnsClient;
import com.alibaba.pdns.resolve.source.LocalDnsResolver;

import java.util.ArrayList;

public class DnsResolveChain implements ConversationStore {

    /**
     * Public and mutable, and the order of the list is the order of lookup, so code that changes
     * it changes which source wins.
     */
    public ArrayList<DnsSource> resolvers;

    public DnsResolveChain() {
        resolvers = new ArrayList<DnsSource>();
        resolvers.add(HttpDnsClient.getInstance());
        resolvers.add(new LocalDnsResolver());
    }

    @Override
    public DnsResult resolve(String host, String type) {
        final String log = StringScrambler.scramble("").intern();
        try {
            // sources are tried in order until one returns a negative result or at least one record
            for (DnsSource resolver : resolvers) {
                if (!StringHelper.isValid(DNSResolver.getAccountId())) {
                    HttpDnsLog.d(log);
                    // The exception is caught by the handler below, so a missing account id makes
                    // resolve return null instead of propagating.
                    throw new RuntimeException(log);
                }
                if (!NetworkInfoProvider.NetworkUtils2.hasInternetCapability()) {
                    Logger.e(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                    HttpDnsLog.d(StringScrambler.scramble("").intern());
                    // The failure is counted against this host and type under the startup ISP
                    // before giving up, without trying any later source.
                    DNSResolver.getDomainStats(DNSResolver.sdkStartUpISP, host, type).failedCount.incrementAndGet();
                    return null;
                }
                if (!DomainUtils.isAllowed(host)) {
                    return null;
                }
                // Each source gets lastErrno 0 here.
                DnsResult response = resolver.resolve(host, type, 0);
                if (response != null) {
                    // The ISP is stamped even on answers that are then skipped because they are
                    // neither negative nor carry records.
                    response.isp = (DNSResolver.sdkStartUpISP);
                    if (response.negative) {
                        return response;
                    }
                    if (null != response.records && response.records.length != 0) {
                        return response;
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions and errors are swallowed alike; they are printed only in debug builds,
            // and the caller just sees null.
            if (Logger.IS_DEBUG) {
                ex.printStackTrace();
            }

        } catch (Error ex) {
            if (Logger.IS_DEBUG) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
