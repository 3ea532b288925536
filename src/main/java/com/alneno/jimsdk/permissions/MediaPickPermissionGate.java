/*
 * forMimeType maps a picker mime-type code to an Access kind. permissionsFor turns that kind into
 * the read permissions of the running Android version. request asks for them through
 * PermissionsUtils and reports the outcome to a Callback. request accepts any Access, so callers
 * may skip forMimeType.
 */
package com.alneno.jimsdk.permissions;

import android.app.Activity;
import android.os.Build;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * 选择媒体前按类型申请读取权限（Android 13 起按图片/视频分别申请）
 */
public final class MediaPickPermissionGate {

    private MediaPickPermissionGate() {
    }

    public enum Access {
        ALL, IMAGES, VIDEO, AUDIO
    }

    /**
     * @param mimeType PictureSelector 的 SelectMimeType：0 全部、1 图片、2 视频、3 音频
     */
    public static Access forMimeType(int mimeType) {
        // Any value other than 1, 2 or 3 falls back to ALL.
        switch (mimeType) {
            case 1:
                return Access.IMAGES;
            case 2:
                return Access.VIDEO;
            case 3:
                return Access.AUDIO;
            default:
                return Access.ALL;
        }
    }

    private static IPermission[] permissionsFor(Access access) {
        // From API 33 storage reading is split by media kind. IMAGES and VIDEO each ask for one
        // permission, while ALL and AUDIO both ask for images plus video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            switch (access) {
                case IMAGES:
                    return new IPermission[]{PermissionLists.getReadMediaImagesPermission()};
                case VIDEO:
                    return new IPermission[]{PermissionLists.getReadMediaVideoPermission()};
                default:
                    return new IPermission[]{PermissionLists.getReadMediaImagesPermission(), PermissionLists.getReadMediaVideoPermission()};
            }
        }
        // Before API 33 every Access asks for the single external-storage read permission.
        return new IPermission[]{PermissionLists.getReadExternalStoragePermission()};
    }

    public static void request(Activity activity, Access access, Callback callback) {
        // The callback gets the Access that was asked for; the granted list passed in is ignored
        // here.
        PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List<IPermission> permissions) {
                callback.onGranted(access);
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        }, permissionsFor(access));
    }

    public interface Callback {
        void onGranted(Access access);

        void onDenied();
    }
}
