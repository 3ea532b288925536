/*
 * Both methods register a DefaultLifecycleObserver on the activity. Its onDestroy dismisses the
 * window if it is still showing and then removes itself. The observer and its captured window
 * therefore live only until the first destroy, and callers need no cleanup of their own.
 */
package com.alneno.jimsdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 让对话框/弹出窗口跟随 Activity 生命周期：Activity 销毁时自动关闭，避免窗口泄漏
 */
public final class WindowLifecycleManager {

    private WindowLifecycleManager() {
    }

    public static void bindDialog(Activity activity, Dialog dialog) {
        // Only activities that are LifecycleOwners can be watched; any other activity, or a null
        // window, is silently left unbound. Each call adds a new observer, so binding one window
        // twice dismisses it once and the second observer finds it already closed.
        if (!(activity instanceof LifecycleOwner) || dialog == null) {
            return;
        }
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                // The showing check skips windows the user already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Unregistering lets the lifecycle drop this anonymous observer and, with it, the
                // captured dialog.
                owner.getLifecycle().removeObserver(this);
            }
        });
    }

    public static void bindPopupWindow(Activity activity, PopupWindow popupWindow) {
        if (!(activity instanceof LifecycleOwner) || popupWindow == null) {
            return;
        }
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                // Same order as for dialogs: dismiss only if showing, then unregister.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                owner.getLifecycle().removeObserver(this);
            }
        });
    }
}
