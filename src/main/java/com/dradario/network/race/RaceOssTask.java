/*
 * Fetches one navigation bucket with an HTTP GET, decrypts the body using a key derived from the
 * OSS host, and turns it into an IM server list as a task run under BaseRaceTask. execute picks
 * the inner or the current proxy config, binds a SOCKS5 config to the calling thread through
 * ThreadLocalAuthenticator, and builds a proxied client with 10-second timeouts. Timeouts, request
 * exceptions, bad statuses, missing or rejected bodies and decode failures are thrown through
 * updateConnectError, which clears the thread's proxy binding first; the success path clears it
 * before returning. cancel aborts the stored Call from another thread, and getTag identifies the
 * task by bucket URL.
 */
package com.dradario.network.race;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.RaceOssResultEntity;
import com.dradario.network.exception.RaceException;
import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;
import com.dradario.network.proxy.ThreadLocalAuthenticator;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.util.DecoderUtil;
import com.dradario.network.util.IMServerListUtils;
import com.drasano.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RaceOssTask extends BaseRaceTask<IMServerListEntity> {

    /**
     * Bucket whose URL is fetched; it is also the task tag and is attached to the returned list.
     */
    public final NavConfigEntity.NavBucket bucket;
    public final String ossHost;
    /**
     * Chooses ProxyManager's inner config (true) or its current config (false); the flag is
     * appended to every log and error message.
     */
    public final boolean useInnerConfig;
    /**
     * Assigned inside execute just before the blocking call, so cancel() can abort it; null until
     * then.
     */
    public Call call;

    /**
     * Status of the last response received; stays 0 if the request failed before any response
     * arrived.
     */
    public int responseCode;

    /**
     * @param useInnerConfig true:使用内置的节点代理配置 false:使用当前代理配置
     */
    public RaceOssTask(String ossHost, final NavConfigEntity.NavBucket navBucket, boolean useInnerConfig, int priority, ConnectErrorEntity connectError) {
        super(priority, connectError);
        this.ossHost = ossHost;
        this.bucket = navBucket;
        this.useInnerConfig = useInnerConfig;
    }

    @Override
    public IMServerListEntity execute() throws IOException {

        // Message labels built once per run and concatenated into log and error text;
        // ERROR_STATE_FLAG is the code for connection failures and most HTTP failures.
        final String connectFailMsg = StringScrambler.scramble("").intern();
        final String exceptionLabel = StringScrambler.scramble("").intern();
        final String resultLabel = StringScrambler.scramble("").intern();
        final String ERROR_STATE_FLAG = StringScrambler.scramble("").intern();
        final String innerConfigLabel = StringScrambler.scramble("").intern();

        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + ossHost + StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig);

        String errorCode;
        String errorMsg;

        // 10 s each for read, write and connect; a stalled request surfaces as an
        // InterruptedIOException (SocketTimeoutException is one) and is reported with needRetry
        // false.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);

        ProxyConfig config;
        if (useInnerConfig) {
            // 如果使用内置配置,则拿出内置的代理配置
            config = ProxyManager.getInstance().getInnerConfig();
        } else {
            config = ProxyManager.getInstance().getCurrentConfig();
        }

        // 为当前线程设置代理认证
        if (config != null && config.type == ProxyManager.ProxyType.SOCKS5) {
            ThreadLocalAuthenticator.setThreadProxyConfig(config);
        }

        // 为本次请求创建带代理的客户端
        OkHttpClient okHttpClient = ProxyManager.getInstance().getOkHttpClientWithProxy(builder.build(), config);

        Response response;

        try {
            Request request = new Request.Builder()
                    .url(bucket.getUrl())
                    .get()
                    .build();
            call = okHttpClient.newCall(request);
            // Blocks this thread; a cancel() from elsewhere makes it throw an IOException, handled
            // below.
            response = call.execute();
        } catch (final InterruptedIOException e) {
            errorCode = ERROR_STATE_FLAG;
            errorMsg = connectFailMsg + bucket + innerConfigLabel + useInnerConfig;
            throw updateConnectError(errorCode, errorMsg, false);
        } catch (Exception e) {

            // Exceptions whose message contains any of four fixed substrings are treated like
            // timeouts, with needRetry false; anything else is reported through the two-argument
            // overload with the exception text appended.
            if (e.getMessage() != null && (
                    e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                            e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                            e.getMessage().contains(StringScrambler.scramble("").intern()) ||
                            e.getMessage().contains(StringScrambler.scramble("").intern())
            )) {
                errorCode = ERROR_STATE_FLAG;
                errorMsg = connectFailMsg + bucket + innerConfigLabel + useInnerConfig;
                throw updateConnectError(errorCode, errorMsg, false);
            }

            errorCode = ERROR_STATE_FLAG;
            errorMsg = StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + exceptionLabel + e;
            throw updateConnectError(errorCode, errorMsg);
        }

        // Recorded before the status checks, so getResponseCode still reports 403 or 404 after
        // execute throws.
        this.responseCode = response.code();
        final String responseLabel = StringScrambler.scramble("").intern();

        // 403 and 404 get their own error code; for example a 500 skips this branch and is
        // reported below with ERROR_STATE_FLAG.
        if (response.code() == 404 || response.code() == 403) {
            errorCode = StringScrambler.scramble("").intern();
            errorMsg = StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + responseLabel + response;
            response.close();
            throw updateConnectError(errorCode, errorMsg);
        }

        // Catches every remaining status outside 200–299; the response is closed before throwing.
        if (!response.isSuccessful()) {
            errorCode = ERROR_STATE_FLAG;
            errorMsg = StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + responseLabel + response;
            response.close();
            throw updateConnectError(errorCode, errorMsg);
        }

        // Shared error code for a missing body and an empty body.
        final String ERROR_DATA_DECODED = StringScrambler.scramble("").intern();

        if (response.body() == null) {
            errorCode = ERROR_DATA_DECODED;
            errorMsg = StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + responseLabel + response;
            throw updateConnectError(errorCode, errorMsg);
        }

        String ossEntityCrypt = response.body().string();

        if (TextUtils.isEmpty(ossEntityCrypt)) {
            errorCode = ERROR_DATA_DECODED;
            errorMsg = StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + responseLabel + response;
            throw updateConnectError(errorCode, errorMsg);
        }

        // Bodies starting with a fixed prefix are rejected before decryption; the warning log
        // includes the response, but the thrown error carries only bucket and config flag.
        if (ossEntityCrypt.startsWith(StringScrambler.scramble("").intern())) {
            final String unexpectedContentMsg = StringScrambler.scramble("").intern();
            errorCode = ERROR_STATE_FLAG;
            errorMsg = unexpectedContentMsg + bucket + innerConfigLabel + useInnerConfig + responseLabel + response;
            Logger.logWarnTagged(TAG, errorMsg);
            throw updateConnectError(errorCode, unexpectedContentMsg + bucket + innerConfigLabel + useInnerConfig);
        }

        try {
            // The AES key is the hex digest of ossHost, so the payload must have been encrypted
            // for this host; the decrypted JSON then feeds IMServerListUtils.buildServerList for
            // the same host.
            String json = DecoderUtil.decryptBase64Aes(ossEntityCrypt, DecoderUtil.digestToHex(ossHost));
            RaceOssResultEntity ossEntity = GsonUtils.fromJson(json, RaceOssResultEntity.class);

            IMServerListEntity imServerListEntity = IMServerListUtils.buildServerList(ossHost, ossEntity);
            // fails here if the server list is missing
            imServerListEntity.getImServers().size();

            // The result carries the bucket it came from.
            imServerListEntity.setBucket(bucket);

            Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + resultLabel + imServerListEntity);

            // Cleared before returning so this thread does not keep the SOCKS5 binding for later
            // work.
            ThreadLocalAuthenticator.clearThreadProxyConfig();

            return imServerListEntity;
        } catch (Exception e) {
            // Any decrypt, parse or build failure, including the null server list above, lands
            // here; the message includes the raw body.
            errorCode = StringScrambler.scramble("").intern();
            errorMsg = StringScrambler.scramble("").intern() + bucket + innerConfigLabel + useInnerConfig + exceptionLabel + e + responseLabel + response + resultLabel + ossEntityCrypt;
            throw updateConnectError(errorCode, errorMsg);
        }


    }

    public NavConfigEntity.NavBucket getBucket() {
        return bucket;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public void cancel() {
        // Does nothing before execute has created the call or once it is already cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public List getFailureList() {
        // OSS-specific failure list of the shared connect-error record.
        return connectError.getOssFailure();
    }


    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        return bucket.getUrl();
    }

    @Override
    public RaceException updateConnectError(String errorCode, String errorMsg, boolean needRetry) {
        ThreadLocalAuthenticator.clearThreadProxyConfig();
        return super.updateConnectError(errorCode, errorMsg, needRetry);
    }

}
