/*
 * Holds one navigation configuration: four lists of NavBucket entries (aws, back, inner, main), an
 * integer type and a dnsStatus string, all read and written through plain getters and setters with
 * no checks. NavBucket pairs a url with a bucketType string. toString builds a text dump that puts
 * the scalar fields first and then renders each list with JsonHelper.toJsonArray, in the order
 * aws, back, main, inner.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.util.List;

public class NavConfigEntity {
  /**
   * The four lists stay null until a setter assigns them. Getters return the stored reference
   * itself, so a caller that changes the returned list changes this entity.
   */
  private List<NavBucket> awsList;
  private List<NavBucket> backList;
  private List<NavBucket> innerList;
  private List<NavBucket> mainList;

  /**
   * type is 273 unless setType replaces it, and setType accepts any int.
   */
  private int type = 273;
  /**
   * intern() is called on the scrambled value here, so a successful construction leaves dnsStatus
   * non-null until setDnsStatus stores something else, null included.
   */
  private String dnsStatus = (StringScrambler.scramble("")).intern();

  public List<NavBucket> getAwsList() {
    return awsList;
  }

  public List<NavBucket> getBackList() {
    return backList;
  }

  public String getDnsStatus() {
    return dnsStatus;
  }

  public List<NavBucket> getInnerList() {
    return innerList;
  }

  public List<NavBucket> getMainList() {
    return mainList;
  }

  public int getType() {
    return type;
  }

  public void setAwsList(List<NavBucket> awsList) {
    this.awsList = awsList;
  }

  public void setBackList(List<NavBucket> backList) {
    this.backList = backList;
  }

  public void setDnsStatus(String dnsStatus) {
    this.dnsStatus = dnsStatus;
  }

  public void setInnerList(List<NavBucket> innerList) {
    this.innerList = innerList;
  }

  public void setMainList(List<NavBucket> mainList) {
    this.mainList = mainList;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    // 1024 only pre-sizes the buffer, and longer output still grows it. JsonHelper.toJsonArray
    // decides how a null list is shown. main is printed before inner, which is not the order the
    // fields are declared in.
    return new StringBuilder(1024)
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(type).append(StringScrambler.scramble("")
            .intern())
        .append(dnsStatus)
        .append(StringScrambler.scramble("")
            .intern())
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toJsonArray(awsList))
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toJsonArray(backList))
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toJsonArray(mainList))
        .append(StringScrambler.scramble("")
            .intern())
        .append(JsonHelper.toJsonArray(innerList))
        .append(StringScrambler.scramble("")
            .intern())
        .toString();
  }

  /**
   * The constructor takes url first and bucketType second, the reverse of the field order. Both
   * are Strings, so swapped arguments still compile.
   */
  public static class NavBucket {
    private String bucketType;
    private String url;

    public NavBucket(String url, String bucketType) {
      this.url = url;
      this.bucketType = bucketType;
    }

    public String getBucketType() {
      return bucketType;
    }

    public String getUrl() {
      return url;
    }

    public void setBucketType(String bucketType) {
      this.bucketType = bucketType;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    @Override
    public String toString() {
      // Prints url and then bucketType, each after its own fixed label. A null field is appended
      // as the text null.
      return new StringBuilder(128)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .append(url)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .append(bucketType)
          .append(StringScrambler.scramble("")
              .intern())
          .append(StringScrambler.scramble("")
              .intern())
          .toString();
    }
  }
}
