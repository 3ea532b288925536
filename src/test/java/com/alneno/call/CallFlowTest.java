package com.alneno.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alneno.base.ability.CallAbilityManager;
import com.alneno.call.engine.zego.ZegoEngineImpl;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * A 1:1 voice call started from a chat, through the call module the main screen binds
 * (CallAbilityFactory → CallAbilityManager, as MainActivity.initCallAbility does).
 * The call is prepared (CallManager), then the call-permission check logs through Logger.getCallerInfo, whose class
 * name separator is a hidden string (""): the substring fails there, before the call screen is started (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallFlowTest {

    @After
    public void tearDown() {
        CallAbilityManager.getInstance().release();
        CallManager.INSTANCE.release();
    }

    @Test
    public void startingSingleVoiceCallPreparesTheCallAndReachesThePermissionCheck() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        CallAbilityManager.getInstance().bindOnCallAbilityListener(
                CallAbilityFactory.INSTANCE.getCallAbilityListener(CallAbilityFactory.CALL_ENGINE_TYPE_ZEGO, 1L));

        assertThrows(StringIndexOutOfBoundsException.class,
                () -> CallAbilityManager.getInstance().startCall("u2", "Bob", "", false));

        assertEquals(Integer.valueOf(CallManager.CALL_START_STATUS_REQUEST), CallManager.INSTANCE.getCallStartStatus());
        assertFalse(CallManager.INSTANCE.isVideo());
        assertFalse(CallManager.INSTANCE.isGroupCall());
        assertEquals("u2", CallManager.INSTANCE.getCallSingleMember().getId());
        assertTrue(CallManager.INSTANCE.getMCallEngine() instanceof ZegoEngineImpl);
        assertTrue(CallManager.INSTANCE.getMCallEngine().isUseFrontCamera());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }
}
