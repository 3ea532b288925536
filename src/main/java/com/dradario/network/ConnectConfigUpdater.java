/*
 * Retries a connection for one host and token pair on a single background thread, pausing a little
 * longer after each failure. The outer object holds the current host, token and pending Future. A
 * FreshConfigTask copies a host and token and keeps looping only while they still match the
 * owner's. reset cancels the Future with interruption and clears all three fields, so a running
 * task stops either through the interrupt or at its next match check.
 */
package com.dradario.network;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

import java.util.Objects;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ConnectConfigUpdater {
    public final String logTag = StringScrambler.scramble("").intern();
    /**
     * One worker thread, so submitted tasks run one after another, never at the same time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String host;
    public String token;
    /**
     * Handle that reset uses to interrupt a running task; null when nothing is pending.
     */
    public Future refreshFuture;

    public static String getHost(ConnectConfigUpdater updater) {
        return updater.host;
    }

    public static String getToken(ConnectConfigUpdater updater) {
        return updater.token;
    }

    public synchronized void reset() {
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        if (this.refreshFuture != null) {
            // Passing true interrupts the worker thread, which the run loop checks at its top and
            // which also wakes it from Thread.sleep.
            this.refreshFuture.cancel(true);
        }
        this.refreshFuture = null;
        this.host = null;
        this.token = null;
    }

    public class FreshConfigTask implements Runnable {
        public ConnectConfigUpdater owner;
        public String host;
        public String token;
        public int attemptCount;
        public long firstAttemptMillis;

        // Exponential backoff in milliseconds, capped at four seconds
        public final long computeBackoff() {
            // Counts 1, 2 and 3 give 1000, 2000 and 4000 ms; in run a count of 3 normally ends the
            // loop in canRetry before any sleep.
            return Math.min((1L << this.attemptCount - 1) * 1000L, 4000L);
        }

        public final void recordAttempt() {
            // Pre-increment means only the first recorded failure sets the timestamp.
            if (++this.attemptCount == 1) {
                this.firstAttemptMillis = System.currentTimeMillis();
            }
        }

        // Allows up to three attempts; the count starts over five minutes after the first failure
        public final boolean canRetry() {
            if (this.attemptCount == 0) {
                return true;
            }
            // Clearing both fields lets the loop continue with a fresh count.
            if (System.currentTimeMillis() - this.firstAttemptMillis > TimeUnit.MINUTES.toMillis(5L)) {
                this.attemptCount = 0;
                this.firstAttemptMillis = 0;
                return true;
            }
            return this.attemptCount < 3;
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                String startPrefix = StringScrambler.scramble("").intern();
                String currentHost = this.host;
                String afterHost = StringScrambler.scramble("").intern();
                String currentToken = this.token;
                String afterToken = StringScrambler.scramble("").intern();
                int currentAttempts = this.attemptCount;
                String afterAttempts = StringScrambler.scramble("").intern();
                String startMessage = startPrefix + currentHost + afterHost + currentToken + afterToken
                        + currentAttempts + afterAttempts + this.firstAttemptMillis;
                String tag = StringScrambler.scramble("").intern();
                Logger.logDebugTagged(tag, startMessage);
                // Compares this task's copy with the owner's current values, so after a reset or a
                // newer host or token this task stops without another attempt.
                if (!Objects.equals(this.host, ConnectConfigUpdater.getHost(owner))
                        || !Objects.equals(this.token, ConnectConfigUpdater.getToken(owner))) {
                    Logger.logDebugTagged(tag,
                            StringScrambler.scramble("").intern() + this.host
                                    + StringScrambler.scramble("").intern() + ConnectConfigUpdater.getHost(owner) + afterHost
                                    + this.token + StringScrambler.scramble("").intern() + ConnectConfigUpdater.getToken(owner));
                    break;
                }
                try {
                    // A null result counts as a failure just like a thrown exception; any non-null
                    // result is a success and ends the task.
                    if (ConnectConfigManager.getInstance().connectWithDefaultDns(this.host, this.token, true) == null) {
                        recordAttempt();
                    } else {
                        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() +
                                this.host + afterHost + this.token + afterToken + this.attemptCount);
                        break;
                    }
                } catch (Exception e) {
                    Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + this.host
                            + StringScrambler.scramble("").intern() + e);
                    recordAttempt();
                }
                if (!canRetry()) {
                    Logger.logDebugTagged(tag,
                            StringScrambler.scramble("").intern() +
                                    this.host + afterHost + this.token + afterToken + this.attemptCount
                                    + afterAttempts + this.firstAttemptMillis);
                    return;
                }
                try {
                    Thread.sleep(computeBackoff());
                } catch (InterruptedException ir) {
                    // Thread.sleep clears the interrupt flag when it throws, so it is set again
                    // for whatever runs the task.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }


}
