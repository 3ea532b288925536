// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): the permissions the first commit asks for.
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    public static IPermission getAccessMediaLocationPermission() {
        return new StandardPermission(Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission_group.STORAGE, Build.VERSION_CODES.Q);
    }

    public static IPermission getCameraPermission() {
        return new StandardPermission(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA, Build.VERSION_CODES.M);
    }

    public static IPermission getPostNotificationsPermission() {
        return new StandardPermission(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission_group.NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getReadExternalStoragePermission() {
        return new StandardPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE, Build.VERSION_CODES.M);
    }

    /**
     * Before Android 13 this stub counts the permission as granted, because the device is older
     * than its minSdk. XXPermissions instead checks READ_EXTERNAL_STORAGE in its place on those
     * devices. The same holds for the video permission below.
     */
    public static IPermission getReadMediaImagesPermission() {
        return new StandardPermission(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission_group.READ_MEDIA_VISUAL, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getReadMediaVideoPermission() {
        return new StandardPermission(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission_group.READ_MEDIA_VISUAL, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getRecordAudioPermission() {
        return new StandardPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE, Build.VERSION_CODES.M);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new StandardPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE, Build.VERSION_CODES.M);
    }
}
