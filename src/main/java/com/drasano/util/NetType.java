/*
 * Connection kinds: none, Wi-Fi, or a cellular generation from 2G to 5G.
 */
package com.drasano.util;

/**
 * 网络类型
 */
public enum NetType {
    NONE, WIFI, TYPE2G, TYPE3G, TYPE4G, TYPE5G
}
