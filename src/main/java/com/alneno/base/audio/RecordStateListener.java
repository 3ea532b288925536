/*
 * Forwards the recorder's callbacks to a second set of hooks, so a subclass can override either
 * set; every hook does nothing by default.
 */
package com.alneno.base.audio;

/**
 * 录音状态回调：RecordMp3Manager 回调 onReady / onStarted / onProgress / onElapsed / onFinished / onTooShort /
 * onFailed / onStopped，录音按钮覆写 onPrepared / onVolume / onRecordTime / onFile / onFinish / onError
 */
public abstract class RecordStateListener {

    public void onReady() {
        onPrepared();
    }

    public void onStarted() {
    }

    // 音量
    public void onProgress(Integer volume) {
        // A null volume is reported as 0.
        onVolume(volume == null ? 0 : volume);
    }

    // 已录时长（毫秒）
    public void onElapsed(long elapsed) {
        onRecordTime(elapsed);
    }

    // 录音完成，文件路径
    public void onFinished(String filePath) {
        onFile(filePath);
    }

    // 录音太短
    public void onTooShort() {
        // A recording that is too short ends in onFinish with no file, whereas onFinished reports
        // the path through onFile.
        onFinish();
    }

    public void onFailed() {
        onError();
    }

    public void onStopped() {
    }

    public void onPrepared() {
    }

    public void onVolume(int db) {
    }

    public void onRecordTime(long time) {
    }

    public void onFile(String filePath) {
    }

    public void onFinish() {
    }

    public void onError() {
    }

    public void onCancel() {
    }
}
