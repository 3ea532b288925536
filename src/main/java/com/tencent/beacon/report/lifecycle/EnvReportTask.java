package com.tencent.beacon.report.lifecycle;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.user.AppInfo;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.SystemUtil;

import java.util.Map;

class EnvReportTask
  implements Runnable
{
  final ActivityTracker tracker;

  public EnvReportTask(ActivityTracker tracker)
  {
    this.tracker = tracker;
  }

  @Override
  public void run()
  {
    DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
    AppInfo appInfo = AppInfo.getInstance();
    Map networkParams = ActivityTracker.getEnvParams(this.tracker);
    String networkType = deviceInfo.getNetworkTypeName();
    networkParams.put(StringScrambler._se_v1("").intern(), networkType);
    Map activityParams = ActivityTracker.getEnvParams(this.tracker);
    String activityFlag = SystemUtil.hasActivity ? StringScrambler._se_v1("").intern()
        : StringScrambler._se_v1("").intern();
    activityParams.put(StringScrambler._se_v1("").intern(), activityFlag);
    Map versionParams = ActivityTracker.getEnvParams(this.tracker);
    String appVersion = appInfo.getAppVersion();
    versionParams.put(StringScrambler._se_v1("").intern(), appVersion);
    Map channelParams = ActivityTracker.getEnvParams(this.tracker);
    String channel = appInfo.getChannel();
    channelParams.put(StringScrambler._se_v1("").intern(), channel);
    ActivityTracker.getStatModule(this.tracker).setEnvParams(ActivityTracker.getEnvParams(this.tracker));
  }
}
