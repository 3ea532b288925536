/*
 * Static helper forwarding a message, plus a constant second string, to ILogStrategy.e.
 */
package unnamed;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.ILogStrategy;

public abstract class LogStrategies {
    public static void logDebug(ILogStrategy strategy, String message) {
        strategy.e(message, StringScrambler.scramble("").intern());
    }
}
