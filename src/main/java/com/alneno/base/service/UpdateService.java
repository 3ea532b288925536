/*
 * Downloads an update package in a foreground service and hands the finished file to the system
 * installer. onStartCommand reads the file name and URL from the intent, registers with Aria and
 * calls startDownload. startDownload either creates a new Aria task or resumes one Aria already
 * holds for the same URL, and keeps its id in downloadId so onDestroy can cancel it. The task
 * callbacks use isCurrentTask to ignore other URLs and push progress into the shared builder from
 * NotificationUpdateUtil. On completion they install the file, clear notification 100012 and stop
 * the service.
 */
package com.alneno.base.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.alneno.base.R;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.utils.NotificationUpdateUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;

public class UpdateService extends Service {

    // 下载id
    public long downloadId = -1L;
    // 文件名字
    public String fileName;
    // 下载地址
    public String downloadUrl;
    // 通知样式
    public static int notificationStyle;

    public static void setNotificationStyle(int style) {
        UpdateService.notificationStyle = style;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only on Android O and later does creation start the foreground notification;
        // updateProgress calls startForeground on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification builder = NotificationUpdateUtil.getInstance().buildForegroundNotification(this, notificationStyle);
            try {
                startForeground(100012, builder);
            } catch (Exception e) {
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadId != -1L) {
            // The Aria task is cancelled before this service unregisters from Aria.
            Aria.download(this).load(downloadId).cancel();
        }
        Aria.download(this).unRegister();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These extras fill fileName and downloadUrl, which startDownload and isCurrentTask read
        // later, so they must be set before startDownload runs.
        fileName = intent.getStringExtra(StringScrambler.scramble("").intern());
        downloadUrl = intent.getStringExtra(StringScrambler.scramble("").intern());
        Aria.download(this).register();//注册aria
        startDownload();
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, so it
        // is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    public final void startDownload() {
        String TAG = StringScrambler.scramble("").intern();
        // A null or empty URL shows the error toast and leaves downloadId unchanged.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showUpperToast(R.string.pop_update_download_error);
            return;
        }
        try {
            String path = getExternalFilesDir(StringScrambler.scramble("").intern()).getPath();
            // The app's files directory is emptied before the target path is built, removing
            // earlier files in it.
            FileUtils.deleteAllInDir(path);
            File saveFile = new File(path, fileName + StringScrambler.scramble("").intern());
            AbsEntity downloadEntity = Aria.download(this).getFirstDownloadEntity(downloadUrl);
            // Aria's first entity for this URL decides between resume and create; no entity maps
            // to -1, which selects create.
            downloadId =  downloadEntity != null ? downloadEntity.getId() : -1L;
            // 没有已存在的任务则新建，否则继续原任务
            if (downloadId == -1L) {
                downloadId = Aria.download(this)
                        .load(downloadUrl)
                        .setFilePath(saveFile.getPath())
                        .create();
            } else {
                Aria.download(this)
                        .load(downloadId)
                        .resume(true);
            }
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern());
        } catch (Exception e) {
            // Any exception above is logged with its message and shown with the same error toast
            // as an empty URL.
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern() + e.getMessage());
            ToastUtil.showUpperToast(R.string.pop_update_download_error);
        }
    }

    public final boolean isCurrentTask(DownloadTask task) {
        // A null task is never current; otherwise the task's URL must equal downloadUrl exactly.
        return task != null && task.getDownloadEntity().getUrl().equals(downloadUrl);
    }

    public void onTaskStart(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        updateProgress(0);
    }

    public void onTaskComplete(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        // After handing the file to the installer, stopForeground(true) and the explicit cancel
        // both remove notification 100012, and stopSelf leads to onDestroy.
        AppUtils.installApp(task.getFilePath());
        stopForeground(true);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.cancel(100012);
        stopSelf();
    }

    public void onTaskFail(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        ToastUtil.showUpperToast(R.string.pop_update_download_error);
    }

    public void onTaskRunning(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        updateProgress(task.getPercent());
    }

    public final void updateProgress(int percent) {
        // Negative values clamp to 0, so -1 shows as 0 of 100. Reposting with the same id 100012
        // replaces the notification rather than adding another.
        percent = Math.max(0, percent);
        NotificationUpdateUtil.getInstance().getBuilder().setProgress(100, percent, false);
        startForeground(100012, NotificationUpdateUtil.getInstance().getBuilder().build());
    }

}
