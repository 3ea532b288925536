/*
 * Holds process-wide host settings as static strings: a primary and a backup IP, a primary and a
 * backup domain, a fallback host and a host suffix. The single-value setters only fill a field
 * while initialized is false. updateHosts sets that flag once it applies a non-empty value, so
 * later setter calls cannot overwrite its results. updateHosts and setValidatedHosts both
 * substitute the new value into the existing ip and domain strings and store it unchanged as the
 * backup. setValidatedHosts leaves the flag as it is. getActiveHost picks a host from the network
 * type reported by BeaconConfig.
 */
package com.tencent.beacon.base.net.codec2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.DebugReporter;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.config.BeaconConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HostConfig
{
  public static String backupDomain;
  public static String backupIp;
  public static String domain;
  public static String fallbackHost;
  public static String hostSuffix;
  /**
   * Set by updateHosts after it applies a value; from then on setIp, setDomain, setBackupIp and
   * setBackupDomain have no effect.
   */
  private static boolean initialized;
  public static String ip;
  
  static
  {
    domain = "";
    ip = "";
    backupDomain = "";
    backupIp = "";
    fallbackHost = "";
    hostSuffix = "";
    initialized = false;
  }
  
  /**
   * Network type 1 builds a host around hostSuffix, type 2 returns fallbackHost, and every other
   * type yields an empty string.
   */
  public static String getActiveHost()
  {
    int networkType = BeaconConfig.getInstance().getNetworkType();
    if (networkType != 1)
    {
      if (networkType != 2) {
        return "";
      }
      return fallbackHost;
    }
    return StringScrambler.scramble("").intern() + hostSuffix + StringScrambler.scramble("").intern() + "";
  }
  
  /**
   * Null or empty input gives an empty string, and input without the chosen prefix comes back
   * unchanged. Otherwise the text between the prefix and the next end marker is returned, cut
   * again at a second marker if one appears.
   */
  public static String extractHost(String url)
  {
    if ((url != null) && (!"".equals(url)))
    {
      String prefix;
      if (url.contains(StringScrambler.scramble("").intern())) {
        prefix = StringScrambler.scramble("").intern();
      } else {
        prefix = StringScrambler.scramble("").intern();
      }
      int start = url.indexOf(prefix);
      if (start == -1) {
        return url;
      }
      int prefixLength = prefix.length();
      // The search for the end marker starts at prefixLength, an offset counted from the start of
      // url rather than from start.
      int end = url.indexOf(StringScrambler.scramble("").intern(), prefixLength);
      String host = url.substring(start + prefix.length(), end);
      int cut = host.indexOf(StringScrambler.scramble("").intern());
      if (cut != -1) {
        return host.substring(0, cut);
      }
      return host;
    }
    return "";
  }
  
  public static String getDomain(boolean backup)
  {
    if (backup) {
      return backupDomain;
    }
    return domain;
  }
  
  public static void updateHosts(String ipValue, String domainValue)
  {
    if (!TextUtils.isEmpty(ipValue))
    {
      backupIp = ipValue;
      // Only the marked part of ip is replaced, so the text around it stays; backupIp receives the
      // bare value.
      ip = ip.replace(StringScrambler.scramble("").intern(), ipValue);
      initialized = true;
    }
    if (!TextUtils.isEmpty(domainValue))
    {
      backupDomain = domainValue;
      domain = domain.replace(StringScrambler.scramble("").intern(), domainValue);
      initialized = true;
    }
  }
  
  public static String getIp(boolean backup)
  {
    if (backup) {
      return backupIp;
    }
    return ip;
  }
  
  public static void setBackupDomain(String value)
  {
    if ((!TextUtils.isEmpty(value)) && (!initialized)) {
      backupDomain = value;
    }
  }
  
  public static void setValidatedHosts(String ipValue, String domainValue)
  {
    // Both values must match the pattern in full. If either one fails, no field changes and only a
    // debug report is sent.
    Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
    Matcher ipMatcher = pattern.matcher(ipValue);
    Matcher domainMatcher = pattern.matcher(domainValue);
    if ((ipMatcher.matches()) && (domainMatcher.matches()))
    {
      backupIp = ipValue;
      ip = ip.replace(StringScrambler.scramble("").intern(), ipValue);
      backupDomain = domainValue;
      domain = domain.replace(StringScrambler.scramble("").intern(), domainValue);
      LogUtil2.debug(StringScrambler.scramble("").intern(), new Object[] { backupIp, ip, backupDomain, domain });
      return;
    }
    DebugReporter.report(StringScrambler.scramble("").intern());
  }
  
  public static void setDomain(String value)
  {
    if ((!TextUtils.isEmpty(value)) && (!initialized)) {
      domain = value;
    }
  }
  
  public static void setBackupIp(String value)
  {
    if ((!TextUtils.isEmpty(value)) && (!initialized)) {
      backupIp = value;
    }
  }
  
  public static void setIp(String value)
  {
    if ((!TextUtils.isEmpty(value)) && (!initialized)) {
      ip = value;
    }
  }
}
