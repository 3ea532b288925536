/*
 * Converts beacon request and response packages to and from encrypted byte arrays for the network
 * layer. The factory holds one encoder and one decoder, created with it and handed out by the
 * getters. Encoding wraps a RequestPackage in a JcePacket under a fixed servant, function and
 * entry name, serializes it, then runs EditorUtil.encode with modes 2 and 3 and the strategy key.
 * Decoding reverses this: EditorUtil.decode with the same modes and key, then a JcePacket decode
 * and a lookup of the named entry into a fresh ResponsePackage.
 */
package com.tencent.beacon.base.net.codec;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.pack.AbstractJceStruct;
import com.tencent.beacon.pack.JcePacket;
import com.tencent.beacon.pack.RequestPackage;
import com.tencent.beacon.pack.ResponsePackage;

public final class PackageCodec
  extends Converter.Factory<byte[], AbstractJceStruct>
{
  /**
   * One instance per factory, shared by every caller of getRequestEncoder; the encoder class has
   * no fields, so sharing it carries no state between calls.
   */
  private final RequestEncoder requestEncoder = new RequestEncoder();
  private final ResponseDecoder responseDecoder = new ResponseDecoder();
  
  /**
   * Each call builds a new factory with its own encoder and decoder pair.
   */
  public static PackageCodec create()
  {
    return new PackageCodec();
  }
  
  public Converter<byte[], ResponsePackage> getResponseDecoder()
  {
    return this.responseDecoder;
  }
  
  public Converter<RequestPackage, byte[]> getRequestEncoder()
  {
    return this.requestEncoder;
  }
  
  public static final class RequestEncoder
    implements Converter<RequestPackage, byte[]>
  {
    // Leaves the data as it is when no strategy config is available.
    private byte[] encryptBytes(byte[] bs)
    {
      StrategyConfig config = StrategyConfig.getInstance();
      if (config != null) {
        bs = EditorUtil.encode(bs, 2, 3, config.getKey());
      }
      return bs;
    }
    
    /**
     * Builds a version 1 packet whose servant and function names are the same string, stores the
     * request under a single entry name and serializes the packet; decodeResponse reads its result
     * back by entry name in the same way.
     */
    private byte[] buildRequestPackage(RequestPackage data)
    {
      JcePacket jceOutputStream = new JcePacket();
      jceOutputStream.setVersion(1);
      String name = StringScrambler.scramble("").intern();
      jceOutputStream.setServantName(name);
      jceOutputStream.setFuncName(name);
      
      jceOutputStream.put(StringScrambler.scramble("").intern(), data);
      return jceOutputStream.encode();
    }
    
    /**
     * Null input gives null without logging; otherwise the request is logged, packed and then
     * encrypted, so the length logged afterwards is that of the encrypted bytes returned.
     */
    @Override
    public byte[] convert(RequestPackage data)
    {
      if (data == null) {
        return null;
      }
      String message = StringScrambler.scramble("").intern() + data.toString();
      String tag = StringScrambler.scramble("").intern();
      LogUtil2.debug(tag, message, new Object[0]);
      byte[] bs = buildRequestPackage(data);
      bs = encryptBytes(bs);
      // encryptBytes returns whatever EditorUtil.encode yields, so the length is logged only when
      // that result is non-null.
      if (bs != null) {
        LogUtil2.debug(tag, StringScrambler.scramble("").intern() + bs.length, new Object[0]);
      }
      return bs;
    }
  }
  
  public static final class ResponseDecoder
    implements Converter<byte[], ResponsePackage>
  {
    /**
     * Returns null for null or empty input, for a packet that fails to decode and for a failed
     * entry lookup; every Throwable is caught, so a bad response surfaces as null rather than an
     * exception from convert.
     */
    private ResponsePackage decodeResponse(byte[] bs)
    {
      JcePacket inputStream;
      ResponsePackage data;
      try
      {
        if ((bs == null) || (bs.length <= 0)) {
          return null;
        }
        inputStream = new JcePacket();
        inputStream.decode(bs);
        
        data = new ResponsePackage();
      }
      catch (Throwable ignored)
      {
        return null;
      }
      String name = StringScrambler.scramble("").intern();
      try
      {
        return inputStream.get(name, data);
      }
      catch (Throwable ignored) {}
      return null;
    }
    
    /**
     * Uses the same modes 2 and 3 as RequestEncoder.encryptBytes together with the current
     * strategy key, so both directions depend on the config holding a matching key.
     */
    private byte[] decryptBytes(byte[] bs)
    {
      byte[] sKey = StrategyConfig.getInstance().getKey();
      
      return EditorUtil.decode(bs, 2, 3, sKey);
    }
    
    /**
     * Null input returns null before any decryption; the bytes are decrypted first so the packet
     * decoder works on plain data.
     */
    @Override
    public ResponsePackage convert(byte[] bs)
    {
      if (bs == null) {
        return null;
      }
      bs = decryptBytes(bs);
      return decodeResponse(bs);
    }
  }
}
