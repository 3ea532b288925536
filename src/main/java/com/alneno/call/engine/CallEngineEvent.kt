package com.alneno.call.engine

/**
 * 音视频引擎事件
 */
interface CallEngineEvent {

    // 加入房间失败
    fun onLoginRoomFailed(roomId: String, msg: String)

    // 加入房间成功
    fun onLoginRoomSuccess(roomId: String)

    // 网络状态较差
    fun onNetworkQualityLow(userId: String)

    // 推流失败
    fun onPublishFailed(streamId: String, msg: String)

    // 推流成功
    fun onPublishSuccess(streamId: String)

    // 房间链接断开
    fun onRoomDisconnected(roomId: String, reason: String)

    // 音频开关
    fun onStreamAudioMuteChange(streamId: String, isMute: Boolean)

    // 其他人推流
    fun onStreamJoin(streamId: String)

    // 移除推流
    fun onStreamLeave(streamId: String)

    // 视频开关
    fun onStreamVideoMuteChange(streamId: String, isMute: Boolean)
}
