/*
 * Wraps a Zego Express engine behind the CallEngine interface, with boolean flags recording how
 * far the lifecycle has gone. Calls have to follow an order: init creates the engine, bindEvent
 * forwards its events, and loginRoom joins a room. After that, startPreview plays a stream into a
 * view and startPublish sends the local stream. Most methods return silently when the flag for the
 * earlier stage is false. Mic, camera and screen-share controls act only while publishing, and
 * speaker controls act only while a stream is playing. logoutRoom and release undo the steps in
 * reverse: they stop playing and publishing, leave the room, then destroy the media player and the
 * engine.
 */
package com.alneno.call.engine.zego;

import android.app.Application;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.StringUtils;
import com.alneno.call.engine.CallEngine;
import com.alneno.call.engine.CallEngineEvent;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamCensorshipMode;
import im.zego.zegoexpress.constants.ZegoVideoSourceType;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import org.jetbrains.annotations.NotNull;

public class ZegoEngineImpl implements CallEngine
{
    private static final String TAG = "";
    
    /**
     * Kept so that openCamara and closeCamara can report video mute changes to the caller
     * directly.
     */
    private CallEngineEvent eventHandler;
    
    private ZegoExpressEngine mEngine;
    private ZegoMediaPlayer mediaPlayer;
    /**
     * Stream played by startPreview; stopPreview stops this ID, and the speaker methods log it.
     */
    private String mPreviewStreamID;
    /**
     * Stream sent by startPublish; the mic and camera methods log and report this ID.
     */
    private String mPublishStreamID;
    private String roomID;
    private ZegoUser user;
    
    /**
     * Set as soon as the login request is made, without waiting for the room to confirm it.
     */
    private boolean isLoginRoom = false;
    private boolean isCreateEngine = false;
    private boolean isPreviewStream = false;
    private boolean isPublishStream = false;
    private boolean isPublishScreenShare = false;
    
    /**
     * Tracked locally from startPublish and the camera toggles; the engine is never asked.
     */
    private boolean isCameraOpen = true;
    /**
     * Toggled locally by switchCamara; isUseFrontCamera reports this flag rather than querying the
     * engine.
     */
    private boolean isUseFrontCamera = true;
    
    @Override
    public void init(@NonNull Application application)
    {
        // Repeated calls do nothing, so only one engine is created until release clears the flag.
        if(isCreateEngine)
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        
        ZegoEngineProfile engineProfile = new ZegoEngineProfile();
        engineProfile.appID = KeyCenter.getInstance().getAppID();
        engineProfile.appSign = KeyCenter.getInstance().getAppSign();
        engineProfile.scenario = ZegoScenario.HIGH_QUALITY_VIDEO_CALL;
        engineProfile.application = application;
        
        // Created with no event handler; bindEvent attaches one later.
        mEngine = ZegoExpressEngine.createEngine(engineProfile, null);
        
        // 改善回声
        mEngine.enableAEC(true);
        mEngine.enableHeadphoneAEC(true);
        mEngine.enableAGC(true);
        
        // 噪音抑制
        mEngine.enableANS(true);
        mEngine.setANSMode(ZegoANSMode.AI);
        
        // Set last, so the other methods treat the engine as usable only after echo and noise
        // settings are applied.
        isCreateEngine = true;
    }
    
    @Override
    public boolean isEngineActive()
    {
        // True once an engine exists and a login has been requested, even if the room has not
        // confirmed it yet.
        return mEngine!=null && isLoginRoom;
    }
    
    @Override
    public void bindEvent(@NonNull CallEngineEvent event)
    {
        // Ignored before init, when mEngine has not been created.
        if(!isCreateEngine)
        {
            return;
        }
        
        if(event==null)
        {
            return;
        }
        
        this.eventHandler = event;
        
        // ZegoEvent Impl
        mEngine.setEventHandler(new ZegoEventHandlerImpl(event));
    }
    
    @Override
    public void unBindEvent()
    {
        this.eventHandler = null;
        mEngine.setEventHandler(null);
    }
    
