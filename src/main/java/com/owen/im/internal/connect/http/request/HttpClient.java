/*
 * Sends IM server requests either through TcpHttpClient or through a shared OkHttpClient, then
 * unwraps the server's JSON envelope into a type the caller chooses. The static fields client,
 * baseUrl and useTcp are global, so setClient and setBaseUrl must run before any request made
 * while useTcp is false. On the HTTP path a request goes from params to a form body, JSON body or
 * query string, then through buildUrl and a blocking call, and finally to parseResponse.
 * parseResponse checks the envelope code and deserializes the data field. The async callback
 * classes reuse that decoding through decodeResponse and getCallbackType.
 */
package com.owen.im.internal.connect.http.request;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    /**
     * Shared by executeQuery and executePost; when it is null, both throw IllegalArgumentException
     * once the TCP route is off.
     */
    public static OkHttpClient client;
    /**
     * Prefix that buildUrl joins with each request path; a null or empty value makes buildUrl
     * throw.
     */
    public static String baseUrl;
    /**
     * Used for request bodies, query conversion and response decoding, while prettyGson below only
     * formats log output.
     */
    public static final Gson gson = GsonFactory.getSingletonGson();
    public static Gson prettyGson = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    /**
     * Defaults to true, so calls go to TcpHttpClient until this is set to false; the exception is
     * executePost with showLog true, which always takes the OkHttp path.
     */
    public static boolean useTcp = true;

    public static void setUseTcp(boolean useTcp) {
        HttpClient.useTcp = useTcp;
    }

    public static boolean getUseTcp() {
        return useTcp;
    }

    public static void setClient(OkHttpClient client) {
        HttpClient.client = client;
    }

    public static void setBaseUrl(String baseUrl) {
        HttpClient.baseUrl = baseUrl;
    }

    public static Type getCallbackType(Callback callback) {
        return resolveCallbackType(callback);
    }

    public static Object decodeResponse(String responseBody, Type callbackType) throws FailHttpCodeException {
        return parseResponse(responseBody, callbackType);
    }

    /**
     * Passes showLog false, so this goes over TcpHttpClient whenever useTcp is true.
     */
    public static <T> T execute2(RequestParams params, TypeToken<T> typeToken) throws Exception {
        return (T) executePost(params, false, typeToken);
    }

    /**
     * Each value is turned into text with String.valueOf, so a null value is sent as "null" and 7
     * as "7"; keys must be Strings or the cast throws ClassCastException.
     */
    public static FormBody toFormBody(Map paramMap) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry entry : (Set<Map.Entry>) paramMap.entrySet()) {
            bodyBuilder.add((String) entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bodyBuilder.build();
    }

    /**
     * Reads the type argument of the first interface that the callback's class implements: for new
     * Callback<User>(){...} it returns User. If that first interface is not parameterized, the
     * cast throws ClassCastException.
     */
    public static Type resolveCallbackType(Callback callback) {
        return ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }

    /**
     * Fails fast when no base URL is set; otherwise it formats baseUrl and path into one string
     * with a fixed pattern.
     */
    public static String buildUrl(String path) {
        String baseUrl = HttpClient.baseUrl;
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        return String.format(StringScrambler.scramble("").intern(), HttpClient.baseUrl, path);
    }

    /**
     * Blocking request: params go as a POST form when the type is FORM, and otherwise as query
     * parameters on a GET. useTcpQuery only matters on the TCP route.
     */
    public static Object executeQuery(RequestParams params, TypeToken typeToken, boolean useTcpQuery) throws Exception {
        if (useTcp) {
            return TcpHttpClient.executeQuery(params, typeToken, useTcpQuery);
        }
        if (client == null) throw new IllegalArgumentException(StringScrambler.scramble("").intern());

        Request request;
        String url = buildUrl(params.getPath());

        if (params.getParamType() == ParamType.FORM) {
            FormBody formBody = toFormBody(params.getParams());
            request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
        } else {
            // Params are serialized to JSON here, and appendParams then expands that JSON back
            // into key-value pairs on the URL.
            String json = gson.toJson(params.getParams());
            String queryUrl = appendParams(url, json);
            request = new Request.Builder()
                    .url(queryUrl)
                    .build();
        }
        String json = prettyGson.toJson(params.getParams());
        Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, json));
        // Every read of params (path, body and log text) happens above, because recycle runs
        // before the network call.
        params.recycle();

        // try-with-resources closes the response on each path. A non-2xx status becomes an
        // IOException carrying the response description, and a 2xx body is decoded by
        // parseResponse.
        try (Response response = client.newCall(request).execute()) {
            String body = "";
            if (response.body() != null) {
                body = response.body().string();
            }
            if (response.isSuccessful()) {
                try {
                    Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, prettyGson.toJson(JsonParser.parseString(body))));
                    return parseResponse(body, typeToken.getType());
                } catch (Exception e) {
                    // Unparsable bodies and server error codes both yield null
                    return null;
                }
            } else {
                Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, body));
                throw new IOException(StringScrambler.scramble("").intern() + response);
            }
        }
    }

    /**
     * Turns a flat JSON object into query parameters on url; null or empty JSON, or an object with
     * no fields, returns url unchanged.
     */
    public static String appendParams(String url, String json) {
        String jsonToParamsSeparatorPattern = StringScrambler.scramble("").intern();
        String paramToParamsSeparatorPattern = StringScrambler.scramble("").intern();
        String paramValueAssociatorPattern = StringScrambler.scramble("").intern();
        if (json == null || json.isEmpty()) {
            return url;
        }
        try {
            Map<String, Object> params = gson.fromJson(json, Map.class);
            if (params == null || params.isEmpty()) {
                return url;
            }
            StringBuilder sb = new StringBuilder(url);
            boolean firstParam = true;
            // Adds the query-start pattern if url lacks it. If url already has one, a pair
            // separator is added unless url already ends with either pattern, so pairs neither run
            // together nor double up.
            if (!url.contains(jsonToParamsSeparatorPattern)) {
                sb.append(jsonToParamsSeparatorPattern);
            } else if (!url.endsWith(paramToParamsSeparatorPattern) && !url.endsWith(jsonToParamsSeparatorPattern)) {
                sb.append(paramToParamsSeparatorPattern);
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!firstParam) {
                    sb.append(paramToParamsSeparatorPattern);
                }
                // Each key and value are joined by the associator pattern, and every pair after
                // the first is preceded by the separator, so {a:1,b:2} yields two pairs in map
                // order.
                sb.append(entry.getKey()).append(paramValueAssociatorPattern).append(entry.getValue());
                firstParam = false;
            }
            url = sb.toString();
        } catch (Exception e) {
            // Malformed JSON leaves the URL unchanged
        }
        return url;
    }

    /**
     * Expects the body to be a JSON object envelope whose code field equals 10000. Any other code
     * throws FailHttpCodeException with the envelope's message field; for example, code 20001
     * gives FailHttpCodeException(20001, message).
     */
    public static Object parseResponse(String body, Type type) throws FailHttpCodeException {
        Gson gson = HttpClient.gson;
        JsonObject resultObj = gson.fromJson(body, JsonObject.class);
        int code = resultObj.get(StringScrambler.scramble("").intern()).getAsInt();

        if (code != 10000) {
            String message = resultObj.get(StringScrambler.scramble("").intern()).getAsString();
            throw new FailHttpCodeException(code, message);
        }

        String dataKey = StringScrambler.scramble("").intern();
        // A data field holding JSON null returns null. A missing data field is decoded from a
        // fixed string instead, so the caller gets whatever Gson builds from that string for the
        // type.
        if (resultObj.has(dataKey)) {
            JsonElement dataElement = resultObj.get(dataKey);
            if (dataElement.isJsonNull()) {
                return null;
            }

            // Use Gson to deserialize the data
            return gson.fromJson(dataElement, type);
        } else {
            // Handle the case when there is no data
            return gson.fromJson(StringScrambler.scramble("").intern(), type);
        }
    }

    /**
     * With showLog true this takes the OkHttp path even when useTcp is set, and it then needs
     * client and baseUrl.
     */
    public static Object executePost(RequestParams params, boolean showLog, TypeToken<?> typeToken) throws Exception {
        if (useTcp && !showLog) {
            return TcpHttpClient.execute(params, typeToken);
        }

        if (client == null) throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        RequestBody body;
        if (params.getParamType() == ParamType.FORM) {
            body = toFormBody(params.getParams());
        } else {
            body = params.getBody();
            if (body == null) {
                body = RequestBody.create(gson.toJson(params.getParams()), MediaType.parse(StringScrambler.scramble("").intern()));
            }
        }
        String url = buildUrl(params.getPath());

        String json = prettyGson.toJson(params.getParams());
        Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, json));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // Recycled once its body, path and log text have been taken, and before the call runs.
        params.recycle();

        try (Response response = client.newCall(request).execute()) {
            String responseBody = response.body() != null ? response.body().string() : "";

            if (response.isSuccessful()) {
                try {
                    Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, prettyGson.toJson(JsonParser.parseString(responseBody))));
                    return parseResponse(responseBody, typeToken.getType());
                } catch (FailHttpCodeException e) {
                    e.printStackTrace();
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, responseBody));
                throw new IOException(StringScrambler.scramble("").intern() + response);
            }
        }
        return null;
    }

    /**
     * T appears in no method signature; it only tells resolveCallbackType which type to decode the
     * data field into, and onSuccess receives that decoded object.
     */
    public interface Callback<T> {
        void onSuccess(Object data);

        void onFailure(Exception e);
    }

    /** A POST whose result is read as the given type; {@code showLog} logs the request and response. */
    public static <T> T executeSync(RequestParams params, TypeToken<T> typeToken, boolean showLog) throws Exception {
        return (T) executePost(params, showLog, typeToken);
    }

    /** Byte-string bodies (protobuf) can only be carried by the IM connection's tunnel. */
    public static boolean useByteStringBody() {
        return useTcp;
    }
}
