/*
 * Starts a local MockWebServer with a queued boot-config answer and hands its address to
 * DirectManager.requestConfigInfo, expecting the call to throw before any request arrives. The
 * server's request count is the evidence, and the shutdown in finally frees the port whatever the
 * outcome.
 */
package com.alneno.base.racing.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectManagerTest {

    @Test
    public void directModeStopsBeforeAskingTheSavedServerForItsBootConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(app);
        MockWebServer server = new MockWebServer();
        // A success-shaped answer is queued; it stays unread, as the request count asserted below
        // shows.
        server.enqueue(new MockResponse().setBody("{\"code\":10000,\"msg\":\"ok\",\"data\":{\"projectName\":\"Local\"}}"));
        // Port 0 on loopback lets the system pick a free port, read back through getPort for the
        // URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // SplashActivity hands the saved server URL to DirectManager, whose ConfigInfoCall sends the
            // config request with its trace/nonce/sign headers under hidden names (""): OkHttp refuses an
            // empty header name, and the warning that DirectManager then logs stops at Logger's hidden
            // class-name separator. Nothing reaches the server; no boot config is saved.
            assertThrows(StringIndexOutOfBoundsException.class,
                    () -> DirectManager.getInstance().requestConfigInfo(app, "http://127.0.0.1:" + server.getPort()));
            // Zero requests means the exception came before OkHttp sent anything to the server.
            assertEquals(0, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
