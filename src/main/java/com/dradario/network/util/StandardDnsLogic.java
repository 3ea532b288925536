/*
 * Resolves a list of NavigationNodeEntity entries for the provider named by dnsType. Two of the
 * provider types send a JSON HTTP query parsed as CfDNSEntity, one sends a signed HTTP query whose
 * body is a JSON string array, and two read IPv6 results from the DNSResolver or MSDKDnsResolver
 * SDKs. Every path hands its raw strings to a DNSResultUtil helper, splits the joined result into
 * entries, turns those into nodes with buildNodes and drops repeated addresses with
 * deduplicateNodes. Each failure ends as a RuntimeException whose message carries the domain. The
 * HTTP paths pass their Call to an optional CallCallback before it runs.
 */
package com.dradario.network.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.CfDNSEntity;
import com.dradario.network.entity.NavigationNodeEntity;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.msdk.dns.core.IpSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class StandardDnsLogic {

    /**
     * Called once per HTTP query with the Call just created, before execute() blocks, so the
     * caller holds the call while it runs; the SDK branches of resolveByProvider never call it.
     */
    public interface CallCallback {
        void onCallCreated(Call call);
    }

    /**
     * Builds a new client on every call, with 2000 ms for each of connect, write and read, so a
     * stalled query ends in an exception that the query methods catch and rethrow.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(2000, TimeUnit.MILLISECONDS)
                .writeTimeout(2000, TimeUnit.MILLISECONDS)
                .connectTimeout(2000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Compares dnsType with five fixed names in order, and the first match wins; an unknown type
     * throws with the type appended. The HTTP JSON queries and MSDK get host, while the signed
     * query and DNSResolver get domain. Every branch either returns a non-empty node list or
     * throws.
     */
    public static List resolveByProvider(String dnsType, CallCallback cb) {
        String domain = StringScrambler.scramble("").intern();
        String host = StringScrambler.scramble("").intern();
        if (dnsType.equals(StringScrambler.scramble("").intern())) {
            return queryCfDnsV4(host, dnsType, cb);
        } else if (dnsType.equals(StringScrambler.scramble("").intern())) {
            return queryCfDnsV6(host, dnsType, cb);
        } else if (dnsType.equals(StringScrambler.scramble("").intern())) {
            return querySignedDns(domain, dnsType, cb);
        } else if (dnsType.equals(StringScrambler.scramble("").intern())) {
            // A null or empty address array is left to toNodes, which turns it into an exception.
            return toNodes(DNSResolver.getInstance().getIPsV6ByHost(domain), domain, dnsType);
        } else if (dnsType.equals(StringScrambler.scramble("").intern())) {
            IpSet dnsResult = MSDKDnsResolver.getInstance().getAddrsByName(host);
            // A null IpSet is rejected here, since reading v6Ips from it would fail; only the IPv6
            // addresses in the set are used.
            if (dnsResult == null) throw new RuntimeException(StringScrambler.scramble("").intern());
            return toNodes(dnsResult.v6Ips, host, dnsType);
        } else {
            throw new RuntimeException(StringScrambler.scramble("").intern() + dnsType);
        }
    }

    /**
     * Sends one GET built from domain, parses the body as CfDNSEntity, joins the valid entries of
     * getEQTypeData with DNSResultUtil.resolveHostString, then splits, builds and deduplicates the
     * nodes. Any step that yields nothing sets an error and ends in the throw at the bottom, so
     * callers never get an empty list.
     */
    public static List queryCfDnsV4(String domain, String dnsType, CallCallback cb) {
        Response response = null;
        String error;
        try {
            // Each failure sets error and leaves the block; the response is closed in finally
            query: {
                OkHttpClient httpClient = createHttpClient();
                Request httpRequest = new Request.Builder()
                        .addHeader(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern())
                        .url(StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern())
                        .get()
                        .build();
                Call call = httpClient.newCall(httpRequest);
                if (cb != null) cb.onCallCreated(call);
                // Runs synchronously on the calling thread; network and timeout exceptions go to
                // the catch below.
                response = call.execute();
                if (!response.isSuccessful()) {
                    error = StringScrambler.scramble("").intern() + response.code();
                    break query;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                // Reads the whole body into memory; a body can be consumed only once, so it is
                // parsed from this string.
                String cfResult = body.string();
                CfDNSEntity cfDnsEntity = GsonUtils.fromJson(cfResult, CfDNSEntity.class);
                // JSON that parses but has a null or empty Answer list counts as a failure.
                if (cfDnsEntity == null || cfDnsEntity.getAnswer() == null || cfDnsEntity.getAnswer().isEmpty()) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                String[] eqTypeDataList = cfDnsEntity.getEQTypeData();
                if (eqTypeDataList == null || eqTypeDataList.length <= 0) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                // The IPv4 path filters the entries with resolveHostString, while the IPv6 path
                // below uses resolveDecodedHostString on the same kind of data.
                String validDecodedHosts = DNSResultUtil.resolveHostString(eqTypeDataList);
                if (TextUtils.isEmpty(validDecodedHosts)) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                List nodeList = buildNodes(validDecodedHosts.split(StringScrambler.scramble("").intern()), domain);
                if (nodeList.isEmpty()) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                // The list being deduplicated is non-empty and its first node is always kept, so
                // the result holds at least one node. The finally block still closes the response
                // after this return.
                return deduplicateNodes(nodeList, domain);
            }
        } catch (Exception ex) {
            // Also catches runtime exceptions from parsing, buildNodes or name resolution, and
            // keeps the exception text in the message.
            error = StringScrambler.scramble("").intern() + ex;
        } finally {
            if (response != null) {
                // Closing frees the connection, and an error from close is ignored so it cannot
                // replace the result or the recorded error.
                try { response.close(); } catch (Exception ignore) {}
            }
        }
        // Reached only through a break or the catch, so error is always assigned here.
        throw new RuntimeException(error + StringScrambler.scramble("").intern() + domain);
    }

    /**
     * Follows the same steps and failure handling as queryCfDnsV4, with different request strings
     * and resolveDecodedHostString in place of resolveHostString.
     */
    public static List queryCfDnsV6(String domain, String dnsType, CallCallback cb) {
        Response response = null;
        String error;
        try {
            // Each failure sets error and leaves the block; the response is closed in finally
            query: {
                OkHttpClient httpClient = createHttpClient();
                Request httpRequest = new Request.Builder()
                        .addHeader(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern())
                        .url(StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern())
                        .get()
                        .build();
                Call call = httpClient.newCall(httpRequest);
                if (cb != null) cb.onCallCreated(call);
                response = call.execute();
                if (!response.isSuccessful()) {
                    error = StringScrambler.scramble("").intern() + response.code();
                    break query;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                String cfResult = body.string();
                CfDNSEntity cfDnsEntity = GsonUtils.fromJson(cfResult, CfDNSEntity.class);
                if (cfDnsEntity == null || cfDnsEntity.getAnswer() == null || cfDnsEntity.getAnswer().isEmpty()) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                String[] eqTypeDataList = cfDnsEntity.getEQTypeData();
                if (eqTypeDataList == null || eqTypeDataList.length <= 0) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                String validDecodedHosts = DNSResultUtil.resolveDecodedHostString(eqTypeDataList);
                if (TextUtils.isEmpty(validDecodedHosts)) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                List nodeList = buildNodes(validDecodedHosts.split(StringScrambler.scramble("").intern()), domain);
                if (nodeList.isEmpty()) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                return deduplicateNodes(nodeList, domain);
            }
        } catch (Exception ex) {
            error = StringScrambler.scramble("").intern() + ex;
        } finally {
            if (response != null) {
                try { response.close(); } catch (Exception ignore) {}
            }
        }
        throw new RuntimeException(error + StringScrambler.scramble("").intern() + domain);
    }

    /**
     * Signs the request with fixed credentials and the current time, expects a JSON array of
     * strings in the body, and decodes it with resolveDecodedHostString before building nodes.
     * Failures follow the same break-and-throw pattern as the JSON queries.
     */
    public static List querySignedDns(String domain, String dnsType, CallCallback cb) {
        Response response = null;
        String error;
        try {
            // Each failure sets error and leaves the block; the response is closed in finally
            query: {
                String appId = StringScrambler.scramble("").intern();
                String appKey = StringScrambler.scramble("").intern();
                String apiKey = StringScrambler.scramble("").intern();

                OkHttpClient httpClient = createHttpClient();
                // Unix time in whole seconds: 12345678 ms gives 12345.
                long timestamp = System.currentTimeMillis() / 1000L;
                // Request signature over the credentials, the timestamp and the domain
                String sign = DecoderUtil.digestToHexUtf8(appId + apiKey + timestamp + domain + appKey);
                // The timestamp sent in the URL is the same value that went into the signature;
                // both come from the single value above.
                Request signedRequest = new Request.Builder()
                        .url(StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + appId
                                + StringScrambler.scramble("").intern() + appKey + StringScrambler.scramble("").intern() + sign
                                + StringScrambler.scramble("").intern() + timestamp + StringScrambler.scramble("").intern())
                        .get()
                        .build();
                Call call = httpClient.newCall(signedRequest);
                if (cb != null) cb.onCallCreated(call);
                response = call.execute();
                if (!response.isSuccessful()) {
                    error = StringScrambler.scramble("").intern() + response.code();
                    break query;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    error = "";
                    break query;
                }
                String signedResult = body.string();
                // When the body is not a non-empty array, the raw body text is added to the error
                // message.
                String[] ipArray = GsonUtils.fromJson(signedResult, String[].class);
                if (ipArray == null || ipArray.length <= 0) {
                    error = StringScrambler.scramble("").intern() + signedResult;
                    break query;
                }
                String validDecodedIps = DNSResultUtil.resolveDecodedHostString(ipArray);
                if (TextUtils.isEmpty(validDecodedIps)) {
                    error = "";
                    break query;
                }
                List nodeList = buildNodes(validDecodedIps.split(StringScrambler.scramble("").intern()), domain);
                if (nodeList.isEmpty()) {
                    error = "";
                    break query;
                }
                return deduplicateNodes(nodeList, domain);
            }
        } catch (Exception ex) {
            error = StringScrambler.scramble("").intern() + ex;
        } finally {
            if (response != null) {
                try { response.close(); } catch (Exception ignore) {}
            }
        }
        throw new RuntimeException(error + "" + domain);
    }

    /**
     * Builds nodes from addresses that an SDK has already returned, so no network query is made
     * here; null, empty or fully filtered input throws with the domain in the message.
     */
    public static List toNodes(String[] rawIps, String domain, String dnsType) {
        String error;
        try {
            // Each failure sets error and leaves the block
            query: {
                if (rawIps == null || rawIps.length <= 0) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                String validIps = DNSResultUtil.resolveHostString(rawIps);
                if (TextUtils.isEmpty(validIps)) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                List nodeList = buildNodes(validIps.split(StringScrambler.scramble("").intern()), domain);
                if (nodeList.isEmpty()) {
                    error = StringScrambler.scramble("").intern();
                    break query;
                }
                return deduplicateNodes(nodeList, domain);
            }
        } catch (Exception ex) {
            error = StringScrambler.scramble("").intern() + ex;
        }
        String detail = error + StringScrambler.scramble("").intern() + domain;
        throw new RuntimeException(StringScrambler.scramble("").intern() + domain
                + StringScrambler.scramble("").intern() + detail);
    }

    /**
     * Splits each entry on a fixed separator into an address part and a port part. Entries with
     * fewer than two parts are skipped, and parts after the second are ignored. An IP literal
     * gives one node. For a host name the name is resolved, and each resolved address gives a node
     * with the entry's port, so a name that resolves to two addresses yields two nodes. Every node
     * gets weight 100 and the given domain.
     */
    public static List buildNodes(String[] decodedIps, String domain) {
        List nodeList = new ArrayList<>();
        for (String ip : decodedIps) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            String[] ipPort = ip.split(StringScrambler.scramble("").intern());
            if (ipPort.length < 2) {
                continue;
            }
            String ipAddr = ipPort[0];
            // Kept when the port part is not a number.
            int port = 8087;
            try {
                port = Integer.parseInt(ipPort[1]);
            } catch (NumberFormatException ex) {
                // keep the default port
            }
            if (DNSResultUtil.isIpAddress(ipAddr)) {
                NavigationNodeEntity node = new NavigationNodeEntity();
                node.setIp(ipAddr);
                node.setPort(port);
                node.setWeight(100);
                node.setSource(StringScrambler.scramble("").intern());
                node.setDomain(domain);
                nodeList.add(node);
                continue;
            }
            // Resolves the host name here, so a slow lookup adds to the time this method takes.
            List decodedNodeIps = DomainConvertToIpUtil.resolveDomainIps(ipAddr);
            // When the name resolves to nothing, the host name itself is stored as the node's ip
            // rather than dropping the entry.
            if (decodedNodeIps.isEmpty()) {
                NavigationNodeEntity node = new NavigationNodeEntity();
                node.setIp(ipAddr);
                node.setPort(port);
                node.setWeight(100);
                node.setSource(StringScrambler.scramble("").intern());
                node.setDomain(domain);
                nodeList.add(node);
                continue;
            }
            for (String nodeIp : (List<String>) decodedNodeIps) {
                NavigationNodeEntity node = new NavigationNodeEntity();
                node.setIp(nodeIp);
                node.setPort(port);
                node.setWeight(100);
                node.setSource(StringScrambler.scramble("").intern());
                node.setDomain(domain);
                nodeList.add(node);
            }
        }
        return nodeList;
    }

    /**
     * Keeps the first node for each getAddress value and preserves the input order, comparing
     * every node with all nodes kept so far. For example, three nodes whose first and third
     * addresses match give two nodes. When domain is non-empty, the kept nodes are changed in
     * place, with their source and domain overwritten.
     */
    public static List deduplicateNodes(List nodeList, String domain) {
        List uniqueNodes = new ArrayList<>();
        for (Object nodeObj : nodeList) {
            NavigationNodeEntity node = (NavigationNodeEntity) nodeObj;
            boolean duplicate = false;
            for (Object existingObj : uniqueNodes) {
                NavigationNodeEntity existingNode = (NavigationNodeEntity) existingObj;
                if (existingNode.getAddress().equals(node.getAddress())) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                // An empty domain leaves the source and domain that buildNodes set.
                if (!TextUtils.isEmpty(domain)) {
                    node.setSource(StringScrambler.scramble("").intern());
                    node.setDomain(domain);
                }
                uniqueNodes.add(node);
            }
        }
        return uniqueNodes;
    }
}