    @Override
    public void release()
    {
        if(!isCreateEngine)
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        
        // Leaves the room first, which stops any playing or publishing stream while the engine
        // still exists.
        if(isLoginRoom)
        {
            logoutRoom();
        }
        
        if(mediaPlayer!=null)
        {
            // Destroyed through the engine, so this must happen before destroyEngine.
            mEngine.destroyMediaPlayer(mediaPlayer);
            mediaPlayer = null;
        }
        
        // Destroy engine
        ZegoExpressEngine.destroyEngine(new IZegoDestroyCompletionCallback()
        {
            @Override
            public void onDestroyCompletion()
            {
                isCreateEngine = false;
            }
        });
        
        this.eventHandler = null;
        // Cleared right away, so calls made before the callback fires already see no engine.
        isCreateEngine = false;
    }
    
    @Override
    public void loginRoom(String roomID, String roomToken, String userID, String userName)
    {
        if(!isCreateEngine)
        {
            return;
        }
        
        // A second login while in a room is ignored; leaving requires logoutRoom first.
        if(isLoginRoom)
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), roomID, StringScrambler.scramble("").intern(), userID, StringScrambler.scramble("").intern(), userName);
        
        this.roomID = roomID;
        user = new ZegoUser(userID, userName);
        
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.token = roomToken;
        // Asks the room to send notifications when users join or leave.
        config.isUserStatusNotify = true;
        
        mEngine.loginRoom(this.roomID, user, config);
        
        isLoginRoom = true;
    }
    
    @Override
    public void logoutRoom()
    {
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), roomID);
        
        // Stops playing and publishing before leaving, so neither keeps running after the room is
        // gone.
        if(isPreviewStream)
        {
            stopPreview();
        }
        
        if(isPublishStream)
        {
            stopPublish();
        }
        
        // Uses the room ID stored by loginRoom.
        mEngine.logoutRoom(roomID);
        isLoginRoom = false;
    }
    
    @Override
    public void switchRoom(@NonNull String roomID)
    {
        // Not supported
    }
    
    @Override
    public void startPreview(@NotNull String streamID, @NotNull TextureView renderer)
    {
        // Requires a prior loginRoom; a null or empty stream ID is also ignored, since
        // StringUtils.isEmpty treats both as empty.
        if(!isLoginRoom)
        {
            return;
        }
        
        if(StringUtils.isEmpty(streamID))
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), streamID);
        
        this.mPreviewStreamID = streamID;
        ZegoCanvas canvas = new ZegoCanvas(renderer);
        // ASPECT_FILL scales the video to cover the whole view and crops what overflows.
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        
        mEngine.startPlayingStream(mPreviewStreamID, canvas);
        isPreviewStream = true;
    }
    
    @Override
    public void stopPreview()
    {
        if(!isPreviewStream)
        {
            return;
        }
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPreviewStreamID);
        
        mEngine.stopPlayingStream(mPreviewStreamID);
        isPreviewStream = false;
    }
    
    @Override
    public void startPublish(@NotNull String streamID, boolean isOpenCamera, boolean isOpenMicro, @Nullable TextureView renderer)
    {
        if(!isLoginRoom)
        {
            return;
        }
        // Only one publish at a time; a second call while publishing is ignored.
        if(isPublishStream)
        {
            return;
        }
        
        if(StringUtils.isEmpty(streamID))
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), streamID);
        
        this.mPublishStreamID = streamID;
        
        // With a null renderer the stream is still published, but no local preview is shown.
        if(renderer!=null)
        {
            ZegoCanvas canvas = new ZegoCanvas(renderer);
            canvas.viewMode = ZegoViewMode.ASPECT_FILL;
            mEngine.startPreview(canvas);
        }
        
        ZegoPublisherConfig config = new ZegoPublisherConfig();
        // The censorship mode follows the enabled media; for example, camera on and mic off gives
        // VIDEO, and both off gives NONE.
        if(isOpenCamera && isOpenMicro)
        {
            config.streamCensorshipMode = ZegoStreamCensorshipMode.AUDIO_AND_VIDEO;
        }
        else
        if(isOpenCamera && !isOpenMicro)
        {
            config.streamCensorshipMode = ZegoStreamCensorshipMode.VIDEO;
        }
        else
        if(!isOpenCamera && isOpenMicro)
        {
            config.streamCensorshipMode = ZegoStreamCensorshipMode.AUDIO;
        }
        else
        {
            config.streamCensorshipMode = ZegoStreamCensorshipMode.NONE;
        }
        
        mEngine.startPublishingStream(mPublishStreamID, config, ZegoPublishChannel.MAIN);
        
        isPublishStream = true;
        // Records the camera state that isCameraOpen reports until openCamara or closeCamara
        // changes it.
        isCameraOpen = isOpenCamera;
    }
    
    @Override
    public void stopPublish()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        // Stops screen capture before the preview and the publishing stream.
        if(isPublishScreenShare)
        {
            mEngine.stopScreenCapture();
        }
        mEngine.stopPreview();
        mEngine.stopPublishingStream();
        
        isPublishStream = false;
    }
    
    @Override
    public boolean isPreview()
    {
        return isPreviewStream;
    }
    
    @Override
    public boolean isMicOpen()
    {
        // Reads the mute state from the engine itself instead of from a local flag.
        return mEngine!=null && !mEngine.isMicrophoneMuted();
    }
    
    @Override
    public void openMic()
    {
        // Only acts while publishing; muting otherwise is ignored.
        if(!isPublishStream)
        {
            return;
        }
        
        mEngine.muteMicrophone(false);
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPublishStreamID);
    }
    
    @Override
    public void closeMic()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        mEngine.muteMicrophone(true);
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPublishStreamID);
    }
    
    @Override
    public boolean isSpeakerOpen()
    {
        return mEngine!=null && mEngine.getAudioRouteType()==ZegoAudioRoute.SPEAKER;
    }
    
    @Override
    public void openSpeaker()
    {
        // Speaker routing is gated on a playing stream, not on publishing.
        if(!isPreviewStream)
        {
            return;
        }
        
        mEngine.setAudioRouteToSpeaker(true);
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPreviewStreamID);
    }
    
    @Override
    public void closeSpeaker()
    {
        if(!isPreviewStream)
        {
            return;
        }
        
        mEngine.setAudioRouteToSpeaker(false);
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPreviewStreamID);
    }
    
    @Override
    public boolean isCameraOpen()
    {
        return mEngine!=null && isCameraOpen;
    }
    
    @Override
    public void openCamara()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        // Mutes or unmutes only the video of the published stream; the stream itself keeps going.
        mEngine.mutePublishStreamVideo(false);
        isCameraOpen = true;
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPublishStreamID);
        if(eventHandler!=null)
        {
            // Reports the change for this client's own stream ID, with false meaning video is now
            // on.
            eventHandler.onStreamVideoMuteChange(mPublishStreamID, false);
        }
    }
    
    @Override
    public void closeCamara()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        mEngine.mutePublishStreamVideo(true);
        isCameraOpen = false;
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPublishStreamID);
        if(eventHandler!=null)
        {
            // Reports true to mean the published video is now muted.
            eventHandler.onStreamVideoMuteChange(mPublishStreamID, true);
        }
    }
    
    @Override
    public boolean isUseFrontCamera()
    {
        return mEngine!=null && isUseFrontCamera;
    }
    
    @Override
    public void switchCamara()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        // Flips the local flag first and then passes the new value to the engine.
        isUseFrontCamera = !isUseFrontCamera;
        mEngine.useFrontCamera(isUseFrontCamera);
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), mPublishStreamID, StringScrambler.scramble("").intern(), isUseFrontCamera);
    }
    
    @Override
    public void openScreenShare()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        if(isPublishScreenShare)
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        
        // Order matters: the preview restarts, the video source switches to screen capture, and
        // then capture begins.
        mEngine.startPreview();
        mEngine.setVideoSource(ZegoVideoSourceType.SCREEN_CAPTURE);
        mEngine.startScreenCapture();
        
        isPublishScreenShare = true;
    }
    
    @Override
    public void closeScreenShare()
    {
        if(!isPublishStream)
        {
            return;
        }
        
        if(!isPublishScreenShare)
        {
            return;
        }
        
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        
        mEngine.stopScreenCapture();
        mEngine.startPreview();
        // Screen capture stops, the preview restarts, and the video source returns to the camera.
        mEngine.setVideoSource(ZegoVideoSourceType.CAMERA);
        
        isPublishScreenShare = false;
    }
    
}
