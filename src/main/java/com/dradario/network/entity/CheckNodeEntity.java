/*
 * Adds a Dns1DiagnosticResult and a server list to the base check result, with a getter and setter
 * for each.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.dns1.Dns1DiagnosticResult;
import com.dradario.network.util.JsonHelper;

public class CheckNodeEntity extends CheckBaseEntity {
  private Dns1DiagnosticResult dns1Result;
  
  private IMServerListEntity serverList;
  
  public Dns1DiagnosticResult getDns1Result() {
    return this.dns1Result;
  }
  
  public IMServerListEntity getServerList() {
    return this.serverList;
  }
  
  public void setDns1Result(Dns1DiagnosticResult dns1Result) {
    this.dns1Result = dns1Result;
  }
  
  public void setServerList(IMServerListEntity serverList) {
    this.serverList = serverList;
  }
  
  @Override
  public String toString() {
    // The order differs from the other subclasses: the server list, passed through
    // JsonHelper.toStringOrEmpty, comes before the step results.
    return (new StringBuilder(512)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(isSuccess()).append(StringScrambler.scramble("").intern()).append(JsonHelper.toStringOrEmpty(this.serverList)).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(getResultList())).append(StringScrambler.scramble("").intern()).toString();
  }
}
