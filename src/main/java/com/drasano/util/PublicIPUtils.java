/*
 * Looks up the device's public IP by querying a fixed list of endpoints in parallel and returning
 * the first non-empty line one of them sent back. A lazily created singleton owns the thread pool,
 * which has one thread per endpoint. shutdown stops the pool and clears the singleton, so the next
 * getInstance builds a new one.
 */
package com.drasano.util;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PublicIPUtils {
    public static final List<String> endpoints = new ArrayList<String>() {{
        add(StringScrambler.scramble("").intern());
        add(StringScrambler.scramble("").intern());
        add(StringScrambler.scramble("").intern());
    }};

    public ExecutorService executor = Executors.newFixedThreadPool(endpoints.size());

    public static PublicIPUtils instance;

    public static synchronized PublicIPUtils getInstance() {
        if (instance == null) {
            instance = new PublicIPUtils();
        }
        return instance;
    }

    public String fetchPublicIp() throws InterruptedException {
        List<Callable<String>> tasks = new ArrayList<>();
        for (String endpoint : endpoints) {
            tasks.add(() -> fetchFromEndpoint(endpoint));
        }
        // invokeAll blocks until every task has finished, so the loop below visits completed
        // futures in endpoint order and returns the first non-empty result in that order, not the
        // fastest one.
        List<Future<String>> futures = executor.invokeAll(tasks);

        // 轮询所有 Future，取第一个成功且非空的结果
        for (Future<String> f : futures) {
            try {
                // A task that threw surfaces here as an ExecutionException and is skipped; if no
                // endpoint yields text, the method returns "".
                String ip = f.get(3, TimeUnit.SECONDS);
                if (ip != null && !ip.isEmpty()) {
                    cancelOthers(futures, f);
                    return ip;
                }
            } catch (TimeoutException | ExecutionException e) {
                e.printStackTrace();
                // 忽略超时或失败，继续检查下一个
            }
        }
        return "";
    }

    public final String fetchFromEndpoint(String endpoint) {
        return fetchFromUrl(endpoint);
    }

    public final String fetchFromUrl(String urlStr) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            conn.setRequestMethod(StringScrambler.scramble("").intern());
            conn.setConnectTimeout(3000);  // 单个请求超时 3 秒
            conn.setReadTimeout(3000);
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // Only the first line of the body is taken; an empty body gives null, which the caller
            // treats like a failure.
            String ip = br.readLine();
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + ip);
            br.close();
            return ip;
        } catch (Exception e) {
            e.printStackTrace();
            // 网络异常，返回 null
            return null;
        }
    }


    public final void cancelOthers(List<Future<String>> futures, Future<String> winner) {
        for (Future<String> f : futures) {
            if (f != winner) {
                f.cancel(true); // 可以中断阻塞的读/任务
            }
        }
    }

    /**
     * shutdownNow interrupts running requests, and clearing instance lets getInstance create a
     * fresh pool afterwards.
     */
    public void shutdown() {
        executor.shutdownNow();
        instance = null;
    }

}
