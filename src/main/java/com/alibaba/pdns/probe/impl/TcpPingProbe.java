/*
 * Measures TCP connect latency to an address and port over up to MAX_ATTEMPTS connects. Each
 * connect is timed by connectOnce into a shared pings array, which holds -1 for a timeout and -2
 * for any other I/O failure. tcpPing stops early and returns -1 when two consecutive attempts fail
 * in the same way. Otherwise it averages the positive samples. Each timeout adds 4 seconds to the
 * instance's connect timeout, and the larger value stays for later calls on the same instance.
 */
package com.alibaba.pdns.probe.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.probe.BaseProbe;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpPingProbe extends BaseProbe {

    private static final String TAG_HOST = "";
    private static final String TAG_CONNECT = "";
    private static final String TAG_RESULT = "";

    private static final String TAG;

    static {
        TAG = "";
    }

    /**
     * 连接tcp端口超时时间
     */
    private int timeoutMillis = 5 * 1000;

    private static final int MAX_ATTEMPTS = 5;

    private float tcpPing(String address, final int port) {
        // An empty or null address skips all connects and falls through to the -1 at the end.
        if (!TextUtils.isEmpty(address)) {
            int ret = 0;
            InetSocketAddress host = new InetSocketAddress(address, port);
            float ping = 0;
            float[] pings = new float[MAX_ATTEMPTS];
            Logger.e(TAG, StringScrambler.scramble("").intern());
            Logger.i(TAG, StringScrambler.scramble("").intern() + address + StringScrambler.scramble("").intern());
            // Trace: samples -1 then -1 raise the timeout from 5000 to 9000 after the first
            // attempt and stop after the second with ret -1.
            for (int i = 0; i < MAX_ATTEMPTS; i++) {
                connectOnce(host, pings, timeoutMillis, i);
                ping = pings[i];
                if (ping == -1) {
                    Logger.i(TAG, (i + 1) + StringScrambler.scramble("").intern());
                    Logger.i(TAG, StringScrambler.scramble("").intern());

                    timeoutMillis += 4 * 1000;

                    // Only two failures of the same kind in a row abort, so an alternating -1, -2,
                    // -1 sequence keeps going.
                    if (i > 0 && pings[i - 1] == -1) {
                        ret = -1;
                        break;
                    }
                } else if (ping == -2) {
                    Logger.i(TAG, (i + 1) + StringScrambler.scramble("").intern());
                    if (i > 0 && pings[i - 1] == -2) {
                        ret = -2;
                        break;
                    }
                } else {
                    Logger.i(TAG, (i + 1) + StringScrambler.scramble("").intern() + pings[i] + StringScrambler.scramble("").intern());
                }
            }

            if (ret == -1) {
                Logger.i(TAG, StringScrambler.scramble("").intern());
                return -1;
            } else if (ret == -2) {
                Logger.i(TAG, StringScrambler.scramble("").intern());
                return -1;
            } else {
                int count = 0;
                float sum = 0;
                // Only positive samples count, so isolated failures and connects that finish in
                // under 1 ms (recorded as 0) are excluded; e.g. 20, -1, 30, -2, 40 gives sum 90,
                // count 3, average 30.
                for (int i = 0; i < MAX_ATTEMPTS; i++) {
                    if (pings[i] > 0) {
                        sum += pings[i];
                        count++;
                    }
                }
                if (count > 0) {
                    float avg = sum / count;
                    Logger.i(TAG, StringScrambler.scramble("").intern() + avg + StringScrambler.scramble("").intern());
                    return avg;
                } else {
                    // Reached when no attempt produced a positive sample, for example every
                    // success rounded down to 0.
                    return -1;
                }
            }
        }
        Logger.i(TAG, StringScrambler.scramble("").intern());
        return -1;
    }

    /**
     * Writes exactly one slot, pings[index], which the caller reads right after this returns.
     */
    private void connectOnce(final InetSocketAddress host, final float pings[], final int timeoutMillis, final int index) {
        Socket socket = null;
        try {
            socket = new Socket();
            long currentTime = System.nanoTime();
            socket.connect(host, timeoutMillis);
            // The long division truncates the elapsed nanoseconds to whole milliseconds.
            pings[index] = (System.nanoTime() - currentTime) / 1000000L;
        } catch (SocketTimeoutException e) {
            pings[index] = -1;
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            pings[index] = -2;
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // The socket is closed on every outcome; a failure while closing is only logged.
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                if (Logger.IS_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public float probe(String ip, int port) {
        return tcpPing(ip, port);
    }
}
