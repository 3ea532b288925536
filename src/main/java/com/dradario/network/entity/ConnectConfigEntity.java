/*
 * Holds one connection-setup result as a mutable bean: race outcomes for TCP and HTTP, an IM
 * server list, an error record, plus string settings and a list of HTTP URLs. Every field starts
 * null, because none has an initializer, and changes only through its setter. Nothing is checked
 * or copied, so each getter returns the same object that was set. toString joins all eight fields
 * into one string.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.util.List;

public class ConnectConfigEntity {

    private RaceTcpResultEntity racTcpResult;
    private RaceHttpResultEntity racHttpResult;
    private IMServerListEntity imServerList;
    private ConnectErrorEntity connectError;

    private String navigationMode;
    private String source;
    private String configKey;
    /**
     * The list is kept by reference, so changes the caller makes to it afterwards also show up
     * here and in toString.
     */
    private List<String> httpUrls;

    public String getConfigKey() {
        return configKey;
    }

    public ConnectErrorEntity getConnectError() {
        return connectError;
    }

    public List<String> getHttpUrls() {
        return httpUrls;
    }

    public IMServerListEntity getImServerList() {
        return imServerList;
    }

    public String getNavigationMode() {
        return navigationMode;
    }

    public RaceHttpResultEntity getRacHttpResult() {
        return racHttpResult;
    }

    public RaceTcpResultEntity getRacTcpResult() {
        return racTcpResult;
    }

    public String getSource() {
        return source;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConnectError(ConnectErrorEntity connectError) {
        this.connectError = connectError;
    }

    public void setHttpUrls(List<String> httpUrls) {
        this.httpUrls = httpUrls;
    }

    public void setImServerList(IMServerListEntity imServerList) {
        this.imServerList = imServerList;
    }

    public void setNavigationMode(String navigationMode) {
        this.navigationMode = navigationMode;
    }

    public void setRacHttpResult(RaceHttpResultEntity racHttpResult) {
        this.racHttpResult = racHttpResult;
    }

    public void setRacTcpResult(RaceTcpResultEntity racTcpResult) {
        this.racTcpResult = racTcpResult;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // The 2048 capacity only presizes the buffer, and longer output still grows it. Fields go
        // in declaration order, each preceded by an interned fragment from
        // StringScrambler.scramble, with one more fragment at the end, nine fragments in all.
        // Every value, including the plain strings and the URL list, passes through
        // JsonHelper.toStringOrEmpty.
        return new StringBuilder(2048).append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(racTcpResult)).append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(racHttpResult))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(imServerList))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(connectError))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(navigationMode)).append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(source))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(configKey))
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(httpUrls)).append(StringScrambler.scramble("").intern()).toString();
    }

}
