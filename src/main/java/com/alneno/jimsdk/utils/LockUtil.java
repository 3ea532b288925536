/*
 * Holds one shared monitor object that token-refresh code synchronizes on.
 */
package com.alneno.jimsdk.utils;

/**
 * 全局锁：刷新 token 时串行化，避免并发请求重复刷新
 */
public final class LockUtil {

    /**
     * Callers synchronize on this object; the class itself never locks it.
     */
    public static final Object lockTokenFresh = new Object();

    private LockUtil() {
    }
}
