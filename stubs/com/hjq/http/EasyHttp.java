// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.HttpRequest;

/** Starts a GET or POST request bound to a lifecycle. */
public final class EasyHttp {

    private EasyHttp() {
    }

    /**
     * One HttpRequest type here, while the library returns GetRequest or PostRequest.
     */
    public static HttpRequest get(LifecycleOwner lifecycleOwner) {
        return new HttpRequest(lifecycleOwner, "GET");
    }

    public static HttpRequest post(LifecycleOwner lifecycleOwner) {
        return new HttpRequest(lifecycleOwner, "POST");
    }
}
