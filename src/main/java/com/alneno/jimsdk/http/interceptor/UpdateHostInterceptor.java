/*
 * Retries an OkHttp request against another node when the first attempt fails with a socket
 * timeout, a connect failure or a TLS handshake failure. intercept catches those three exceptions
 * and calls rerouteRequest. That method asks IDNodeCache for a node for the saved enterprise ID
 * and the failing host, points the shared EasyConfig server and client at it, and rewrites the
 * request's host and optional port. If no node is usable, the original request is written to the
 * HTTP log through bodyToString and findHeaderValue, and NoAvailableNodeException is thrown.
 */
package com.alneno.jimsdk.http.interceptor;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.EasyConfig;
import com.hjq.http.body.JsonBody;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.alneno.imsdk.BuildConfig;
import com.alneno.jimsdk.dynamic.IDNodeCache;
import com.alneno.jimsdk.http.core.RequestServer;
import com.alneno.jimsdk.http.exception.NoAvailableNodeException;
import com.alneno.jimsdk.utils.SpManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdateHostInterceptor implements Interceptor {

    /**
     * Returns the value of the first header whose name matches a fixed name, ignoring case, so the
     * caller's header casing does not matter; returns an empty string when no header matches.
     */
    private String findHeaderValue(Request request){
        Headers headers = request.headers();
        Set<String> headerNames = headers.names();
        String checkName = StringScrambler.scramble("").intern();
        for (String name: headerNames) {
            if(checkName.equalsIgnoreCase(name)){
                return headers.get(name);
            }
        }
        return "";
    }
    /**
     * Renders a body as text for the error log: one entry per form field, one entry per multipart
     * part, the text from c() for JSON bodies, toString for any other non-null body, and an empty
     * string for null.
     */
    private String bodyToString(RequestBody requestBody) {
        StringBuilder res = new StringBuilder();
        String allSplit = StringScrambler.scramble("").intern();
        if(requestBody instanceof FormBody){
            FormBody fb = (FormBody)requestBody;
            for (int i = 0; i < fb.size(); i++) {
                res.append(StringScrambler.scramble("").intern()).append(fb.name(i)).append(StringScrambler.scramble("").intern()).append(fb.value(i)).append(StringScrambler.scramble("").intern());
                // The separator goes only between entries, so a form with 3 fields gets 2
                // separators and none after the last.
                if (i < fb.size() - 1) {
                    res.append(allSplit);
                }
            }
        }else if(requestBody instanceof MultipartBody){
            MultipartBody soure = (MultipartBody)requestBody;
            for (int i = 0; i < soure.size(); i++) {
                // Each part records its index and content type, and its body is rendered by
                // recursion, so a part that is itself a form is expanded field by field.
                RequestBody subRequstBody = soure.part(i).body();
                res.append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(i).append(allSplit)
                        .append(StringScrambler.scramble("").intern())
                        .append(subRequstBody.contentType()).append(allSplit)
                        .append(StringScrambler.scramble("").intern())
                        .append(bodyToString(subRequstBody)).append(StringScrambler.scramble("").intern());
                if (i < soure.size() - 1) {
                    res.append(allSplit);
                }
            }
        }else if(requestBody instanceof JsonBody){
            JsonBody jsonBody = (JsonBody)requestBody;
            res.append(jsonBody.c());
        }else if(requestBody != null){
            res.append(requestBody);
        }
        return res.toString();
    }

    /**
     * Writes one primary HTTP log entry with the URL, method, rendered body and matched header
     * value; a null exception leaves the message field empty instead of adding a prefix.
     */
    private void logRequestError(Request request, Exception e) {
        HttpUrl url = request.url();
        String method = request.method();
        String requestBs = bodyToString(request.body());
        String headerS = findHeaderValue(request);
        String exceptionS = e != null ? StringScrambler.scramble("").intern() + e.getMessage() : "";
        LoganHelper.getInstance().writeHttpLogPrimary(StringScrambler.scramble("").intern(), url.toString(), method, requestBs, headerS, exceptionS);
    }

    /**
     * Returns a copy of the request aimed at the cached node, or null when the cache has no node
     * or the node's port is outside 1 to 65535. It also replaces the shared EasyConfig server and
     * client, so later requests made through EasyConfig use the new node as well.
     */
    public final Request rerouteRequest(Request request) {
        HttpUrl url = request.url();
        String host = url.host();
        String enterpriseId = SpManager.getInstance().getEnterpriseId();
        String originIP = IDNodeCache.getInstance().acquireNodeId(enterpriseId, host);
        if (TextUtils.isEmpty(originIP)) {
            return null;
        }
        // The shared server is switched before the node string is parsed, so it changes even when
        // a bad port later makes this method return null.
        EasyConfig.getInstance().setServer(new RequestServer(originIP));
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        //忽略代理
        if (BuildConfig.FLAG_FIVE) {
            builder.proxy(Proxy.NO_PROXY);
        }
        OkHttpClient httpClient = builder.build();
        // Only the shared client is replaced; the chain that is already running keeps the client
        // that started the call.
        EasyConfig.getInstance().setClient(httpClient);
        originIP = originIP.trim();
        String prefixHttp = StringScrambler.scramble("").intern();
        String prefixHttps = StringScrambler.scramble("").intern();
        // Scheme prefixes are stripped so that only the host, an optional port and a path remain.
        if ((originIP.startsWith(prefixHttp) || originIP.startsWith(prefixHttps))) {
            originIP = originIP.replace(prefixHttp, "").replace(prefixHttps, "");
        }
        int index = originIP.indexOf('/');
        String originIP2Host = index != -1 ? originIP.substring(0, index) : originIP;
        originIP2Host = originIP2Host.replace(StringScrambler.scramble("").intern(), "");
        originIP2Host = originIP2Host.trim();
        HttpUrl.Builder newUrl = request.url().newBuilder();
        // With the separator present, the first piece becomes the host and the second the port.
        // Otherwise only the host changes, and the original port and scheme stay.
        if(originIP2Host.contains(StringScrambler.scramble("").intern())){
            String [] ipPort = originIP2Host.split(StringScrambler.scramble("").intern());
            String ip = ipPort[0];
            int port = Integer.parseInt(ipPort[1]);
            // An out-of-range port is logged and treated like a missing node, which makes
            // intercept throw.
            if(port >= 1 && port <= 65535) {
                newUrl.host(ip).port(port);
            }else{
                Logger.logInfo(StringScrambler.scramble("").intern() + originIP2Host + StringScrambler.scramble("").intern() + port);
                return null;
            }
        }else{
            newUrl.host(originIP2Host);
        }
        HttpUrl newHttpUrl = newUrl.build();
        return request.newBuilder().url(newHttpUrl).build();
    }

    /**
     * Sends the request once and retries once through a rerouted request only on these three
     * exceptions; any other IOException, and any failure of the rerouted attempt, reaches the
     * caller unchanged.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest;
        try {
            return chain.proceed(request);
        } catch (SocketTimeoutException e){
            Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
            newRequest = rerouteRequest(request);
        } catch (ConnectException e){
            Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
            newRequest = rerouteRequest(request);
        } catch (SSLHandshakeException e){
            Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
            newRequest = rerouteRequest(request);
        }
        // A null result means there is no usable node: the original request is logged with one
        // exception, and a new exception with the same message is thrown.
        if (newRequest == null) {
            String errMsg = StringScrambler.scramble("").intern();
            NoAvailableNodeException thr = new NoAvailableNodeException(errMsg);
            logRequestError(request, thr);
            throw new NoAvailableNodeException(errMsg);
        }
        // The rerouted request goes down the same chain once and is not rerouted again if it
        // fails.
        return chain.proceed(newRequest);
    }
}
