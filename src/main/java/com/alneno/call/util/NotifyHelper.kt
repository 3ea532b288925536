/*
 * Plays the incoming-call alert: vibration and a looping ringtone, chosen by the SDK's vibrate and
 * sound settings. All MediaPlayer work runs on one lazily started background thread through a
 * handler, so starts and stops on the shared player run in the order they were posted. stopNotify
 * cancels vibration at once and posts a player stop behind any pending start.
 */
package com.alneno.call.util

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread

import androidx.core.net.toUri

import apkmanager.stringen.v1.StringScrambler

import com.blankj.utilcode.util.Utils
import com.alneno.call.R
import com.alneno.jimsdk.jetim.JIMSdk
import com.alneno.jimsdk.utils.NotificationUtil
import com.alneno.jimsdk.utils.VibrateUtils

@SuppressLint("MissingPermission")
object NotifyHelper {

    /**
     * Created once by preHandler and never released; every player step is posted here.
     */
    private var mHandler: Handler? = null

    private val mMediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Any exception from the service lookup or cast yields false, so vibration is not suppressed
     * in that case.
     */
    private fun isInSilentMode(): Boolean {
        var result = false
        try {
            val mAudioManager = Utils.getApp().applicationContext.getSystemService(
                StringScrambler.scramble("").intern()
            ) as AudioManager
            result = mAudioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
        } catch (_: Exception) {

        }
        return result
    }

    /**
     * Only RINGER_MODE_NORMAL counts; vibrate and silent modes both give false.
     */
    private fun isPhoneCanRing(): Boolean {
        var result = false
        try {
            val mAudioManager = Utils.getApp().applicationContext.getSystemService(
                StringScrambler.scramble("").intern()
            ) as AudioManager
            result = mAudioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
        } catch (_: Exception) {

        }
        return result
    }

    private fun preHandler() {
        if (mHandler != null) return
        val handlerThread = HandlerThread(StringScrambler.scramble("").intern())
        handlerThread.start()
        mHandler = Handler(handlerThread.looper)
    }

    /**
     * A timeout of zero or less schedules no automatic stop, so the looping ring plays until stop;
     * needTryDefault allows at most one fallback.
     */
    private fun startRing(uri: Uri?, timeout: Long, needTryDefault: Boolean = true) {
        preHandler()

        if (uri == null) return

        NotificationUtil.setStreamMuted(Utils.getApp().applicationContext, !isPhoneCanRing())

        mHandler!!.post {
            // Stopping, clearing the old listeners and resetting returns the shared player to idle
            // so a new data source can be set.
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.stop()
            }
            mMediaPlayer.setOnPreparedListener(null)
            mMediaPlayer.setOnCompletionListener(null)
            mMediaPlayer.reset()
            mMediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
            )
            try {
                mMediaPlayer.setDataSource(Utils.getApp().applicationContext, uri)
                mMediaPlayer.isLooping = true
                mMediaPlayer.setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.start()
                }
                mMediaPlayer.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                // Fall back once to the system's default ringtone
                if (needTryDefault) {
                    // The retry passes needTryDefault false and timeout 0, so a failing default
                    // only logs; a null default URI makes startRing return early.
                    startRing(
                        RingtoneManager.getValidRingtoneUri(Utils.getApp().applicationContext),
                        0,
                        false
                    )
                }
            }
        }

        if (timeout > 0) {
            mHandler!!.postDelayed({
                stop()
            }, timeout)
        }
    }

    /**
     * Vibration is cancelled on the caller's thread; if no handler exists yet, nothing is playing
     * and only that happens.
     */
    private fun stop() {
        VibrateUtils.cancelVibrate()
        mHandler?.post {
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.stop()
            }
        }
    }

    fun startNotify() {
        val vibrateEnabled = JIMSdk.getInstance().configManager.config.vibrateSetting
        val ringEnabled = JIMSdk.getInstance().configManager.config.soundSetting
        if (!isInSilentMode()) {
            if (vibrateEnabled) {
                VibrateUtils.vibratePattern(longArrayOf(), 0)
            }
        }
        // The URI is built from a fixed prefix, the package name and the raw resource id; timeout
        // 0 means it plays until stopNotify.
        if (ringEnabled) {
            startRing(
                "${StringScrambler.scramble("").intern()}${Utils.getApp().applicationContext.packageName}/${R.raw.ringtone}".toUri(),
                0
            )
        }
    }

    fun stopNotify() {
        stop()
    }
}
