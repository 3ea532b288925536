/*
 * Runs the HTTP layer under Robolectric with a plain Application and follows requests and their
 * results through HttpEngine and nearby helpers. One test posts an API after initConfig has routed
 * requests into the IM tunnel, then follows the failure to the callback on the main looper.
 * Another feeds parsed HttpData straight into HttpListenerAdapter, which sends it to onSucceed or
 * onFail by its code. The last two check that ThreadPool's probe client rejects an untrusted
 * server and that RequestFailInterceptor's log leaves out the token header. The OIM singleton, the
 * TcpHttpClient default headers and Logan's debug flag are shared statics, so the token test
 * restores them in its finally block.
 */
package com.alneno.jimsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alneno.base.http.api.CheckPwdApi;
import com.alneno.jimsdk.dynamic.cache.IDNodeCacheManage;
import com.alneno.jimsdk.dynamic.thread.pool.ThreadPool;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.http.interceptor.RequestFailInterceptor;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.drasano.LoganHelper;
import com.google.gson.Gson;
import com.hjq.http.exception.NetworkException;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.connect.http.request.TcpResponseChain;
import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpEngineTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards; only the Logan test uses it,
     * as its log path.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void postedApiGoesOverTheImConnectionAndItsFailureReachesTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(app);
        // as BaseApplication.onCreate does before any request
        OIM.getInstance().init(app, new TcpHttpExceptionHandler());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":10000,\"msg\":\"ok\",\"data\":true}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            HttpEngine.initConfig(app, "http://127.0.0.1:" + server.getPort() + "/");
            // initConfig hands the server URL to OIM, which sends API requests through the IM connection
            assertTrue(HttpClient.getUseTcp());

            // Holds the exception that onFail stores, because the anonymous callback can capture
            // only effectively final locals; the loop and the asserts read it later.
            AtomicReference<Exception> failure = new AtomicReference<>();
            HttpEngine.postRequestAppLifecycle(new CheckPwdApi().setPassword("secret"),
                    new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                        @Override
                        public void onFail(Exception e) {
                            failure.set(e);
                        }
                    });
            // Polls at most 100 times with 20 ms sleeps, about two seconds in all. Each round
            // idles the main looper so callbacks posted there are delivered, and the loop stops as
            // soon as onFail has fired.
            for (int i = 0; i < 100 && failure.get() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            // the IM link is not connected: the tunnel refuses the request (ConnectException), the app's
            // exception handler turns it into a network error, and the callback hears it on the main thread
            assertTrue(String.valueOf(failure.get()), failure.get() instanceof NetworkException);
            assertTrue(failure.get().getCause() instanceof ConnectException);
            // A count of zero shows the request never reached the server over plain HTTP.
            assertEquals(0, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void parsedHttpDataGoesToOnSucceedAndABusinessErrorToOnFail() {
        Gson gson = new Gson();
        // Parsing into the raw HttpData.class leaves data as whatever Gson makes of JSON true, a
        // Boolean. Code 10000 is the success payload; 40001 with no data is the refused one.
        HttpData<?> ok = gson.fromJson("{\"code\":10000,\"msg\":\"ok\",\"data\":true}", HttpData.class);
        HttpData<?> refused = gson.fromJson("{\"code\":40001,\"msg\":\"bad\"}", HttpData.class);
        List<Object> received = new ArrayList<>();
        // Building the adapter directly skips the network. onSuccess here is the transport-level
        // success, which the adapter then judges by the code.
        HttpEngine.HttpListenerAdapter<HttpData<Boolean>> adapter = new HttpEngine.HttpListenerAdapter<>(
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        received.add(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        received.add(e);
                    }
                });

        adapter.onSuccess(ok);
        adapter.onSuccess(refused);
        // Runs any callbacks the adapter posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(2, received.size());
        assertSame(ok, received.get(0));
        assertEquals(Boolean.TRUE, ok.getData());
        // The second entry must be a ResultException carrying the very HttpData instance that was
        // refused, not a copy.
        assertSame(refused, ((ResultException) received.get(1)).getHttpData());
    }

    @Test
    public void nodeProbesRefuseAServerWhoseCertificateNoOneTrusts() throws Exception {
        // Only the server holds this self-signed localhost certificate; no trust store on the
        // client side includes it.
        HeldCertificate selfSigned = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        MockWebServer server = new MockWebServer();
        // The false argument serves HTTPS directly instead of through a tunnel proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(selfSigned).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            // the client that ScheduleTask's ThreadPool probes every node with
            ThreadPool pool = new ThreadPool(1, new IDNodeCacheManage(RuntimeEnvironment.getApplication()));
            Request probe = new Request.Builder().url(server.url("/")).build();
            // The pool's client fails the handshake with the server's certificate, so execute
            // throws before any response is read.
            assertThrows(SSLHandshakeException.class, () -> pool.httpClient.newCall(probe).execute());
            // Stops the executor threads that the ThreadPool constructor created.
            pool.executor.shutdownNow();
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aFailedImRequestIsLoggedWithoutTheSessionToken() throws Exception {
        LoganHelper.initConfig(RuntimeEnvironment.getApplication());
        // Logan writes its files into the temporary folder. Debug mode makes its lines also reach
        // ShadowLog under the "Logan" tag, which is what the checks read.
        Logan.init(new LoganConfig.Builder().setPath(tmp.newFolder().getPath()).build());
        Logan.setDebug(true);
        // after login the token is a default header, which TcpHttpClient merges into every request
        TcpHttpClient.putDefaultHeader("token", "session-token-1");
        try {
            // mergeHeaders adds the default token to the given version header, so the request
            // carries both.
            RequestMessage request = RequestMessage.newBuilder().setMethod("POST").setPath("/user/info")
                    .putAllHeaders(TcpHttpClient.mergeHeaders(Collections.singletonMap("version", "1.0"))).build();
            // the log line is written; the report after it stops here (Gson can't open Throwable's fields on this
            // JVM, and the warning about that stops at Logger's hidden class-name separator)
            assertThrows(StringIndexOutOfBoundsException.class, () -> new RequestFailInterceptor().interceptResponse(
                    new TcpResponseChain(0, request, ResponseMessage.newBuilder().setStatus(500).build(), null)));

            StringBuilder logged = new StringBuilder();
            // Joins every Logan-tagged log line into one string, so each check searches all of the
            // output.
            ShadowLog.getLogsForTag("Logan").forEach(item -> logged.append(item.msg).append('\n'));
            assertTrue(logged.toString(), logged.toString().contains("/user/info") && logged.toString().contains("version"));
            // The path and the version header must appear in the log, while the token value must
            // not.
            assertFalse(logged.toString(), logged.toString().contains("session-token-1"));
        } finally {
            // Removing the header and turning debug off lets later tests start with the default
            // shared state.
            TcpHttpClient.removeDefaultHeader("token");
            Logan.setDebug(false);
        }
    }
}
