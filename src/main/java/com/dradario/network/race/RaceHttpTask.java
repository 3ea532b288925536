/*
 * Sends one POST request to the node described by raceEntity and turns the reply into a
 * RaceHttpResultEntity, or throws whatever updateConnectError builds. execute first normalizes the
 * node URL and writes it back into raceEntity, builds a client with 10-second timeouts, and posts
 * a JSON body with three headers. It then parses the reply in one of two formats, chosen by the
 * type and prefix of one field. The Call is kept in httpCall so that cancel can abort a request
 * that execute has started, and getTag reports the URL that execute rewrote.
 */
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
    /**
     * Must be set before execute or getTag is called; execute replaces its URL with the normalized
     * form.
     */
    public NetRaceEntity raceEntity;
    /**
     * Null until execute creates the call, so cancel before that point does nothing.
     */
    public Call   httpCall;

    @Override
    public RaceHttpResultEntity execute() throws IOException, JSONException {

        String url;
        String tag = StringScrambler.scramble("").intern();
        String messageSeparator = StringScrambler.scramble("").intern();
        String parseErrorCode = StringScrambler.scramble("").intern();
        String payloadKey = StringScrambler.scramble("").intern();
        String connectErrorCode = StringScrambler.scramble("").intern();

        // The node type picks how normalizePrefix rewrites the URL. The suffix is added
        // afterwards, and the result is stored back so that getTag and the returned entity use the
        // same normalized URL.
        boolean enterprise = Utils.matchesSentinel(raceEntity.getNodeType());
        url = Utils.normalizePrefix(raceEntity.getUrl(), enterprise);
        raceEntity.setUrl(Utils.ensureSuffix(url));

        // url1, the actual request target, is the normalized URL plus a fixed path; it also
        // appears in every error and log message below.
        final String url1 = raceEntity.getUrl() + StringScrambler.scramble("").intern();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);//设置请求读取超时时间，10秒
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);//设置参数写提交超时时间，10秒
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);//设置 连接超时时间，10秒

        //不走系统代理
        if (BuildConfig.flagFour) {
            builder.proxy(Proxy.NO_PROXY);
        }

        OkHttpClient client = builder.build();

        MediaType mediaType = MediaType.parse(StringScrambler.scramble("").intern());
        JSONObject params = new JSONObject();
        params.put(StringScrambler.scramble("").intern(), "");

        // The same tm goes into isv and into a request header, so both carry one identical
        // timestamp.
        long tm = System.currentTimeMillis();
        String sign = LatM.getInstance().isv(com.blankj.utilcode.util.Utils.getApp(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), tm);

        // The body is the text form of params, sent with the media type parsed above.
        RequestBody body = RequestBody.create(String.valueOf(params), mediaType);

        Request request;

        request = new Request.Builder()
                .addHeader(StringScrambler.scramble("").intern(), raceEntity.getTraceId())
                .addHeader(StringScrambler.scramble("").intern(), tm + "")
                .addHeader(StringScrambler.scramble("").intern(), sign)
                .url(url1)
                .post(body)
                .build();

        Response response = null;
        try {
            Call call = client.newCall(request);

            // Assigned before the blocking execute so that cancel can interrupt a request already
            // in flight.
            httpCall = call;

            response = call.execute();

        } catch (InterruptedIOException ie) {
            // Timeouts are reported as a connect error whose message is tag plus url1, with the
            // third argument false.
            throw updateConnectError(connectErrorCode, tag + url1, false);
        } catch (Exception e) {
            // Other exceptions whose message contains any of four fixed fragments are reported the
            // same way as a timeout; all remaining ones get a message that includes url1 and the
            // exception.
            if (e.getMessage() != null && (e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                    e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                    e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                    e.getMessage().contains(StringScrambler.scramble("").intern())
            )) {
                throw updateConnectError(connectErrorCode, tag + url1, false);
            }

            throw updateConnectError(connectErrorCode,
                    StringScrambler.scramble("").intern() + url1 + StringScrambler.scramble("").intern() + e);
        }

        if (!response.isSuccessful()) {

            // A non-2xx reply is closed before the error is thrown.
            response.close();

            //请求失败
            throw updateConnectError(connectErrorCode, StringScrambler.scramble("").intern() + response);
        }

        if (response.body() == null) {

            throw updateConnectError(connectErrorCode, StringScrambler.scramble("").intern() + response);
        }

        // string() reads the whole body at once and can be called only once per response.
        String responseBody = response.body().string();

        if (TextUtils.isEmpty(responseBody)) {
            throw updateConnectError(connectErrorCode, StringScrambler.scramble("").intern() + response);
        }

        // Any exception raised while parsing, such as malformed JSON or a missing data field, is
        // reported with parseErrorCode instead of connectErrorCode.
        try {

            boolean isNew = false;

            JSONObject jsonObject = new JSONObject(responseBody);

            // optString gives "" when the key is absent, which keeps the reply out of the
            // new-format path.
            String dataStr = jsonObject.optString(payloadKey, "");

            //判断是否是新数据(加密字符串) 还是老数据
            if (!TextUtils.isEmpty(dataStr) && jsonObject.opt(payloadKey) instanceof String
                    && !dataStr.startsWith(StringScrambler.scramble("").intern())) {
                // The new format applies only when the field is a non-empty JSON string that lacks
                // the fixed prefix; a field holding a JSON object fails the instanceof check and
                // takes the old path.
                isNew = true;
            }

            String logSeparator = StringScrambler.scramble("").intern();
            String logPrefix = StringScrambler.scramble("").intern();

            if (isNew) {

                HttpDataEntity httpDataEntity = null;

                httpDataEntity = GsonUtils.fromJson(responseBody, new TypeToken<HttpDataEntity<String>>() {
                }.getType());

                RaceHttpResultEntity raceHttpResultEntity = null;

                try {

                    // The text returned by dis is itself JSON for a RaceHttpResultEntity.
                    String dismember = LatM.getInstance().dis(com.blankj.utilcode.util.Utils.getApp(), (String) httpDataEntity.getData());//解密

                    raceHttpResultEntity = GsonUtils.fromJson(dismember, RaceHttpResultEntity.class);

                    // Stamps the result with the node URL so the caller can tell which node
                    // answered.
                    raceHttpResultEntity.setUrl(raceEntity.getUrl());

                    Logger.e(TAG, logPrefix + url1 + logSeparator + responseBody);

                    return raceHttpResultEntity;

                } catch (Exception e) {

                    //请求失败
                    throw updateConnectError(parseErrorCode,
                            StringScrambler.scramble("").intern() + url1 + messageSeparator + e);
                }

            } else {

                HttpDataEntity httpDataEntity = null;

                // In the old format the data field is deserialized directly into the result type.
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
                    StringScrambler.scramble("").intern() + url1 + messageSeparator + e);
        }
    }

    @Override
    public void cancel() {
        // Skips a call that is already cancelled, and also does nothing when execute has not yet
        // created one.
        if (httpCall != null && !httpCall.isCanceled()) {
            httpCall.cancel();
        }
    }

    @Override
    public String getTag() {
        // Returns the normalized URL once execute has run, and the raw URL before that.
        return raceEntity.getUrl();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public List getFailureList() {
        // Failures recorded through updateConnectError during execute.
        return connectError.getHttpFailure();
    }

    /**
     * Passes priority 0 and null to the base constructor.
     */
    protected RaceHttpTask() {
        super(0, null);
    }
}
