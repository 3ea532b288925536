/*
 * Adds a region string to the base check result; toString prints the success flag, the step
 * results and the region.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

public class CheckNetworkEntity extends CheckBaseEntity {
  private String region;
  
  public String getRegion() {
    return this.region;
  }
  
  public void setRegion(String region) {
    this.region = region;
  }
  
  @Override
  public String toString() {
    // region is appended as it is, so an unset region prints as the text null.
    return (new StringBuilder(512)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(isSuccess()).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(getResultList())).append(StringScrambler.scramble("").intern()).append(this.region).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).toString();
  }
}
