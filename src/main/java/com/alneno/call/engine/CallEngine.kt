/*
 * Defines the audio and video engine contract the call screens drive. A caller inits it with the
 * Application, binds a CallEngineEvent listener and logs into a room. It then publishes local
 * streams and previews remote ones while toggling mic, speaker and camera. Finally it logs out,
 * unbinds and releases.
 */
package com.alneno.call.engine

import android.app.Application
import android.view.TextureView

/**
 * 音视频引擎：房间、推流/拉流、麦克风、扬声器、摄像头
 */
interface CallEngine {

    fun init(application: Application)

    fun isEngineActive(): Boolean

    fun bindEvent(event: CallEngineEvent)

    fun unBindEvent()

    fun release()

    fun loginRoom(roomId: String, roomToken: String, userId: String, userName: String)

    fun logoutRoom()

    fun switchRoom(roomId: String)

    // 拉取 streamId 的流并渲染到 textureRenderer
    fun startPreview(streamId: String, textureRenderer: TextureView)

    fun stopPreview()

    fun startPublish(streamId: String, isVideo: Boolean, isAudio: Boolean, textureRenderer: TextureView?)

    fun stopPublish()

    fun isPreview(): Boolean

    fun isMicOpen(): Boolean

    fun openMic()

    fun closeMic()

    fun isSpeakerOpen(): Boolean

    fun openSpeaker()

    fun closeSpeaker()

    fun isCameraOpen(): Boolean

    fun openCamara()

    fun closeCamara()

    fun isUseFrontCamera(): Boolean

    fun switchCamara()

    fun openScreenShare()

    fun closeScreenShare()
}
