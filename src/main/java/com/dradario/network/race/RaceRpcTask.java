/*
 * Sends one JSON RPC call to url as a racing task: the request holds RpcConfig's contract address
 * and accountAddress encoded by rpcHelper, and the hex result is decoded by rpcHelper into an
 * RpcResult with the url and elapsed milliseconds. The protected constructor passes priority 0 and
 * a null connect error, so url, accountAddress and rpcHelper must be assigned before execute runs.
 * Failures are thrown through updateConnectError; the outer catch rethrows RaceExceptions
 * unchanged and wraps anything else. cancel aborts the stored Call.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dradario.network.BuildConfig;
import com.dradario.network.entity.RpcConfig;
import com.dradario.network.entity.RpcRequest;
import com.dradario.network.entity.RpcResult;
import com.dradario.network.exception.RaceException;
import com.dradario.network.race.base.BaseRaceTask;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RaceRpcTask extends BaseRaceTask<RpcResult> {

    /**
     * Endpoint POSTed to; also the task tag and the url stored in RpcResult.
     */
    public String url;
    public String accountAddress;
    /**
     * Supplies the config, encodes the account address and decodes the hex result.
     */
    public RaceWithRpc rpcHelper;
    public Call call;

    @Override
    public RpcResult execute() throws IOException {
        String connectFailMsg = StringScrambler.scramble("").intern();
        String urlLabel = StringScrambler.scramble("").intern();
        String errorKey = StringScrambler.scramble("").intern();
        String ERROR_STATE_FLAG = StringScrambler.scramble("").intern();

        // Taken before the request is built, so the duration covers encoding, the round trip and
        // decoding; starting at 1000 ms and returning at 1350 ms gives 350.
        long start = System.currentTimeMillis();

        try {
            RpcConfig config = rpcHelper.getConfig();

            String encode = rpcHelper.encode(accountAddress);

            // A map with the contract address and the encoded data under two fixed keys, followed
            // by a fixed string, forms the parameter list for a named RpcRequest.
            Map<String, String> params = new HashMap<>();
            params.put(StringScrambler.scramble("").intern(), config.getContractAddress());
            params.put(StringScrambler.scramble("").intern(), encode);
            List<Object> paramsList = new ArrayList<>();
            paramsList.add(params);
            paramsList.add(StringScrambler.scramble("").intern());
            RpcRequest request = new RpcRequest(StringScrambler.scramble("").intern(), paramsList);

            Gson gson = new Gson();
            String requestBodyJson = gson.toJson(request);

            RequestBody requestBody = RequestBody.create(requestBodyJson, MediaType.parse(StringScrambler.scramble("").intern()));

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
            builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
            // When the build flag is set the client bypasses any system proxy and connects
            // directly; otherwise OkHttp's default proxy selection applies.
            if (BuildConfig.flagFour) {
                builder.proxy(Proxy.NO_PROXY);
            }

            OkHttpClient client = builder.build();

            Request httpRequest = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response response;
            try {
                // Stored before the blocking execute so cancel() can abort it from another thread.
                call = client.newCall(httpRequest);
                response = call.execute();
            } catch (final InterruptedIOException e) {
                throw updateConnectError(ERROR_STATE_FLAG, connectFailMsg + url, false);
            } catch (Exception e) {
                // Same four-substring classification as a timeout: reported with needRetry false;
                // other exceptions include their text.
                if (e.getMessage() != null && (
                        e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                                e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                                e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                                e.getMessage().contains(StringScrambler.scramble("").intern())
                )) {
                    throw updateConnectError(ERROR_STATE_FLAG, connectFailMsg + url, false);
                }
                throw updateConnectError(ERROR_STATE_FLAG, StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + e);
            }

            // Any status outside 200–299 closes the response and fails.
            if (!response.isSuccessful()) {
                response.close();
                throw updateConnectError(ERROR_STATE_FLAG, StringScrambler.scramble("").intern() + response);
            }

            if (response.body() == null) {
                throw updateConnectError(ERROR_STATE_FLAG, StringScrambler.scramble("").intern() + response);
            }

            String responseBody = response.body().string();
            if (responseBody == null || responseBody.isEmpty()) {
                throw updateConnectError(ERROR_STATE_FLAG, StringScrambler.scramble("").intern() + response);
            }

            JsonParser parser = new JsonParser();
            // Malformed JSON or a non-object body throws here and is wrapped by the outer catch.
            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            // A present error key means the call failed; its value and the url go into the
            // message.
            if (jsonObject.has(errorKey)) {
                throw updateConnectError(ERROR_STATE_FLAG, StringScrambler.scramble("").intern() + jsonObject.get(errorKey) + urlLabel + url);
            }
            // A missing result field raises a NullPointerException, which the outer catch wraps.
            String hexResult = jsonObject.get(StringScrambler.scramble("").intern()).getAsString();
            String result = rpcHelper.decode(hexResult);

            long duration = System.currentTimeMillis() - start;
            return new RpcResult(result, url, duration);
        } catch (Exception e) {
            // RaceExceptions already built above are rethrown as is, so their code and message are
            // not wrapped a second time.
            if (e instanceof RaceException) {
                throw e;
            }
            throw updateConnectError(ERROR_STATE_FLAG, StringScrambler.scramble("").intern() + e.getMessage() + urlLabel + url);
        }
    }


    @Override
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public List getFailureList() {
        // HTTP failure list of the connect-error record.
        return connectError.getHttpFailure();
    }

    @Override
    public String getTag() {
        return this.url;
    }

    /**
     * Only subclasses or same-package code can create instances; the fields are filled in after
     * construction.
     */
    protected RaceRpcTask() {
        super(0, null);
    }
}
