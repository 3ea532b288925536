/*
 * Reports free bytes on the device's internal storage, either synchronously or on a background I/O
 * thread with a listener; failures become 0 in both paths.
 */
package com.alneno.base.store;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.io.IOException;

public class AvailableSizeUtil {

    /**
     * 获取手机内部剩余存储空间
     */
    public static long getAvailableSize(Context context) {
        // From O on, free bytes come from StorageStatsManager for the default storage volume; an
        // IOException is printed and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(StringScrambler.scramble("").intern());
            try {
                return storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }
        // Before O, StatFs on the external storage directory supplies the available byte count.
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }

    /**
     * 异步获取手机内部存储空间大小
     */
    public static void getAvailableSizeAsync(Context context, OnGetStorageSpaceListener listener) {
        // ThreadUtils runs doInBackground on its I/O pool; both result paths tolerate a null
        // listener.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                return getAvailableSize(context);
            }

            @Override
            public void onSuccess(Long result) {
                if (listener != null) {
                    listener.onSizeReceived(result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                if (listener != null) {
                    // A thrown error is reported as size 0, the same value the synchronous path
                    // returns on failure.
                    listener.onSizeReceived(0);
                }
            }
        });
    }

    public interface OnGetStorageSpaceListener {
        void onSizeReceived(long size);
    }

}
