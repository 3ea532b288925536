/*
 * Builds a small map of network, app and state values and hands it to the stat module as an
 * environment report. checkAndReport reports when the current identity differs from the one stored
 * under one preference key, and it stores the identity after a success. reportWithFilter checks
 * two stored values and then the config's block and allow rules. It then defers the report to a
 * CacheWriteTask on the thread pool, which calls back through doReport and getStatEnabled.
 */
package com.tencent.beacon.report;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.Logger;
import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.core.task.ThreadPool;
import com.tencent.beacon.user.AppInfo;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StatModule;

import java.util.HashMap;
import java.util.Map;

public class EnvReporter
{
  protected final Context context;
  private final boolean enabled;
  /**
   * Set only as a side effect of buildEnvParams, so it holds SystemUtil.hasActivity as of the
   * latest report and stays false before any report.
   */
  private boolean statEnabled = false;

  public EnvReporter(Context context)
  {
    this.context = context;
    this.enabled = SystemUtil.isEnabled(context);
  }

  /**
   * Static bridge that lets CacheWriteTask reach the private reportEnv.
   */
  public static boolean doReport(EnvReporter reporter)
  {
    return reporter.reportEnv();
  }

  private Map<String, String> buildEnvParams()
  {
    // The flag is captured here so that the map and a later getStatEnabled call see the same
    // value.
    this.statEnabled = SystemUtil.hasActivity;
    // Six entries are put, which is within the threshold for an initial capacity of 8, so the map
    // never resizes.
    HashMap<String, String> params = new HashMap(8);
    DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
    AppInfo appInfo = AppInfo.getInstance();
    String networkType = deviceInfo.getNetworkTypeName();
    params.put(StringScrambler.scramble("").intern(), networkType);
    String enabledFlag = SystemUtil.isEnabled(this.context) ? StringScrambler.scramble("").intern()
        : StringScrambler.scramble("").intern();
    params.put(StringScrambler.scramble("").intern(), enabledFlag);
    String status = "" + SystemUtil.getStatus(this.context);
    params.put(StringScrambler.scramble("").intern(), status);
    String statFlag = this.statEnabled ? StringScrambler.scramble("").intern()
        : StringScrambler.scramble("").intern();
    params.put(StringScrambler.scramble("").intern(), statFlag);
    String appVersion = appInfo.getAppVersion();
    params.put(StringScrambler.scramble("").intern(), appVersion);
    String channel = appInfo.getChannel();
    params.put(StringScrambler.scramble("").intern(), channel);
    return params;
  }

  public static boolean getStatEnabled(EnvReporter reporter)
  {
    return reporter.statEnabled;
  }

  private boolean reportEnv()
  {
    // The map is built fresh on every call, and the result is whatever reportEnvironment returns.
    return ((StatModule)ModuleManager.getInstance().getModule(ModuleName.STAT)).reportEnvironment(buildEnvParams());
  }

  public void checkAndReport()
  {
    PrefStore prefStore = PrefStore.getInstance();
    String prefKey = StringScrambler.scramble("").intern();
    String storedIdentity = prefStore.getString(prefKey, "");
    // On the first run the stored value is empty, so any non-empty identity differs and the report
    // goes ahead.
    if (!EditorUtil.getIdentity().equals(storedIdentity))
    {
      Object[] startArgs = new Object[0];
      Logger.debug(StringScrambler.scramble("").intern(), startArgs);
      if (reportEnv())
      {
        Object[] doneArgs = new Object[0];
        Logger.debug(StringScrambler.scramble("").intern(), doneArgs);
        // Only a successful report stores the identity. After a failure the old value stays, and
        // the next call tries again. apply writes asynchronously.
        SharedPreferences.Editor editor = prefStore.edit();
        if (EditorUtil.isUsable(editor))
          editor.putString(prefKey, EditorUtil.getIdentity()).apply();
      }
    }
    else
    {
      Object[] skipArgs = new Object[0];
      Logger.warn(StringScrambler.scramble("").intern(), skipArgs);
    }
  }

  public void reportWithFilter(BeaconConfig config)
  {
    String identity = EditorUtil.getIdentity();
    PrefStore prefStore = PrefStore.getInstance();
    String firstStored = prefStore.getString(StringScrambler.scramble("").intern(), "");
    String secondStored = prefStore.getString(StringScrambler.scramble("").intern(), "");
    // A match with either stored value counts as already reported, so the method returns before it
    // looks at the config.
    if ((identity.equals(firstStored)) || (secondStored.equals(identity)))
    {
      Object[] reportedArgs = new Object[0];
      Logger.warn(StringScrambler.scramble("").intern(), reportedArgs);
      return;
    }
    String eventName = StringScrambler.scramble("").intern();
    // The event must pass both checks, first not blocked and then allowed.
    if (config.isBlocked(eventName))
    {
      Object[] blockedArgs = new Object[0];
      Logger.warn(StringScrambler.scramble("").intern(), blockedArgs);
      return;
    }
    if (!config.isAllowed(eventName))
    {
      Object[] notAllowedArgs = new Object[0];
      Logger.warn(StringScrambler.scramble("").intern(), notAllowedArgs);
      return;
    }
    // The network check, the report and the preference writes all happen later on the pool thread,
    // so this method returns without knowing the outcome.
    ThreadPool.getInstance().execute(new CacheWriteTask(this, identity, prefStore));
  }
}
