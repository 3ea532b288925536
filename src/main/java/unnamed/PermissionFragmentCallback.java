/*
 * Implements OnPermissionFragmentCallback by binding an Activity, a permission list and an
 * OnPermissionCallback at construction; a() hands all three to XXPermissions.a, while b() and c()
 * pass this object to FragmentCallbackDefaults.
 */
package unnamed;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.core.OnPermissionFragmentCallback;

import java.util.List;

public final class PermissionFragmentCallback implements OnPermissionFragmentCallback
{
    public final Activity activity;
    /**
     * Stored by reference, not copied, so changes the caller makes to the list before a() runs are
     * what XXPermissions.a receives.
     */
    public final List permissions;
    public final OnPermissionCallback callback;

    public PermissionFragmentCallback(Activity activity, List list, OnPermissionCallback onPermissionCallback)
    {
        this.activity = activity;
        this.permissions = list;
        this.callback = onPermissionCallback;
    }

    @Override
    public final void a()
    {
        XXPermissions.a(this.activity, this.permissions, this.callback);
    }

    @Override
    public void b()
    {
        // Hands over this whole callback object rather than any of its fields.
        FragmentCallbackDefaults.defaultB(this);
    }

    @Override
    public void c()
    {
        FragmentCallbackDefaults.defaultC(this);
    }
}
