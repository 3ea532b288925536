/*
 * Immutable node list made of TCP endpoints and HTTP URLs.
 */
package com.dradario.network.dns1;

import java.util.Collections;
import java.util.List;

/**
 * 解析出的节点清单：TCP 节点和 HTTP 地址
 */
public final class Dns1Payload {
    public final List<Dns1Endpoint> tcp;
    public final List<String> httpUrls;

    public Dns1Payload(List<Dns1Endpoint> tcp, List<String> httpUrls) {
        // A null list becomes an empty immutable list, so callers can iterate without null checks;
        // a non-null list is stored by reference and not copied.
        this.tcp = tcp == null ? Collections.<Dns1Endpoint>emptyList() : tcp;
        this.httpUrls = httpUrls == null ? Collections.<String>emptyList() : httpUrls;
    }
}
