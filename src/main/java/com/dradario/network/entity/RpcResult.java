/*
 * Holds the result of one RPC call: the returned value, the url that answered and the elapsed time
 * in milliseconds. All three are final and set once in the constructor, so an instance never
 * changes after it is built.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

/**
 * rpc请求的结果结构
 */
public class RpcResult {

  //请求成功的结果
  private final String value;
  //请求成功的url地址
  private final String rpcUrl;
  //请求耗时
  private final long costTimeMs;

  public RpcResult(String value, String rpcUrl, long costTimeMs) {
    this.value = value;
    this.rpcUrl = rpcUrl;
    this.costTimeMs = costTimeMs;
  }

  public long getCostTimeMs() {
    return costTimeMs;
  }

  public String getRpcUrl() {
    return rpcUrl;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    // String concatenation prints a null value or rpcUrl as the text null instead of throwing.
    return (StringScrambler.scramble("")).intern() + value + "" + (StringScrambler.scramble("")).intern() + rpcUrl + "" + (StringScrambler.scramble("")).intern() + costTimeMs + "";
  }
}
