/*
 * Immutable record that pairs a reflected Method with its parameter type and the NetType from its
 * annotation, all set once in the constructor.
 */
package com.owen.im.net.listener.bean;

import com.owen.im.net.listener.util.NetType;

import java.lang.reflect.Method;

/** One {@code @Network} method found on a registered object. */
public class MethodManager {
    /**
     * The declared type of the method's one argument.
     */
    private final Class<?> parameterType;
    private final NetType netType;
    private final Method method;

    public MethodManager(Class<?> parameterType, NetType netType, Method method) {
        this.parameterType = parameterType;
        this.netType = netType;
        this.method = method;
    }

    public Class<?> getParameterType() {
        return parameterType;
    }

    public NetType getNetType() {
        return netType;
    }

    public Method getMethod() {
        return method;
    }
}
