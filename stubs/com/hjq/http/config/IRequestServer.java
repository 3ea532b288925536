// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * A server (host) with its client, body type and cache settings. Implementers give the host as
 * {@code b()} (short name) or {@code getHost()}; each of the two falls back to the other, so one must be overridden.
 */
public interface IRequestServer extends IRequestClient, IRequestType, IRequestCache {

    default String b() {
        return getHost();
    }

    default String getHost() {
        return b();
    }

    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
