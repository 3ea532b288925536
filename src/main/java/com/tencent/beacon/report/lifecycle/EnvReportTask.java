/*
 * Fills the tracker's envParams map with the network type, an activity flag, the app version and
 * the channel, then passes that map to the stat module.
 */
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
    // Every getEnvParams call returns the same map, the one the tracker's constructor seeded with
    // two entries. All four puts land in that one object, and each later run puts into it again.
    Map networkParams = ActivityTracker.getEnvParams(this.tracker);
    String networkType = deviceInfo.getNetworkTypeName();
    networkParams.put(StringScrambler.scramble("").intern(), networkType);
    Map activityParams = ActivityTracker.getEnvParams(this.tracker);
    String activityFlag = SystemUtil.hasActivity ? StringScrambler.scramble("").intern()
        : StringScrambler.scramble("").intern();
    activityParams.put(StringScrambler.scramble("").intern(), activityFlag);
    Map versionParams = ActivityTracker.getEnvParams(this.tracker);
    String appVersion = appInfo.getAppVersion();
    versionParams.put(StringScrambler.scramble("").intern(), appVersion);
    Map channelParams = ActivityTracker.getEnvParams(this.tracker);
    String channel = appInfo.getChannel();
    channelParams.put(StringScrambler.scramble("").intern(), channel);
    // The tracker's own map object is what gets passed here.
    ActivityTracker.getStatModule(this.tracker).setEnvParams(ActivityTracker.getEnvParams(this.tracker));
  }
}
