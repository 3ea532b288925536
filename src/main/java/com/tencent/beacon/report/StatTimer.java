/*
 * Measures named durations. start stores the current time under a key in a static map. stop
 * reports the elapsed time to the stat module and drops the key. A stop without a matching start
 * only logs a warning.
 */
package com.tencent.beacon.report;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.Logger;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StatModule;

import java.util.HashMap;
import java.util.Map;

public class StatTimer
{
  private static Map<String, Long> timestamps = new HashMap();

  public static void start(String key)
  {
    long startTime = System.currentTimeMillis();
    // A second start with the same key replaces the earlier time, so the measurement runs from the
    // latest start.
    timestamps.put(key, Long.valueOf(startTime));
    Logger.debug("", new Object[] { Long.valueOf(System.currentTimeMillis() - startTime) });
  }

  public static void stop(String key)
  {
    long now = System.currentTimeMillis();
    Map map = timestamps;
    String message = StringScrambler.scramble("").intern();
    if (map == null)
    {
      Logger.warn(message);
      return;
    }
    // For example, a start at 1000 and a stop at 1500 report a duration of 500 with the timestamp
    // 1500.
    Long startTime = (Long)map.get(key);
    if (startTime == null)
    {
      Logger.warn(message);
      return;
    }
    ((StatModule)ModuleManager.getInstance().getModule(ModuleName.STAT)).reportDuration(key, now - startTime.longValue(), now);
    // Removing the key means that a repeated stop finds nothing and only warns.
    timestamps.remove(key);
    long end = System.currentTimeMillis();
    Object[] args = new Object[1];
    args[0] = Long.valueOf(end - now);
    Logger.debug(StringScrambler.scramble("").intern(), args);
  }
}
