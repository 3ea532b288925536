/*
 * Sends one blocking POST of a signed JSON body to an endpoint under baseUrl and turns the reply
 * into a BootErrorInfo. A non-2xx reply gives success false with the HTTP code and message. Any
 * other reply gives success true and a BootInfo holding the parsed RaceHttpResultEntity, which may
 * be null. As a Callable it can run on an executor; network errors surface as IOException and a
 * body that is not JSON as JSONException.
 */
package com.alneno.base.racing.direct;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;
import com.google.gson.reflect.TypeToken;
import com.dradario.network.entity.RaceHttpResultEntity;

import com.drasano.Logger;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.racing.models.BootErrorInfo;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.NetUtils;
import com.alneno.imsdk.BuildConfig;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.LatMHttpUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoCall implements Callable<BootErrorInfo> {

    public String baseUrl;
    public String traceId;

    public ConfigInfoCall(String baseUrl, String traceId) {
        this.baseUrl = baseUrl;
        this.traceId = traceId;
    }

    @Override
    public BootErrorInfo call() throws IOException, JSONException {
        // The request goes to baseUrl plus a fixed suffix, while the parsed config later records
        // the bare baseUrl.
        String rBaseUrl = baseUrl + StringScrambler.scramble("").intern();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect are each capped at 15 seconds.
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);

        NetUtils.isValidUrl(baseUrl);

        // When this build flag is set, the system proxy is bypassed and the connection goes
        // direct.
        if (BuildConfig.FLAG_FIVE) {
            builder.proxy(Proxy.NO_PROXY);
        }
        OkHttpClient okHttpClient = builder.build();
        final MediaType mediaTypeForm = MediaType.parse(StringScrambler.scramble("").intern());
        final JSONObject params = new JSONObject();
        params.put(StringScrambler.scramble("").intern(), "");
        final RequestBody requestBody = RequestBody.create(String.valueOf(params), mediaTypeForm);

        // The same nonce is sent as a header and passed to signText, so the header and the
        // signature share one value.
        final long nonce = TimeUtils.nextUniqueTimestamp();
        final Request request = new Request.Builder()
                .addHeader(StringScrambler.scramble("").intern(), traceId)
                .addHeader(StringScrambler.scramble("").intern(), nonce + "")
                .addHeader(StringScrambler.scramble("").intern(),
                        LatMHttpUtils.getInstance().signText(StringScrambler.scramble("").intern(), nonce))
                .url(rBaseUrl)
                .post(requestBody)
                .build();
        // execute is synchronous and blocks the calling thread, so Android forbids running it on
        // the main thread.
        final Response response = okHttpClient.newCall(request).execute();

        // These fields start with the HTTP code and message; a 2xx reply overwrites them with the
        // body's own code and msg.
        BootErrorInfo errorInfo = new BootErrorInfo()
                .setType(StringScrambler.scramble("").intern())
                .setCode(response.code() + "")
                .setTraceId(traceId)
                .setServerMsg(response.message())
                .setUrl(rBaseUrl);


        // A non-2xx reply closes the response, logs the URL and the response, and returns success
        // false with no data.
        if (!response.isSuccessful()) {
            response.close();
            Logger.i(StringScrambler.scramble("").intern() + rBaseUrl
                    + StringScrambler.scramble("").intern() + response);
            errorInfo.setSuccess(false);
            return errorInfo;
        }
        final String result = response.body().string();
        RaceHttpResultEntity configInfo = null;

        JSONObject responseObject = new JSONObject(result);
        String dataKey = StringScrambler.scramble("").intern();
        String data = responseObject.optString(dataKey, "");

        // A plain string payload is decoded with LatM before it is parsed
        if (!TextUtils.isEmpty(data) && responseObject.opt(dataKey) instanceof String
                && !data.startsWith(StringScrambler.scramble("").intern())) {
            // The whole body is read as HttpData<String>, and its data string goes through LatM's
            // dis before being parsed. A JSON object in data fails the instanceof check and takes
            // the other branch.
            HttpData<String> stringHttpData = GsonUtils.getGson().fromJson(result, new TypeToken<HttpData<String>>() {
            }.getType());
            errorInfo.setCode(stringHttpData.getCode() + "");
            errorInfo.setServerMsg(stringHttpData.getMsg());

            // A failure in dis or in parsing is only logged; configInfo stays null and the call
            // still reports success.
            try {
                String rData = stringHttpData.getData();
                rData = LatM.getInstance().dis(Utils.getApp(), rData);
                configInfo = GsonUtils.getGson().fromJson(rData, RaceHttpResultEntity.class);
            } catch (Exception e) {
                Logger.i(StringScrambler.scramble("").intern() + e.getMessage());
            }
        } else {
            // Here data is parsed directly as the entity; when data is absent, getData gives null.
            HttpData<RaceHttpResultEntity> httpData = GsonUtils.getGson().fromJson(result, new TypeToken<HttpData<RaceHttpResultEntity>>() {
            }.getType());
            errorInfo.setCode(httpData.getCode() + "");
            errorInfo.setServerMsg(httpData.getMsg());
            configInfo = httpData.getData();
        }

        // Stores the bare baseUrl, not rBaseUrl, on the parsed config.
        if (configInfo != null) {
            configInfo.setUrl(baseUrl);
        }

        BootInfo bootInfo = new BootInfo();
        bootInfo.setConfigInfo(configInfo);
        // Success here means only a 2xx reply whose body parsed as JSON; the body's code is not
        // checked.
        errorInfo.setSuccess(true);
        errorInfo.setData(bootInfo);

        return errorInfo;
    }
}
