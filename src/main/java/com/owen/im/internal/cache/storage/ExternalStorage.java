/*
 * Singleton that owns the root path for the app's storage. init stores the context, records the
 * storage permission, and takes the given path as root, making sure it ends with a scrambled
 * suffix; otherwise initRootPath sets one under external storage and the package name.
 * createStorageDirs then makes one directory per StorageType and writes a marker file only if all
 * of them exist. Path lookups build strings from rootPath plus the type's path, so they depend on
 * init having set rootPath.
 */
package com.owen.im.internal.cache.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;

public class ExternalStorage {

    /**
     * Combined with the root path and a scrambled string to name the marker file. It is public,
     * static and mutable, so it must be set before createStorageDirs runs.
     */
    public static String markerSuffix = "";
    public static ExternalStorage instance;
    /**
     * Stays true until init replaces it with the result of the permission check.
     */
    public boolean hasPermission = true;
    public String rootPath = null;
    public Context context;

    /**
     * Prefers the app-specific external files directory for kind, in canonical form. If that is
     * null or canonicalization throws, it falls back to joining the external storage root,
     * scrambled strings, the package name and kind.
     */
    public static String getExternalPath(Context context, String kind) {
        String root = null;
        try {
            if(null != context.getExternalFilesDir(kind)){
                root = context.getExternalFilesDir(kind).getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(root)){
            root = Environment.getExternalStorageDirectory() + StringScrambler.scramble("").intern() + context.getPackageName() + StringScrambler.scramble("").intern() + kind;
        }
        return root;
    }

    /**
     * Lazily creates a shared instance under the class lock. The class has no explicit
     * constructor, so other instances can still be made directly.
     */
    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    /**
     * Returns false, with a debug log, when context is null or the package lacks the permission
     * named by a scrambled string.
     */
    public final boolean hasStoragePermission(Context context) {
        if (context == null) {
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            return false;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getApplicationInfo().packageName;
        int permission = pm.checkPermission(StringScrambler.scramble("").intern(), packageName);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            return false;
        }
        return true;
    }

    public final void createMarkerFile(String rootPath) {
        File markerFile = new File(rootPath + StringScrambler.scramble("").intern() + markerSuffix);
        try {
            if (!markerFile.exists()) {
                markerFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void createStorageDirs() {
        File rootDir = new File(rootPath);
        // A regular file sitting at the root path is removed so the subdirectories can be created
        // beneath it.
        if (rootDir.exists() && !rootDir.isDirectory()) {
            rootDir.delete();
        }
        boolean success = true;
        StorageType[] types = StorageType.values();
        for (StorageType type : types) {
            // The non-short-circuit &= still tries every type after a failure, and success stays
            // false if any directory could not be made.
            success &= ensureDirectory(rootPath + type.getStoragePath());
        }
        if (success) {
            createMarkerFile(rootPath);
        }
    }

    public final boolean ensureDirectory(String path) {
        File dir = new File(path);
        // Any existing path counts as success here, even a regular file.
        boolean isDirectory = dir.exists();
        if (!isDirectory) {
            isDirectory = dir.mkdirs();
        }
        return isDirectory;
    }

    public String getStorageTypePath(StorageType type) {
        return rootPath + type.getStoragePath();
    }

    public String getStoragePath(String fileName, StorageType type) {
        return resolvePath(fileName, type, false, false);
    }

    public void init(Context context, String externalPath) {
        this.context = context;
        // The permission result is only recorded; directory creation below goes ahead whatever it
        // is.
        hasPermission = hasStoragePermission(context);
        if (!TextUtils.isEmpty(externalPath)) {
            File rootDir = new File(externalPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            // The supplied path is used only if it now exists and is not a regular file. Otherwise
            // rootPath keeps its previous value, or stays empty and falls through to initRootPath.
            if (rootDir.exists() && !rootDir.isFile()) {
                rootPath = externalPath;
                if (!externalPath.endsWith(StringScrambler.scramble("").intern())) {
                    rootPath = externalPath + StringScrambler.scramble("").intern();
                }
            }
        }
        if (TextUtils.isEmpty(rootPath)) {
            initRootPath(context);
        }
        createStorageDirs();
    }

    public final void initRootPath(Context context) {
        rootPath = Environment.getExternalStorageDirectory().getPath() + StringScrambler.scramble("").intern() + context.getPackageName() + StringScrambler.scramble("").intern();
    }

    /**
     * With dir true, fileName is ignored and the type's directory path is returned. With
     * existCheck, "" is returned unless the path exists and its kind matches dir. For example,
     * asking for file "a.jpg" when a directory of that name exists gives "".
     */
    public final String resolvePath(String fileName, StorageType type, boolean dir, boolean existCheck) {
        String path = getStorageTypePath(type);
        StringBuilder builder = new StringBuilder(path);
        if (!dir) {
            builder.append(fileName);
        }
        String filePath = builder.toString();
        if (existCheck) {
            File file = new File(filePath);
            if (file.exists()) {
                if ((dir && file.isDirectory()) || (!dir && !file.isDirectory())) {
                    return filePath;
                }
            }
            return "";
        }
        return filePath;
    }


}
