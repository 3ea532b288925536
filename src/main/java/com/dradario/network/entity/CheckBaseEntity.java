/*
 * Holds the outcome of one connectivity check: an overall success flag and a list of per-step
 * results. Each step carries an integer type code, its own success flag, and an optional URL,
 * status code and elapsed time. The nested result type defines the type codes as static ints.
 * Subclasses add check-specific payloads and override toString to print them alongside these two
 * fields.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

import java.util.List;

public class CheckBaseEntity {
  /**
   * Per-step results; null until setResultList is called.
   */
  private List<ConnectCheckResultEntity> resultList;
  
  /**
   * False by default and set on its own, so here it is not derived from the flags of the entries
   * in resultList.
   */
  private boolean success;
  
  public List<ConnectCheckResultEntity> getResultList() {
    return this.resultList;
  }
  
  public boolean isSuccess() {
    return this.success;
  }
  
  public void setResultList(List<ConnectCheckResultEntity> resultList) {
    this.resultList = resultList;
  }
  
  public void setSuccess(boolean success) {
    this.success = success;
  }
  
  @Override
  public String toString() {
    return (new StringBuilder(512)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.success).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(this.resultList)).append(StringScrambler.scramble("").intern()).toString();
  }
  
  /**
   * One step's result. The type codes are grouped by hex range: 0x1000 network, 0x2000 DNS, 0x3000
   * nav, 0x4000 server, 0x5000 node. In every group except server, successes start at 0x?001 and
   * failures at 0x?011; for example TYPE_DNS_FAIL_FIRST, 8209, is 0x2011.
   */
  public static class ConnectCheckResultEntity {
    /**
     * These codes are not final, so they are ordinary static variables: they cannot be switch case
     * labels, and any assignment to one changes the value every comparison sees.
     */
    public static int TYPE_DNS_FAIL_BACKUP = 8211;
    
    public static int TYPE_DNS_FAIL_FIRST = 8209;
    
    public static int TYPE_DNS_FAIL_INDEPENDENT = 8212;
    
    public static int TYPE_DNS_FAIL_MAIN = 8210;
    
    /**
     * Declared without a value and set in the static initializer below, like each other code
     * declared this way.
     */
    public static int TYPE_DNS_SUCCESS_BACKUP;
    
    public static int TYPE_DNS_SUCCESS_FIRST = 8193;
    
    public static int TYPE_DNS_SUCCESS_INDEPENDENT;
    
    public static int TYPE_DNS_SUCCESS_MAIN;
    
    public static int TYPE_NAV_FAIL_FALLBACK_DISABLED;
    
    public static int TYPE_NAV_FAIL_FALLBACK_STATE_CODE;
    
    public static int TYPE_NAV_FAIL_FALLBACK_TIMEOUT;
    
    public static int TYPE_NAV_FAIL_NORMAL_DISABLED;
    
    public static int TYPE_NAV_FAIL_NORMAL_STATE_CODE;
    
    public static int TYPE_NAV_FAIL_NORMAL_TIMEOUT = 12306;
    
    public static int TYPE_NAV_FAIL_OSS_DISABLED = 12311;
    
    public static int TYPE_NAV_FAIL_OSS_STATE_CODE = 12313;
    
    public static int TYPE_NAV_FAIL_OSS_TIMEOUT = 12312;
    
    public static int TYPE_NAV_SUCCESS_FALLBACK = 12290;
    
    public static int TYPE_NAV_SUCCESS_NORMAL = 12289;
    
    public static int TYPE_NAV_SUCCESS_OSS = 12291;
    
    public static int TYPE_NETWORK_FAIL_CONNECT = 4115;
    
    public static int TYPE_NETWORK_FAIL_INTERNET;
    
    public static int TYPE_NETWORK_FAIL_PERMISSIONS = 4113;
    
    public static int TYPE_NETWORK_SUCCESS_CONNECT = 4099;
    
    public static int TYPE_NETWORK_SUCCESS_INTERNET = 4098;
    
    public static int TYPE_NETWORK_SUCCESS_PERMISSIONS;
    
    public static int TYPE_NODE_PROBE_KEY;
    
    public static int TYPE_NODE_PROBE_SUCCESS = 20482;
    
    public static int TYPE_NODE_PROBE_TIMEOUT;
    
    public static int TYPE_NODE_PROBE_UNKNOWN;
    
    public static int TYPE_NODE_PROBE_UNREACHABLE = 20501;
    
    public static int TYPE_NODE_SOURCE_FAIL = 20497;
    
    public static int TYPE_NODE_SOURCE_NO_NODE;
    
    public static int TYPE_NODE_SOURCE_SUCCESS = 20481;
    
    public static int TYPE_SERVER_KEY = 16387;
    
    public static int TYPE_SERVER_SUCCESS;
    
    public static int TYPE_SERVER_UNCONNECT = 16386;
    
    /**
     * Status text of the step as a string; null until set.
     */
    private String statusCode;
    
    /**
     * Elapsed time of the step, 0 until set; this class does not fix the unit.
     */
    private long timeConsuming;
    
    private int type;
    
    private String url;
    
    private boolean success;
    
    static {
      // Runs once at class initialization, after the field initializers above, so code outside the
      // class never reads these codes as 0.
      TYPE_DNS_SUCCESS_INDEPENDENT = 8196;
      TYPE_DNS_SUCCESS_BACKUP = 8195;
      TYPE_DNS_SUCCESS_MAIN = 8194;
      TYPE_SERVER_SUCCESS = 16385;
      TYPE_NODE_SOURCE_NO_NODE = 20498;
      TYPE_NODE_PROBE_TIMEOUT = 20499;
      TYPE_NODE_PROBE_KEY = 20500;
      TYPE_NODE_PROBE_UNKNOWN = 20502;
      TYPE_NETWORK_SUCCESS_PERMISSIONS = 4097;
      TYPE_NETWORK_FAIL_INTERNET = 4114;
      TYPE_NAV_FAIL_NORMAL_DISABLED = 12305;
      TYPE_NAV_FAIL_FALLBACK_DISABLED = 12308;
      TYPE_NAV_FAIL_NORMAL_STATE_CODE = 12307;
      TYPE_NAV_FAIL_FALLBACK_TIMEOUT = 12309;
      TYPE_NAV_FAIL_FALLBACK_STATE_CODE = 12310;
    }
    
    /**
     * The type stays 0, which equals none of the TYPE_ codes, and success stays false until the
     * setters are called.
     */
    public ConnectCheckResultEntity() {}
    
    /**
     * Sets only the flag and the code; url and statusCode stay null and timeConsuming stays 0.
     */
    public ConnectCheckResultEntity(boolean success, int type) {
      this.success = success;
      this.type = type;
    }
    
    public String getStatusCode() {
      return this.statusCode;
    }
    
    public long getTimeConsuming() {
      return this.timeConsuming;
    }
    
    public int getType() {
      return this.type;
    }
    
    public String getUrl() {
      return this.url;
    }
    
    public boolean isSuccess() {
      return this.success;
    }
    
    public void setStatusCode(String statusCode) {
      this.statusCode = statusCode;
    }
    
    public void setSuccess(boolean success) {
      this.success = success;
    }
    
    public void setTimeConsuming(long timeConsuming) {
      this.timeConsuming = timeConsuming;
    }
    
    public void setType(int type) {
      this.type = type;
    }
    
    public void setUrl(String url) {
      this.url = url;
    }
    
    @Override
    public String toString() {
      // Each field is appended directly, so an unset url or statusCode prints as the text null.
      return (new StringBuilder(256)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.type).append(StringScrambler.scramble("").intern()).append(this.success).append(StringScrambler.scramble("").intern()).append(this.url).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.statusCode).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(this.timeConsuming).append(StringScrambler.scramble("").intern()).toString();
    }
  }
}
