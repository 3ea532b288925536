// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/** A server (host) with its client, body type and cache settings. */
public interface IRequestServer extends IRequestClient, IRequestType, IRequestCache {

    String getHost();

    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
