/*
 * Robolectric tests of shared app state: SpManager's per-group send interval and auth token, key
 * lookup in the SPUtil and SDKSPUtils stores, the intent IntentUtil builds from an action, and
 * QuickWebManager's float list order. setUp hands the test Application to Utils before each test.
 * Several tests use process-wide singletons and undo their changes at the end, through
 * resetTimeoutAndCache, remove and clearAll, so the next test does not inherit entries or
 * settings.
 */
package com.alneno.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.base.quickweb.QuickWebManager;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.blankj.utilcode.util.SDKSPUtils;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.Utils;
import com.owen.im.internal.tool.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseStateTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void groupSendIntervalBlocksUntilTimeoutPasses() {
        // GroupChatActivity: members wait the group's interval between two messages
        SpManager sp = SpManager.getInstance();
        try {
            // With a 60 000 ms window and a send just recorded, canSendMessage must report false.
            sp.setTimeoutMillis(60_000L);
            sp.saveLastSendTime("group-1", TimeUtils.nextUniqueTimestamp());
            assertFalse(sp.canSendMessage("group-1"));
            // Shrinking the window to 0 turns the same recorded send into an already expired one,
            // so sending is allowed again.
            sp.setTimeoutMillis(0L);
            assertTrue(sp.canSendMessage("group-1"));
        } finally {
            // This is in finally so the interval and cache are restored even when an assertion
            // fails, because SpManager is one shared instance.
            sp.resetTimeoutAndCache();
        }
    }

    @Test
    public void tokenIsKeptInEncryptedPreferencesAndReadBack() {
        // SPUtil encrypts key and value (LatM): the same key must find its value again
        SpManager.getInstance().saveAuthToken("token-1");
        assertEquals("token-1", SpManager.getInstance().getAuthToken());
    }

    @Test
    public void keyPutInEncryptedPreferencesIsFoundByContains() {
        // put stores the encrypted key (LatM), so contains must look up that form (both stores share one hidden file name)
        SPUtil.getInstance().put("contains-key", 1);
        // The check passes only if contains looks the key up in the same form that put stored it.
        assertTrue(SPUtil.getInstance().contains("contains-key"));
        SDKSPUtils.getInstance().put("contains-key", 1);
        assertTrue(SDKSPUtils.getInstance().contains("contains-key"));
        // Only the SPUtil entry is removed here; the SDKSPUtils entry put above is not removed.
        SPUtil.getInstance().remove("contains-key", true);
    }

    @Test
    public void hiddenActionNavigationReachesNoScreen() {
        // 会话设置页“查看群成员”等跳转用 IntentUtil 按 action 构造；action 是隐藏字符串，无法解析到任何页面
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getPackage());
        // A null result means no activity in the package answers the built action.
        assertNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
    }

    @Test
    public void quickWebEntryShownAgainMovesToTheFrontOfTheFloatList() {
        QuickWebManager manager = QuickWebManager.getInstance();
        QuickWebEntity a = new QuickWebEntity();
        a.setQaUuid("a");
        QuickWebEntity b = new QuickWebEntity();
        b.setQaUuid("b");
        // This clears first because the manager is a singleton that may still hold entries from
        // earlier tests.
        manager.clearAll();
        manager.addOrMoveToFront(a);
        manager.addOrMoveToFront(b);
        // Adding a again moves it to the front instead of duplicating it. The list goes [a], then
        // [b, a], then [a, b].
        manager.addOrMoveToFront(a);
        assertEquals(Arrays.asList(a, b), manager.getCacheList());
        manager.clearAll();
    }
}
