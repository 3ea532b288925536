/*
 * Resolves a domain to a list of IM servers by one of two HTTP-based DNS lookups, as one entrant
 * in a race run through BaseRaceTask. execute picks the lookup by dnsMode, builds the lookup URL
 * from domain, checks that at least one server came back, and logs the elapsed time. Each lookup
 * builds a fresh client, stores its in-flight Call in the shared call field, and clears it when
 * done. cancel may run on another thread and aborts whatever Call is stored at that moment.
 * Outcome messages are kept in the ConnectErrorEntity's independent-DNS list.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.CfDNSEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;

import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.DNSResultUtil;
import com.dradario.network.util.DecoderUtil;
import com.drasano.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 参加竞速赛：独立DNS查询任务（支持多种DNS查询方式）
 */
public class IndependentlyDnsRaceTask extends BaseRaceTask<IMServerListEntity> {

    // 域名
    public final String domain;
    // dns 请求方式
    public final String dnsMode;
    /**
     * Volatile so a cancel on another thread sees the Call that a query thread assigned. It holds
     * a value only while a query is running, and it is null before and after.
     */
    public volatile Call call;

    /**
     * raceMode and connectError are handed to the base class, and connectError is the object whose
     * independent-DNS list this task reads and appends to.
     */
    public IndependentlyDnsRaceTask(String domain, String dnsMode, int raceMode, ConnectErrorEntity connectError) {
        super(raceMode, connectError);
        this.domain = domain;
        this.dnsMode = dnsMode;
    }

    /**
     * 创建OkHttpClient实例
     *
     * @return OkHttpClient
     */
    public final OkHttpClient createClient() {
        // Each lookup builds its own client with a 2000 ms limit on connect, read and write, so
        // one slow stage fails after about two seconds rather than stalling the race.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(2000L, TimeUnit.MILLISECONDS)
                .writeTimeout(2000L, TimeUnit.MILLISECONDS)
                .connectTimeout(2000L, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * 执行独立DNS查询任务（根据不同的DNS查询方式选择对应的查询策略）
     * @return 查询到的IM服务器列表，如果查询失败则抛出异常
     */
    @Override
    public IMServerListEntity execute() {
        // The separator is computed once and reused in both the success and the failure messages
        // below.
        String separator = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + dnsMode + StringScrambler.scramble("").intern() + domain);
        long startTime = System.currentTimeMillis();
        String url = domain + StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + url);

        // The mode check sits inside the try, so an unknown mode, or a null dnsMode throwing
        // NullPointerException on equals, also leaves through the catch below.
        try {
            // 根据DNS查询方式执行相应的查询
            IMServerListEntity imServerListEntity;
            if (dnsMode.equals(StringScrambler.scramble("").intern())) {
                // 数组DNS查询
                imServerListEntity = queryDnsArray(url);
            } else if (dnsMode.equals(StringScrambler.scramble("").intern())) {
                // Cf DNS查询
                imServerListEntity = queryCfDns(url);
            } else {
                // Any mode other than the two handled ones is rejected here rather than falling
                // through to a lookup.
                throw new IllegalArgumentException(StringScrambler.scramble("").intern() + dnsMode);
            }

            // A lookup that returns an entity with a null or empty server list still counts as a
            // failure for the race.
            if (imServerListEntity == null || imServerListEntity.getImServers() == null || imServerListEntity.getImServers().isEmpty()) {
                throw new RuntimeException(StringScrambler.scramble("").intern());
            }
            // Elapsed time is in milliseconds. For example, a start of 1000 and a finish of 1350
            // logs 350.
            final long l = System.currentTimeMillis() - startTime;
            final String message = StringScrambler.scramble("").intern() + dnsMode + separator + url + StringScrambler.scramble("").intern()
                    + imServerListEntity.getImServers().size()
                    + StringScrambler.scramble("").intern() + l + StringScrambler.scramble("").intern();
            Logger.logDebugTagged(TAG, message);
            connectError.getIndependentlyDnsFailure().add(new RaceFailure(TAG, new IllegalStateException(message)));
            return imServerListEntity;
        } catch (Exception e) {
            final long l = System.currentTimeMillis() - startTime;
            final String message = StringScrambler.scramble("").intern() + dnsMode + separator + url + StringScrambler.scramble("").intern() + l
                    + StringScrambler.scramble("").intern() + e.getMessage();
            // Every exception from either lookup or the empty-list check is turned into whatever
            // updateConnectError returns, and that is thrown. The message carries the mode, URL,
            // elapsed time and cause.
            throw updateConnectError(StringScrambler.scramble("").intern(), message, true);
        }
    }

    /**
     * 从dns执行途中取消dns请求
     * 该方法也会从多线程环境调用
     */
    @Override
    public void cancel() {
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + dnsMode);

