/*
 * Holds the result read back from OSS. It contains app identity (appName, appKey, version) and
 * three client credential strings. It also holds an EndpointsBean whose http and tcp EndpointBean
 * entries each carry ip and dns lists of NodeInfo, plus a NavBucket and the merge flag and ping
 * interval. Gson @SerializedName maps the last two fields to snake_case JSON keys. toString shows
 * each credential only as one of two fixed markers, chosen by TextUtils.isEmpty, and renders
 * nested objects through JsonHelper.
 */
package com.dradario.network.entity;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.annotations.SerializedName;
import com.dradario.network.util.JsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * oss返回结果
 */
public class RaceOssResultEntity {

  private String appName;

  private String appKey;

  private String version;

  /**
   * clientCer, clientP12 and clientKey are stored and returned as given. Nothing here parses or
   * checks them.
   */
  private String clientCer;

  private String clientP12;

  private String clientKey;

  private EndpointsBean endpoints;

  /**
   * This reuses NavConfigEntity.NavBucket, so its url and bucketType follow the rules of that
   * class.
   */
  private NavConfigEntity.NavBucket bucket;

  /**
   * The JSON key is_merge_version fills this field. The accessors are isMerge() and setMerge(),
   * not names built from the key.
   */
  @SerializedName("is_merge_version")
  private boolean isMerge;

  /**
   * The ping_interval_second key fills this field. Nothing here converts units, so callers get the
   * number exactly as it was parsed.
   */
  @SerializedName("ping_interval_second")
  private int interval;

  public String getAppKey() {
    return appKey;
  }

  public String getAppName() {
    return appName;
  }

  public NavConfigEntity.NavBucket getBucket() {
    return bucket;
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

  public int getInterval() {
    return interval;
  }

  public String getVersion() {
    return version;
  }

  public boolean isMerge() {
    return isMerge;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setBucket(NavConfigEntity.NavBucket bucket) {
    this.bucket = bucket;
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

  public void setEndpoints(EndpointsBean endpoints) {
    this.endpoints = endpoints;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void setMerge(boolean merge) {
    isMerge = merge;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    // TextUtils.isEmpty is true for both null and a zero-length string. A missing credential and
    // an empty one therefore print the same marker, and the credential text itself is never
    // appended. endpoints and bucket go through JsonHelper.toStringOrEmpty, which decides how null
    // is shown.
    return new StringBuilder(512)
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(version)
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(appKey)
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(appName)
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(TextUtils.isEmpty(
            clientCer) ? (StringScrambler.scramble("")).intern() : (StringScrambler.scramble("")).intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(TextUtils.isEmpty(
            clientP12) ? (StringScrambler.scramble("")).intern() : (StringScrambler.scramble("")).intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(TextUtils.isEmpty(
            clientKey) ? (StringScrambler.scramble("")).intern() : (StringScrambler.scramble("")).intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toStringOrEmpty(endpoints))
        .append(StringScrambler.scramble("")
            .intern())
        .append(isMerge)
        .append(StringScrambler.scramble("")
            .intern())
        .append(interval)
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toStringOrEmpty(bucket))
        .append(StringScrambler.scramble("")
            .intern())
        .toString();
  }

  /**
   * EndpointBean is Serializable, and so is NodeInfo, which its lists hold. Java serialization
   * also needs the concrete List objects to be serializable, or writing fails with
   * NotSerializableException.
   */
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

    @Override
    public String toString() {
      // Prints ipList before dnsList, each through JsonHelper.toJsonArray.
      return new StringBuilder(256)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .append(JsonHelper.toJsonArray(ipList))
          .append(StringScrambler.scramble("")
              .intern())
          .append(JsonHelper.toJsonArray(dnsList))
          .append(StringScrambler.scramble("")
              .intern())
          .toString();
    }
  }

  /**
   * Groups the http and tcp endpoint sets. Either one may be null when it was never set.
   */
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
      // Prints http and then tcp. JsonHelper.toStringOrEmpty decides how a missing side is shown.
      return new StringBuilder(256)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .append(JsonHelper.toStringOrEmpty(http))
          .append(StringScrambler.scramble("")
              .intern())
          .append(JsonHelper.toStringOrEmpty(tcp))
          .append(StringScrambler.scramble("")
              .intern())
          .toString();
    }
  }

  /**
   * 节点信息
   */
  public static class NodeInfo implements Serializable {

    private String ip;
    private int sort;

    /**
     * Only ip is set here. sort stays 0 until setSort is called.
     */
    public NodeInfo(String ip) {
      this.ip = ip;
    }

    public String getIp() {
      return ip;
    }

    public int getSort() {
      return sort;
    }

    public void setIp(String ip) {
      this.ip = ip;
    }

    public void setSort(int sort) {
      this.sort = sort;
    }

    @Override
    public String toString() {
      // Prints ip and then sort, each after its own fixed label.
      return new StringBuilder(128)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .append(ip)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .append(sort)
          .append(StringScrambler.scramble("")
              .intern())
          .toString();
    }
  }


}
