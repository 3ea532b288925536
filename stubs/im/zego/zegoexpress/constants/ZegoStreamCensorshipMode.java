// Stand-in for Zego Express (im.zego.zegoexpress; native media engine and cloud, not served): keeps the engine state
// and raises the room and publishing events on the main thread.
package im.zego.zegoexpress.constants;

public enum ZegoStreamCensorshipMode {
    NONE, AUDIO, VIDEO, AUDIO_AND_VIDEO
}
