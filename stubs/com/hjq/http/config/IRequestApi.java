// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

/** A request: its path under the server's host; its fields are the parameters. */
public interface IRequestApi {
    String getApi();
}
