/*
 * Carries only a message, with no cause and no error entity attached.
 */
package com.dradario.network.exception;

/**
 * 竞速任务失败：任务已把失败原因记入连接错误，执行器不再重复记录
 */
public class RaceException extends RuntimeException {

    public RaceException(String message) {
        super(message);
    }
}
