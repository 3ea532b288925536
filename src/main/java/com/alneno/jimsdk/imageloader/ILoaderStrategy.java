/*
 * The image-loading backend: a LoaderOptions describes one load, and pause, resume and stop act on
 * the requests of one context.
 */
package com.alneno.jimsdk.imageloader;

import android.content.Context;

/**
 * 图片加载策略（实现：GlideLoader）
 */
public interface ILoaderStrategy {

    void load(LoaderOptions options);

    void pauseRequests(Context context);

    void resumeRequests(Context context);

    void stopRequests(Context context);

    void release();
}
