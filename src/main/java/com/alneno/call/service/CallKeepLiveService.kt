/*
 * Keeps a foreground service alive during a call by showing an ongoing "on calling" notification.
 * The companion start function launches the service only when it is not already running, using a
 * foreground start on Android O and later; onCreate then posts the notification through
 * startForeground. Bound clients get the service instance through the binder and can call
 * updateNotificationContent, which re-posts the same notification with the elapsed time added to
 * its title. The service ends through stop or when the app task is removed, and START_NOT_STICKY
 * keeps the system from recreating it after it is killed.
 */
package com.alneno.call.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.StringUtils
import com.alneno.base.ability.CallAbilityManager
import com.alneno.call.R

import unnamed.NotificationChannelBuilder
import unnamed.NotificationChannelInit

class CallKeepLiveService : Service() {

    /**
     * Both notification builders use this channel id; on O and later it must match the channel
     * created just before building, or the notification is not shown.
     */
    private val CHANNEL_ID =
        apkmanager.stringen.v1.StringScrambler.scramble("").intern() + CallKeepLiveService::class.java.name
    private val CHANNEL_NAME = apkmanager.stringen.v1.StringScrambler.scramble("").intern()
    private val CHANNEL_DESCRIPTION = apkmanager.stringen.v1.StringScrambler.scramble("").intern()

    /**
     * The safe cast yields null on a type mismatch, and every use goes through ?., so channel
     * creation and notify are then skipped.
     */
    private val notificationManager: NotificationManager? by lazy {
        getSystemService(apkmanager.stringen.v1.StringScrambler.scramble("").intern()) as? NotificationManager
    }

    private var binder: CallKeepLiveBinder? = null

    /**
     * The service field gives bound callers this instance, which is how they reach
     * updateNotificationContent.
     */
    class CallKeepLiveBinder(val service: CallKeepLiveService) : Binder()

    /**
     * 获取前台的通知
     */
    private fun createForegroundNotification(iconRis: Int): Notification {
        /**
         * Notification channels exist only from API 26, so older versions build the notification
         * without creating one.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelInit.prepare()
            val mChannel: NotificationChannel =
                NotificationChannelBuilder.create(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            mChannel.description = CHANNEL_DESCRIPTION
            mChannel.vibrationPattern = LongArray(0)
            mChannel.enableVibration(true)
            notificationManager?.createNotificationChannel(mChannel)
        }
        val builder = NotificationCompat.Builder(
            this,
            CHANNEL_ID
        )
        builder.setSmallIcon(iconRis)
        builder.setContentTitle(StringUtils.getString(R.string.call_tips_on_calling))
        return builder.build()
    }

    /**
     * Reuses NOTIFICATION_ID so the new notification replaces the foreground one instead of adding
     * a second; time is shown exactly as given.
     */
    fun updateNotificationContent(time: String) {
        notificationManager?.notify(
            NOTIFICATION_ID,
            createForegroundNotificationWithDuration(
                CallAbilityManager.e().f(),
                time
            )
        )
    }

    private fun createForegroundNotificationWithDuration(iconRis: Int, time: String): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelInit.prepare()
            val mChannel: NotificationChannel =
                NotificationChannelBuilder.create(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            mChannel.description = CHANNEL_DESCRIPTION
            notificationManager?.createNotificationChannel(mChannel)
        }
        val builder = NotificationCompat.Builder(
            this,
            CHANNEL_ID
        )
        builder.setSmallIcon(iconRis)
        // For example, time "00:42" gives the calling text, a space, then "00:42".
        builder.setContentTitle("${StringUtils.getString(R.string.call_tips_on_calling)} ${time}")
        return builder.build()
    }

    override fun onBind(intent: Intent): IBinder? {
        binder = CallKeepLiveBinder(this)
        return binder as CallKeepLiveBinder
    }

    override fun onCreate() {
        super.onCreate()
        // After startForegroundService the service must call startForeground soon, so it happens
        // at creation rather than per start command.
        startForeground(NOTIFICATION_ID, createForegroundNotification(CallAbilityManager.e().f()))
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    /**
     * Swiping the app's task away also stops the call notification.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    companion object {

        /**
         * Shared by startForeground and notify so that each update replaces the same notification.
         */
        private const val NOTIFICATION_ID = 6001

        fun start(context: Context) {
            // Skips the start when the service is already running.
            if (!ServiceUtils.isServiceRunning(CallKeepLiveService::class.java.name)) {
                val intent = Intent(context, CallKeepLiveService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        }

        fun stop(context: Context) {
            if (ServiceUtils.isServiceRunning(CallKeepLiveService::class.java.name)) {
                val intent = Intent(context, CallKeepLiveService::class.java)
                context.stopService(intent)
            }
        }
    }

}
