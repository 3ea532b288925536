/*
 * Holds an immutable host and port, checked when it is built: the host must be non-empty and the
 * port must be in 1 to 65535, or IllegalArgumentException is thrown. toAuthority gives the string
 * form used for cache storage, describe and toString. Equality and hashing use both host and port.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Objects;

public final class Dns1Endpoint {
    public final String host;
    public final int port;

    public Dns1Endpoint(String host, int port) {
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException(
                    StringScrambler.scramble("").intern());
        }
        if (port < 1 || port > 65535) {
            throw new IllegalArgumentException(
                    StringScrambler.scramble("").intern() + port);
        }
        this.host = host;
        this.port = port;
    }

    /**
     * Host and port joined into one string; hosts containing ':' use a separate form.
     */
    public String toAuthority() {
        // Hosts that contain ':' get a separate form with extra pieces around the host. Dns1Cache
        // stores these strings and reads them back through Dns1PayloadParser.parseEndpoint, so
        // that parser must accept both forms.
        if (host.indexOf(':') >= 0) {
            return StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + port;
        }
        return host + StringScrambler.scramble("").intern() + port;
    }

    /** 用于日志的描述 */
    public String describe() {
        return toAuthority();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Dns1Endpoint)) {
            return false;
        }
        Dns1Endpoint that = (Dns1Endpoint) o;
        // The host is compared case-sensitively, so "A.com" and "a.com" give unequal endpoints;
        // hashCode agrees because it hashes the same two fields.
        return port == that.port && host.equals(that.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port);
    }

    @Override
    public String toString() {
        return toAuthority();
    }
}
