/*
 * Gets a node list in one of two ways. It can download it over HTTP from a URL built from
 * config.binUrlTemplate and decode it with Dns1PayloadParser, or it can resolve a DNS name and
 * turn the bytes of the returned IPv6 addresses back into text for parsing. Both paths check the
 * cancelled flag before they start and report every failure as Dns1ParseException. cancel() sets
 * that flag and aborts the HTTP call in flight. A DNS lookup is only prevented when cancel comes
 * before the lookup starts.
 */
package com.dradario.network.dns1;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 读取节点清单：从域名的 AAAA 记录拼出清单，或从 bin 地址下载加密清单
 */
public final class Dns1SourceLoader implements Dns1CancelHandle {

    private final Dns1Config config;
    private final OkHttpClient client;
    /**
     * Set only while loadPayload runs, so that cancel() on another thread can abort the request;
     * volatile so that thread sees the current value.
     */
    private volatile Call currentCall;
    /**
     * One-way flag that is never reset; after cancel(), every later load throws "cancelled".
     */
    private volatile boolean cancelled;

    public Dns1SourceLoader(Dns1Config config) {
        this.config = config;
        // Both connecting and reading time out after 4000 ms.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(4000L, TimeUnit.MILLISECONDS)
                .readTimeout(4000L, TimeUnit.MILLISECONDS)
                .build();
    }

    /** 按 bin 地址模板下载清单并解密 */
    public Dns1Payload loadPayload(String binnedDomain) throws Dns1ParseException {
        if (cancelled) {
            throw new Dns1ParseException("cancelled");
        }
        String url = Dns1PayloadParser.format(config.binUrlTemplate, binnedDomain);
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        currentCall = call;
        // try-with-resources closes the response on every path, including when an exception is
        // thrown, which releases the connection.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new Dns1ParseException("http " + response.code());
            }
            ResponseBody body = response.body();
            byte[] bytes = body == null ? null : body.bytes();
            return Dns1PayloadParser.decodePayload(bytes, binnedDomain);
        } catch (IOException e) {
            throw new Dns1ParseException(e.toString(), e);
        } catch (IllegalArgumentException e) {
            throw new Dns1ParseException(e.toString(), e);
        } finally {
            // Cleared on every path, so cancel() does not act on a call that has already finished.
            currentCall = null;
        }
    }

    /** 查询 host.domain 的 AAAA 记录，每条记录是清单的一块，按序号拼接后解析 */
    public Dns1Payload loadMergedPayload(String domain, String host) throws Dns1ParseException {
        if (cancelled) {
            throw new Dns1ParseException("cancelled");
        }
        // For example, host "a" with domain "b.com" queries "a.b.com"; a null or empty domain
        // queries the host alone.
        String name = (domain == null || domain.isEmpty()) ? host : host + "." + domain;
        List<byte[]> records = new ArrayList<>();
        try {
            // getAllByName can return both IPv4 and IPv6 addresses; only the 16-byte IPv6 (AAAA)
            // values are kept, in the order the resolver returned them.
            for (InetAddress address : InetAddress.getAllByName(name)) {
                if (address instanceof Inet6Address) {
                    records.add(address.getAddress());
                }
            }
        } catch (UnknownHostException e) {
            // Only a failed lookup is an error at this point; a name with no IPv6 addresses passes
            // an empty list on to reassembleText.
            throw new Dns1ParseException(e.toString(), e);
        }
        String text = Dns1PayloadParser.reassembleText(records);
        return Dns1PayloadParser.parsePayload(text);
    }

    @Override
    public void cancel() {
        // The flag is set before the call is aborted, so any load that starts afterwards throws at
        // its first check.
        cancelled = true;
        // Read into a local because loadPayload may clear the field at the same moment.
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }
}
