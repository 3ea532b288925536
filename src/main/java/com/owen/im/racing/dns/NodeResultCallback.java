/*
 * Receives either a resolved node or an error message from NodeProvider.resolve.
 */
package com.owen.im.racing.dns;

/**
 * 节点解析回调
 */
public interface NodeResultCallback {

    void onResult(NodeResult result);

    void onError(String msg);
}
