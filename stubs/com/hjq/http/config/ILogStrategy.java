// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

/** Where EasyLog writes. */
public interface ILogStrategy {
    /** writes one log line under a tag */
    void e(String log, String tag);
}
