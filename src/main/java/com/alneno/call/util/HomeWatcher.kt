/*
 * Turns one system broadcast into home-key or recent-apps callbacks. startWatch registers the
 * inner receiver for a single action and stopWatch unregisters it, with a flag making repeated
 * calls no-ops. On each broadcast the receiver reads a string extra and looks it up in two reason
 * sets to pick the listener method.
 */
package com.alneno.call.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import apkmanager.stringen.v1.StringScrambler

class HomeWatcher(private val mContext: Context, private val mListener: OnHomePressedListener?) {

    /**
     * Routes both events to the one lambda, for callers that treat home and recent apps alike.
     */
    constructor(context: Context, onLeave: () -> Unit) : this(context, object : OnHomePressedListener {
        override fun onHomePressed() = onLeave()

        override fun onRecentAppsPressed() = onLeave()
    })

    /**
     * Set only after registration succeeds and cleared only after unregistering succeeds, so a
     * failed call leaves it unchanged and a later call retries.
     */
    private var mIsRegisted = false

    private val mFilter: IntentFilter = IntentFilter(
        StringScrambler.scramble("").intern()
    )

    private val mReceiver: InnerReceiver = InnerReceiver()

    private val homeKeyReasons: Set<String> = setOf(
        StringScrambler.scramble("").intern(),
        StringScrambler.scramble("").intern(),
        StringScrambler.scramble("").intern(),
    )

    private val recentAppsReasons: Set<String> = setOf(
        StringScrambler.scramble("").intern(),
        StringScrambler.scramble("").intern(),
        StringScrambler.scramble("").intern(),
    )

    interface OnHomePressedListener {
        fun onHomePressed()
        fun onRecentAppsPressed()
    }

    fun startWatch() {
        if (!mIsRegisted) {
            try {
                // The registerReceiver overload that takes flags exists from API 26;
                // RECEIVER_NOT_EXPORTED keeps the receiver from being exported to other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    mContext.registerReceiver(mReceiver, mFilter)
                }
                mIsRegisted = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stopWatch() {
        if (mIsRegisted) {
            try {
                mContext.unregisterReceiver(mReceiver)
                mIsRegisted = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class InnerReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                StringScrambler.scramble("").intern() -> {
                    // The extra tells which system key closed the dialogs
                    val reason =
                        intent.getStringExtra(
                            StringScrambler.scramble("").intern()
                        )
                    // Home reasons are checked first, so a reason in both sets fires only
                    // onHomePressed; a null or unknown reason, or a null listener, does nothing.
                    if (mListener != null) {
                        when {
                            reason in homeKeyReasons -> {
                                mListener.onHomePressed()
                            }

                            reason in recentAppsReasons -> {
                                mListener.onRecentAppsPressed()
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
