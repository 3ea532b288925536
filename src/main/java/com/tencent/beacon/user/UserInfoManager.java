/*
 * Keeps the process-wide user id, open id and session id in static state and reports changes to
 * them. setUserIds logs and reports to ErrorReporter when a stored non-empty id is replaced by a
 * different value, writes both ids into the shared UserInfo, and posts store messages: message 1
 * when loadConfig succeeds, message 13 the first time a user id is present. The id getters and
 * setters are synchronized on the class, as is setUserIds, so they see its updates as a whole.
 */
package com.tencent.beacon.user;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.core.report.ErrorReporter;
import com.tencent.beacon.core.store.ConversationStore;
import com.tencent.beacon.core.store.StoreMessage;

import java.util.HashMap;
import java.util.Map;

public class UserInfoManager
{
  /**
   * Starts empty and changes only through setSessionId.
   */
  private static String sessionId = "";

  private static UserInfo userInfo = new UserInfo();
  /**
   * Guards the one-time message 13; it is only ever set to true, so that message is posted at most
   * once per process.
   */
  private static boolean hasReportedFirstUse = false;

  public static UserInfo getUserInfo(Context context, String sql)
  {
    return null;
  }

  public static void initialize()
  {
  }

  /**
   * Ignores its argument and always returns the shared instance that setUserIds updates.
   */
  public static UserInfo getUserInfoByKey(String sql)
  {
    return userInfo;
  }

  public static void initWithContext(String pageSql, Context context, InitConfig config)
  {
    LogUtil2.error(StringScrambler.scramble("").intern(), new Object[0]);
  }

  public static void flush()
  {
  }

  public static synchronized void setUserIds(String userId, String openId)
  {
    // Returns early only when both ids are empty; one non-empty id is enough to proceed, and the
    // empty one is still passed to UserInfo below.
    if ((TextUtils.isEmpty(userId)) && (TextUtils.isEmpty(openId)))
    {
      LogUtil2.debug(StringScrambler.scramble("").intern(), new Object[0]);
      return;
    }
    String format;
    // Replacing a stored id with a different value, including an empty or null one, is logged and
    // reported, but the new value is still applied afterwards.
    if (!TextUtils.isEmpty(getUserId())) {
      if (!TextUtils.equals(getUserId(), userId))
      {
        format = String.format(StringScrambler.scramble("").intern(), new Object[] { userId });
        LogUtil2.debug(format, new Object[0]);
        ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), format);
      }
    }
    if (!TextUtils.isEmpty(getOpenId())) {
      if (!TextUtils.equals(getOpenId(), openId))
      {
        format = String.format(StringScrambler.scramble("").intern(), new Object[] { openId });
        LogUtil2.debug(format, new Object[0]);
        ErrorReporter.getInstance().report(StringScrambler.scramble("").intern(), format);
      }
    }
    LogUtil2.debug(StringScrambler.scramble("").intern(), new Object[] { userId, openId });
    // After the early return at least one id is non-empty, so the post depends only on loadConfig,
    // which is evaluated on every call that reaches this line.
    if ((userInfo.loadConfig()) && ((!TextUtils.isEmpty(userId)) || (!TextUtils.isEmpty(openId)))) {
      ConversationStore.getInstance().post(new StoreMessage(1));
    }
    userInfo.setServerUrl(userId);
    userInfo.setDomain(openId);
    // Sent only once, the first time a user id is available.
    if ((!hasReportedFirstUse) && (!TextUtils.isEmpty(getUserId())))
    {
      ConversationStore.getInstance().post(new StoreMessage(13));
      hasReportedFirstUse = true;
    }
  }

  public static void setEnabled(boolean enabled) {}

  public static synchronized String getUserId()
  {
    return userInfo.getHost();
  }

  public static synchronized void setSessionId(String id)
  {
    sessionId = id;
  }

  public static synchronized String getOpenId()
  {
    return userInfo.getServerUrl();
  }

  /**
   * Puts the current user id and open id under two fixed keys in a map built fresh on each call,
   * so changing the map does not touch the stored ids.
   */
  public static synchronized Map<String, String> getUserInfoMap()
  {
    Map<String, String> userMap = new HashMap(2);
    String userId = getUserId();
    userMap.put(StringScrambler.scramble("").intern(), userId);
    String openId = getOpenId();
    userMap.put(StringScrambler.scramble("").intern(), openId);
    return userMap;
  }

  public static synchronized String getSessionId()
  {
    return sessionId;
  }

  public static synchronized String getChannel()
  {
    return "";
  }
}
