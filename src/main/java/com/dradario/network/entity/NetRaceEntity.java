/*
 * Describes one candidate in a race: a url, a nodeType tag, a sort value and a traceId. Both
 * constructors create the traceId. The two-argument constructor leaves sort at 0. NodeType is an
 * annotation whose constants name nodeType values. It has no runtime check, so any string is
 * accepted.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.Utils;

public class NetRaceEntity {

  private String url;
  @NodeType
  private String nodeType;
  private int sort;
  private String traceId;

  public NetRaceEntity(String url, @NodeType String nodeType) {
    this.url = url;
    this.nodeType = nodeType;
    // traceId is the text from Utils.randomUuid() followed directly by the current epoch
    // milliseconds, with no separator between them. How unique it is depends on randomUuid.
    this.traceId = Utils.randomUuid() + System.currentTimeMillis();
  }

  /**
   * Same as the two-argument constructor, but it also sets sort.
   */
  public NetRaceEntity(String url, @NodeType String nodeType, int sort) {
    this.url = url;
    this.nodeType = nodeType;
    this.sort = sort;
    this.traceId = Utils.randomUuid() + System.currentTimeMillis();
  }

  public String getNodeType() {
    return nodeType;
  }

  public int getSort() {
    return sort;
  }

  public String getTraceId() {
    return traceId;
  }

  public String getUrl() {
    return url;
  }

  public void setNodeType(String nodeType) {
    this.nodeType = nodeType;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    // Prints url, traceId, nodeType and sort, in that order.
    return new StringBuilder(256)
        .append(StringScrambler.scramble("")
            .intern())
        .append(url)
        .append(StringScrambler.scramble("")
            .intern())
        .append(traceId)
        .append(StringScrambler.scramble("")
            .intern())
        .append(nodeType)
        .append(StringScrambler.scramble("")
            .intern())
        .append(sort).append(StringScrambler.scramble("")
        .intern())
        .toString();
  }

  /**
   * Fields in an annotation type are implicitly public static final, so callers can compare
   * nodeType against NodeType.DNS.
   */
  public @interface NodeType {
    String UNSPECIFIED = "";
    String IP = "";
    String DNS = "dns";
  }
}
