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
  private boolean statEnabled = false;

  public EnvReporter(Context context)
  {
    this.context = context;
    this.enabled = SystemUtil.isEnabled(context);
  }

  public static boolean doReport(EnvReporter reporter)
  {
    return reporter.reportEnv();
  }

  private Map<String, String> buildEnvParams()
  {
    this.statEnabled = SystemUtil.hasActivity;
    HashMap<String, String> params = new HashMap(8);
    DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
    AppInfo appInfo = AppInfo.getInstance();
    String networkType = deviceInfo.getNetworkTypeName();
    params.put(StringScrambler._se_v1("").intern(), networkType);
    String enabledFlag = SystemUtil.isEnabled(this.context) ? StringScrambler._se_v1("").intern()
        : StringScrambler._se_v1("").intern();
    params.put(StringScrambler._se_v1("").intern(), enabledFlag);
    String status = "" + SystemUtil.getStatus(this.context);
    params.put(StringScrambler._se_v1("").intern(), status);
    String statFlag = this.statEnabled ? StringScrambler._se_v1("").intern()
        : StringScrambler._se_v1("").intern();
    params.put(StringScrambler._se_v1("").intern(), statFlag);
    String appVersion = appInfo.getAppVersion();
    params.put(StringScrambler._se_v1("").intern(), appVersion);
    String channel = appInfo.getChannel();
    params.put(StringScrambler._se_v1("").intern(), channel);
    return params;
  }

  public static boolean getStatEnabled(EnvReporter reporter)
  {
    return reporter.statEnabled;
  }

  private boolean reportEnv()
  {
    return ((StatModule)ModuleManager.getInstance().getModule(ModuleName.STAT)).reportEnvironment(buildEnvParams());
  }

  public void checkAndReport()
  {
    PrefStore prefStore = PrefStore.getInstance();
    String prefKey = StringScrambler._se_v1("").intern();
    String storedIdentity = prefStore.getString(prefKey, "");
    if (!EditorUtil.getIdentity().equals(storedIdentity))
    {
      Object[] startArgs = new Object[0];
      Logger.debug(StringScrambler._se_v1("").intern(), startArgs);
      if (reportEnv())
      {
        Object[] doneArgs = new Object[0];
        Logger.debug(StringScrambler._se_v1("").intern(), doneArgs);
        SharedPreferences.Editor editor = prefStore.edit();
        if (EditorUtil.isUsable(editor))
          editor.putString(prefKey, EditorUtil.getIdentity()).apply();
      }
    }
    else
    {
      Object[] skipArgs = new Object[0];
      Logger.warn(StringScrambler._se_v1("").intern(), skipArgs);
    }
  }

  public void reportWithFilter(BeaconConfig config)
  {
    String identity = EditorUtil.getIdentity();
    PrefStore prefStore = PrefStore.getInstance();
    String firstStored = prefStore.getString(StringScrambler._se_v1("").intern(), "");
    String secondStored = prefStore.getString(StringScrambler._se_v1("").intern(), "");
    if ((identity.equals(firstStored)) || (secondStored.equals(identity)))
    {
      Object[] reportedArgs = new Object[0];
      Logger.warn(StringScrambler._se_v1("").intern(), reportedArgs);
      return;
    }
    String eventName = StringScrambler._se_v1("").intern();
    if (config.isBlocked(eventName))
    {
      Object[] blockedArgs = new Object[0];
      Logger.warn(StringScrambler._se_v1("").intern(), blockedArgs);
      return;
    }
    if (!config.isAllowed(eventName))
    {
      Object[] notAllowedArgs = new Object[0];
      Logger.warn(StringScrambler._se_v1("").intern(), notAllowedArgs);
      return;
    }
    ThreadPool.getInstance().execute(new CacheWriteTask(this, identity, prefStore));
  }
}
