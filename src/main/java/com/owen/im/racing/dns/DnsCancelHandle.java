/*
 * Handle that a NodeProvider returns so its pending resolution can be cancelled.
 */
package com.owen.im.racing.dns;

/**
 * 可取消的节点解析
 */
public interface DnsCancelHandle {

    void cancel();
}
