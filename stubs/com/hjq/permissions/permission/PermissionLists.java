// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): the permissions the first commit asks for,
// by their minified factory names (worked out from the call sites).
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    /** getAccessMediaLocationPermission */
    public static IPermission c() {
        return new StandardPermission(Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission_group.STORAGE, Build.VERSION_CODES.Q);
    }

    /** getCameraPermission */
    public static IPermission g() {
        return new StandardPermission(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA, Build.VERSION_CODES.M);
    }

    /** getPostNotificationsPermission */
    public static IPermission j() {
        return new StandardPermission(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission_group.NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);
    }

    /** getReadExternalStoragePermission */
    public static IPermission k() {
        return new StandardPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE, Build.VERSION_CODES.M);
    }

    /** getReadMediaImagesPermission */
    public static IPermission m() {
        return new StandardPermission(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission_group.READ_MEDIA_VISUAL, Build.VERSION_CODES.TIRAMISU);
    }

    /** getReadMediaVideoPermission */
    public static IPermission n() {
        return new StandardPermission(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission_group.READ_MEDIA_VISUAL, Build.VERSION_CODES.TIRAMISU);
    }

    /** getRecordAudioPermission */
    public static IPermission q() {
        return new StandardPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE, Build.VERSION_CODES.M);
    }

    /** getWriteExternalStoragePermission */
    public static IPermission r() {
        return new StandardPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE, Build.VERSION_CODES.M);
    }
}
