/*
 * Handles every activity lifecycle callback. It marks that the app has shown an activity, keeps
 * weak references to the activities it sees, queues a launch report once, and queues environment
 * reports. Those reports go out when the identity changes or a new session starts. Resume and stop
 * also drive a session clock, in which a resume after a stop older than the session timeout begins
 * a new session. EnvReportTask fills envParams on the thread pool.
 */
package com.tencent.beacon.report.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.Logger;
import com.tencent.beacon.config.ConfigHolder;
import com.tencent.beacon.core.task.ThreadPool;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.module.StatModule;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ActivityTracker
  implements Application.ActivityLifecycleCallbacks
{
  /**
   * Static and keyed by Activity.hashCode, so every tracker shares it. The weak references let
   * activities be collected.
   */
  private static SparseArray<WeakReference<Activity>> activityRefs = new SparseArray();
  private Map<String, String> envParams;
  private String lastIdentity = "";
  private boolean reported = false;
  private long resumeTime = 0L;
  private long sessionTimeout = 20000L;
  private StatModule statModule;
  private long stopTime = 0L;

  public ActivityTracker(StatModule statModule)
  {
    this.statModule = statModule;
    this.envParams = new HashMap(6);
    this.envParams.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
    this.envParams.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
  }

  public static SparseArray<WeakReference<Activity>> getActivityRefs()
  {
    return activityRefs;
  }

  public static Map getEnvParams(ActivityTracker tracker)
  {
    return tracker.envParams;
  }

  public static StatModule getStatModule(ActivityTracker tracker)
  {
    return tracker.statModule;
  }

  private static void rememberActivity(Activity activity)
  {
    if ((activity == null) || (activityRefs == null))
      return;
    int hashCode = activity.hashCode();
    // Only the first reference for a hash code is stored. A later activity with the same hash
    // keeps the older entry.
    if (((WeakReference)activityRefs.get(hashCode)) == null)
    {
      WeakReference reference = new WeakReference(activity);
      activityRefs.put(hashCode, reference);
    }
  }

  private void sendEnvReport()
  {
    ThreadPool.getInstance().execute(new EnvReportTask(this));
  }

  private void trackActivity(Activity activity)
  {
    SystemUtil.hasActivity = true;
    rememberActivity(activity);
    try
    {
      // A null activity gets past rememberActivity but throws here. The catch logs it, and the
      // identity check still runs.
      WeakReference reference = (WeakReference)getActivityRefs().get(activity.hashCode());
      // Queues the launch report at most once per tracker.
      if (!this.reported)
      {
        Logger.debug(StringScrambler.scramble("").intern(), new Object[0]);
        ThreadPool.getInstance().execute(new LaunchReportTask(this, reference));
        this.reported = true;
      }
    }
    catch (NullPointerException e)
    {
      String message = StringScrambler.scramble("").intern() + e.getMessage();
      Log.e(StringScrambler.scramble("").intern(), message);
    }
    if (checkIdentityChanged())
      sendEnvReport();
  }

  // true only when a previously known identity was replaced by a new one
  private boolean checkIdentityChanged()
  {
    String identity = EditorUtil.getIdentity();
    boolean notLoaded = "".equals(this.lastIdentity);
    String prefKey = StringScrambler.scramble("").intern();
    // Loads the stored identity lazily, on the first call or while it is still empty.
    if (notLoaded)
      this.lastIdentity = PrefStore.getInstance().getString(prefKey, "");
    boolean sameIdentity = identity.equals(this.lastIdentity);
    boolean changed = false;
    if (!sameIdentity)
    {
      SharedPreferences.Editor editor = PrefStore.getInstance().edit();
      if (EditorUtil.isUsable(editor))
        editor.putString(prefKey, identity).apply();
      // On the very first run the stored value is empty, so the new identity is saved without
      // counting as a change.
      if (!"".equals(this.lastIdentity))
      {
        Logger.debug(StringScrambler.scramble("").intern(), new Object[0]);
        changed = true;
      }
      this.lastIdentity = identity;
    }
    return changed;
  }

  private void onVisibilityChanged(boolean visible, Activity activity)
  {
    if (visible)
    {
      long now = System.currentTimeMillis();
      // With the timeout resolved to 20001, a stop at 1000 followed by a resume at 21001 or later
      // starts a new session, but a resume at 21000 does not. If either time is zero, the check is
      // skipped.
      if ((this.resumeTime > 0L) && (this.stopTime > 0L) && (this.stopTime + resolveSessionTimeout() <= now))
      {
        Logger.debug(StringScrambler.scramble("").intern(), new Object[0]);
        sendEnvReport();
        if (this.statModule != null)
          this.statModule.onNewSession();
      }
      this.resumeTime = now;
      this.stopTime = 0L;
      return;
    }
    long now = System.currentTimeMillis();
    this.stopTime = now;
    long lastResume = this.resumeTime;
    // a stop within 800 ms of the resume is not treated as going to the background
    if (lastResume + 800L > now)
    {
      Logger.debug(StringScrambler.scramble("").intern(), new Object[0]);
      // Resetting resumeTime makes the next resume skip the new-session check, because that check
      // needs resumeTime above zero.
      this.resumeTime = 0L;
      return;
    }
    if (lastResume == 0L)
      this.resumeTime = now;
    if (this.statModule != null)
    {
      this.statModule.onBackground();
    }
  }

  // the configured timeout is read while the value is still at or below the default
  private long resolveSessionTimeout()
  {
    if (this.sessionTimeout <= 20000L)
    {
      String value = ConfigHolder.getInstance().getValue(StringScrambler.scramble("").intern());
      if (value != null)
      {
        try
        {
          this.sessionTimeout = Long.valueOf(value).longValue();
          Logger.debug(StringScrambler.scramble("").intern(), new Object[] { value });
        }
        catch (NumberFormatException e)
        {
          Logger.error(StringScrambler.scramble("").intern(), new Object[0]);
        }
      }
      // One is added after each read. With no config, 20000 becomes 20001, and later calls return
      // it without reading again. A configured value at or below 20000 stays low enough to be read
      // again on every call.
      this.sessionTimeout = (1L + this.sessionTimeout);
    }
    return this.sessionTimeout;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle)
  {
    trackActivity(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity)
  {
    trackActivity(activity);
  }

  @Override
  public void onActivityPaused(Activity activity)
  {
    trackActivity(activity);
  }

  @Override
  public void onActivityResumed(Activity activity)
  {
    // Every callback goes through trackActivity first. Only resume and stop also feed the session
    // clock.
    trackActivity(activity);
    onVisibilityChanged(true, activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
  {
    trackActivity(activity);
  }

  @Override
  public void onActivityStarted(Activity activity)
  {
    trackActivity(activity);
  }

  @Override
  public void onActivityStopped(Activity activity)
  {
    trackActivity(activity);
    onVisibilityChanged(false, activity);
  }
}
