/*
 * Requests the TCP node list by POSTing an empty JSON object to the node-info path at the bean's
 * address, with a trace id, send time and signature header. The HTTP outcome is recorded in a
 * BootErrorInfo inside the returned TcpResponse. A non-successful status returns that record with
 * no list. I/O and JSON exceptions propagate out of call, and DirectManager sees them as an
 * ExecutionException from its Future.
 */
package com.alneno.base.racing.direct;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.drasano.Logger;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.http.api.Api;
import com.alneno.base.racing.models.BootErrorInfo;
import com.alneno.base.racing.models.TcpBean;
import com.alneno.base.racing.models.TcpResponse;
import com.alneno.base.utils.GsonUtils;
import com.alneno.imsdk.BuildConfig;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.utils.LatMHttpUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tcp地址信息请求类.
 *
 */
public class  TcpInfoCall implements Callable<TcpResponse> {
    /**
     * Both fields are set only by the constructor and read by call().
     */
    public TcpBean bean;
    public String traceId;

    /**
     * Instantiates a new Tcp info call.
     *
     * @param bean the bean
     * @param traceId the trace id
     */
    public TcpInfoCall(TcpBean bean, String traceId) {
        this.bean = bean;
        this.traceId = traceId;
    }

    @Override
    public TcpResponse call() throws IOException, JSONException {
        // The request URL is the bean's address followed by the node-info path, which is also the
        // path that gets signed.
        String url = bean.getAddress() + Api.getNodeInfo;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Read, write and connect each get 15000 ms, so one phase alone can hold the pool thread
        // for up to 15 seconds.
        clientBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        clientBuilder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        // When the build flag is set, connections go direct and ignore any system proxy.
        if (BuildConfig.BYPASS_PROXY) {
            clientBuilder.proxy(Proxy.NO_PROXY);
        }
        OkHttpClient httpClient = clientBuilder.build();
        MediaType mediaType = MediaType.parse(StringScrambler.scramble("").intern());
        RequestBody body = RequestBody.create(new JSONObject().toString(), mediaType);
        // The same sendTime goes into the time header and into the signature over the path, so
        // both must use this one value.
        long sendTime = TimeUtils.nextUniqueTimestamp();
        Request request = new Request.Builder()
                .addHeader(StringScrambler.scramble("").intern(), traceId)
                .addHeader(StringScrambler.scramble("").intern(), sendTime + "")
                .addHeader(StringScrambler.scramble("").intern(), LatMHttpUtils.getInstance().signText(Api.getNodeInfo, sendTime))
                .url(url)
                .post(body)
                .build();
        TcpResponse tcpResponse = new TcpResponse();
        // Synchronous execute; the caller is a pool thread blocked on this Callable's Future.
        Response response = httpClient.newCall(request).execute();
        BootErrorInfo errorInfo = new BootErrorInfo();
        errorInfo.setType(StringScrambler.scramble("").intern());
        // The numeric status is stored as text, for example 503 becomes "503".
        errorInfo.setCode(response.code() + "");
        errorInfo.setTraceId(traceId);
        errorInfo.setServerMsg(response.message());
        errorInfo.setUrl(url);
        // isSuccessful means a 2xx status. Any other status closes the response and returns a
        // failure record with no list set.
        if (!response.isSuccessful()) {
            response.close();
            Logger.logNettyError(StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + response);
            errorInfo.setSuccess(false);
            tcpResponse.setBootErrorInfo(errorInfo);
            return tcpResponse;
        }
        String bodyString = response.body().string();
        JSONObject jsonObject = new JSONObject(bodyString);
        String dataField = StringScrambler.scramble("").intern();
        String original = jsonObject.optString(dataField, "");
        // Only a non-empty data field whose JSON value is a string qualifies. An array or object
        // value fails the instanceof test and is left unchanged.
        if (!TextUtils.isEmpty(original) && jsonObject.opt(dataField) instanceof String){
            if (!original.startsWith(StringScrambler.scramble("").intern())){
                String quote = StringScrambler.scramble("").intern();
                // String.replace swaps every quoted occurrence of that value in the raw body for
                // the output of encryptValue, before Gson parses it.
                bodyString = bodyString.replace(new StringBuilder(quote).append(original).append(quote).append("").toString(), LatMHttpUtils.getInstance().encryptValue(original));
            }
        }
        // The body is parsed as HttpData holding a list of strings, and that list becomes the
        // returned address list.
        HttpData<List<String>> httpData = GsonUtils.getGson().fromJson(bodyString, new TypeToken<HttpData<List<String>>>() {}.getType());
        // Success is set only after the status check passed and parsing did not throw.
        errorInfo.setSuccess(true);
        tcpResponse.setBootErrorInfo(errorInfo);
        tcpResponse.setList(httpData.getData());
        return tcpResponse;
    }

}
