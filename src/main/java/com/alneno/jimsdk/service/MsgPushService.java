/*
 * Android service that, once started, runs one background thread that logs every three seconds
 * until the service is destroyed. On API 26 and above, onCreate also moves the service to the
 * foreground with a notification from NotificationUtil. The static notificationId is read in
 * onCreate, so setNotificationId must be called before the service is created. onDestroy clears
 * running, and the worker polls that flag through isRunning.
 */
package com.alneno.jimsdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.alneno.jimsdk.utils.NotificationUtil;

public class MsgPushService extends Service {

    /**
     * Shared by every instance and passed to NotificationUtil when the notification is built,
     * while startForeground itself uses the fixed id 10000.
     */
    public static int notificationId;

    public boolean started = false;

    public boolean running = true;

    public Thread workerThread;

    public static void setNotificationId(int notificationId){
        MsgPushService.notificationId = notificationId;
    }

    public static class MyBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationUtil.getInstance().createNotification(this, notificationId);
            // An exception from startForeground is swallowed, so the service keeps running without
            // foreground status.
            try {
                int id = 10000;
                startForeground(id, notification);
            } catch (Exception e) { }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is cleared before the interrupt so that the worker, once woken from sleep, sees
        // false on its next isRunning check and leaves the loop.
        running = false;
        if (workerThread != null) {
            workerThread.interrupt();
        }
        started = false;
        Logger.logDebug(StringScrambler.scramble("").intern());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(StringScrambler.scramble("").intern());
        // Stops a second worker from being spawned when onStartCommand is called again on a live
        // instance; onDestroy resets it.
        if(!started){
            started = true;
            workerThread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    while (isRunning(MsgPushService.this)){
                        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                        try {
                            // An interrupt from onDestroy lands here; the exception is only
                            // printed, and the loop ends because running is already false.
                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            workerThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again on the new instance.
        return START_STICKY;
    }

    public interface ResultListener{
    }

    public static boolean isRunning(MsgPushService service){
        return service.running;
    }
}
