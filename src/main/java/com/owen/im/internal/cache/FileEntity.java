/*
 * Captures a file's absolute path, name, length and modification time once, when the instance is
 * built, so later changes on disk are not seen through it.
 */
package com.owen.im.internal.cache;

import java.io.File;

/** A file kept in a chat's attachment cache: its path, name, size and time. */
public class FileEntity {
    private final String path;
    private final String name;
    private final long size;
    private final long lastModified;

    public FileEntity(File file) {
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        // For a file that doesn't exist, java.io.File reports a length of 0 and a lastModified of
        // 0, so those values are stored instead of an error.
        this.size = file.length();
        this.lastModified = file.lastModified();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /** The name's extension (after the last dot), or "" when it has none. */
    public String getExtension() {
        // "a.tar.gz" gives "gz", and "notes." gives "", because the substring after a trailing dot
        // is empty.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public long getLastModified() {
        return lastModified;
    }
}
