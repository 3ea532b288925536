/*
 * Acts as a static front to the shared ExternalStorage instance. init hands that instance the
 * context and root, and the other methods read folders and paths from it, so init is expected to
 * come first. On top of this, it builds non-clashing save paths for downloads and checks free
 * space with StatFs.
 */
package com.owen.im.internal.cache.storage;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * Where chat attachments are written on the device ({@link ExternalStorage}), and whether there is room.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static void init(Context context, String rootPath) {
        ExternalStorage.getInstance().init(context, rootPath);
    }

    /** The folder of a kind of attachment. */
    public static String getDirectory(StorageType type) {
        return ExternalStorage.getInstance().getStorageTypePath(type);
    }

    /** The path to write a file of that kind to. */
    public static String getWritePath(String fileName, StorageType type) {
        return ExternalStorage.getInstance().getStoragePath(fileName, type);
    }

    /**
     * Where a downloaded file is saved: the files folder, the given name and the extension of the source
     * path. An existing file of that name is not overwritten: a counter is added to the name.
     */
    public static String buildSavePath(String name, String sourcePath) {
        String extension = "";
        if (!TextUtils.isEmpty(sourcePath)) {
            // With no "/" in the path, lastIndexOf gives -1, so the whole path is taken as the
            // last segment.
            String last = sourcePath.substring(sourcePath.lastIndexOf('/') + 1);
            int dot = last.lastIndexOf('.');
            // dot > 0 skips names that only start with a dot, and the dot itself is kept:
            // "docs/b.PDF" gives ".PDF".
            if (dot > 0 && dot < last.length() - 1) {
                extension = last.substring(dot);
            }
        }
        // With no name, the current time in milliseconds becomes the base name.
        String base = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
        String dir = getDirectory(StorageType.TYPE_FILE);
        File file = new File(dir, base + extension);
        // Example: if "report.pdf" and "report(1).pdf" both exist, the loop stops at
        // "report(2).pdf".
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + extension);
        }
        return file.getPath();
    }

    /** Whether the storage holding the attachments has at least this many bytes free. */
    public static boolean hasAvailableSpace(long bytes) {
        String root = getDirectory(StorageType.TYPE_FILE);
        File dir = root == null ? null : new File(root);
        // StatFs needs an existing path, so this climbs to the nearest ancestor that exists, for
        // example when the files folder hasn't been created yet.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        // With no existing folder anywhere on the path, the answer is no space.
        if (dir == null) {
            return false;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() >= bytes;
    }

    public static boolean hasEnoughSpace(long bytes) {
        return hasAvailableSpace(bytes);
    }
}
