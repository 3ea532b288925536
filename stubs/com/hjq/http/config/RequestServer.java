// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

import androidx.annotation.NonNull;

/** A server given by its host address. */
public class RequestServer implements IRequestServer {

    private final String mHost;

    public RequestServer(String host) {
        mHost = host;
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @NonNull
    @Override
    public String toString() {
        return mHost;
    }
}
