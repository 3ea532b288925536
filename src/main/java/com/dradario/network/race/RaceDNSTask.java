/*
 * Fetches a list of server strings for one host as a race task. execute signs the request with a
 * digest over appId, deviceId, a seconds timestamp, token and appSecret, builds the URL, then
 * takes the Netty or the OkHttp path according to useNetty. Each path throws the result of
 * updateConnectError for transport failures, non-2xx statuses, empty bodies and empty or
 * unparsable JSON arrays. The Netty client or OkHttp call each path creates is kept in a field,
 * and the cancelled flag is handed to the Netty client, so cancel can stop a request in flight.
 */
package com.dradario.network.race;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.ConnectErrorEntity;

import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.util.DecoderUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RaceDNSTask extends BaseRaceTask<String[]> {
    public final String appId;
    public final String appSecret;
    public final String deviceId;
    public final String host;
    public final String token;
    public final boolean useNetty;

    // 用于取消请求
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Assigned by fetchViaNetty just before sending and read by cancel. It stays null until the
     * Netty path starts and is replaced on each call.
     */
    public com.dradario.network.netty.NettyHttpClient nettyClient;
    /**
     * Assigned by fetchViaOkHttp before the blocking execute, so cancel can reach the live call.
     */
    public Call okHttpCall;

    /**
     * priority and connectErrorEntity go to BaseRaceTask. The other values stay final for execute
     * and getTag.
     */
    public RaceDNSTask(String appId, String appSecret, String deviceId, String host, String token, boolean useNetty,
                       int priority,
                       ConnectErrorEntity connectErrorEntity){
        super(priority, connectErrorEntity);
        this.appId = appId;
        this.appSecret = appSecret;
        this.deviceId = deviceId;
        this.host = host;
        this.token = token;
        this.useNetty = useNetty;
    }

    @Override
    public String[] execute() throws IOException {
        // Seconds, not milliseconds: 12345678 ms becomes 12345. The same value goes into both the
        // signature and the URL.
        long timestamp = System.currentTimeMillis() / 1000;
        // The parts are joined with no separators, in this fixed order. For example, appId "a",
        // deviceId "d", timestamp 5, token "t" and appSecret "s" give "ad5ts". Any change to the
        // order changes the digest.
        String signature = DecoderUtil.digestToHexUtf8(appId + deviceId + timestamp + token + appSecret);
        // The arguments fill the format's placeholders by position: host, token, appId, appSecret,
        // signature, timestamp. Reordering them breaks the URL.
        String url = String.format(StringScrambler.scramble("").intern(), host, token, appId, appSecret, signature,
                timestamp);

        if (useNetty) {
            return fetchViaNetty(url);
        } else {
            return fetchViaOkHttp(url);
        }
    }

    /**
     * Builds a fresh client on every call, with 15-second connect and read timeouts, so nothing is
     * shared between tasks.
     */
    public final String[] fetchViaOkHttp(String url) throws IOException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();

        String[] servers;
        Response response;
        try {
            // 创建可取消的Call
            okHttpCall = okHttpClient.newCall(new Request.Builder()
                    .url(url)
                    .get()
                    .build());
            // Blocks until headers arrive. Because okHttpCall was assigned first, cancel from
            // another thread can interrupt this wait.
            response = okHttpCall.execute();
        } catch (InterruptedIOException ie) {
            // SocketTimeoutException extends InterruptedIOException, so connect and read timeouts
            // land in this branch. They are reported with the extra false argument and no
            // exception text.
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty, false);
        } catch (Exception e) {
            // Other failures are sorted by message text. A message containing any one of the four
            // substrings takes the false branch; anything else is reported with the exception
            // appended.
            if (e.getMessage() != null && (e.getMessage().contains(StringScrambler.scramble("").intern()) || e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                    e.getMessage().contains(StringScrambler.scramble("").intern()) || e.getMessage().contains(StringScrambler.scramble("").intern()))) {
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty, false);
            } else {
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + e);
            }
        }
        // Covers any status outside 200–299. The response is closed before throwing so its
        // connection is released.
        if (!response.isSuccessful()) {
            response.close();
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response);
        }
        // Guards the string() call below against a missing body.
        if (response.body() == null) {
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response);
        }

        // string() reads the whole body into memory and closes it.
        String responseStr = response.body().string();
        if (TextUtils.isEmpty(responseStr)) {
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response);
        }

        // The empty-array throw sits inside this try. If that error is an Exception, the catch
        // below reports it again with the exception and the raw body appended.
        try {
            // Expects a JSON array of strings. ["a","b"] yields two entries, while the text null
            // yields null and is rejected below.
            servers = GsonUtils.fromJson(responseStr, String[].class);
            if (servers == null || servers.length <= 0) {
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response + StringScrambler.scramble("").intern() + Arrays.toString(servers));
            }
            return servers;
        } catch (Exception e) {
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + response + StringScrambler.scramble("").intern() + responseStr);
        }
    }

    /**
     * Splits the URL into host, port and path-with-query, because the Netty client takes them
     * separately instead of a full URL.
     */
    public final String[] fetchViaNetty(String url) {
        int statusCode;
        String statusMessage;
        String response;
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();

            // URI.getPort returns -1 when the URL has no port. The default is then 443 if the
            // scheme equals the scrambled constant, otherwise 80.
            if (port <= 0) {
                port = StringScrambler.scramble("").intern().equals(scheme) ? 443 : 80;
            } else {
                port = uri.getPort();
            }

            // The raw forms keep percent-encoding intact. With no query, the path is used alone.
            String path = uri.getRawPath() + (uri.getRawQuery() != null ? StringScrambler.scramble("").intern() + uri.getRawQuery() : "");

            // A new client is built per call, with three 15000 timeouts and the shared cancelled
            // flag. It is stored in the field before sending so cancel can reach it.
            nettyClient = new com.dradario.network.netty.NettyHttpClient(15000, 15000, 15000, cancelled);
            // SSL follows the same scheme comparison as the default port, so the two stay
            // consistent.
            nettyClient.setUseSsl(StringScrambler.scramble("").intern().equals(scheme));

            com.dradario.network.netty.CustomHttpResponse httpResponse = nettyClient.sendGetRequest(host, port,
                    path);
            // The results are copied out inside the try so the checks below run outside these
            // catch blocks.
            statusCode = httpResponse.getStatusCode();
            statusMessage = httpResponse.getStatusMessage();
            response = httpResponse.getContent();
        } catch (com.dradario.network.netty.RequestCancelledException |
                 java.nio.channels.ClosedChannelException |
                 java.lang.InterruptedException |
                 java.util.concurrent.RejectedExecutionException e) {
            // 取消相关的异常
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty, false);
        } catch (IllegalStateException ise) {
            // 专门处理IllegalStateException
            if (ise.getMessage() != null && ise.getMessage().contains(StringScrambler.scramble("").intern())) {
                // An IllegalStateException whose message has the matching substring is reported
                // like the cancellation case above, with false and no exception text.
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty,
                        false);
            } else {
                // 其他IllegalStateException
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + ise);
            }
        } catch (Exception e) {
            // 一般异常检测取消状态
            if (e.getMessage() != null && (e.getMessage().contains(StringScrambler.scramble("").intern())
                    && e.getMessage().contains(StringScrambler.scramble("").intern()))) {
                // Unlike the OkHttp branch, both substrings must be present (&&) before the false
                // form is used.
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty,
                        false);
            } else {
                // 真正的未预期异常
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + e);
            }
        }

        // Only 2xx passes. A 204 passes here but then fails the empty-body check below.
        if (statusCode < 200 || statusCode >= 300) {
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response + StringScrambler.scramble("").intern() + statusMessage);
        }

        if (TextUtils.isEmpty(response)) {
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response);
        }

        // The same parse-and-reject steps as the OkHttp path, except that the thrown detail
        // carries the body instead of the response object.
        try {
            String[] servers = GsonUtils.fromJson(response, String[].class);

            if (servers == null || servers.length <= 0) {
                throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + response + StringScrambler.scramble("").intern() + Arrays.toString(servers));
            }

            return servers;
        } catch (Exception e) {
            throw updateConnectError(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + token + StringScrambler.scramble("").intern() + useNetty + StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + response);
        }
    }

    /**
     * Can run on another thread while a fetch is blocked.
     */
    @Override
    public void cancel() {
        // For Netty the flag is set first. A client created after this call still receives the
        // flag in its constructor, and a client already running is cancelled directly.
        if (this.useNetty) {
            this.cancelled.set(true);
            if (nettyClient != null) {
                nettyClient.cancel();
            }
        } else {
            // If the OkHttp call has not been created yet, nothing is cancelled. The isCanceled
            // check avoids cancelling the same call twice.
            if (okHttpCall != null && !okHttpCall.isCanceled()) {
                okHttpCall.cancel();
            }
        }
    }

    /**
     * Returns the OSS failure list held by the connectError entity inherited from BaseRaceTask.
     */
    @Override
    public List getFailureList() {
        return connectError.getOssFailure();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * The tag is one of two constants chosen by useNetty, then a separator constant, then the
     * host. Tasks for the same host therefore differ by transport.
     */
    @Override
    public String getTag() {
        return (useNetty ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern()) + StringScrambler.scramble("").intern() + host;
    }
}
