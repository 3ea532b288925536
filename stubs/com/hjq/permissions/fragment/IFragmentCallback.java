// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): results a request fragment receives.
package com.hjq.permissions.fragment;

import android.content.Intent;

public interface IFragmentCallback {
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
