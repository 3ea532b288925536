/*
 * Method annotation kept at runtime, so it can be read by reflection while the app runs.
 */
package com.owen.im.net.listener.annotation;

import com.owen.im.net.listener.util.NetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public one-argument method (NetType) that NetworkManager calls when the network changes. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Network {
    /**
     * The network type the marked method is for, and AUTO when left out.
     */
    NetType netType() default NetType.AUTO;
}