        // The field is read once into a local because a finishing query clears call in its
        // finally. Without the copy, the field could become null between the null check and
        // cancel().
        final Call currentCall = call;
        // Returns quietly when no request is in flight or it was already cancelled, so repeated
        // cancels are harmless.
        if (currentCall == null || currentCall.isCanceled()) {
            return;
        }
        currentCall.cancel();
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + dnsMode);
    }

    @Override
    public List getFailureList() {
        // Returns the list held by the ConnectErrorEntity from the constructor, the same list
        // execute appends to.
        return connectError.getIndependentlyDnsFailure();
    }

    /**
     * 使用数组DNS查询获取服务器列表，失败时抛出异常
     */
    public final IMServerListEntity queryDnsArray(String url) {
        String errorMessage = null;
        IMServerListEntity result = null;

        try {
            Response response = null;

            try {
                // 计算签名
                long timestamp = System.currentTimeMillis() / 1000;
                String sign = DecoderUtil.digestToHexUtf8(timestamp + url);
                String fullUrl = StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() +
                        StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + sign +
                        StringScrambler.scramble("").intern() + timestamp + StringScrambler.scramble("").intern();

                OkHttpClient client = createClient();
                Request request = new Request.Builder()
                        .url(fullUrl)
                        .get()
                        .build();

                // The Call is published before execute so a concurrent cancel can abort this
                // blocking request. The aborted execute then throws, and the catch below records
                // it.
                call = client.newCall(request);
                response = call.execute();

                if (!response.isSuccessful()) {
                    errorMessage = dnsMode + StringScrambler.scramble("").intern() + response.code();
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        errorMessage = dnsMode + StringScrambler.scramble("").intern();
                    } else {
                        // string() reads the whole body into memory. Malformed JSON or JSON that
                        // is not a string array makes Gson throw, which the catch turns into
                        // errorMessage.
                        String responseBody = body.string();

                        // 解析响应数据
                        String[] servers = GsonUtils.fromJson(responseBody, String[].class);

                        // 记录调试日志
                        String serversStr = (servers == null) ? "" : Arrays.toString(servers);
                        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + dnsMode + StringScrambler.scramble("").intern() + url + "" + serversStr);

                        // An empty array counts as a failure, and the raw body goes into the
                        // message to show what the server sent.
                        if (servers == null || servers.length <= 0) {
                            errorMessage = dnsMode + StringScrambler.scramble("").intern() + responseBody;
                        } else {
                            result = DNSResultUtil.parseServerEntity(servers);
                            if (result == null) {
                                errorMessage = dnsMode + StringScrambler.scramble("").intern();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Each failure branch, including this one, sets errorMessage whenever result stays
                // null. That way the exception thrown at the end always carries a reason.
                errorMessage = dnsMode + StringScrambler.scramble("").intern() + e;
            } finally {
                // Closing releases the connection. Any error while closing is swallowed so it
                // cannot replace a result or an earlier error.
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } finally {
            // Clears call on every exit path so a later cancel does not act on a finished request.
            call = null;
        }

        if (result != null) {
            return result;
        }

        throw new RuntimeException(errorMessage);
    }

    /**
     * 使用Cf DNS接口查询获取服务器列表，失败时抛出异常
     */
    public final IMServerListEntity queryCfDns(String url) {
        String errorMessage = null;
        IMServerListEntity result = null;

        try {
            Response response = null;

            try {
                OkHttpClient client = createClient();
                // The same GET flow as queryDnsArray, but with no signature and one extra request
                // header. The answer body is read as a CfDNSEntity.
                Request request = new Request.Builder()
                        .addHeader(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern())
                        .url(StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern())
                        .get()
                        .build();

                call = client.newCall(request);
                response = call.execute();

                if (!response.isSuccessful()) {
                    errorMessage = dnsMode + StringScrambler.scramble("").intern() + response.code();
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        errorMessage = dnsMode + StringScrambler.scramble("").intern();
                    } else {
                        String jsonBody = body.string();
                        CfDNSEntity cfDnsEntity = GsonUtils.fromJson(jsonBody, CfDNSEntity.class);

                        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + dnsMode + StringScrambler.scramble("").intern() + cfDnsEntity);

                        // A null entity or an empty answer list fails before any record data is
                        // extracted.
                        if (cfDnsEntity == null || cfDnsEntity.getAnswer() == null || cfDnsEntity.getAnswer().isEmpty()) {
                            errorMessage = dnsMode + StringScrambler.scramble("").intern();
                        } else {
                            String[] eqTypeData = cfDnsEntity.getEQTypeData();
                            if (eqTypeData == null || eqTypeData.length <= 0) {
                                errorMessage = dnsMode + StringScrambler.scramble("").intern();
                            } else {
                                Logger.logDebugTagged(TAG, dnsMode + StringScrambler.scramble("").intern() + Arrays.toString(eqTypeData));
                                // Only the string array taken from getEQTypeData is passed to
                                // parseServerEntity. A null result from the parse is treated as a
                                // failure.
                                result = DNSResultUtil.parseServerEntity(eqTypeData);
                                if (result == null) {
                                    errorMessage = dnsMode + StringScrambler.scramble("").intern();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                errorMessage = dnsMode + StringScrambler.scramble("").intern() + e;
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } finally {
            call = null;
        }

        if (result != null) {
            return result;
        }
        // Reached only when result is null, and every such path has already set errorMessage.
        throw new RuntimeException(errorMessage);
    }

    /**
     * 获取任务标签，包含DNS查询方式信息
     * @return 包含DNS查询方式信息的任务标签
     */
    @Override
    public String getTag() {
        // The tag includes dnsMode, so tasks for different modes can be told apart in logs and
        // failure records.
        return TAG + StringScrambler.scramble("").intern() + dnsMode;
    }
}
