/*
 * Covers the network module's cache, serialization and connection helpers under Robolectric. The
 * first test saves an IM server list through IMServerListManager, drops the singleton so a new
 * manager reads it back from MMKV, then removes it. Another test checks that
 * EnterpriseManagerEX.buildBootInfo uses the freshly raced list rather than the one in the saved
 * BootInfo. The rest check that ProxyConfig text leaves out the password, that OSS endpoint beans
 * serialize, the SOCKS5 greeting sent without credentials, and that refused TCP races end quickly.
 */
package com.dradario.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.model.OssInfo;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.Utils;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.entity.RaceOssResultEntity;
import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;
import com.dradario.network.race.NavigationRequestTask;
import com.dradario.network.race.RaceTcpByECDHTask;
import com.dradario.network.race.RaceTcpTask;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/** The raced IM server list is cached in MMKV and found again by a later run of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerListCacheTest {

    @Test
    public void cachedServerListSurvivesANewManagerAndCanBeRemoved() {
        Utils.init(RuntimeEnvironment.getApplication());
        // MMKV.initialize must run before any MMKV instance is opened, so it comes ahead of the
        // first manager call.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        IMServerListEntity.IMServerEndpoint endpoint = new IMServerListEntity.IMServerEndpoint();
        endpoint.setIp("127.0.0.1");
        endpoint.setPort(9090);
        IMServerListEntity entity = new IMServerListEntity();
        entity.setImServers(Collections.singletonList(endpoint));
        IMServerListManager.getInstance().saveCache("app-1", entity);

        // Clearing the singleton field makes the next getInstance build a manager that reads the
        // store from scratch.
        IMServerListManager.instance = null; // as after a restart: a new manager opens the store again
        IMServerListEntity cached = IMServerListManager.getInstance().loadCache("app-1");
        assertEquals(1, cached.getImServers().size());
        assertEquals("127.0.0.1", cached.getImServers().get(0).getIp());
        assertEquals(9090, cached.getImServers().get(0).getPort());

        IMServerListManager.getInstance().removeCache("app-1");
        // After removal, loadCache gives null for the key rather than an empty entity.
        assertNull(IMServerListManager.getInstance().loadCache("app-1"));
    }

    @Test
    public void proxyConfigTextLeavesThePasswordOut() {
        ProxyConfig config = new ProxyConfig(ProxyManager.ProxyType.HTTP, "127.0.0.1", 8080, "user", "s3cret-pass");
        // Checks only that the password text is absent; the host, port and user may still appear.
        assertFalse(config.toString().contains("s3cret-pass"));
    }

    @Test
    public void refreshedServerListReplacesTheOneOfTheSavedBootInfo() {
        Utils.init(RuntimeEnvironment.getApplication());
        BootInfo saved = new BootInfo();
        saved.setConfigInfo(new RaceHttpResultEntity());
        saved.setIMServerListEntity(new IMServerListEntity());
        // The saved BootInfo has its own empty list, so a reference check later tells the two
        // lists apart.
        SpManager.getInstance().saveBootInfo(saved);
        IMServerListEntity refreshed = new IMServerListEntity();
        ConnectConfigEntity entity = new ConnectConfigEntity();
        entity.setRacHttpResult(new RaceHttpResultEntity());
        entity.setImServerList(refreshed);
        BootInfo bootInfo = EnterpriseManagerEX.getInstance().buildBootInfo(entity, null);
        // Clears the stored preferences so the saved BootInfo does not carry into other tests.
        SPUtil.getInstance().clear(true);
        assertSame(refreshed, bootInfo.getIMServerListEntity());
    }

    @Test
    public void ossEndpointsWithTheirHttpOrTcpPartCanBeSerialized() throws Exception {
        RaceOssResultEntity.EndpointsBean endpoints = new RaceOssResultEntity.EndpointsBean();
        endpoints.setHttp(new RaceOssResultEntity.EndpointBean());
        OssInfo.EndpointsBean info = new OssInfo.EndpointsBean();
        info.setTcp(new OssInfo.EndpointsBean.EndpointBean());
        // writeObject throws NotSerializableException if any reachable object is not Serializable.
        // Each bean holds one nested endpoint, so those nested classes are covered, and the test
        // passes by not throwing.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(endpoints);
        out.writeObject(info);
    }

    @Test
    public void socks5HandshakeGreetsTheProxyWithNoAuthWhenItHasNoCredentials() throws Exception {
        byte[] greeting = new byte[3];
        // A loopback ServerSocket on a free port with a backlog of 1 acts as a one-shot fake
        // SOCKS5 proxy.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    in.readFully(greeting);
                    // Replies version 5 with method 0, the proxy accepting no authentication.
                    s.getOutputStream().write(new byte[]{5, 0});
                    // Reads the connect request for an IPv4 target: version, command, reserved
                    // byte, address type, four address bytes and two port bytes, 10 bytes in all.
                    in.readFully(new byte[10]);
                    s.getOutputStream().write(new byte[]{5, 0, 0, 1, 127, 0, 0, 1, 0, 80});
                } catch (IOException ignored) {
                }
            }).start();
            NavigationRequestTask task = new NavigationRequestTask("app-1", null, "", false, 0, new ConnectErrorEntity());
            // Setting the socket directly skips the task's own connect, so only the handshake
            // runs.
            task.socket = new Socket(proxy.getInetAddress(), proxy.getLocalPort());
            // The five-second read timeout keeps the handshake from hanging if the fake proxy
            // stops replying.
            task.socket.setSoTimeout(5000);
            task.socks5Handshake("127.0.0.1", 80, null, null);
            task.socket.close();
        }
        // The greeting is version 5, one method offered, method 0 (no authentication).
        assertArrayEquals(new byte[]{5, 1, 0}, greeting);
    }

    @Test
    public void refusedTcpRaceFailsAtOnceInsteadOfWaitingForItsTimeout() throws Exception {
        int port;
        // Opening and at once closing the socket yields a port with nothing listening, so a
        // connect there is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // An empty anonymous subclass gives a RaceTcpTask instance whose url is then set by hand.
        RaceTcpTask plain = new RaceTcpTask() { };
        plain.url = "127.0.0.1:" + port;
        RaceTcpByECDHTask ecdh = new RaceTcpByECDHTask("127.0.0.1", "127.0.0.1:" + port, 0, new ConnectErrorEntity());
        long start = System.currentTimeMillis();
        // The refusal is then recorded through Logger, which stops at its hidden class-name separator.
        assertThrows(StringIndexOutOfBoundsException.class, plain::execute);
        assertThrows(StringIndexOutOfBoundsException.class, ecdh::execute);
        // Both attempts together must end within 5000 ms, showing that neither waited for a
        // connect timeout.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
