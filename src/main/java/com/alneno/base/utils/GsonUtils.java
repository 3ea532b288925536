/*
 * Lazily creates one shared Gson with HTML escaping turned off, so characters such as < and = stay
 * literal in JSON. It uses volatile double-checked locking; getInstance and a return the same
 * object.
 */
package com.alneno.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 全局共用的 Gson 实例
 */
public final class GsonUtils {

    private static volatile Gson gson;

    private GsonUtils() {
    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = new GsonBuilder().disableHtmlEscaping().create();
                }
            }
        }
        return gson;
    }

    public static Gson getInstance() {
        return getGson();
    }

    public static Gson a() {
        return getGson();
    }
}
