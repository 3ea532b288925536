// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): adds the headless fragment that asks for
// runtime permissions (or opens the settings page of special ones) and reports when done.
package com.hjq.permissions.fragment.factory;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.permissions.core.OnPermissionFragmentCallback;
import com.hjq.permissions.fragment.IFragmentCallback;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PermissionFragmentFactory {
    private static final int REQUEST_CODE = 1025;

    /** Asks for the permissions; callback.a() runs when the user has answered. */
    public void createAndCommitFragment(Activity activity, List<IPermission> permissions, OnPermissionFragmentCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    /** The headless fragment: runtime permissions through the system dialog, special ones on their settings page. */
    public static final class RequestFragment extends Fragment implements IFragmentCallback {
        List<IPermission> permissions;
        OnPermissionFragmentCallback callback;
        private boolean requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                detach();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (requested || permissions == null) {
                return;
            }
            requested = true;
            if (callback != null) {
                callback.b();
            }
            List<String> runtime = new ArrayList<>();
            IPermission special = null;
            for (IPermission permission : permissions) {
                if (permission.isGrantedPermission(getActivity())) {
                    continue;
                }
                if (permission.isSpecialPermission()) {
                    special = special == null ? permission : special;
                } else {
                    runtime.add(permission.getPermissionName());
                }
            }
            if (!runtime.isEmpty()) {
                requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
            } else if (special != null) {
                startActivityForResult(special.getSettingIntent(getActivity()), REQUEST_CODE);
            } else {
                finishRequest();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                finishRequest();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                finishRequest();
            }
        }

        private void finishRequest() {
            OnPermissionFragmentCallback cb = callback;
            callback = null;
            detach();
            if (cb != null) {
                cb.c();
                cb.a();
            }
        }

        private void detach() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /** Opens the settings page of the permissions and runs onBack when the user comes back. */
    public static final class SettingsPage {
        public void open(Activity activity, List<IPermission> permissions, Runnable onBack) {
            SettingsFragment fragment = new SettingsFragment();
            fragment.intent = permissions.isEmpty() ? null : permissions.get(0).getSettingIntent(activity);
            fragment.onBack = onBack;
            activity.getFragmentManager().beginTransaction().add(fragment, SettingsFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    public static final class SettingsFragment extends Fragment {
        Intent intent;
        Runnable onBack;
        private boolean started;

        @Override
        public void onResume() {
            super.onResume();
            if (started) {
                return;
            }
            started = true;
            if (intent == null) {
                back();
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                back();
            }
        }

        private void back() {
            Runnable r = onBack;
            onBack = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
