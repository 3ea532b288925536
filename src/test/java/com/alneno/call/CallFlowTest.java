package com.alneno.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alneno.base.ability.CallAbilityManager;
import com.alneno.call.engine.zego.ZegoEngineImpl;
import com.alneno.jimsdk.permissions.PermissionInterceptor;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.blankj.utilcode.util.Utils;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.owen.im.internal.model.message.call.BizCallEvent;
import com.owen.im.internal.model.message.call.CallMemberDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    /** The microphone denied for good: cancelling the settings dialog reports no second denial to the request. */
    @Test
    public void cancellingThePermissionSettingsDialogReportsTheDenialOnce() {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        List<IPermission> mic = Collections.singletonList(PermissionLists.getRecordAudioPermission());
        int[] results = new int[1];
        new PermissionInterceptor().c(chat, false, mic, new ArrayList<>(), mic, (granted, denied) -> results[0]++);
        ShadowLooper.idleMainLooper();
        chat.getWindow().getDecorView().findViewById(com.alneno.base.R.id.pop_primary_cancel_tv).performClick();
        assertEquals(1, results[0]);
    }

    /** A group call event that names this user among the operated users (here: hung up) closes this user's call. */
    @Test
    public void groupCallHangUpNamingThisUserClosesTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        JIMSdk.getInstance().getConfigManager().setContext(app);
        CallAbilityListenerImpl listener = new CallAbilityListenerImpl(1L);
        CallAbilityManager.getInstance().bindOnCallAbilityListener(listener);
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> CallAbilityManager.getInstance().startCall("u2", "Bob", "", false));
        CallMemberDTO me = new CallMemberDTO();
        me.setId(""); // this user's id: no login model can be saved here (its key is hidden and shared), so it reads ""
        BizCallEvent event = new BizCallEvent();
        event.setChatType(2);
        event.setStatus(2);
        event.setCallId(CallManager.INSTANCE.getCallId());
        event.setOperatedUsers(Collections.singletonList(me));

        listener.onCallStatusChanged(event);

        assertNull(CallManager.INSTANCE.getCallStartStatus());
    }
}
