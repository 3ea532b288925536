package com.dradario.network.race;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.doo.lat.LatM;
import com.google.gson.reflect.TypeToken;
import com.dradario.network.BuildConfig;
import com.dradario.network.entity.HttpDataEntity;
import com.dradario.network.entity.NetRaceEntity;
import com.dradario.network.entity.RaceHttpResultEntity;

import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络的Task,用于选点请求(单个)
 *
 */
public class RaceHttpTask extends BaseRaceTask<RaceHttpResultEntity> {
    public NetRaceEntity raceEntity;
    public Call   httpCall;

    @Override
    public RaceHttpResultEntity execute() throws IOException, JSONException {

        String url;
        String tag = StringScrambler._se_v1("").intern();
        String messageSeparator = StringScrambler._se_v1("").intern();
        String parseErrorCode = StringScrambler._se_v1("").intern();
        String payloadKey = StringScrambler._se_v1("").intern();
        String connectErrorCode = StringScrambler._se_v1("").intern();

        boolean enterprise = Utils.matchesSentinel(raceEntity.getNodeType());
        url = Utils.normalizePrefix(raceEntity.getUrl(), enterprise);
        raceEntity.setUrl(Utils.ensureSuffix(url));

        final String url1 = raceEntity.getUrl() + StringScrambler._se_v1("").intern();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);//设置请求读取超时时间，10秒
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);//设置参数写提交超时时间，10秒
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);//设置 连接超时时间，10秒

        //不走系统代理
        if (BuildConfig.flagFour) {
            builder.proxy(Proxy.NO_PROXY);
        }

        OkHttpClient client = builder.build();

        MediaType mediaType = MediaType.parse(StringScrambler._se_v1("").intern());
        JSONObject params = new JSONObject();
        params.put(StringScrambler._se_v1("").intern(), "");

        long tm = System.currentTimeMillis();
        String sign = LatM.getInstance().isv(com.blankj.utilcode.util.Utils.getApp(),
                StringScrambler._se_v1("").intern(),
                StringScrambler._se_v1("").intern(), tm);

        RequestBody body = RequestBody.create(String.valueOf(params), mediaType);

        Request request;

        request = new Request.Builder()
                .addHeader(StringScrambler._se_v1("").intern(), raceEntity.getTraceId())
                .addHeader(StringScrambler._se_v1("").intern(), tm + "")
                .addHeader(StringScrambler._se_v1("").intern(), sign)
                .url(url1)
                .post(body)
                .build();

        Response response = null;
        try {
            Call call = client.newCall(request);

            httpCall = call;

            response = call.execute();

        } catch (InterruptedIOException ie) {
            throw updateConnectError(connectErrorCode, tag + url1, false);
        } catch (Exception e) {
            if (e.getMessage() != null && (e.getMessage().contains(StringScrambler._se_v1("").intern()) ||
                    e.getMessage().contains(StringScrambler._se_v1("").intern()) ||
                    e.getMessage().contains(StringScrambler._se_v1("").intern()) ||
                    e.getMessage().contains(StringScrambler._se_v1("").intern())
            )) {
                throw updateConnectError(connectErrorCode, tag + url1, false);
            }

            throw updateConnectError(connectErrorCode,
                    StringScrambler._se_v1("").intern() + url1 + StringScrambler._se_v1("").intern() + e);
        }

        if (!response.isSuccessful()) {

            response.close();

            //请求失败
            throw updateConnectError(connectErrorCode, StringScrambler._se_v1("").intern() + response);
        }

        if (response.body() == null) {

            throw updateConnectError(connectErrorCode, StringScrambler._se_v1("").intern() + response);
        }

        String responseBody = response.body().string();

        if (TextUtils.isEmpty(responseBody)) {
            throw updateConnectError(connectErrorCode, StringScrambler._se_v1("").intern() + response);
        }

        try {

            boolean isNew = false;

            JSONObject jsonObject = new JSONObject(responseBody);

            String dataStr = jsonObject.optString(payloadKey, "");

            //判断是否是新数据(加密字符串) 还是老数据
            if (!TextUtils.isEmpty(dataStr) && jsonObject.opt(payloadKey) instanceof String
                    && !dataStr.startsWith(StringScrambler._se_v1("").intern())) {
                isNew = true;
            }

            String logSeparator = StringScrambler._se_v1("").intern();
            String logPrefix = StringScrambler._se_v1("").intern();

            if (isNew) {

                HttpDataEntity httpDataEntity = null;

                httpDataEntity = GsonUtils.fromJson(responseBody, new TypeToken<HttpDataEntity<String>>() {
                }.getType());

                RaceHttpResultEntity raceHttpResultEntity = null;

                try {

                    String dismember = LatM.getInstance().dis(com.blankj.utilcode.util.Utils.getApp(), (String) httpDataEntity.getData());//解密

                    raceHttpResultEntity = GsonUtils.fromJson(dismember, RaceHttpResultEntity.class);

                    raceHttpResultEntity.setUrl(raceEntity.getUrl());

                    Logger.e(TAG, logPrefix + url1 + logSeparator + responseBody);

                    return raceHttpResultEntity;

                } catch (Exception e) {

                    //请求失败
                    throw updateConnectError(parseErrorCode,
                            StringScrambler._se_v1("").intern() + url1 + messageSeparator + e);
                }

            } else {

                HttpDataEntity httpDataEntity = null;

                httpDataEntity = GsonUtils.fromJson(responseBody, new TypeToken<HttpDataEntity<RaceHttpResultEntity>>() {
                }.getType());

                RaceHttpResultEntity raceHttpResultEntity = null;

                raceHttpResultEntity = (RaceHttpResultEntity) httpDataEntity.getData();

                raceHttpResultEntity.setUrl(raceEntity.getUrl());

                Logger.e(TAG, logPrefix + url1 + logSeparator + responseBody);

                return raceHttpResultEntity;
            }

        } catch (Exception e) {

            //请求失败
            throw updateConnectError(parseErrorCode,
                    StringScrambler._se_v1("").intern() + url1 + messageSeparator + e);
        }
    }

    @Override
    public void cancel() {
        if (httpCall != null && !httpCall.isCanceled()) {
            httpCall.cancel();
        }
    }

    @Override
    public String getTag() {
        return raceEntity.getUrl();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public List getFailureList() {
        return connectError.getHttpFailure();
    }

    protected RaceHttpTask() {
        super(0, null);
    }
}
