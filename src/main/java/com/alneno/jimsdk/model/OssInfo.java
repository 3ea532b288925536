/*
 * Data model for a configuration record with app identity, client certificate and key material, a
 * URL, and HTTP and TCP endpoint lists. Gson maps two of its fields from the JSON keys given in
 * their annotations. The nested EndpointsBean holds one EndpointBean per protocol, and each
 * EndpointBean has a dnsList and an ipList of NodeInfo entries. The toString methods build log
 * text that reports only whether the certificate and key fields are empty, never their contents.
 */
package com.alneno.jimsdk.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.annotations.SerializedName;
import com.alneno.jimsdk.race.model.NodeInfo;

import java.io.Serializable;
import java.util.List;

@Keep
public class OssInfo {


    private String version;
    private String appName;
    private String appKey;
    private String clientKey;
    private String clientCer;
    private String url;
    private String clientP12;
    private EndpointsBean endpoints;
    /**
     * Without this annotation Gson would look for a key named isMerge; the annotation binds the
     * field to the key shown instead.
     */
    @SerializedName("is_merge_version")
    private boolean isMerge;
    /**
     * Holds the ping_interval_second value, so the unit is seconds. It stays 0 when the key is
     * absent from the JSON.
     */
    @SerializedName("ping_interval_second")
    private int interval;
    /**
     * Has no annotation, so Gson reads it from a JSON key with the same name as the field.
     */
    private boolean idExist;

    public boolean isIdExist() {
        return idExist;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public int getInterval() {
        return interval;
    }

    public void setIdExist(boolean idExist) {
        this.idExist = idExist;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    public void setClientCer(String clientCer) {
        this.clientCer = clientCer;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setClientP12(String clientP12) {
        this.clientP12 = clientP12;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEndpoints(EndpointsBean endpoints) {
        this.endpoints = endpoints;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getClientCer() {
        return clientCer;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientP12() {
        return clientP12;
    }

    public EndpointsBean getEndpoints() {
        return endpoints;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // 证书与密钥内容不输出，只标明是否为空
        String notEmptyLabel = StringScrambler.scramble("").intern();
        // TextUtils.isEmpty is true for both null and a zero-length string, so a missing field and
        // a blank one print the same label. isMerge and interval are left out of this text.
        String emptyLabel = StringScrambler.scramble("").intern();
        return StringScrambler.scramble("").intern() + version + '\'' +
                StringScrambler.scramble("").intern() + appKey + '\'' +
                StringScrambler.scramble("").intern() + appName + '\'' +
                StringScrambler.scramble("").intern() + (TextUtils.isEmpty(clientCer) ? emptyLabel : notEmptyLabel) + '\'' +
                StringScrambler.scramble("").intern() + (TextUtils.isEmpty(clientP12) ? emptyLabel : notEmptyLabel) + '\'' +
                StringScrambler.scramble("").intern() + (TextUtils.isEmpty(clientKey) ? emptyLabel : notEmptyLabel) + '\'' +
                StringScrambler.scramble("").intern() + url + '\'' +
                StringScrambler.scramble("").intern() + idExist +
                StringScrambler.scramble("").intern() + endpoints +
                '}';
    }


    /**
     * Marked Serializable, so the NodeInfo objects in its lists must also be serializable for an
     * instance to be written out.
     */
    @Keep
    public static class EndpointsBean implements Serializable {

        private EndpointBean http;
        private EndpointBean tcp;

        public EndpointBean getHttp() {
            return http;
        }

        public EndpointBean getTcp() {
            return tcp;
        }

        public void setHttp(EndpointBean http) {
            this.http = http;
        }

        public void setTcp(EndpointBean tcp) {
            this.tcp = tcp;
        }

        @Override
        public String toString() {
            // Prints the http endpoint and then the tcp endpoint, each through
            // EndpointBean.toString, or as null when it is unset.
            return StringScrambler.scramble("").intern() + http + StringScrambler.scramble("").intern() + tcp + "";
        }

        @Keep
        public static class EndpointBean implements Serializable {


            private List<NodeInfo> dnsList;
            private List<NodeInfo> ipList;

            public List<NodeInfo> getDnsList() {
                return dnsList;
            }

            public List<NodeInfo> getIpList() {
                return ipList;
            }

            public void setDnsList(List<NodeInfo> dnsList) {
                this.dnsList = dnsList;
            }

            public void setIpList(List<NodeInfo> ipList) {
                this.ipList = ipList;
            }

            /**
             * Prints ipList before dnsList, the reverse of the field order. Each list prints
             * element by element through NodeInfo.toString.
             */
            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + ipList +
                        StringScrambler.scramble("").intern() + dnsList +
                        "";
            }
        }
    }
}
