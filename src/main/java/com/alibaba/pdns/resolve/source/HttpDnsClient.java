/*
 * Queries an HTTP DNS server for a host and turns the response body into a DnsResult, either
 * synchronously through queryDomain or in the background through queryAsync.
 * RequestHelper.selectServer picks the server and RequestHelper.createQueryUrl builds the URL.
 * IpListParser parses the body in short mode and JsonDnsParser parses it otherwise. Synchronous
 * answers are reported and returned. Asynchronous answers are added to the cache, persisted and
 * reported, and an empty asynchronous body falls back to a local lookup through preloadDomain. A
 * single lazily created instance holds the requester, both parsers and the parameter fragments
 * that buildRequestUrl appends.
 */
package com.alibaba.pdns.resolve.source;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.RequestHelper;
import com.alibaba.pdns.RequestPool;
import com.alibaba.pdns.ResultReporter;
import com.alibaba.pdns.Signer;
import com.alibaba.pdns.StringHelper;
import com.alibaba.pdns.cache.DnsCacheManager;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.model.DnsResponse;
import com.alibaba.pdns.model.DnsResult;
import com.alibaba.pdns.model.DomainStats;
import com.alibaba.pdns.model.ServerConfig;
import com.alibaba.pdns.net.DnsRequester;
import com.alibaba.pdns.net.HttpDnsRequester;
import com.alibaba.pdns.net.HttpRequestAysnc;
import com.alibaba.pdns.pools.TaskPool;
import com.alibaba.pdns.resolve.DnsSource;

