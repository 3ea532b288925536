/*
 * NetworkUtils.getNetType returns NONE without an active network and AUTO for other transports.
 */
package com.owen.im.net.listener.util;

/** Kind of network the device is on; AUTO in an {@code @Network} annotation means "any change". */
public enum NetType {
    AUTO,
    WIFI,
    TYPE2G,
    TYPE3G,
    TYPE4G,
    TYPE5G,
    NONE
}
