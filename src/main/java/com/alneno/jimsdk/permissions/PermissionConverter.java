/*
 * Turns permission lists into user-facing text. nameRes maps a raw permission string to a name
 * resource, and descriptionRes derives a purpose text from that name. The two public methods walk
 * a list, resolve strings through the activity and join the de-duplicated results. Several raw
 * permissions share one name, so overlapping inputs give fewer output entries.
 */
package com.alneno.jimsdk.permissions;

import android.Manifest;
import android.app.Activity;

import com.alneno.base.R;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 把权限转成给用户看的名称和用途说明
 */
public final class PermissionConverter {

    private PermissionConverter() {
    }

    /**
     * Null and unlisted permissions return 0, the "no resource" marker both callers test.
     */
    private static int nameRes(String permission) {
        if (permission == null) {
            return 0;
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return R.string.base_permission_camera;
            case Manifest.permission.RECORD_AUDIO:
                return R.string.base_permission_microphone;
            // All storage and media permissions collapse to one storage name, so they show as a
            // single entry.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.ACCESS_MEDIA_LOCATION:
                return R.string.base_permission_storage;
            case Manifest.permission.POST_NOTIFICATIONS:
                return R.string.base_permission_notification;
            // Location has a name but no description mapping below, so it appears in the names yet
            // adds no purpose line.
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return R.string.common_permission_location;
            default:
                return 0;
        }
    }

    private static int descriptionRes(String permission) {
        // Keying on the resolved name keeps every permission of a group on the same description.
        int name = nameRes(permission);
        if (name == R.string.base_permission_camera) {
            return R.string.base_permission_camera_description;
        } else if (name == R.string.base_permission_microphone) {
            return R.string.base_permission_microphone_description;
        } else if (name == R.string.base_permission_storage) {
            return R.string.base_permission_storage_description;
        } else if (name == R.string.base_permission_notification) {
            return R.string.base_permission_notification_description;
        }
        // Location, unknown and null permissions all end here with 0.
        return 0;
    }

    /**
     * 权限名称（去重，用顿号分隔）
     */
    public static String getPermissionNames(Activity activity, List<IPermission> permissions) {
        // First-appearance order is kept; a null list gives an empty result string.
        List<String> names = new ArrayList<>();
        if (permissions != null) {
            for (IPermission permission : permissions) {
                int res = nameRes(permission.getPermissionName());
                // Without a resource the raw permission string is shown as is; a null name is
                // skipped by the check below.
                String name = res == 0 ? permission.getPermissionName() : activity.getString(res);
                // De-duplication is by displayed text. CAMERA, READ_MEDIA_IMAGES and
                // READ_MEDIA_VIDEO yield just the camera name and the storage name.
                if (name != null && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        // The separator itself comes from a string resource.
        return String.join(activity.getString(R.string.base_permission_separator), names);
    }

    /**
     * 每个权限一行用途说明（去重）
     */
    public static String getPermissionDescription(Activity activity, List<IPermission> permissions) {
        List<String> lines = new ArrayList<>();
        if (permissions != null) {
            for (IPermission permission : permissions) {
                int res = descriptionRes(permission.getPermissionName());
                // Permissions without a description resource add no line.
                if (res != 0) {
                    String line = activity.getString(res);
                    if (!lines.contains(line)) {
                        lines.add(line);
                    }
                }
            }
        }
        // Camera plus two media permissions give exactly two lines.
        return String.join("\n", lines);
    }
}
