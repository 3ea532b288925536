/*
 * Resolves a region's node, reports through the callback, and returns a cancel handle.
 */
package com.owen.im.racing.dns;

/**
 * 提供 IM 连接节点（重连时使用）
 */
public interface NodeProvider {

    DnsCancelHandle resolve(String region, NodeResultCallback callback);
}
