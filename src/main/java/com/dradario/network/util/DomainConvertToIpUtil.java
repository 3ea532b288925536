/*
 * Resolves a host name to IPv4 addresses by racing four independent lookups on a small thread pool
 * and keeping the first non-empty answer. resolveDomainIps submits the four lookup methods and
 * polls their futures for up to two seconds. It then cancels the unfinished tasks and shuts the
 * pool down. Each lookup returns a pair of a source label and an address array, and reports a
 * failure as a null array rather than throwing, so the poller treats errors and empty answers
 * alike. The two HTTP lookups each build their own short-timeout client through createHttpClient.
 */
package com.dradario.network.util;

import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.CfDNSEntity;

import com.drasano.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * All members are static and share no fields, so concurrent callers each get their own pool,
 * client and socket.
 */
public class DomainConvertToIpUtil {

    /**
     * Cancels a future that has not finished, passing true so a running lookup thread is
     * interrupted; a finished future is left alone.
     */
    public static void stopFutureTask(Future<Pair<String, String[]>> future) {
        if (!future.isDone()) {
            future.cancel(true);
        }
    }

    public static List<String> resolveDomainIps(String host) {
        // Computed once and reused by every log call below.
        String separator = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();

        List<String> list = new ArrayList<>();
        try {
            // One thread per lookup, so all four start at once rather than queueing.
            ExecutorService executor = Executors.newFixedThreadPool(4);
            List<Future<Pair<String, String[]>>> futures = new ArrayList<>();

            // Submission order matters: when several futures are done in the same pass, the loop
            // takes the earliest one in this list.
            futures.add(executor.submit(() -> lookupViaDnsResolver(host)));
            futures.add(executor.submit(() -> queryCloudflareDoh(host)));
            futures.add(executor.submit(() -> fetchTxtRecordIps(host)));
            futures.add(executor.submit(() -> queryUdpDns(host)));

            long startTime = System.currentTimeMillis();
            boolean stopFlag = false;

            // 轮询各解析任务，取第一个返回非空结果的任务，最多等待 2 秒
            while (!stopFlag && System.currentTimeMillis() - startTime < 2000) {
                // Each pass checks every future in order; with 20 ms sleeps, a 2000 ms window
                // allows roughly 100 passes. A future that finished empty or threw stays in the
                // list and is read again on every later pass.
                for (Future<Pair<String, String[]>> future : futures) {
                    if (future.isDone()) {
                        try {
                            // get does not block here because isDone was checked first; a lookup
                            // that threw surfaces as an exception here and is only logged.
                            Pair<String, String[]> res = future.get();
                            if (res != null && res.second != null && res.second.length > 0) {
                                list.addAll(Arrays.asList(res.second));
                                Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + res.first + StringScrambler.scramble("").intern() + host + separator + list);
                                // Only the winning result's addresses are kept. The other tasks
                                // are interrupted, and shutdown stops the pool taking new work
                                // without waiting for threads to exit.
                                futures.forEach(DomainConvertToIpUtil::stopFutureTask);
                                executor.shutdown();
                                stopFlag = true;
                                // break leaves only the for loop; stopFlag is what ends the while
                                // loop.
                                break;
                            }
                        } catch (Exception e) {
                            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + e);
                        }
                    }
                }

                if (!stopFlag) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // 当前线程在等待、睡眠时线程被中断，抛出InterruptedException异常
                        // 获取当前线程对象，并显式设置其中断标志
                        Thread.currentThread().interrupt();
                        // 当前线程中断后，直接退出循环，执行后续的清理逻辑
                        break;
                    }
                }
            }

            // Reached on timeout or after an interrupt; in both cases no result arrived, so all
            // unfinished lookups are cancelled and list stays empty.
            if (!stopFlag) {
                Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
                futures.forEach(DomainConvertToIpUtil::cancelFutureTask);
                executor.shutdown();
            }

        } catch (Exception e) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + e);
        }

        // 去重并返回
        if (!list.isEmpty()) {
            // The HashSet drops duplicates but not in a fixed order: for example, [a, b, a]
            // becomes two entries in no set order.
            List<String> finalList = new ArrayList<>(new HashSet<>(list));
            list = finalList;
        }
        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + host + separator + list);
        // Returns an empty list, not null, when no lookup succeeded.
        return list;
    }


    public static void cancelFutureTask(Future<Pair<String, String[]>> future) {
        if (!future.isDone()) {
            future.cancel(true);
        }
    }

    /**
     * A new client per call, with connect, read and write limits of 2000 ms each, matching the
     * race window in resolveDomainIps.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder().readTimeout(2000, TimeUnit.MILLISECONDS)
                .writeTimeout(2000, TimeUnit.MILLISECONDS).connectTimeout(2000, TimeUnit.MILLISECONDS);
        return client.build();
    }

    public static Pair<String, String[]> lookupViaDnsResolver(String domain) {
        String type = StringScrambler.scramble("").intern() + domain;
        String TAG = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, type);
        // The array is passed on as returned; the caller treats null or empty as no answer.
        String[] values = DNSResolver.getInstance().getIPsV4ByHost(domain);
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + Arrays.toString(values));
        return new Pair<>(StringScrambler.scramble("").intern(), values);
    }

    /**
     * Performs an HTTP GET whose URL wraps the domain between two fixed parts and parses the body
     * into CfDNSEntity. A non-success status, a missing body, an empty Answer list, an empty
     * address array or any exception each give a null array.
     */
    public static Pair<String, String[]> queryCloudflareDoh(String domain) {
        String type = StringScrambler.scramble("").intern();
        String url = StringScrambler.scramble("").intern() + domain;
        String TAG = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, url);
        Response response = null;
        try {
            response = createHttpClient().newCall(new Request.Builder().addHeader(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()).url(StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern()).get().build()).execute();
            if (!response.isSuccessful()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + response.code());
                return new Pair<>(type, null);
            }
            ResponseBody body = response.body();
            if (body == null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return new Pair<>(type, null);
            }
            // string() reads the whole body; the finally block still closes the response on every
            // path.
            String json = body.string();
            CfDNSEntity cfDnsResponse = GsonUtils.fromJson(json, CfDNSEntity.class);
            if (cfDnsResponse == null || cfDnsResponse.getAnswer() == null || cfDnsResponse.getAnswer().isEmpty()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return new Pair<>(type, null);
            }
            String[] values = cfDnsResponse.getEQTypeData();
            if (values == null || values.length <= 0) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return new Pair<>(type, null);
            }
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + Arrays.toString(values));
            return new Pair<>(type, values);
        } catch (Exception e) {
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + e);
        } finally {
            // Closing releases the connection; errors from close are swallowed so they cannot
            // replace the value already being returned.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                }
            }
        }
        return new Pair<>(type, null);
    }

    /**
     * GETs a plain-text list from a fixed prefix plus the domain, splits it on a fixed separator,
     * and keeps only entries that DNSResultUtil.isIpv4 accepts. For example, three pieces of which
     * one is not IPv4 yield a two-address array. Every failure path returns a null array.
     */
    public static Pair<String, String[]> fetchTxtRecordIps(String domain) {
        String type = StringScrambler.scramble("").intern();
        String url = StringScrambler.scramble("").intern() + domain;
        String TAG = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, url);
        Response response = null;
        try {
            response = createHttpClient().newCall(new Request.Builder().url(StringScrambler.scramble("").intern() + domain).get().build()).execute();
            if (!response.isSuccessful()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + response.code());
                return new Pair<>(type, null);
            }
            ResponseBody body = response.body();
            if (body == null) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
                return new Pair<>(type, null);
            }
            String ipsTxt = body.string();
            if (TextUtils.isEmpty(ipsTxt)) {
                return new Pair<>(type, null);
            }
            // split takes a regular expression, so the separator is read as a pattern, and
            // trailing empty pieces are dropped.
            String[] ipArray = ipsTxt.split(StringScrambler.scramble("").intern());
            if (ipArray.length <= 0) {
                return new Pair<>(type, null);
            }
            List<String> ipList = new ArrayList<>();
            for (String ip : ipArray) {
                if (DNSResultUtil.isIpv4(ip)) {
                    ipList.add(ip);
                }
            }
            if (ipList.isEmpty()) {
                return new Pair<>(type, null);
            }
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + ipList);
            return new Pair<>(type, ipList.toArray(new String[0]));
        } catch (Exception e) {
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + e);
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                }
            }
        }
        return new Pair<>(type, null);
    }

    /**
     * Sends one hand-built DNS query over UDP to a fixed server on port 53 and parses the single
     * reply. A timeout, send error or empty parse result gives a null array.
     */
    public static Pair<String, String[]> queryUdpDns(String domain) {
        String type = StringScrambler.scramble("").intern();
        String message = StringScrambler.scramble("").intern() + domain;
        String TAG = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, message);
        DatagramSocket datagramSocket = null;
        try {
            // Math.random is below 1, so the id ranges from 0 to 65534 and fits the 16-bit DNS id
            // field; the same id is handed to the parser with the reply.
            int queryId = (int) (Math.random() * 65535);
            byte[] query = DNSResultUtil.buildDnsQuery(domain, queryId);
            datagramSocket = new DatagramSocket();
            // receive throws SocketTimeoutException after 2000 ms without a reply, and the catch
            // turns that into a null result.
            datagramSocket.setSoTimeout(2000);
            InetAddress dnsServerAddress = InetAddress.getByName(StringScrambler.scramble("").intern());
            DatagramPacket queryPacket = new DatagramPacket(query, query.length, dnsServerAddress, 53);
            datagramSocket.send(queryPacket);
            // A reply longer than 512 bytes is cut to the buffer size; getLength tells the parser
            // how many bytes actually arrived.
            byte[] response = new byte[512];
            DatagramPacket responsePacket = new DatagramPacket(response, response.length);
            datagramSocket.receive(responsePacket);
            List<String> ips = DNSResultUtil.parseDnsResponse(response, responsePacket.getLength(), queryId);
            if (ips.isEmpty()) {
                return new Pair<>(type, null);
            }
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + ips);
            return new Pair<>(type, ips.toArray(new String[0]));
        } catch (Exception e) {
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + e);
        } finally {
            // The socket is closed on every path, including after a timeout.
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Exception e) {
                }
            }
        }
        return new Pair<>(type, null);
    }
}
