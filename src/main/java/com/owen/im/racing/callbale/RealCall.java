/*
 * Checks one Domain with a blocking HTTP GET through OkHttp and returns "host<separator>port" when
 * the reply is 200, or null otherwise. The caller must set domain before call runs. startTime is
 * reset on each call and used only to log the elapsed time. The client uses 5-second connect and
 * read timeouts, follows redirects and bypasses any proxy.
 */
package com.owen.im.racing.callbale;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.logger.SDKLogger;
import com.owen.im.racing.model.Domain;

import java.net.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RealCall implements Callable<String> {

    public Domain domain;
    public long startTime;
    @Override
    public String call() {
        String separator= StringScrambler.scramble("").intern();
        startTime=System.currentTimeMillis();
        try {
            // A missing domain, host or port is logged and thrown, and the catch below turns it
            // into a null result.
            if (null==domain){
                SDKLogger.e(StringScrambler.scramble("").intern());
                throw  new IllegalArgumentException();
            }
            if (TextUtils.isEmpty(domain.getHost())){
                SDKLogger.e(StringScrambler.scramble("").intern());
                throw  new IllegalArgumentException();
            }
            if (TextUtils.isEmpty(domain.getPort())){
                SDKLogger.e(StringScrambler.scramble("").intern());
                throw  new IllegalArgumentException();
            }
            // The URL is built from host, port and a third formatted piece, then gets the prefix
            // if it lacks one.
            String radUrl= String.format(StringScrambler.scramble("").intern(), domain.getHost(), domain.getPort(),StringScrambler.scramble("").intern());
            if (!radUrl.startsWith(StringScrambler.scramble("").intern())){
                radUrl=StringScrambler.scramble("").intern()+radUrl;
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .followRedirects(true);
            // Proxy.NO_PROXY sends the request directly even if the system has a proxy configured.
            builder.proxy(Proxy.NO_PROXY);
            OkHttpClient client = builder.build();
            Request request = new Request.Builder()
                    .url(radUrl)
                    .get()
                    .build();
            // execute blocks this thread until the reply arrives or a timeout fires.
            Response response = client.newCall(request).execute();
            try {
                int resCode = response.code();
                // Only exactly 200 counts as success, judged after any redirects were followed.
                if (resCode == 200) {
                    SDKLogger.i(String.format(StringScrambler.scramble("").intern(),domain.getHost() + separator + domain.getPort(), System.currentTimeMillis()-startTime,Thread.currentThread().getName()));
                    return domain.getHost() + separator + domain.getPort();
                } else {
                    SDKLogger.i(String.format(StringScrambler.scramble("").intern(), domain.getHost() + separator + domain.getPort(), resCode,System.currentTimeMillis()-startTime));
                    return null;
                }
            } finally {
                // The response is closed in both branches so its connection is released.
                if (response != null) {
                    response.close();
                }
            }
        }catch (Exception e){
            SDKLogger.e(StringScrambler.scramble("").intern()+(domain == null ? null : domain.getHost() + separator + domain.getPort())+StringScrambler.scramble("").intern()+(System.currentTimeMillis()-startTime)+StringScrambler.scramble("").intern()+e.getLocalizedMessage());
            return null;
        }
    }


}
