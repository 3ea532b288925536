/*
 * Lists the kinds of attachment and gives each its folder relative to the storage root; every path
 * ends with "/" so a file name can follow directly.
 */
package com.owen.im.internal.cache.storage;

/**
 * The kinds of chat attachments kept on the device, each in its own folder under the app's storage root.
 */
public enum StorageType {
    TYPE_FILE("file/"),
    TYPE_IMAGE("image/"),
    TYPE_VIDEO("video/"),
    TYPE_VOICE("voice/");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    /** The folder of this kind, relative to the storage root. */
    public String getStoragePath() {
        return storagePath;
    }
}
