/*
 * Checked exception for a node list that could not be read or parsed; the loader wraps network and
 * decode errors in it and keeps the original error as the cause.
 */
package com.dradario.network.dns1;

/**
 * 节点清单读取或解析失败
 */
public class Dns1ParseException extends Exception {

    public Dns1ParseException(String message) {
        super(message);
    }

    public Dns1ParseException(String message, Exception cause) {
        super(message, cause);
    }
}
