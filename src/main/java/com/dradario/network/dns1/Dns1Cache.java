/*
 * Stores DNS1 payloads in an MMKV store as JSON, under a key that is a digest of the account,
 * token, URL template and domain. savePayload turns each endpoint into its authority string and
 * copies the HTTP URL list into a Dns1CacheEntry. loadPayload reverses this by re-parsing each
 * authority with Dns1PayloadParser, and returns null on a missing, empty, malformed or partly
 * unparseable record rather than a partial payload. Save and load reach the same record only when
 * both use keys built by buildCacheKey from identical inputs.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.util.DecoderUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MMKV cache for DNS1 payloads.
 */
public final class Dns1Cache {
    private static final String MMKV_ID = "";

    private final MMKV mmkv;

    public Dns1Cache() {
        // Every load and save made through this instance goes to this one named MMKV store.
        mmkv = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
    }

    /**
     * Cache key: a prefix followed by a digest of the joined parts, so the parts are not stored in plain text.
     */
    public static String buildCacheKey(String accountId, String bearerToken, String binUrlTemplate, String normalizedBinDomain) {
        String pfx = StringScrambler.scramble("").intern();
        String sep = StringScrambler.scramble("").intern();
        String raw = pfx + accountId + sep + bearerToken + sep + binUrlTemplate + sep + normalizedBinDomain;
        try {
            return pfx + DecoderUtil.digestToHex(raw);
        } catch (Exception e) {
            // If the digest throws, the key uses the 32-bit String hash in hex instead. Such keys
            // collide more easily and differ from keys built when the digest works, so earlier
            // records are not found.
            return pfx + Integer.toHexString(raw.hashCode());
        }
    }

    public Dns1Payload loadPayload(String key) {
        if (key == null) {
            return null;
        }
        // A missing key yields the default, which the next check turns into a cache miss.
        String json = mmkv.getString(key, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            Dns1CacheEntry entry = GsonUtils.fromJson(json, Dns1CacheEntry.class);
            // A record with no TCP endpoints counts as a miss even if it holds HTTP URLs.
            if (entry == null || entry.tcp == null || entry.tcp.isEmpty()) {
                return null;
            }
            List<Dns1Endpoint> endpoints = new ArrayList<>();
            for (String s : entry.tcp) {
                Dns1Endpoint ep = Dns1PayloadParser.parseEndpoint(s);
                // One unparseable authority discards the whole record.
                if (ep == null) {
                    return null;
                }
                endpoints.add(ep);
            }
            List<String> http = entry.httpUrls == null ? Collections.emptyList() : entry.httpUrls;
            return new Dns1Payload(endpoints, http);
        } catch (Exception ignored) {
            return null;
        }
    }

    public void savePayload(String key, Dns1Payload payload) {
        if (key == null || payload == null) {
            return;
        }
        Dns1CacheEntry entry = new Dns1CacheEntry();
        List<String> tcp = new ArrayList<>();
        for (Dns1Endpoint ep : payload.tcp) {
            tcp.add(ep.toAuthority());
        }
        entry.tcp = tcp;
        // The URL list is copied, so later changes to the payload's list do not reach the stored
        // entry.
        entry.httpUrls = new ArrayList<>(payload.httpUrls);
        mmkv.putString(key, GsonUtils.toJson(entry));
    }

    /**
     * Gson maps these field names to JSON keys, so renaming a field makes records that are already
     * stored unreadable.
     */
    public static class Dns1CacheEntry {
        public List<String> httpUrls;
        public List<String> tcp;

        private Dns1CacheEntry() {}
    }
}
