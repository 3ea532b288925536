/*
 * Health-check request to Api.health; implementing only IRequestApi, it leaves the body type to
 * the library default. Bean holds the reply's cm value and the TCP and WebSocket ports as strings.
 * Its toString prints tcpPort, cm and webSocketPort in that order with StringScrambler labels.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;

public class HealthApi implements IRequestApi {

    private long _t;
    private String client_version;

    @Override
    public String getApi() {
        return Api.health;
    }


    public static final class Bean{

        private String cm;
        private String tcpPort;
        private String webSocketPort;

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + tcpPort + "" + StringScrambler.scramble("").intern() + cm + "" + StringScrambler.scramble("").intern() + webSocketPort + "";
        }

    }

}
