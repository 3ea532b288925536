package com.alneno.jimsdk.dynamic.callback;

/**
 * 节点刷新回调（由应用注册到 IDNodeCache）
 */
public interface RefreshNodeCallback {
}
