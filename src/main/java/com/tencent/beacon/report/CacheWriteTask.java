/*
 * Runs on a pool thread to send the environment report through the owning EnvReporter. When the
 * report succeeds, it records the identity in preferences so that later filtered calls can skip
 * reporting. Nothing happens without a network connection.
 */
package com.tencent.beacon.report;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.net.codec2.RequestUtil;
import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.Logger;

class CacheWriteTask
  implements Runnable
{
  final String key;
  final EnvReporter owner;
  final PrefStore prefs;

  public CacheWriteTask(EnvReporter owner, String key, PrefStore prefs)
  {
    this.owner = owner;
    this.key = key;
    this.prefs = prefs;
  }

  @Override
  public void run()
  {
    if (!RequestUtil.isNetworkConnected())
      return;
    boolean reported = EnvReporter.doReport(this.owner);
    if ((EnvReporter.getStatEnabled(this.owner)) && (reported))
    {
      Logger.debug(StringScrambler.scramble("").intern() + this.key, new Object[0]);
      SharedPreferences.Editor editor = this.prefs.edit();
      if (EditorUtil.isUsable(editor))
      {
        editor.putString(StringScrambler.scramble("").intern(), this.key).commit();
        editor.putString(StringScrambler.scramble("").intern(), this.key).commit();
      }
    }
  }
}
