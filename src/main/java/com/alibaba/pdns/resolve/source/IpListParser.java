/*
 * Parses a short-mode response, a JSON array of addresses, into a positive DnsResult with one
 * record per array element. Every record takes the second argument as its type and the minimum
 * cache TTL rather than any TTL from the server. parse returns null, so only parseIpList is meant
 * to be called.
 */
package com.alibaba.pdns.resolve.source;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.model.DnsResult;
import com.alibaba.pdns.resolve.DnsParser;

import org.json.JSONArray;

public class IpListParser implements DnsParser {
    @Override
    public DnsResult parse(String response, String host) throws Exception {
        return null;
    }

    @Override
    public DnsResult parseIpList(String response, String host) throws Exception {
        if (null == response) {
            return null;
        }

        DnsResult result = new DnsResult();
        // Malformed JSON throws here; queryDomain and updateCache catch it and produce no result.
        JSONArray data = new JSONArray(response);
        // The raw response body is logged at error level on every call.
        Logger.e(StringScrambler.scramble("").intern(), response);
        result.negative = (false);
        if (data.toString() != null && !"".equals(data.toString())) {
            result.records = new DnsResult.Record[data.length()];
            int ttl = DNSResolver.getMinTtlCache();

            for (int j = 0; j < data.length(); j++) {
                result.records[j] = new DnsResult.Record();
                result.records[j].ip = (data.optString(j));
                result.records[j].type = (host);
                // The minimum cache TTL is read once before the loop, so every record in one
                // result carries the same TTL.
                result.records[j].ttl = (ttl);
            }
        }

        return result;
    }
}
