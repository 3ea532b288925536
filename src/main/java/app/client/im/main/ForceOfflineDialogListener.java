/*
 * Dialog listener that logs out through the given App on confirm and refreshes user info on
 * cancel.
 */
package app.client.im.main;

import com.alneno.base.view.ShowDialog;

class ForceOfflineDialogListener implements ShowDialog.OnListener {
    public App app;

    public ForceOfflineDialogListener() {
    }

    @Override
    public void confirm() {
        app.logout(0);
    }

    @Override
    public void cancel() {
        app.refreshUserInfo();
    }
}
