/*
 * Serializes RequestPackageV2 directly through JceOutputStream, without the named packet wrapper
 * PackageCodec uses, and reads ResponsePackageV2 back through JceInputStream. Whether the strategy
 * key takes part depends on BeaconConfig: when encryption is enabled EditorUtil runs with mode 3
 * and the key, otherwise with the first mode alone. The factory owns one encoder and one decoder
 * returned by its getters.
 */
package com.tencent.beacon.base.net.codec;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.pack.AbstractJceStruct;
import com.tencent.beacon.pack.JceInputStream;
import com.tencent.beacon.pack.JceOutputStream;
import com.tencent.beacon.pack.RequestPackageV2;
import com.tencent.beacon.pack.ResponsePackageV2;

public class PackageCodecV2
  extends Converter.Factory<byte[], AbstractJceStruct>
{
  private final RequestEncoderV2 requestEncoder = new RequestEncoderV2();
  private final ResponseDecoderV2 responseDecoder = new ResponseDecoderV2();
  
  public static PackageCodecV2 create()
  {
    return new PackageCodecV2();
  }
  
  public Converter<byte[], ResponsePackageV2> getResponseDecoder()
  {
    return this.responseDecoder;
  }
  
  public Converter<RequestPackageV2, byte[]> getRequestEncoder()
  {
    return this.requestEncoder;
  }
  
  public static final class RequestEncoderV2
    implements Converter<RequestPackageV2, byte[]>
  {
    // Uses the strategy key only when encryption is enabled in the config.
    private byte[] encryptBytes(byte[] bs)
    {
      // The encode type from BeaconConfig is the first mode in both branches, so changing it
      // changes the output bytes whether or not encryption is enabled.
      int encryptSign = BeaconConfig.getInstance().getEncodeType();
      StrategyConfig config = StrategyConfig.getInstance();
      if (BeaconConfig.getInstance().isEncryptionEnabled()) {
        bs = EditorUtil.encode(bs, encryptSign, 3, config.getKey());
      } else {
        bs = EditorUtil.encode(bs, encryptSign);
      }
      return bs;
    }
    
    /**
     * Null input gives null; otherwise the struct writes its own fields into the stream, the bytes
     * are encrypted, and the encrypted length is logged only when the result is non-null.
     */
    @Override
    public byte[] convert(RequestPackageV2 data)
    {
      if (data == null) {
        return null;
      }
      String message = StringScrambler.scramble("").intern() + data.toString();
      String tag = StringScrambler.scramble("").intern();
      LogUtil2.debug(tag, message, new Object[0]);
      JceOutputStream output = new JceOutputStream();
      data.writeTo(output);
      byte[] wrapIds = output.toByteArray();
      wrapIds = encryptBytes(wrapIds);
      if (null != wrapIds) {
        LogUtil2.debug(tag, StringScrambler.scramble("").intern() + wrapIds.length, new Object[0]);
      }
      return wrapIds;
    }
  }
  
  public static final class ResponseDecoderV2
    implements Converter<byte[], ResponsePackageV2>
  {
    /**
     * Uses mode 2 in both branches and adds mode 3 with the strategy key only when encryption is
     * enabled, branching on the same flag as the encoder.
     */
    private byte[] decryptBytes(byte[] bs)
    {
      StrategyConfig config = StrategyConfig.getInstance();
      if (BeaconConfig.getInstance().isEncryptionEnabled()) {
        bs = EditorUtil.decode(bs, 2, 3, config.getKey());
      } else {
        bs = EditorUtil.decode(bs, 2);
      }
      return bs;
    }
    
    /**
     * Null input returns null; otherwise the decrypted bytes are read into a fresh
     * ResponsePackageV2, and no exception is caught here, so any error thrown while reading
     * reaches the caller.
     */
    @Override
    public ResponsePackageV2 convert(byte[] bs)
    {
      if (bs == null) {
        return null;
      }
      bs = decryptBytes(bs);
      
      ResponsePackageV2 data = new ResponsePackageV2();
      JceInputStream input = new JceInputStream(bs);
      data.readFrom(input);
      return data;
    }
  }
}
