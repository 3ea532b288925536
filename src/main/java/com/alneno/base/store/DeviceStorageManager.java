/*
 * Watches free storage and notifies a listener when it drops to or below lowSpaceThreshold. A
 * process-wide instance is set up by attachContext, which picks the mechanism. Above Android O
 * (API 27 and up), a DetectionHandler polls every checkInterval; otherwise a StorageReceiver
 * reacts to broadcasts. Both paths end in checkStorageSize, which queries AvailableSizeUtil
 * asynchronously and passes the result to notifyIfLow. attachContext must run before
 * startListening, since it creates the handler or receiver that startListening uses.
 */
package com.alneno.base.store;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 磁盘监测
 * <p>
 * SDK_INT > 26 则 checkInterval 才会生效
 */
public class DeviceStorageManager {
    public Context context;

    public StorageReceiver receiver;
    public StorageSizeChangeListener listener;

    public Handler handler;

    //低于存储空间阈值
    public long lowSpaceThreshold = 50 * 1024 * 1024;

    //26以上设备检测时间阈值
    public long checkInterval = 10 * 60 * 1000;

    public static DeviceStorageManager instance;

    public static DeviceStorageManager getInstance() {
        if (instance == null) {
            synchronized (DeviceStorageManager.class) {
                if (instance == null) {
                    instance = new DeviceStorageManager();
                }
            }
        }
        return instance;
    }

    public DeviceStorageManager attachContext(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            handler = new DetectionHandler(checkInterval);
        } else {
            receiver = new StorageReceiver();
        }
        return this;
    }

    /**
     * 磁盘监听
     */
    public void startListening(StorageSizeChangeListener listener) {
        this.listener = listener;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            checkStorageSize();
            // 5 * 1000 is the message's what code, not a delay; startListening, handleMessage and
            // stopListening must all use the same code. The first check runs at once, the next
            // after checkInterval.
            handler.sendEmptyMessageDelayed(5 * 1000, checkInterval);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringScrambler.scramble("").intern());
            intentFilter.addAction(StringScrambler.scramble("").intern());
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void checkStorageSize() {
        AvailableSizeUtil.getAvailableSizeAsync(context, DeviceStorageManager.this::notifyIfLow);
    }

    public final void notifyIfLow(long value) {
        // A failed lookup reports 0, which also falls under the threshold and reaches the
        // listener.
        if (value <= lowSpaceThreshold) {
            if (listener != null) {
                listener.onStorageSizeChanged(value);
            }
        }
    }

    /**
     * 取消监听
     */
    public void stopListening() {
        listener = null;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (handler != null) {
            // Removing pending messages with the shared code ends the polling loop, because each
            // handled message schedules the next one.
            handler.removeMessages(5 * 1000);
        }
    }

    public static class DetectionHandler extends Handler {
        public long intervalMs;

        public DetectionHandler(long intervalMs) {
            super();
            this.intervalMs = intervalMs;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5 * 1000) {
                DeviceStorageManager.getInstance().checkStorageSize();
                // Each handled message schedules the next, so one message keeps checks running
                // every intervalMs until removed.
                sendEmptyMessageDelayed(5 * 1000, intervalMs);
            }
        }
    }

}
