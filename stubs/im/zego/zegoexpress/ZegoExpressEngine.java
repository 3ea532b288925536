// Stand-in for Zego Express (im.zego.zegoexpress; native media engine and cloud, not served): keeps the engine state
// and raises the room and publishing events on the main thread.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoVideoSourceType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

public class ZegoExpressEngine {

    /** error code: the user has not logged in to a room */
    public static final int ERROR_NOT_LOGIN = 1002001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ZegoExpressEngine sEngine;

    private final ZegoEngineProfile mProfile;
    private IZegoEventHandler mHandler;
    private String mRoomID;
    private String mPublishStreamID;
    private final Set<String> mPlaying = new HashSet<>();
    private boolean mPreviewing;
    private boolean mMicMuted;
    private boolean mVideoMuted;
    private boolean mSpeaker;
    private boolean mFrontCamera = true;
    private boolean mScreenCapture;
    private ZegoVideoSourceType mVideoSource = ZegoVideoSourceType.CAMERA;
    private boolean mAec;
    private boolean mHeadphoneAec;
    private boolean mAgc;
    private boolean mAns;
    private ZegoANSMode mAnsMode = ZegoANSMode.MEDIUM;

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        mProfile = profile;
        mHandler = handler;
    }

    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        if (sEngine == null) {
            sEngine = new ZegoExpressEngine(profile, handler);
        }
        return sEngine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine engine;
        synchronized (ZegoExpressEngine.class) {
            engine = sEngine;
            sEngine = null;
        }
        if (engine != null) {
            engine.logoutRoom();
            engine.mHandler = null;
        }
        if (callback != null) {
            MAIN.post(callback::onDestroyCompletion);
        }
    }

    public synchronized void setEventHandler(IZegoEventHandler handler) {
        mHandler = handler;
    }

    private interface Event {
        void raise(IZegoEventHandler handler);
    }

    /** raises an event on the main thread to this engine's handler at that time */
    private void raise(Event event) {
        MAIN.post(() -> {
            IZegoEventHandler handler;
            synchronized (ZegoExpressEngine.this) {
                handler = mHandler;
            }
            if (handler != null) {
                event.raise(handler);
            }
        });
    }

    // ---------------------------------------------------------------- audio settings

    public void enableAEC(boolean enable) {
        // Only stored, as are the other audio flags; nothing here reads them, while Zego Express
        // applies them to captured audio.
        mAec = enable;
    }

    public void enableHeadphoneAEC(boolean enable) {
        mHeadphoneAec = enable;
    }

    public void enableAGC(boolean enable) {
        mAgc = enable;
    }

    public void enableANS(boolean enable) {
        mAns = enable;
    }

    public void setANSMode(ZegoANSMode mode) {
        mAnsMode = mode;
    }

    /**
     * Empty here; Zego Express releases the player.
     */
    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
    }

    // ---------------------------------------------------------------- room

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        // Login always succeeds at once, with no server, ignoring user and config; Zego Express
        // asks its servers and can report LOGIN_FAILED.
        if (mRoomID != null) {
            logoutRoom(mRoomID);
        }
        JSONObject none = new JSONObject();
        mRoomID = roomID;
        raise(h -> {
            h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, none);
            h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, none);
            h.onRoomOnlineUserCountUpdate(roomID, 1);
        });
    }

    public void logoutRoom() {
        if (mRoomID != null) {
            logoutRoom(mRoomID);
        }
    }

    public void logoutRoom(String roomID) {
        if (roomID == null || !roomID.equals(mRoomID)) {
            return;
        }
        stopPublishingStream();
        mPlaying.clear();
        mRoomID = null;
        JSONObject none = new JSONObject();
        raise(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGOUT, 0, none));
    }

    // ---------------------------------------------------------------- publishing

    public void startPreview() {
        mPreviewing = true;
    }

    public void startPreview(ZegoCanvas canvas) {
        mPreviewing = true;
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    public void startPublishingStream(String streamID, ZegoPublisherConfig config, ZegoPublishChannel channel) {
        JSONObject none = new JSONObject();
        if (mRoomID == null) {
            raise(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_LOGIN, none));
            return;
        }
        // Ignores config and channel and sends no media, unlike Zego Express, which publishes the
        // captured stream.
        mPublishStreamID = streamID;
        raise(h -> {
            h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, none);
            h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, none);
        });
    }

    public void stopPublishingStream() {
        String streamID = mPublishStreamID;
        if (streamID == null) {
            return;
        }
        mPublishStreamID = null;
        JSONObject none = new JSONObject();
        raise(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, none));
    }

    public void muteMicrophone(boolean mute) {
        mMicMuted = mute;
    }

    public boolean isMicrophoneMuted() {
        return mMicMuted;
    }

    public void mutePublishStreamVideo(boolean mute) {
        mVideoMuted = mute;
    }

    public void useFrontCamera(boolean enable) {
        mFrontCamera = enable;
    }

    public int setVideoSource(ZegoVideoSourceType source) {
        mVideoSource = source;
        // Always 0 here; Zego Express returns an error code on failure.
        return 0;
    }

    public void startScreenCapture() {
        mScreenCapture = true;
    }

    public void stopScreenCapture() {
        mScreenCapture = false;
    }

    // ---------------------------------------------------------------- playing

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        // Only records the ID; Zego Express plays the remote stream into the canvas.
        mPlaying.add(streamID);
    }

    public void stopPlayingStream(String streamID) {
        mPlaying.remove(streamID);
    }

    // ---------------------------------------------------------------- audio route

    public void setAudioRouteToSpeaker(boolean defaultToSpeaker) {
        mSpeaker = defaultToSpeaker;
    }

    public ZegoAudioRoute getAudioRouteType() {
        // Only SPEAKER or RECEIVER, from the last setAudioRouteToSpeaker call; Zego Express
        // reports the real route, such as headphones or Bluetooth.
        return mSpeaker ? ZegoAudioRoute.SPEAKER : ZegoAudioRoute.RECEIVER;
    }
}
