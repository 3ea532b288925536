/*
 * Extends the base check result with DNS payloads: a list of navigation nodes and a separately
 * held server list. toString prints both after the inherited success flag and step results.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.util.List;

public class CheckDNSEntity extends CheckBaseEntity {
  private List<NavigationNodeEntity> dnsResult;
  
  private IMServerListEntity independentlyDnsResult;
  
  public List<NavigationNodeEntity> getDnsResult() {
    return this.dnsResult;
  }
  
  public IMServerListEntity getIndependentlyDnsResult() {
    return this.independentlyDnsResult;
  }
  
  public void setDnsResult(List<NavigationNodeEntity> dnsResult) {
    this.dnsResult = dnsResult;
  }
  
  public void setIndependentlyDnsResult(IMServerListEntity independentlyDnsResult) {
    this.independentlyDnsResult = independentlyDnsResult;
  }
  
  @Override
  public String toString() {
    // independentlyDnsResult is appended through its own toString, or as the text null when unset,
    // while dnsResult goes through JsonHelper.toJsonArray.
    return (new StringBuilder(512)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(isSuccess()).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(getResultList())).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(this.dnsResult)).append(StringScrambler.scramble("").intern()).append(this.independentlyDnsResult).append(StringScrambler.scramble("").intern()).toString();
  }
}
