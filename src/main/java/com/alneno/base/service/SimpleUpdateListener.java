package com.alneno.base.service;

/**
 * 更新弹窗按钮回调，只需实现用到的方法
 */
public abstract class SimpleUpdateListener {

    /**
     * 立即更新
     */
    public void onUpdate() {
    }

    /**
     * 后台下载更新
     */
    public void onBackgroundUpdate() {
    }
}
