package com.dradario.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.Utils;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The raced IM server list is cached in MMKV and found again by a later run of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerListCacheTest {

    @Test
    public void cachedServerListSurvivesANewManagerAndCanBeRemoved() {
        Utils.init(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        IMServerListEntity.IMServerEndpoint endpoint = new IMServerListEntity.IMServerEndpoint();
        endpoint.setIp("127.0.0.1");
        endpoint.setPort(9090);
        IMServerListEntity entity = new IMServerListEntity();
        entity.setImServers(Collections.singletonList(endpoint));
        IMServerListManager.getInstance().saveCache("app-1", entity);

        IMServerListManager.instance = null; // as after a restart: a new manager opens the store again
        IMServerListEntity cached = IMServerListManager.getInstance().loadCache("app-1");
        assertEquals(1, cached.getImServers().size());
        assertEquals("127.0.0.1", cached.getImServers().get(0).getIp());
        assertEquals(9090, cached.getImServers().get(0).getPort());

        IMServerListManager.getInstance().removeCache("app-1");
        assertNull(IMServerListManager.getInstance().loadCache("app-1"));
    }

    @Test
    public void proxyConfigTextLeavesThePasswordOut() {
        ProxyConfig config = new ProxyConfig(ProxyManager.ProxyType.HTTP, "127.0.0.1", 8080, "user", "s3cret-pass");
        assertFalse(config.toString().contains("s3cret-pass"));
    }

    @Test
    public void refreshedServerListReplacesTheOneOfTheSavedBootInfo() {
        Utils.init(RuntimeEnvironment.getApplication());
        BootInfo saved = new BootInfo();
        saved.setConfigInfo(new RaceHttpResultEntity());
        saved.setIMServerListEntity(new IMServerListEntity());
        SpManager.getInstance().saveBootInfo(saved);
        IMServerListEntity refreshed = new IMServerListEntity();
        ConnectConfigEntity entity = new ConnectConfigEntity();
        entity.setRacHttpResult(new RaceHttpResultEntity());
        entity.setImServerList(refreshed);
        BootInfo bootInfo = EnterpriseManagerEX.getInstance().buildBootInfo(entity, null);
        SPUtil.getInstance().clear(true);
        assertSame(refreshed, bootInfo.getIMServerListEntity());
    }
}
