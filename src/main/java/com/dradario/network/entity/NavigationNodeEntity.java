/*
 * Describes one network node by ip, port, region, weight, status, source and domain. The empty
 * constructor leaves the strings null and port and weight at 0. The (ip, port) and (ip)
 * constructors both set status to a fixed scrambled value and weight to 100. The single-string
 * constructor splits an optional port off the text and uses 8590 when none is found. isActive and
 * isFallback test status and source against fixed strings, and getAddress and toString format the
 * fields.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 节点信息
 */
public class NavigationNodeEntity {

  private String ip;

  private int port;

  private String region;

  private int weight;

  private String status;

  private String source;

  private String domain;

  /**
   * With this constructor status is null, so isActive() returns false until setStatus assigns a
   * value.
   */
  public NavigationNodeEntity() {

  }

  public NavigationNodeEntity(String ip, int port) {
    this.ip = ip;
    this.port = port;
    this.status = (StringScrambler.scramble("")).intern();
    this.weight = 100;
  }

  /**
   * String.split reads the separator as a regular expression. Only split[0] and split[1] are used,
   * and any further parts are dropped. For ip + separator + "443" the port is 443. For ip +
   * separator with nothing after it, split drops the trailing empty string, length is 1 and the
   * port becomes 8590. A non-numeric port makes Integer.parseInt throw NumberFormatException out
   * of the constructor.
   */
  public NavigationNodeEntity(String ip) {
    if (ip != null) {
      String colon = (StringScrambler.scramble("")).intern();
      if (ip.contains(colon)) {
        String[] split = ip.split(colon);
        this.ip = split[0];
        this.port = split.length > 1 ? Integer.parseInt(split[1]) : 8590;
      } else {
        this.ip = ip;
        this.port = 8590;
      }
    } else {
      // A null ip is stored as null with the default port. getAddress then begins with the text
      // null, because string concatenation prints null that way.
      this.ip = ip;
      this.port = 8590;
    }
    this.status = (StringScrambler.scramble("")).intern();
    this.weight = 100;
  }

  public String getAddress() {
    return ip + (StringScrambler.scramble(""))
        .intern() + port;
  }

  public String getDomain() {
    return domain;
  }

  public String getIp() {
    return ip;
  }

  public int getPort() {
    return port;
  }

  public String getRegion() {
    return region;
  }

  public String getSource() {
    return source;
  }

  public String getStatus() {
    return status;
  }

  public int getWeight() {
    return weight;
  }

  /**
   * The constant is the receiver of equals, so a null status gives false instead of a
   * NullPointerException.
   */
  public boolean isActive() {
    return (StringScrambler.scramble("")).intern()
        .equals(status);
  }

  /**
   * As in isActive, a null source gives false rather than throwing.
   */
  public boolean isFallback() {
    return (StringScrambler.scramble("")).intern()
        .equals(source);
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  @Override
  public String toString() {
    // Appends all seven fields in declaration order, each after its own fixed label.
    return new StringBuilder(256)
        .append(StringScrambler.scramble("")
            .intern())
        .append(ip)
        .append(StringScrambler.scramble("")
            .intern())
        .append(port)
        .append(StringScrambler.scramble("")
            .intern())
        .append(region)
        .append(StringScrambler.scramble("")
            .intern())
        .append(weight)
        .append(StringScrambler.scramble("")
            .intern())
        .append(status)
        .append(StringScrambler.scramble("")
            .intern())
        .append(source).append(StringScrambler.scramble("")
        .intern())
        .append(domain)
        .append(StringScrambler.scramble("")
            .intern())
        .toString();
  }
}
