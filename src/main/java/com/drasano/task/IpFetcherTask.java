/*
 * Fetches one URL over a direct connection and hands the body to a pluggable parser that extracts
 * an IP string, returning that string or an empty one. Callers set the public url and parser
 * fields before the task runs. Every failure path goes through reportError, which logs the problem
 * and forwards a wrapped exception to the parser's onError.
 */
package com.drasano.task;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.parse.IIPResultParser;

import java.net.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class IpFetcherTask implements Callable<String> {
    public String url;
    public IIPResultParser parser;

    @Override
    public String call() {
        String ip = "";
        // A fresh client is built on each call, with 5-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY) // 强制直连，不走系统代理
                .build();

        // The request is built before the try block, so a malformed url throws out of call rather
        // than reaching reportError.
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            int code = response.code();
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // reported with that code.
            if (code == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    String resultBody = body.string();
                    if (parser != null) {
                        // Without a parser ip stays empty and the task returns ""; a null from the
                        // parser makes isEmpty throw, and the catch reports that with code -1.
                        ip = parser.parse(url, resultBody);
                    }
                    System.out.println(StringScrambler.scramble("").intern() + ip);
                    if (!ip.isEmpty()) {
                        return ip;
                    } else {
                        return "";
                    }
                }
                reportError(new Exception(StringScrambler.scramble("").intern()), code);
            } else {
                reportError(new Exception(StringScrambler.scramble("").intern()), code);
            }
        } catch (Exception exception) {
            // A code of -1 sends reportError to its exception-text branch.
            reportError(exception, -1);
        }
        return ip;
    }

    public final void reportError(Exception exc, int code) {
        String format;
        // Positive codes format the url with the HTTP status; zero or negative ones format it with
        // the exception text.
        if (code > 0) {
            format = String.format(StringScrambler.scramble("").intern(), url, Integer.valueOf(code));
        } else {
            format = String.format(StringScrambler.scramble("").intern(), url, exc.toString());
        }
        System.err.println(StringScrambler.scramble("").intern() + format);
        if (parser != null) {
            // The formatted message becomes the new exception's message, and the original
            // exception is kept as its cause.
            parser.onError(url, new Exception(format, exc));
        }
    }
}
