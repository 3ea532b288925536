package com.dradario.network.race;

import apkmanager.stringen.v1.H4be49245;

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
    public volatile Call call;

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
        String separator = H4be49245._se_v1("").intern();
        Logger.logDebugTagged(TAG, H4be49245._se_v1("").intern() + dnsMode + H4be49245._se_v1("").intern() + domain);
        long startTime = System.currentTimeMillis();
        String url = domain + H4be49245._se_v1("").intern();
        Logger.logDebugTagged(TAG, H4be49245._se_v1("").intern() + url);

        try {
            // 根据DNS查询方式执行相应的查询
            IMServerListEntity imServerListEntity;
            if (dnsMode.equals(H4be49245._se_v1("").intern())) {
                // 数组DNS查询
                imServerListEntity = queryDnsArray(url);
            } else if (dnsMode.equals(H4be49245._se_v1("").intern())) {
                // Cf DNS查询
                imServerListEntity = queryCfDns(url);
            } else {
                throw new IllegalArgumentException(H4be49245._se_v1("").intern() + dnsMode);
            }

            if (imServerListEntity == null || imServerListEntity.getImServers() == null || imServerListEntity.getImServers().isEmpty()) {
                throw new RuntimeException(H4be49245._se_v1("").intern());
            }
            final long l = System.currentTimeMillis() - startTime;
            final String message = H4be49245._se_v1("").intern() + dnsMode + separator + url + H4be49245._se_v1("").intern()
                    + imServerListEntity.getImServers().size()
                    + H4be49245._se_v1("").intern() + l + H4be49245._se_v1("").intern();
            Logger.logDebugTagged(TAG, message);
            connectError.getIndependentlyDnsFailure().add(new RaceFailure(TAG, new IllegalStateException(message)));
            return imServerListEntity;
        } catch (Exception e) {
            final long l = System.currentTimeMillis() - startTime;
            final String message = H4be49245._se_v1("").intern() + dnsMode + separator + url + H4be49245._se_v1("").intern() + l
                    + H4be49245._se_v1("").intern() + e.getMessage();
            throw updateConnectError(H4be49245._se_v1("").intern(), message, true);
        }
    }

    /**
     * 从dns执行途中取消dns请求
     * 该方法也会从多线程环境调用
     */
    @Override
    public void cancel() {
        Logger.logDebugTagged(TAG, H4be49245._se_v1("").intern() + dnsMode);

        final Call currentCall = call;
        if (currentCall == null || currentCall.isCanceled()) {
            return;
        }
        currentCall.cancel();
        Logger.logDebugTagged(TAG, H4be49245._se_v1("").intern() + dnsMode);
    }

    @Override
    public List getFailureList() {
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
                String fullUrl = H4be49245._se_v1("").intern() + url + H4be49245._se_v1("").intern() +
                        H4be49245._se_v1("").intern() + H4be49245._se_v1("").intern() + sign +
                        H4be49245._se_v1("").intern() + timestamp + H4be49245._se_v1("").intern();

                OkHttpClient client = createClient();
                Request request = new Request.Builder()
                        .url(fullUrl)
                        .get()
                        .build();

                call = client.newCall(request);
                response = call.execute();

                if (!response.isSuccessful()) {
                    errorMessage = dnsMode + H4be49245._se_v1("").intern() + response.code();
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        errorMessage = dnsMode + H4be49245._se_v1("").intern();
                    } else {
                        String responseBody = body.string();

                        // 解析响应数据
                        String[] servers = GsonUtils.fromJson(responseBody, String[].class);

                        // 记录调试日志
                        String serversStr = (servers == null) ? "" : Arrays.toString(servers);
                        Logger.logDebugTagged(TAG, H4be49245._se_v1("").intern() + dnsMode + H4be49245._se_v1("").intern() + url + "" + serversStr);

                        if (servers == null || servers.length <= 0) {
                            errorMessage = dnsMode + H4be49245._se_v1("").intern() + responseBody;
                        } else {
                            result = DNSResultUtil.parseServerEntity(servers);
                            if (result == null) {
                                errorMessage = dnsMode + H4be49245._se_v1("").intern();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                errorMessage = dnsMode + H4be49245._se_v1("").intern() + e;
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
                Request request = new Request.Builder()
                        .addHeader(H4be49245._se_v1("").intern(), H4be49245._se_v1("").intern())
                        .url(H4be49245._se_v1("").intern() + url + H4be49245._se_v1("").intern())
                        .get()
                        .build();

                call = client.newCall(request);
                response = call.execute();

                if (!response.isSuccessful()) {
                    errorMessage = dnsMode + H4be49245._se_v1("").intern() + response.code();
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        errorMessage = dnsMode + H4be49245._se_v1("").intern();
                    } else {
                        String jsonBody = body.string();
                        CfDNSEntity cfDnsEntity = GsonUtils.fromJson(jsonBody, CfDNSEntity.class);

                        Logger.logDebugTagged(TAG, H4be49245._se_v1("").intern() + dnsMode + H4be49245._se_v1("").intern() + cfDnsEntity);

                        if (cfDnsEntity == null || cfDnsEntity.getAnswer() == null || cfDnsEntity.getAnswer().isEmpty()) {
                            errorMessage = dnsMode + H4be49245._se_v1("").intern();
                        } else {
                            String[] eqTypeData = cfDnsEntity.getEQTypeData();
                            if (eqTypeData == null || eqTypeData.length <= 0) {
                                errorMessage = dnsMode + H4be49245._se_v1("").intern();
                            } else {
                                Logger.logDebugTagged(TAG, dnsMode + H4be49245._se_v1("").intern() + Arrays.toString(eqTypeData));
                                result = DNSResultUtil.parseServerEntity(eqTypeData);
                                if (result == null) {
                                    errorMessage = dnsMode + H4be49245._se_v1("").intern();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                errorMessage = dnsMode + H4be49245._se_v1("").intern() + e;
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
        throw new RuntimeException(errorMessage);
    }

    /**
     * 获取任务标签，包含DNS查询方式信息
     * @return 包含DNS查询方式信息的任务标签
     */
    @Override
    public String getTag() {
        return TAG + H4be49245._se_v1("").intern() + dnsMode;
    }
}
