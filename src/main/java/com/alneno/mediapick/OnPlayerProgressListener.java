/*
 * A player listener that also receives the current playback position.
 */
package com.alneno.mediapick;

import com.luck.picture.lib.interfaces.OnPlayerListener;

/**
 * 播放进度回调（ExoPlayerEngine 轮询播放位置后通知）
 */
public interface OnPlayerProgressListener extends OnPlayerListener {

    /**
     * position is the playback position reported by the player engine that polls it.
     */
    void onPlayerProgress(long position);
}
