/*
 * Times a reachability check on an IP by running an external command made of a fixed prefix plus
 * the IP, waiting for it to exit and measuring the wall-clock time. probe hands the command to
 * PingCommand.executePing, which reads the command's standard output and checks it for a fixed
 * marker. It returns the elapsed milliseconds when the marker is present, and -1 otherwise. Any
 * Exception or Error along the way also makes probe return -1.
 */
package com.alibaba.pdns.probe.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.probe.BaseProbe;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingProbe extends BaseProbe {

    @Override
    public float probe(String ip, int timeout) {
        try {
            String host = StringScrambler.scramble("").intern() + ip;
            float ret = PingCommand.executePing(host);
            return ret;
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        } catch (Error e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    public static class PingCommand {
        private static final String TAG = "";

        /**
         * Null or empty output is unreachable, and the marker must occur at index greater than
         * zero, so a marker at the very start of the output does not count.
         */
        private static boolean isReachable(String pingResult) {
            boolean reachable = !TextUtils.isEmpty(pingResult)
                    && (pingResult.indexOf(StringScrambler.scramble("").intern()) > 0);
            return reachable;
        }

        public static float executePing(String cmd) throws Exception {
            Runtime runtime = Runtime.getRuntime();
            String command = cmd.trim();

            long btime = System.currentTimeMillis();
            // The timer spans exec plus waitFor, so rt includes process start-up and the whole
            // run, not a single round trip; output is read only after the process has exited.
            Process process = runtime.exec(command);
            process.waitFor();
            long rt = System.currentTimeMillis() - btime;
            InputStream is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();
            // Lines are concatenated without separators and lowercased before the marker search,
            // so the marker match ignores case and line breaks.
            String pingResult = out.toString().toLowerCase().trim();
            if (isReachable(pingResult)) {
                // rt is whole milliseconds; for example a 1234 ms run returns 1234.0.
                return (int) rt;
            }
            return -1;
        }
    }
}
