/*
 * Chains playback callbacks to simpler hooks, all of which are empty by default.
 */
package com.alneno.base.audio;

/**
 * 语音播放回调：VoicePlayer 回调 onPlayStart / onPlayProgress / onPlayStop，
 * 页面可覆写 onPlay* 或 onStart / onProgress / onComplete 任一组
 */
public abstract class VoicePlayListener {

    public void onPlayStart(String id) {
        onStart(id);
    }

    public void onPlayProgress(String id, int time) {
        onProgress(id, time);
    }

    // 停止（播放完或被打断）
    public void onPlayStop(String id) {
        // A stop passes through onPlayComplete to onComplete. Overriding onPlayComplete without
        // calling super prevents onComplete from firing.
        onPlayComplete(id);
    }

    public void onPlayComplete(String id) {
        onComplete(id);
    }

    public void onStart(String id) {
    }

    public void onProgress(String id, int time) {
    }

    public void onComplete(String id) {
    }
}
