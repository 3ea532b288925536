/*
 * Translates callbacks from the Zego Express event handler into CallEngineEvent calls on the
 * listener passed to the constructor. Room states keep only login success, login failure and
 * losing the room. Stream updates are split into one join or leave per stream. Publisher updates
 * report any error first, and remote camera or mic states become mute flags.
 */
package com.alneno.call.engine.zego;

import com.alneno.call.engine.CallEngineEvent;

import org.json.JSONObject;

import java.util.ArrayList;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;

/**
 * 把 Zego 引擎事件转成 {@link CallEngineEvent}
 */
public class ZegoEventHandlerImpl extends IZegoEventHandler {

    private final CallEngineEvent event;

    public ZegoEventHandlerImpl(CallEngineEvent event) {
        this.event = event;
    }

    @Override
    public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
        // Every other reason is ignored, so listeners see no intermediate room states.
        switch (reason) {
            case LOGINED:
                event.onLoginRoomSuccess(roomID);
                break;
            case LOGIN_FAILED:
                // The error code is passed as text, so an errorCode of 5 reaches the listener as
                // "5".
                event.onLoginRoomFailed(roomID, String.valueOf(errorCode));
                break;
            case RECONNECT_FAILED:
            case KICK_OUT:
                event.onRoomDisconnected(roomID, reason.name());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
        for (ZegoStream stream : streamList) {
            if (updateType == ZegoUpdateType.ADD) {
                event.onStreamJoin(stream.streamID);
            } else {
                event.onStreamLeave(stream.streamID);
            }
        }
    }

    @Override
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
        // A non-zero errorCode is reported as failure whatever the state; with code 0, only
        // PUBLISHING counts as success and other states are ignored.
        if (errorCode != 0) {
            event.onPublishFailed(streamID, String.valueOf(errorCode));
        } else if (state == ZegoPublisherState.PUBLISHING) {
            event.onPublishSuccess(streamID);
        }
    }

    @Override
    public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {
        // Muted means any state except OPEN.
        event.onStreamVideoMuteChange(streamID, state != ZegoRemoteDeviceState.OPEN);
    }

    @Override
    public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
        event.onStreamAudioMuteChange(streamID, state != ZegoRemoteDeviceState.OPEN);
    }
}
