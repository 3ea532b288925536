// Stand-in for Zego Express (im.zego.zegoexpress; native media engine and cloud, not served): keeps the engine state
// and raises the room and publishing events on the main thread.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

/** Where a video is shown (a View, SurfaceTexture or Surface). */
public class ZegoCanvas {

    public Object view;
    public ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;
    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
