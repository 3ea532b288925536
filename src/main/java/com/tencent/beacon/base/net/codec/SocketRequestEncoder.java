/*
 * Turns a Jce request entity into a socket package that carries the entity's headers and content,
 * first adding one header from the strategy config when the entity lacks it.
 */
package com.tencent.beacon.base.net.codec;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.pack.SocketRequestPackage;

import java.util.Map;

public final class SocketRequestEncoder
  implements Converter<JceRequestEntity, SocketRequestPackage>
{
  @Override
  public SocketRequestPackage convert(JceRequestEntity entity)
  {
    Map<String, String> headers = fillHeaders(entity);
    return new SocketRequestPackage(headers, entity.getContent());
  }

  // Adds the header from the strategy config unless the request already carries it.
  private Map<String, String> fillHeaders(JceRequestEntity entity)
  {
    Map<String, String> headers = entity.getHeader();
    String headerKey = StringScrambler.scramble("").intern();
    // A value already present under the key wins; the config value only fills the gap.
    if (!headers.containsKey(headerKey))
    {
      String userId = StrategyConfig.getInstance().getHeaderValue();
      // A null or empty config value adds nothing, so the header can still be missing from the
      // result.
      if (!TextUtils.isEmpty(userId)) {
        headers.put(headerKey, userId);
      }
    }
    return headers;
  }
}
