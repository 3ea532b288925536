/*
 * One-method contract for stopping a resolution step that is in progress; the source loader and
 * the TCP probe implement it.
 */
package com.dradario.network.dns1;

/**
 * 可取消的解析过程
 */
public interface Dns1CancelHandle {

    void cancel();
}
