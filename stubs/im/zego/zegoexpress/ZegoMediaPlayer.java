// Stand-in for Zego Express (im.zego.zegoexpress; native media engine and cloud, not served): keeps the engine state
// and raises the room and publishing events on the main thread.
package im.zego.zegoexpress;

/** A media player of the engine (no media here; it only has an index). */
public class ZegoMediaPlayer {

    private final int mIndex;

    ZegoMediaPlayer(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
