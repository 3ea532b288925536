/*
 * Turns the two UploadListener outcome callbacks into empty hooks that a subclass picks from;
 * progress, cancel and onSuccess(key) keep the interface's empty defaults.
 */
package com.alneno.base.oss;

import com.alneno.base.oss.core.UploadResult;

/**
 * 只需重写关心的回调：成功时依次回调 onUploadSucceed / onUploadSucceeded / onUploadSuccess / onUploadFinished，
 * 失败时回调 onUploadFailed
 */
public abstract class SimpleUploadListener implements UploadListener {

    /**
     * Because UploadListener.onComplete defaults to this method, a completion also reaches all
     * four hooks unless onComplete is overridden.
     */
    @Override
    public void onSuccess(String key, UploadResult result) {
        onUploadSucceed(key, result);
        onUploadSucceeded(key, result);
        onUploadSuccess(key, result);
        onUploadFinished(key, result);
    }

    @Override
    public void onFailure(String key, Exception e) {
        onUploadFailed(key, e);
    }

    public void onUploadSucceed(String key, UploadResult result) {
    }

    public void onUploadSucceeded(String key, UploadResult result) {
    }

    public void onUploadSuccess(String key, UploadResult result) {
    }

    public void onUploadFinished(String key, UploadResult result) {
    }

    public void onUploadFailed(String key, Exception e) {
    }
}
