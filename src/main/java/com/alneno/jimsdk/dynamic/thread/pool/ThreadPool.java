/*
 * Probes a list of nodes concurrently and stores them ranked by reachability and then speed. The
 * constructor creates a fixed-size executor and one OkHttpClient that every RequestCall shares.
 * requestAll wraps each NodeModel in a RequestCall, waits for all of them with invokeAll, sorts
 * the returned models by success count and then total time, saves them through the cache manager
 * and finally resets the IDNodeCache singleton.
 */
package com.alneno.jimsdk.dynamic.thread.pool;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.alneno.imsdk.BuildConfig;
import com.alneno.jimsdk.dynamic.IDNodeCache;
import com.alneno.jimsdk.dynamic.cache.IDNodeCacheManage;
import com.alneno.jimsdk.dynamic.model.NodeModel;
import com.alneno.jimsdk.dynamic.thread.RequestCall;

import java.net.Proxy;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class ThreadPool {

    public final ExecutorService executor;
    public IDNodeCacheManage cacheManage;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public HostnameVerifier hostnameVerifier;
    public OkHttpClient httpClient;

    public ThreadPool(final int size, final IDNodeCacheManage manage) {
        // At most size probes run at once; extra nodes queue until a thread frees up. size must be
        // positive, or newFixedThreadPool throws IllegalArgumentException.
        executor = Executors.newFixedThreadPool(size);
        cacheManage = manage;

        // Fills the SSL fields before the client is built.
        initSsl();
        // Two-second connect and read timeouts bound each probe, so an unreachable node fails
        // quickly instead of holding a pool thread.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .followRedirects(true);
        // When this build flag is set, requests go out directly and ignore any system proxy.
        if (BuildConfig.FLAG_FIVE) {
            builder.proxy(Proxy.NO_PROXY);
        }

        httpClient = builder.build();
    }

    /**
     * Any failure is only printed, leaving the SSL fields that were not yet assigned null.
     */
    public final void initSsl() {

        try {
            trustManager = new UnSafeTrustManager();
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
            hostnameVerifier = new UnSafeHostnameVerifier();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts every hostname for every session.
     */
    public static class UnSafeHostnameVerifier implements HostnameVerifier {

        private UnSafeHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Runs no checks on client or server certificate chains and reports no accepted issuers.
     */
    public static class UnSafeTrustManager implements X509TrustManager {

        private UnSafeTrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * models is a raw List whose items must all be NodeModel, or a ClassCastException is thrown
     * before any request. invokeAll blocks until every probe has finished, so this call lasts as
     * long as the slowest node.
     */
    public void requestAll(final List models) {
        final String msg = StringScrambler.scramble("").intern();
        final String tag = StringScrambler.scramble("").intern();

        List<Callable<NodeModel>> tasks = new ArrayList<>();

        for (Object obj : models) {
            NodeModel model = (NodeModel) obj;
            tasks.add(new RequestCall(httpClient, model));
        }

        try {
            List<Future<NodeModel>> futures = executor.invokeAll(tasks);
            List<NodeModel> list = new ArrayList<>();
            for (Future<NodeModel> future : futures) {
                // get() throws ExecutionException if that probe threw, e.g. on an empty url; then
                // nothing is saved and the cache is not reset.
                NodeModel model = future.get();
                list.add(model);
            }
            Log.d(tag, StringScrambler.scramble("").intern() + list.toString());
            // Sorts in place, between two logs that show the order before and after.
            sortByCountAndTime(list);
            Log.d(tag, StringScrambler.scramble("").intern() + list.toString());
            // The cache is reset only after the sorted list is saved; an interruption or a failed
            // probe skips both.
            cacheManage.saveNodes(list);
            IDNodeCache.getInstance().reset();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.logWarnTagged(tag, msg + e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.logWarnTagged(tag, msg + e);
        }
    }

    /**
     * Orders by count descending, then totalTime ascending; e.g. nodes with 2/300 ms, 2/120 ms and
     * 3/900 ms sort as 3/900, 2/120, 2/300, so reliability outranks speed.
     */
    public final void sortByCountAndTime(final List list) {
        Collections.sort(list, new Comparator<NodeModel>() {
            @Override
            public int compare(NodeModel o1, NodeModel o2) {
                // 根据count降序排序
                int countComparison = Integer.compare(o2.getCount(), o1.getCount());
                if (countComparison != 0) {
                    return countComparison;
                }
                // 如果count相等，则根据totalTime升序排序
                return Long.compare(o1.getTotalTime(), o2.getTotalTime());
            }
        });
    }

}
