// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): one request: the description is asked
// first, then the fragment asks the user, then the interceptor is told the result (l = start).
package com.hjq.permissions.core;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequestMainLogic {
    private final Activity activity;
    private final List<IPermission> permissions;
    private final PermissionFragmentFactory factory;
    private final OnPermissionInterceptor interceptor;
    private final OnPermissionDescription description;
    private final OnPermissionCallback callback;

    @SuppressWarnings("unchecked")
    public PermissionRequestMainLogic(Activity activity, List permissions, PermissionFragmentFactory factory,
                                      OnPermissionInterceptor interceptor, OnPermissionDescription description,
                                      OnPermissionCallback callback) {
        this.activity = activity;
        this.permissions = new ArrayList<>(permissions);
        this.factory = factory == null ? new PermissionFragmentFactory() : factory;
        this.interceptor = interceptor;
        this.description = description;
        this.callback = callback;
    }

    /** start */
    public void l() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (description == null) {
            request();
            return;
        }
        description.askWhetherRequestPermission(activity, permissions, this::request, () -> finish(false));
    }

    private void request() {
        if (description != null) {
            description.onRequestPermissionStart(activity, permissions);
        }
        factory.createAndCommitFragment(activity, permissions, () -> finish(true));
    }

    private void finish(boolean requested) {
        if (description != null && requested) {
            description.onRequestPermissionEnd(activity, permissions);
        }
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        XXPermissions.split(activity, permissions, granted, denied);
        if (interceptor != null) {
            interceptor.c(activity, false, permissions, granted, denied, callback);
        } else if (callback != null) {
            callback.onResult(granted, denied);
        }
    }
}