import java.net.IDN;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class HttpDnsClient implements DnsSource {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile HttpDnsClient instance = null;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_NAME = "";
    private static final String EMPTY_KEY = "";
    public static String emptyValue = "";
    /**
     * Non-final statics appended around the host by both URL builders; changing them affects every
     * URL built afterwards by any instance.
     */
    private static String urlSeparator = "";
    private static String urlPrefix = "";
    private static final String EMPTY_LABEL = "";

    /**
     * The fragments in this and the following parameter fields are set once in the constructor;
     * the builders append each one directly before its value.
     */
    private String accountIdParam;

    private String signatureParam;

    private String firstFixedParam;

    private String secondFixedParam;

    private String timestampParam;

    private String accessKeyIdParam;

    private String sessionIdParam;

    /**
     * queryDomain returns null at once when this is null.
     */
    private DnsRequester requestExecutor;

    private JsonDnsParser jsonParser;

    private IpListParser ipListParser;

    /**
     * Private, so instances come only from getInstance.
     */
    private HttpDnsClient() {
        accountIdParam = StringScrambler.scramble("").intern();
        signatureParam = StringScrambler.scramble("").intern();
        firstFixedParam = StringScrambler.scramble("").intern();
        secondFixedParam = StringScrambler.scramble("").intern();
        timestampParam = StringScrambler.scramble("").intern();
        accessKeyIdParam = StringScrambler.scramble("").intern();
        sessionIdParam = StringScrambler.scramble("").intern();

        requestExecutor = new HttpDnsRequester<>();
        jsonParser = new JsonDnsParser();
        ipListParser = new IpListParser();
    }

    /**
     * The first check skips locking once the instance exists, and the second check inside the lock
     * stops two racing threads from each building one.
     */
    public static HttpDnsClient getInstance() {
        if (null == instance) {
            synchronized (HttpDnsClient.class) {
                if (null == instance) {
                    instance = new HttpDnsClient();
                }
            }
        }
        return instance;
    }

    /**
     * Appends to the caller's buffer and returns all of its content, so the buffer should start
     * empty. buildRequestUrl passes the server IP as hostname and the host as queryType. The
     * parameters follow a fixed order: account, two fixed pairs, timestamp, signature, key id,
     * session id, then an optional subnet.
     */
    private String buildSignedUrl(StringBuffer buffer, String hostname, String queryType,
                                  Long time, String accountId, String accessKeyId, String signature) {
        buffer.append(StringScrambler.scramble("").intern());
        buffer.append(urlPrefix);
        buffer.append(hostname);
        buffer.append(urlSeparator);
        buffer.append(queryType);
        buffer.append(accountIdParam);
        buffer.append(accountId);
        buffer.append(firstFixedParam);
        buffer.append(StringScrambler.scramble("").intern());
        buffer.append(secondFixedParam);
        buffer.append(StringScrambler.scramble("").intern());
        buffer.append(timestampParam);
        buffer.append(time);
        buffer.append(signatureParam);
        buffer.append(signature);
        buffer.append(accessKeyIdParam);
        buffer.append(accessKeyId);
        buffer.append(sessionIdParam);
        buffer.append(DNSResolver.getSessionId());
        // The EDNS subnet part is added only when the subnet string is non-empty.
        if (DNSResolver.getEdnsSubnet().length() > 0) {
            buffer.append(StringScrambler.scramble("").intern() + DNSResolver.getEdnsSubnet());
        }
        return buffer.toString();
    }

    /**
     * Writes the same leading part as buildSignedUrl but stops after the fixed pairs, with no
     * timestamp, signature, key id or session id.
     */
    private String buildUrl(StringBuffer buffer, String hostname, String queryType, String accountId) {
        buffer.append(StringScrambler.scramble("").intern());
        buffer.append(urlPrefix);
        buffer.append(hostname);
        buffer.append(urlSeparator);
        buffer.append(queryType);
        buffer.append(accountIdParam);
        buffer.append(accountId);
        buffer.append(firstFixedParam);
        buffer.append(StringScrambler.scramble("").intern());
        buffer.append(secondFixedParam);
        buffer.append(StringScrambler.scramble("").intern());
        return buffer.toString();
    }

    @Override
    public DnsResult resolve(String host, String queryType, int lastErrno) {
        // Converts internationalized names to their ASCII form before querying. An invalid name
        // makes IDN.toASCII throw IllegalArgumentException, which is not caught here.
        host = IDN.toASCII(host, IDN.ALLOW_UNASSIGNED);
        boolean shortMode = DNSResolver.iSEnableShort();
        return queryDomain(host, queryType, shortMode, lastErrno);

    }

    /**
     * Returns null for a missing requester, a missing server, an invalid server address or a
     * missing response. A response with an empty body gives a null result but is still reported.
     */
    public DnsResult queryDomain(String host, String queryType, boolean shortMode, int lastErrno) {
        if (requestExecutor == null) {
            return null;
        }
        try {
            // Carrier passed into the request with this host's stats attached; the stats are read
            // back from it after the request completes.
            DnsResponse result = new DnsResponse();
            DomainStats statResult = DNSResolver.getDomainStats(DNSResolver.sdkStartUpISP, host, queryType);
            if (statResult != null) {
                result.setStats(statResult);
            }

            // A null server makes the method return null without reporting.
            ServerConfig serverConfig = RequestHelper.selectServer(null);
            if (serverConfig != null) {
                String ipStack = serverConfig.address;
                if (!StringHelper.isValid(ipStack)) {
                    return null;
                }
                String requestUrl = RequestHelper.createQueryUrl(host, ipStack, queryType, shortMode);
                DnsResponse responseBody = (DnsResponse) requestExecutor.request(requestUrl, serverConfig, null, host, shortMode, queryType, result);
                if (responseBody != null) {
                    String response = responseBody.body;
                    DnsResult dnsResult;
                    // An empty body skips parsing and leaves dnsResult null.
                    if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "")) {
                        DomainStats dStat = result.getStats();
                        // The parser must match the mode the URL was built with, because short
                        // mode returns a JSON array and full mode returns a JSON object.
                        if (shortMode) {
                            dnsResult = ipListParser.parseIpList(response, queryType);
                        } else {
                            dnsResult = jsonParser.parse(response, queryType);
                        }
                        if (null != dnsResult) {
                            dnsResult.host = host;
                            dnsResult.type = queryType;
                            dnsResult.origin = StringScrambler.scramble("").intern();
                            dnsResult.code = responseBody.code;
                            dnsResult.source = responseBody.getSource();
                            dnsResult.stats = dStat;
                            dnsResult.isp = dStat.getIsp();

                        }
                    } else {
                        dnsResult = null;
                    }
                    // Reports both parsed and null outcomes, forwarding the caller's lastErrno.
                    ResultReporter.report(dnsResult, statResult, lastErrno, host, queryType);
                    return dnsResult;
                }
            } else {
                return null;
            }
            // Reached only when the requester returned no response.
            return null;
        } catch (Exception ex) {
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

    /**
     * The timestamp is in seconds, shifted by the stored server offset; for example, 10,500 ms
     * with an offset of 3 gives 10 + 3 = 13. The signed form is used only when both the secret and
     * the key id are non-empty, and TextUtils.isEmpty treats null and empty alike.
     */
    public String buildRequestUrl(StringBuffer sbuilder, String serverIp, final String host) {
        long serverTimeOffset = DNSResolver.atomicLong.longValue();
        Long time = System.currentTimeMillis() / 1000 + serverTimeOffset;
        String accountId = DNSResolver.getAccountId();
        String secretId = DNSResolver.getAccessKeySecret();
        String accessKeyId = DNSResolver.getAccessKeyId();
        if (!TextUtils.isEmpty(secretId) && !TextUtils.equals(secretId, "")) {
            if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.equals(accessKeyId, "")) {
                StringBuffer stringBuffer = new StringBuffer();
                // The signature covers account id, secret, time, server IP and key id joined in
                // exactly this order, so reordering would change every signature.
                stringBuffer.append(accountId).append(secretId).append(time).append(serverIp).append(accessKeyId);
                String signature = Signer.sign(stringBuffer.toString(), StringScrambler.scramble("").intern());
                return buildSignedUrl(sbuilder, serverIp, host, time, accountId, accessKeyId, signature);
            } else {
                return buildUrl(sbuilder, serverIp, host, accountId);
            }
        } else {
            return buildUrl(sbuilder, serverIp, host, accountId);
        }
    }

    public void preloadDomain(String host, String queryType) {
        // The local resolver is given lastErrno -1. A non-null result is added to the cache but
        // not persisted.
        DnsResult result = new LocalDnsResolver().resolve(host, queryType, -1);
        if (result != null) {
            DnsCacheManager dnsCacheManager = DNSResolver.getInstance().getDnsCacheManager();
            dnsCacheManager.add(result);
        }
    }

    /**
     * Unlike queryDomain, this reports only when parsing yields a result. Parse failures are
     * swallowed and leave the cache untouched.
     */
    public void updateCache(String host, String queryType, int lastErrno, DnsResponse result,
                            boolean shortMode) {
        if (result != null) {
            try {
                DomainStats stats = result.getStats();
                DnsResult dnsResult;
                if (shortMode) {
                    dnsResult = this.ipListParser.parseIpList(result.body, queryType);
                } else {
                    dnsResult = this.jsonParser.parse(result.body, queryType);
                }
                if (null != dnsResult) {
                    dnsResult.host = host;
                    dnsResult.type = queryType;
                    dnsResult.code = result.getCode();
                    dnsResult.origin = StringScrambler.scramble("").intern();
                    dnsResult.stats = result.getStats();
                    dnsResult.source = result.getSource();
                    dnsResult.isp = stats.getIsp();
                    DnsCacheManager dnsCacheManager = DNSResolver.getInstance().getDnsCacheManager();
                    if (dnsCacheManager != null) {
                        // persist receives whatever add returns, so adding must come first.
                        dnsCacheManager.persist(dnsCacheManager.add(dnsResult));
                    }
                    ResultReporter.report(dnsResult, stats, lastErrno, host, queryType);
                }
            } catch (Exception ex) {
                if (Logger.IS_DEBUG) {
                    ex.printStackTrace();
                }
            } catch (Error ex) {
                if (Logger.IS_DEBUG) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The request runs on the request pool, and a task on the task pool blocks on its future, so
     * the caller never waits. A non-empty body updates the cache, an empty body triggers a local
     * lookup, and a null response does nothing.
     */
    public void queryAsync(String host, final String queryType, final int lastErrno) {
        try {
            host = IDN.toASCII(host, IDN.ALLOW_UNASSIGNED);
            final DnsResponse result = new DnsResponse();
            DomainStats statResult = DNSResolver.getDomainStats(DNSResolver.sdkStartUpISP, host, queryType);
            if (statResult != null) {
                result.setStats(statResult);
            }

            // host is reassigned above, so it is not effectively final and cannot be captured by
            // the anonymous Runnable; domain is the final copy.
            final String domain = host;
            final boolean shortMode = DNSResolver.iSEnableShort();
            ServerConfig serverConfig = RequestHelper.selectServer(null);

            if (serverConfig != null) {
                String serverIp = serverConfig.address;
                if (!StringHelper.isValid(serverIp)) {
                    return;
                }
                final String requestUrl = RequestHelper.createQueryUrl(domain, serverIp, queryType, shortMode);
                Future future = RequestPool.getExecutor().submit(new HttpRequestAysnc(
                        requestUrl, serverConfig, domain, shortMode, queryType, result));

                final Future requestResult = future;
                TaskPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (requestResult != null) {
                                // get blocks this task-pool thread until the HTTP request finishes
                                // or fails.
                                DnsResponse dnsResult = (DnsResponse) requestResult.get();
                                if (dnsResult != null) {
                                    if (dnsResult.body != null && !TextUtils.isEmpty(dnsResult.body)) {
                                        updateCache(domain, queryType, lastErrno, dnsResult, shortMode);
                                    } else {
                                        preloadDomain(domain, queryType);
                                    }
                                }
                            }
                        } catch (ExecutionException e) {
                            // These two exceptions are printed whether or not debug logging is on,
                            // unlike the outer handlers.
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return;
        } catch (Exception ex) {
            if (Logger.IS_DEBUG) {
                ex.printStackTrace();
            }
        } catch (Error ex) {
            if (Logger.IS_DEBUG) {
                ex.printStackTrace();
            }
        }
    }
}
