/*
 * Unchecked failure for when connection config cannot be obtained, carrying a ConnectErrorEntity
 * that may be null. The name matches java.net.ConnectException, so imports must pick the intended
 * class.
 */
package com.dradario.network.exception;

import com.dradario.network.entity.ConnectErrorEntity;

/**
 * 连接配置获取失败，携带各路竞速的失败信息和错误码
 */
public class ConnectException extends RuntimeException {

    private final ConnectErrorEntity connectError;

    public ConnectException(String message, ConnectErrorEntity connectError) {
        super(message);
        this.connectError = connectError;
    }

    public ConnectErrorEntity getConnectError() {
        return connectError;
    }

    @Override
    public String toString() {
        // Adds the entity's own string form after the usual "class: message" text, and nothing
        // when the entity is null.
        return super.toString() + (connectError != null ? " " + connectError : "");
    }
}
