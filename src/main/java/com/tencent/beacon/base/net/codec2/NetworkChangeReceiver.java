/*
 * Tells registered listeners whether the device is online each time a watched system broadcast
 * arrives. addListener stores listeners in a shared static list without duplicates. It registers
 * one receiver instance with the context on the first call that has a non-null context. That
 * instance drops the first broadcast it gets. For later broadcasts it hands itself to ThreadPool,
 * and run checks RequestUtil.isNetworkConnected and calls onConnected or onDisconnected on every
 * listener.
 */
package com.tencent.beacon.base.net.codec2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.RequiresPermission;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.core.service.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public final class NetworkChangeReceiver extends BroadcastReceiver
        implements Runnable {
    /**
     * Shared by every instance and guarded by locking on the list itself. Callbacks run while that
     * lock is held, so a slow listener delays addListener on other threads.
     */
    private static final List<NetworkChangeReceiver.ConnectivityListener> listeners;
    /**
     * Set once the receiver is registered, so later addListener calls only add to the list.
     */
    private static volatile boolean receiverRegistered = false;
    /**
     * Per instance: the first onReceive call only clears this flag.
     */
    private boolean ignoreFirstEvent = true;
    /**
     * True while run executes; broadcasts that arrive then are dropped, not queued.
     */
    private volatile boolean running = false;

    static {
        listeners = new ArrayList<>();
    }

    private void notifyConnected() {
        synchronized (listeners) {
            for (ConnectivityListener l : listeners) {
                l.onConnected();
            }
        }

    }

    public static void addListener(Context context,
                            ConnectivityListener connectivityListener) {
        // With a null context the listener is not stored at all, only an error is logged.
        if (context != null) {
            synchronized (listeners) {
                // contains uses equals, so adding the same listener twice keeps one entry and it
                // is notified once.
                if (!listeners.contains(connectivityListener)) {
                    listeners.add(connectivityListener);
                }
            }

            if (!receiverRegistered) {
                IntentFilter intentFilter =
                        new IntentFilter(StringScrambler.scramble("").intern());
                context.registerReceiver(new NetworkChangeReceiver(),
                        intentFilter);
                receiverRegistered = true;
            }
        } else {
            LogUtil2.error(StringScrambler.scramble("").intern(), new Object[0]);
        }

    }

    private void notifyDisconnected() {
        synchronized (listeners) {
            for (ConnectivityListener l : listeners) {
                l.onDisconnected();
            }
        }

    }

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) { //start the thread;
        if (this.ignoreFirstEvent) {
            this.ignoreFirstEvent = false;
        } else {
            // Skips scheduling while a check is in progress, so at most one notification pass is
            // queued from here at a time.
            if (!this.running) {
                ThreadPool.getInstance().execute(this);
            }

        }
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    @Override
    public void run() {
        this.running = true;
        // Reads the state at run time, so listeners get the current state rather than the state
        // named in the broadcast.
        if (RequestUtil.isNetworkConnected()) {
            LogUtil2.info(StringScrambler.scramble("").intern(), new Object[0]);
            this.notifyConnected();
        } else {
            LogUtil2.info(StringScrambler.scramble("").intern(), new Object[0]);
            this.notifyDisconnected();
        }

        this.running = false;
    }
}
