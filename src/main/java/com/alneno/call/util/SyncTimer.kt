/*
 * Runs a registered Runnable on the main thread, first after one second and then every two
 * seconds. set must be called before init's coroutine reads userRunnable; otherwise the lateinit
 * access throws inside that coroutine and no timer starts.
 */
package com.alneno.call.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import apkmanager.stringen.v1.StringScrambler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

object SyncTimer {

    private lateinit var userRunnable : Runnable

    /**
     * uiをupdateするrunnableを返す
     */
    internal fun updateUi(): Runnable = userRunnable

    /**
     * 初期化する
     */
    fun init() {
        val handler = Handler(Looper.getMainLooper())
        //uiをupdateするreceiverを開始
        GlobalScope.launch {
            // 未登録ならここで例外にする
            userRunnable
            // The Timer runs on its own background thread, so each tick only posts work to the
            // main-looper Handler.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // updateUi is read on every tick, not captured once, so a Runnable passed to
                    // set later replaces the old one from the next tick on.
                    handler.post(updateUi())
                }
            }, 1000, 2 * 1000.toLong())

        }
    }

    /**
     * UI用の定期実行する処理を登録する
     */
    fun set(runnable: Runnable) {
        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern())
        this.userRunnable = runnable
    }
}
