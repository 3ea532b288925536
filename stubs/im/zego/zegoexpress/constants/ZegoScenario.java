// Stand-in for Zego Express (im.zego.zegoexpress; native media engine and cloud, not served): keeps the engine state
// and raises the room and publishing events on the main thread.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL, COMMUNICATION, LIVE, DEFAULT, STANDARD_VIDEO_CALL, HIGH_QUALITY_VIDEO_CALL, STANDARD_CHATROOM, HIGH_QUALITY_CHATROOM, BROADCAST, KARAOKE, STANDARD_VOICE_CALL
}
