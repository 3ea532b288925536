/*
 * Gathers failure records from a connection attempt into six separate lists, split by channel and
 * DNS stage, next to an error-code builder tagged with a module name. The lists and the builder
 * are final and created with the object. There are no setters, so callers fill them through the
 * getters, which return the live instances rather than copies. toString builds the error code and
 * renders each list as a JSON array in one string.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.JsonHelper;
import com.drasano.code.ErrorCodeBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConnectErrorEntity {

    /**
     * One builder per instance, with its module set once at construction. toString calls build on
     * it every time it runs.
     */
    private final ErrorCodeBuilder errorCodeBuilder = ErrorCodeBuilder.create().withModule(StringScrambler.scramble("").intern());

    private final List<RaceFailure> ossFailure = new ArrayList<>();
    private final List<RaceFailure> httpFailure = new ArrayList<>();
    private final List<RaceFailure> tcpFailure = new ArrayList<>();
    private final List<RaceFailure> firstDnsFailure = new ArrayList<>();
    private final List<RaceFailure> dnsFailure = new ArrayList<>();
    private final List<RaceFailure> independentlyDnsFailure = new ArrayList<>();

    public List<RaceFailure> getDnsFailure() {
        return dnsFailure;
    }

    public ErrorCodeBuilder getErrorCodeBuilder() {
        return errorCodeBuilder;
    }

    public List<RaceFailure> getFirstDnsFailure() {
        return firstDnsFailure;
    }

    public List<RaceFailure> getHttpFailure() {
        return httpFailure;
    }

    public List<RaceFailure> getIndependentlyDnsFailure() {
        return independentlyDnsFailure;
    }

    public List<RaceFailure> getOssFailure() {
        return ossFailure;
    }

    public List<RaceFailure> getTcpFailure() {
        return tcpFailure;
    }

    @Override
    public String toString() {
        // The order here is fixed: builder output first, then the oss, http, tcp, first DNS, DNS
        // and independently DNS lists, each preceded by a scrambled fragment, with a closing
        // fragment at the end. Empty lists are still passed to JsonHelper.toJsonArray rather than
        // skipped.
        return new StringBuilder(1024).append(StringScrambler.scramble("").intern())
            .append(errorCodeBuilder.build())
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toJsonArray(ossFailure))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toJsonArray(httpFailure))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toJsonArray(tcpFailure))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toJsonArray(firstDnsFailure))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toJsonArray(dnsFailure))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toJsonArray(independentlyDnsFailure))
            .append(StringScrambler.scramble("").intern())
            .toString();
    }

}
