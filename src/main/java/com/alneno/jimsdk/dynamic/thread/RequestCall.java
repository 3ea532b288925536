/*
 * Probes one node with a single HTTP GET on a shared client and records the outcome in the same
 * NodeModel it was given, which it also returns. ThreadPool runs it as a Callable; on a 200 or 911
 * response it adds one to the count and the elapsed milliseconds to the total, otherwise the model
 * comes back unchanged.
 */
package com.alneno.jimsdk.dynamic.thread;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.alneno.jimsdk.dynamic.model.NodeModel;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall implements Callable<NodeModel> {

    public NodeModel model;
    /**
     * Appended to every node url before the request, so each probe asks the same path under the
     * node's url.
     */
    public String suffix = StringScrambler.scramble("").intern();
    public OkHttpClient client;

    public RequestCall(OkHttpClient client, NodeModel model) {
        this.client = client;
        this.model = model;
    }

    @Override
    public NodeModel call() {
        String sb = StringScrambler.scramble("").intern() +
                Thread.currentThread().getName();
        Log.d(StringScrambler.scramble("").intern(), sb);

        String url = model.getUrl();
        // A null or empty url cannot be probed; the thrown exception reaches ThreadPool as an
        // ExecutionException from future.get().
        if (TextUtils.isEmpty(url)) {
            Logger.logNettyError(StringScrambler.scramble("").intern());
            throw new IllegalArgumentException();
        }

        url += suffix;
        // The prefix is added only when the url lacks it, so a url that already carries it is not
        // prefixed twice.
        if (!url.startsWith(StringScrambler.scramble("").intern())) {
            url = StringScrambler.scramble("").intern() + url;
        }
        Request request = new Request.Builder().url(url).get().build();
        long l = System.currentTimeMillis();
        // try-with-resources closes the response on every path, releasing its connection back to
        // the client.
        try (Response response = client.newCall(request).execute()) {
            long deltaT = System.currentTimeMillis() - l;
            int code = response.code();
            System.out.printf(StringScrambler.scramble("").intern(), url, code, deltaT);
            // Only these two codes count as a reachable node; e.g. a model with count 1 and
            // totalTime 150 answering in 80 ms becomes count 2, totalTime 230.
            if (code == 911 || code == 200) {
                model.setCount(incrementCount(model));
                model.setTotalTime(accumulateTime(model, deltaT));
                model.setSuccess(true);
                return model;
            }
        } catch (IOException e) {
            // Network failures and any other error are only printed, leaving count, time and
            // success as they were.
            System.out.printf(StringScrambler.scramble("").intern(), url, e.getMessage());
        } catch (Exception e) {
            System.out.printf(StringScrambler.scramble("").intern(), e.getMessage());
        }

        return model;
    }

    /**
     * Returns the next value without touching the model; call() stores it through the setter.
     */
    public final int incrementCount(final NodeModel model) {
        return model.getCount() + 1;
    }

    public final long accumulateTime(final NodeModel model, final long deltaTime) {
        return model.getTotalTime() + deltaTime;
    }
}
