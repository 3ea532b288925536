/*
 * Names the sub-folder for each copy of an attachment; every value ends with "/" so a file name
 * can be appended directly.
 */
package com.owen.im.internal.cache;

/** Which copy of an attachment a cache path is for: sent, received, or a thumbnail. */
public enum MessageCacheType {
    TYPE_SEND("send/"),
    TYPE_RECEIVE("receive/"),
    TYPE_THUMB("thumb/");

    private final String type;

    MessageCacheType(String type) {
        this.type = type;
    }

    /** The folder of this copy, below the chat's folder. */
    public String getType() {
        return type;
    }
}
