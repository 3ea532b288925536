/*
 * Parses a full-mode JSON response object into a DnsResult, with the status field choosing the
 * branch. An accepted status reads the answer array and keeps entries whose type matches the
 * requested type, clamping their TTLs into the cache's minimum and maximum. When no entry matches,
 * the result is marked negative and holds one placeholder record. With an accepted status but no
 * answer array, or with a second status value, authority entries become negative records capped by
 * maxNegativeCache. Field names and status values come from StringScrambler results computed on
 * each call.
 */
package com.alibaba.pdns.resolve.source;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.model.DnsResult;
import com.alibaba.pdns.resolve.DnsParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDnsParser implements DnsParser {

    private static final String EMPTY_TEXT = "";
    private static final String EMPTY_NAME = "";
    private static final String EMPTY_KEY = "";
    /**
     * Given to authority entries whose type differs from the authority record type;
     * maxNegativeCache does not cap it.
     */
    private static final int DEFAULT_TTL = 60;
    private static final String AUTHORITY_KEY = "Authority";
    private static final String ANSWER_KEY = "Answer";
    private static final String TTL_KEY = "TTL";
    private static final String TYPE_KEY = "type";
    private static final String DATA_KEY = "data";
    private static final String STATUS_KEY = "Status";

    @Override
    public DnsResult parse(String response, String domain) throws Exception {
        // Null and empty input both give null, which callers treat as no result.
        if (null == response) {
            return null;
        }
        if (TextUtils.equals(response, "")) {
            return null;
        }

        DnsResult result = new DnsResult();
        // Malformed JSON throws to the caller.
        JSONObject responseBody = new JSONObject(response);
        String status = responseBody.optString(StringScrambler.scramble("").intern());

        final String EXPECTED_STATUS_CODE = StringScrambler.scramble("").intern();
        boolean isStatusOk = TextUtils.equals(status, EXPECTED_STATUS_CODE);
        final String AUTHORITY_RECORD_TYPE = StringScrambler.scramble("").intern();
        final String TTL_FIELD_NAME = StringScrambler.scramble("").intern();
        final String TYPE_FIELD_NAME = StringScrambler.scramble("").intern();
        final String AUTHORITY_FIELD_NAME = StringScrambler.scramble("").intern();
        if (isStatusOk) {
            final String ANSWER_FIELD_NAME = StringScrambler.scramble("").intern();
            if (responseBody.has(ANSWER_FIELD_NAME)) {
                JSONArray data = responseBody.optJSONArray(ANSWER_FIELD_NAME);
                if (data != null) {
                    int len = data.length();
                    // The array sized here is replaced at the end of the block, so the final array
                    // holds only the records that were kept.
                    result.records = new DnsResult.Record[len];
                    ArrayList<DnsResult.Record> ipObjects =
                            new ArrayList<DnsResult.Record>();

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // Entries are kept only when their type field equals the second argument,
                        // so callers must pass the query type there; entries of other types are
                        // dropped.
                        if (domain.equals(obj.optString(TYPE_FIELD_NAME))) {
                            DnsResult.Record ipObject =
                                    new DnsResult.Record();
                            ipObject.ip = obj.optString(StringScrambler.scramble("").intern());
                            // optInt gives 0 when the field is missing, and 0 is then raised to
                            // the minimum.
                            int ttl = obj.optInt(TTL_FIELD_NAME);
                            int maxTtl = DNSResolver.getMaxTtlCache();
                            int minTtl = DNSResolver.getMinTtlCache();
                            // For example, with a minimum of 60 and a maximum of 3600, a TTL of 30
                            // becomes 60, 7200 becomes 3600 and 300 stays 300. The maximum is
                            // checked first, so it wins if the two bounds cross.
                            if (ttl >= maxTtl) {
                                ttl = maxTtl;
                            } else if (ttl <= minTtl) {
                                ttl = minTtl;
                            }
                            ipObject.ttl = (ttl);
                            ipObject.type = domain;
                            ipObjects.add(ipObject);
                        }
                    }
                    if (ipObjects.size() == 0) {
                        result.negative = true;
                        // The placeholder has no ip, so a caller sees a negative result with
                        // exactly one record.
                        DnsResult.Record ipObject =
                                new DnsResult.Record();
                        // 没有找到ip，就使用maxNegativeCache的值，超时这个值
                        ipObject.ttl = (DNSResolver.maxNegativeCache);
                        ipObject.type = domain;
                        ipObjects.add(ipObject);
                    }

                    result.records = ipObjects.toArray(new DnsResult.Record[ipObjects.size()]);
                }
            } else {
                // With maxNegativeCache at 0 or below this path is skipped, and the result has no
                // records and is not negative; DnsResolveChain then treats it as unusable and
                // tries the next source.
                if (responseBody.has(AUTHORITY_FIELD_NAME) && DNSResolver.maxNegativeCache > 0) {
                    JSONArray data = responseBody.optJSONArray(AUTHORITY_FIELD_NAME);

                    if (data != null) {
                        result.negative = true;
                        int len = data.length();
                        result.records = new DnsResult.Record[len];
                        ArrayList<DnsResult.Record> ipObjects =
                                new ArrayList<DnsResult.Record>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            DnsResult.Record ipObject =
                                    new DnsResult.Record();
                            if (AUTHORITY_RECORD_TYPE.equals(obj.optString(TYPE_FIELD_NAME))) {
                                int ttl = obj.optInt(TTL_FIELD_NAME);
                                // Authority TTLs are only capped and never raised; with a cap of
                                // 300, 120 stays 120, 900 becomes 300, and a missing TTL gives 0.
                                if (ttl < DNSResolver.maxNegativeCache) {
                                    ipObject.ttl = (ttl);
                                } else {
                                    ipObject.ttl = (DNSResolver.maxNegativeCache);
                                }
                            } else {
                                // 默认60秒过期
                                ipObject.ttl = (DEFAULT_TTL);
                            }
                            ipObject.type = domain;
                            ipObjects.add(ipObject);
                        }
                        result.records = ipObjects.toArray(new DnsResult.Record[ipObjects.size()]);
                    }
                }
            }
        } else {
            // Repeats the authority handling above for this second status; any other status
            // returns a non-negative result with no records.
            if (TextUtils.equals(status, StringScrambler.scramble("").intern())) {
                if (responseBody.has(AUTHORITY_FIELD_NAME) && DNSResolver.maxNegativeCache > 0) {
                    JSONArray data = responseBody.optJSONArray(AUTHORITY_FIELD_NAME);
                    if (data != null) {
                        result.negative = true;
                        int len = data.length();
                        result.records = new DnsResult.Record[len];
                        ArrayList<DnsResult.Record> ipObjects =
                                new ArrayList<DnsResult.Record>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            DnsResult.Record ipObject =
                                    new DnsResult.Record();
                            if (AUTHORITY_RECORD_TYPE.equals(obj.optString(TYPE_FIELD_NAME))) {
                                int ttl = obj.optInt(TTL_FIELD_NAME);
                                if (ttl < DNSResolver.maxNegativeCache) {
                                    ipObject.ttl = (ttl);
                                } else {
                                    ipObject.ttl = (DNSResolver.maxNegativeCache);
                                }
                            } else {
                                // 默认60秒过期
                                ipObject.ttl = (DEFAULT_TTL);
                            }
                            ipObject.type = domain;
                            ipObjects.add(ipObject);
                        }
                        result.records = ipObjects.toArray(new DnsResult.Record[ipObjects.size()]);
                    }
                }
            }
        }
        // The result is never null past the input checks, but records can be null.
        return result;
    }

    @Override
    public DnsResult parseIpList(String result, String domain) throws Exception {
        return null;
    }
}
