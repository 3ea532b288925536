// Stand-in for Zego Express (im.zego.zegoexpress; native media engine and cloud, not served): keeps the engine state
// and raises the room, user and stream events on the main thread; rooms are shared by the engines of this process.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoSourceType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

public class ZegoExpressEngine {

    /** error code: the user has not logged in to a room */
    public static final int ERROR_NOT_LOGIN = 1002001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** roomID -> userID -> engine in the room */
    private static final Map<String, Map<String, ZegoExpressEngine>> ROOMS = new HashMap<>();
    private static ZegoExpressEngine sEngine;

    private final ZegoEngineProfile mProfile;
    private IZegoEventHandler mHandler;
    private String mRoomID;
    private ZegoUser mUser;
    private boolean mUserStatusNotify;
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

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
    }

    // ---------------------------------------------------------------- room

    public void loginRoom(String roomID, ZegoUser user) {
        loginRoom(roomID, user, new ZegoRoomConfig());
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (mRoomID != null) {
            logoutRoom(mRoomID);
        }
        JSONObject none = new JSONObject();
        raise(h -> {
            h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, none);
            h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, none);
        });
        ArrayList<ZegoUser> others = new ArrayList<>();
        ArrayList<ZegoStream> streams = new ArrayList<>();
        ArrayList<ZegoExpressEngine> peers = new ArrayList<>();
        synchronized (ROOMS) {
            Map<String, ZegoExpressEngine> room = ROOMS.computeIfAbsent(roomID, k -> new LinkedHashMap<>());
            for (ZegoExpressEngine peer : room.values()) {
                others.add(peer.mUser);
                peers.add(peer);
                if (peer.mPublishStreamID != null) {
                    streams.add(new ZegoStream(peer.mUser, peer.mPublishStreamID));
                }
            }
            mRoomID = roomID;
            mUser = user;
            mUserStatusNotify = config != null && config.isUserStatusNotify;
            room.put(user.userID, this);
        }
        int count = others.size() + 1;
        raise(h -> {
            h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, none);
            h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, none);
            h.onRoomOnlineUserCountUpdate(roomID, count);
            if (mUserStatusNotify && !others.isEmpty()) {
                h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, others);
            }
            if (!streams.isEmpty()) {
                h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, streams, none);
            }
        });
        ArrayList<ZegoUser> self = new ArrayList<>();
        self.add(user);
        for (ZegoExpressEngine peer : peers) {
            peer.raise(h -> {
                h.onRoomOnlineUserCountUpdate(roomID, count);
                if (peer.mUserStatusNotify) {
                    h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, self);
                }
            });
        }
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
        for (String streamID : new ArrayList<>(mPlaying)) {
            stopPlayingStream(streamID);
        }
        ArrayList<ZegoExpressEngine> peers = new ArrayList<>();
        ZegoUser user = mUser;
        synchronized (ROOMS) {
            Map<String, ZegoExpressEngine> room = ROOMS.get(roomID);
            if (room != null) {
                room.remove(user.userID);
                peers.addAll(room.values());
                if (room.isEmpty()) {
                    ROOMS.remove(roomID);
                }
            }
            mRoomID = null;
        }
        JSONObject none = new JSONObject();
        raise(h -> {
            h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, none);
            h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGOUT, 0, none);
        });
        ArrayList<ZegoUser> self = new ArrayList<>();
        self.add(user);
        int count = peers.size();
        for (ZegoExpressEngine peer : peers) {
            peer.raise(h -> {
                h.onRoomOnlineUserCountUpdate(roomID, count);
                if (peer.mUserStatusNotify) {
                    h.onRoomUserUpdate(roomID, ZegoUpdateType.DELETE, self);
                }
            });
        }
    }

    private ArrayList<ZegoExpressEngine> peers() {
        ArrayList<ZegoExpressEngine> peers = new ArrayList<>();
        synchronized (ROOMS) {
            Map<String, ZegoExpressEngine> room = mRoomID == null ? null : ROOMS.get(mRoomID);
            if (room != null) {
                for (ZegoExpressEngine peer : room.values()) {
                    if (peer != this) {
                        peers.add(peer);
                    }
                }
            }
        }
        return peers;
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

    public void startPublishingStream(String streamID) {
        startPublishingStream(streamID, new ZegoPublisherConfig(), ZegoPublishChannel.MAIN);
    }

    public void startPublishingStream(String streamID, ZegoPublisherConfig config, ZegoPublishChannel channel) {
        JSONObject none = new JSONObject();
        String roomID = mRoomID;
        if (roomID == null) {
            raise(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_LOGIN, none));
            return;
        }
        mPublishStreamID = streamID;
        raise(h -> {
            h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, none);
            h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, none);
        });
        ArrayList<ZegoStream> streams = new ArrayList<>();
        streams.add(new ZegoStream(mUser, streamID));
        for (ZegoExpressEngine peer : peers()) {
            boolean playing = peer.mPlaying.contains(streamID);
            peer.raise(h -> {
                h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, streams, none);
                if (playing) {
                    h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, none);
                }
            });
        }
    }

    public void stopPublishingStream() {
        String streamID = mPublishStreamID;
        if (streamID == null) {
            return;
        }
        mPublishStreamID = null;
        JSONObject none = new JSONObject();
        raise(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, none));
        ArrayList<ZegoStream> streams = new ArrayList<>();
        streams.add(new ZegoStream(mUser, streamID));
        String roomID = mRoomID;
        for (ZegoExpressEngine peer : peers()) {
            boolean playing = peer.mPlaying.contains(streamID);
            peer.raise(h -> {
                h.onRoomStreamUpdate(roomID, ZegoUpdateType.DELETE, streams, none);
                if (playing) {
                    h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, none);
                }
            });
        }
    }

    public void muteMicrophone(boolean mute) {
        mMicMuted = mute;
        notifyRemoteDevice(false, mute);
    }

    public boolean isMicrophoneMuted() {
        return mMicMuted;
    }

    public void mutePublishStreamVideo(boolean mute) {
        mVideoMuted = mute;
        notifyRemoteDevice(true, mute);
    }

    private void notifyRemoteDevice(boolean camera, boolean mute) {
        String streamID = mPublishStreamID;
        if (streamID == null) {
            return;
        }
        ZegoRemoteDeviceState state = mute ? ZegoRemoteDeviceState.MUTE : ZegoRemoteDeviceState.OPEN;
        for (ZegoExpressEngine peer : peers()) {
            if (peer.mPlaying.contains(streamID)) {
                peer.raise(h -> {
                    if (camera) {
                        h.onRemoteCameraStateUpdate(streamID, state);
                    } else {
                        h.onRemoteMicStateUpdate(streamID, state);
                    }
                });
            }
        }
    }

    public void useFrontCamera(boolean enable) {
        mFrontCamera = enable;
    }

    public int setVideoSource(ZegoVideoSourceType source) {
        mVideoSource = source;
        return 0;
    }

    public void startScreenCapture() {
        mScreenCapture = true;
    }

    public void stopScreenCapture() {
        mScreenCapture = false;
    }

    // ---------------------------------------------------------------- playing

    public void startPlayingStream(String streamID) {
        startPlayingStream(streamID, null);
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        mPlaying.add(streamID);
        JSONObject none = new JSONObject();
        ZegoExpressEngine publisher = null;
        for (ZegoExpressEngine peer : peers()) {
            if (streamID.equals(peer.mPublishStreamID)) {
                publisher = peer;
            }
        }
        boolean published = publisher != null;
        boolean micMuted = published && publisher.mMicMuted;
        boolean videoMuted = published && publisher.mVideoMuted;
        raise(h -> {
            h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, none);
            if (published) {
                h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, none);
                h.onRemoteMicStateUpdate(streamID, micMuted ? ZegoRemoteDeviceState.MUTE : ZegoRemoteDeviceState.OPEN);
                h.onRemoteCameraStateUpdate(streamID,
                        videoMuted ? ZegoRemoteDeviceState.MUTE : ZegoRemoteDeviceState.OPEN);
            }
        });
    }

    public void stopPlayingStream(String streamID) {
        if (mPlaying.remove(streamID)) {
            JSONObject none = new JSONObject();
            raise(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, none));
        }
    }

    // ---------------------------------------------------------------- audio route

    public void setAudioRouteToSpeaker(boolean defaultToSpeaker) {
        mSpeaker = defaultToSpeaker;
    }

    public ZegoAudioRoute getAudioRouteType() {
        return mSpeaker ? ZegoAudioRoute.SPEAKER : ZegoAudioRoute.RECEIVER;
    }
}
