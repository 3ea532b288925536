/*
 * Carries the outcome of a TCP probe as one url plus a list of url strings. toString renders the
 * list with JsonHelper.toQuotedJsonArray, while the other entities here use toJsonArray for their
 * bean lists.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.util.List;

/**
 * TCP探测的结果
 */
public class RaceTcpResultEntity {

  private String url;

  /**
   * Both url and urlList stay null until a setter assigns them. getUrlList returns the stored list
   * itself.
   */
  private List<String> urlList;

  public String getUrl() {
    return url;
  }

  public List<String> getUrlList() {
    return urlList;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUrlList(List<String> urlList) {
    this.urlList = urlList;
  }

  @Override
  public String toString() {
    return new StringBuilder(256)
        .append(StringScrambler.scramble("")
            .intern())
        .append(url)
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toQuotedJsonArray(urlList))
        .append(StringScrambler.scramble("")
            .intern())
        .toString();
  }
}
