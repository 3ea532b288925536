/*
 * Explains requested permissions to the user in one of two ways, chosen per request in
 * askWhetherRequestPermission and stored in dialogState. On small landscape screens, or when any
 * permission opens an opaque page, a dialog is shown first, and the request goes on only after its
 * button is pressed. Otherwise the request goes on at once, and onRequestPermissionStart posts a
 * top popup 350 ms later. onRequestPermissionEnd cancels that pending post and closes both
 * windows, so the calls must come in the order ask, start, end.
 */
package com.alneno.jimsdk.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.PermissionPageType;
import com.hjq.permissions.permission.base.IPermission;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.manager.WindowLifecycleManager;

import java.util.List;

/**
 * 权限申请说明：以顶部弹窗或对话框的形式向用户说明所申请的权限
 */
public final class PermissionDescription implements OnPermissionDescription {

    // 主线程 Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PopupWindow popupWindow;//权限说明顶部弹窗
    public Dialog dialog;//权限说明对话框
    /**
     * Set by askWhetherRequestPermission and read by onRequestPermissionStart, so it must be set
     * before the start callback runs.
     */
    public int dialogState = 0;//1 表示以顶部弹窗显示说明，0 表示以对话框显示说明
    /**
     * Token that tags the delayed popup post, so removeCallbacksAndMessages(lock) cancels only
     * that post and nothing else queued on the shared main handler.
     */
    public final Object lock = new Object();

    /**
     * 获取当前设备屏幕的对角线尺寸（英寸）
     */
    public static double getScreenInches(Context context) {
        // Divides the physical pixel size from getRealSize by the density on each axis. For
        // example, 1080x2400 pixels at 400 dpi gives 2.7 by 6.0 inches, a diagonal of about 6.58.
        // It returns 0 when there is no display, which then counts as a small screen.
        Display display = ((WindowManager) context.getSystemService(StringScrambler.scramble("").intern())).getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Point point = new Point();
        display.getRealSize(point);
        float widthInches = point.x / dm.xdpi;
        float heightInches = point.y / dm.ydpi;
        return Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    }

    /**
     * 获取设备屏幕方向（横屏或者竖屏）
     */
    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void askWhetherRequestPermission(Activity activity, List permissions, Runnable grantedAction, Runnable deniedAction) {
        // A landscape screen under 8.5 inches, such as a 6.6-inch phone turned sideways, takes the
        // dialog path. A 10-inch landscape screen, or any portrait screen, goes on to the
        // page-type check.
        if (isLandscape(activity) && getScreenInches(activity) < 8.5) {//横屏且尺寸小于 8.5 英寸
            dialogState = 0;
        } else {
            dialogState = 1;
            //有权限需要打开不透明的页面时，改用对话框说明
            for (IPermission permission : (List<IPermission>) permissions) {
                // A single opaque-page permission forces the dialog; the loop carries on but never
                // sets the state back to 1.
                if (permission.getPermissionPageType(activity) == PermissionPageType.OPAQUE_ACTIVITY) {
                    dialogState = 0;
                }
            }
        }
        if (dialogState == 1) {
            // Popup mode: the request goes ahead now, and the explanation appears later from
            // onRequestPermissionStart.
            grantedAction.run();
        } else {//先弹对话框说明，用户点击按钮后继续申请
            // The dialog cannot be cancelled and has one button, which dismisses it and then runs
            // grantedAction.
            showDialog(activity, activity.getString(R.string.common_permission_description_title),
                    describePermissions(activity, permissions),
                    activity.getString(R.string.common_permission_goto_setting_page),
                    (dialog, which) -> dismissAndRun(grantedAction, dialog, which));

        }
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List permissions) {
        // Cancels the delayed popup if the request ends within 350 ms, so a finished request does
        // not leave a late popup behind.
        mainHandler.removeCallbacksAndMessages(lock);
        dismissPopup();
        dismissDialog();
    }

    @Override
    public void onRequestPermissionStart(Activity activity, List permissions) {
        // In dialog mode the explanation was already shown before the request, so nothing is
        // posted. Otherwise the popup is posted 350 ms ahead on uptime, tagged with lock.
        if (dialogState != 1) {
            return;
        }
        //延迟 350 毫秒显示权限说明弹窗
        mainHandler.postAtTime(() -> showPopupAfterDelay(activity, permissions),
                lock, SystemClock.uptimeMillis() + 350);
    }

    /**
     * 描述权限说明
     */
    public final String describePermissions(Activity activity, List permissions) {
        // Both the dialog and the popup get their text here, so they show the same wording.
        return PermissionConverter.getPermissionDescription(activity, permissions);

    }


    /**
     * 显示权限说明弹窗
     */
    public final void showPopupAfterDelay(Activity activity, List permissions) {
        // The text is built when the delayed post runs, not when it is scheduled.
        String description = describePermissions(activity, permissions);
        showPopup(activity, description);

    }

    /**
     * 显示权限说明对话框
     */
    public final void showDialog(Activity activity, String title, String msg, String btnText, DialogInterface.OnClickListener listener) {
        // Closes any earlier dialog first so that only one is tracked.
        if (dialog != null) {
            dismissDialog();
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            // 如果当前 Activity 已经销毁了，就不显示了
            return;
        }

        // Uses the AppCompat dialog for an AppCompatActivity and the framework dialog for any
        // other activity.
        if (activity instanceof AppCompatActivity) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(btnText, listener)
                    .create();
        } else {
            dialog = new android.app.AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(btnText, listener)
                    .create();
        }

        dialog.show();

        // 交由 WindowLifecycleManager 跟随 Activity 管理
        WindowLifecycleManager.bindDialog(activity, dialog);
    }

    public final void showPopup(Activity activity, String description) {
        if (popupWindow != null) {
            dismissPopup();
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            // 如果当前 Activity 已经销毁了，就不显示了
            return;
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Inflated with the decor view as parent but attachToRoot false, so layout params are
        // resolved without adding the view to the window.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_permissions_description, decorView, false);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        //设置PopupWindow外部区域可触摸，点击外部时弹窗消失
        popupWindow.setOutsideTouchable(true);

        // The layout must contain tv_permission_description_message; otherwise findViewById
        // returns null and setText throws.
        TextView message = popupWindow.getContentView().findViewById(R.id.tv_permission_description_message);
        message.setText(description);
        //弹窗显示在顶部
        popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);

        // 交由 WindowLifecycleManager 跟随 Activity 管理
        WindowLifecycleManager.bindPopupWindow(activity, popupWindow);
    }

    /**
     * Does nothing when there is no popup or it is no longer showing; in that case the field keeps
     * its old reference.
     */
    public final void dismissPopup() {
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }

        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Follows the same rule as dismissPopup: the field is cleared only after a dialog that was
     * showing is dismissed.
     */
    public final void dismissDialog() {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }

        dialog.dismiss();
        dialog = null;
    }

    /**
     * 取消对话框并执行指定任务
     */
    public static void dismissAndRun(Runnable runnable, DialogInterface dialog, int which) {
        // Dismisses the dialog before running the task so the dialog is gone when the request
        // starts. which is ignored because the dialog has only one button.
        dialog.dismiss();
        runnable.run();
    }
}
