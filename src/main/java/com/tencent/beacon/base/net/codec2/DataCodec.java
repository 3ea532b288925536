/*
 * Compresses and decompresses byte arrays, choosing the format by an integer type: 1 is a
 * single-entry zip archive, 2 is gzip, 3 is an LZMA block, and any other value falls back to gzip.
 * encode and decode are the dispatch points and must be given the same type for a round trip to
 * work. The LZMA path shares a static pool of encoders between calls. Its output starts with a
 * 5-byte properties header and an 8-byte length, which decodeBlock reads back in the same order.
 * encodeBlock, decodeBlock and gzipDecompress catch exceptions raised while coding, then log and
 * report them instead of passing them to the caller.
 */
package com.tencent.beacon.base.net.codec2;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.net.codec2.lzma.LzmaSettings;
import com.tencent.beacon.base.net.codec2.lzma.coder.LzmaDecoder;
import com.tencent.beacon.base.net.codec2.lzma.coder.LzmaEncoder;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.base.util.ObjectPool;
import com.tencent.beacon.core.report.ReporterFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class DataCodec
{
  /**
   * Encoders kept for reuse across calls; encodeBlock treats a null from acquire as an empty pool
   * and builds a fresh encoder.
   */
  private static final ObjectPool<LzmaEncoder> pool = new ObjectPool<>(5);
  
  /**
   * Type 3 output can only be read back by decodeBlock; unknown types use gzip, so decode's
   * identical fallback still matches.
   */
  public static byte[] encode(int type, byte[] data)
    throws Exception
  {
    if (type == 1) {
      return zip(data);
    }
    if (type == 2) {
      return gzipCompress(data);
    }
    if (type == 3) {
      return encodeBlock(data);
    }
    return gzipCompress(data);
  }
  
  public static byte[] encodeBlock(byte[] data)
    throws Exception
  {
    LzmaSettings settings = new LzmaSettings();
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    BufferedInputStream bufferedIn = new BufferedInputStream(byteIn);
    BufferedOutputStream bufferedOut = new BufferedOutputStream(byteOut);
    try
    {
      LzmaEncoder encoder;
      LzmaEncoder pooled = pool.acquire();
      if (pooled == null) {
        encoder = new LzmaEncoder();
      } else {
        encoder = pooled;
      }
      // Every setting is reapplied on each call because a pooled encoder may still hold values
      // from an earlier use.
      encoder.setAlgorithm(settings.algorithm);
      encoder.setDictionarySize(settings.dictionarySize);
      encoder.setNumFastBytes(settings.numFastBytes);
      encoder.setMatchFinder(settings.matchFinder);
      encoder.setLcLpPb(settings.lc, settings.lp, settings.pb);
      // With no end marker written, decodeBlock depends on the length written next to know how
      // many bytes to produce.
      encoder.setEndMarkerMode(false);
      encoder.writeCoderProperties(bufferedOut);
      long length = data.length;
      // uncompressed length as 8 little-endian bytes
      int i = 0;
      // Example: a 300-byte input (0x12C) writes 0x2C, then 0x01, then six zero bytes, least
      // significant first; decodeBlock reassembles them with the same shifts.
      while (i < 8)
      {
        bufferedOut.write((int)(length >>> i * 8) & 0xFF);
        i += 1;
      }
      encoder.code(bufferedIn, bufferedOut, -1L, -1L, null);
      // Flushing moves the buffered compressed bytes into byteOut before the encoder is returned
      // to the pool.
      bufferedOut.flush();
      pool.release(encoder);
    }
    catch (Exception e)
    {
      StringBuilder builder = new StringBuilder();
      builder.append(StringScrambler.scramble("").intern());
      builder.append(e.getMessage());
      String message = builder.toString();
      LogUtil2.error(message, new Object[0]);
      ReporterFactory.getErrorReporter().report(StringScrambler.scramble("").intern(), message);
    }
    finally
    {
      bufferedOut.close();
      bufferedIn.close();
      byteIn.close();
      byteOut.close();
    }
    // Closing a ByteArrayOutputStream has no effect, so its contents stay readable here. After a
    // caught error, this holds whatever was written before the failure.
    return byteOut.toByteArray();
  }
  
  /**
   * Type 3 expects the properties-and-length header that encodeBlock writes.
   */
  public static byte[] decode(int type, byte[] data)
    throws Exception
  {
    if (type == 1) {
      return unzip(data);
    }
    if (type == 2) {
      return gzipDecompress(data);
    }
    if (type == 3) {
      return decodeBlock(data);
    }
    return gzipDecompress(data);
  }
  
  public static byte[] decodeBlock(byte[] data)
    throws Exception
  {
    new LzmaSettings();
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    BufferedInputStream bufferedIn = new BufferedInputStream(byteIn);
    BufferedOutputStream bufferedOut = new BufferedOutputStream(byteOut);
    try
    {
      // 5 bytes of coder properties, then 8 little-endian bytes of output length
      byte[] properties = new byte[5];
      // The properties are read straight from byteIn before bufferedIn has buffered anything, so
      // later reads through bufferedIn continue at byte 5; doing it the other way round would let
      // bufferedIn's read-ahead swallow these bytes.
      if (byteIn.read(properties, 0, 5) == 5)
      {
        LzmaDecoder decoder = new LzmaDecoder();
        decoder.setDecoderProperties(properties);
        long outSize = 0L;
        int i = 0;
        for (;;)
        {
          int read;
          // The first eight passes rebuild the little-endian output length, and a header that ends
          // early throws. The ninth pass runs the decoder once and then leaves the loop.
          if (i < 8)
          {
            read = bufferedIn.read();
            if (read >= 0) {
              outSize |= (long) read << i * 8;
            } else {
              throw new Exception(StringScrambler.scramble("").intern());
            }
          }
          else
          {
            // A false result is turned into an exception, which the catch below logs and reports.
            if (decoder.code(bufferedIn, bufferedOut, outSize))
            {
              bufferedOut.flush();
              break;
            }
            throw new Exception(StringScrambler.scramble("").intern());
          }
          i += 1;
        }
      }
      else
      {
        throw new Exception(StringScrambler.scramble("").intern());
      }
    }
    catch (Exception e)
    {
      StringBuilder builder = new StringBuilder();
      builder.append(StringScrambler.scramble("").intern());
      builder.append(e.getMessage());
      String message = builder.toString();
      LogUtil2.error(message, new Object[0]);
      ReporterFactory.getErrorReporter().report(StringScrambler.scramble("").intern(), message);
    }
    finally
    {
      bufferedOut.close();
      bufferedIn.close();
      byteIn.close();
      byteOut.close();
    }
    // After a caught error, the bytes decoded before the failure, possibly none, are returned
    // instead of an exception.
    return byteOut.toByteArray();
  }
  
  private static byte[] gzipCompress(byte[] data)
    throws Exception
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
    gzipOut.write(data);
    // finish writes the gzip trailer into byteOut before it is read.
    gzipOut.finish();
    gzipOut.close();
    data = byteOut.toByteArray();
    byteOut.close();
    return data;
  }
  
  private static byte[] gzipDecompress(byte[] data)
    throws Exception
  {
    ByteArrayOutputStream byteOut = null;
    byte[] result = null;
    ByteArrayInputStream byteIn = null;
    GZIPInputStream gzipIn = null;
    try
    {
      byteIn = new ByteArrayInputStream(data);
      gzipIn = new GZIPInputStream(byteIn);
      byte[] buffer = new byte[1024];
      byteOut = new ByteArrayOutputStream();
      // Reads in 1024-byte chunks until the gzip stream reports end of data.
      for (;;)
      {
        int read = gzipIn.read(buffer, 0, 1024);
        if (read == -1) {
          break;
        }
        byteOut.write(buffer, 0, read);
      }
      result = byteOut.toByteArray();
      byteOut.flush();
    }
    catch (Exception e)
    {
      ReporterFactory.getErrorReporter().report(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + data.length, e);
      LogUtil2.logException(e);
      LogUtil2.error(StringScrambler.scramble("").intern() + e.toString(), new Object[0]);
      // result is only assigned after the whole stream has been read, so any failure while reading
      // returns null.
      return result;
    }
    finally
    {
      if (byteOut != null) {
        byteOut.close();
      }
      if (gzipIn != null) {
        gzipIn.close();
      }
      if (byteIn != null) {
        byteIn.close();
      }
    }
    return result;
  }
  
  private static byte[] unzip(byte[] data)
    throws Exception
  {
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    ZipInputStream zipIn = new ZipInputStream(byteIn);
    data = null;
    // Each entry overwrites data, so only the last entry's bytes are returned, and an archive with
    // no entries yields null.
    while (zipIn.getNextEntry() != null)
    {
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      for (;;)
      {
        int read = zipIn.read(buffer, 0, 1024);
        if (read == -1) {
          break;
        }
        byteOut.write(buffer, 0, read);
      }
      data = byteOut.toByteArray();
      byteOut.flush();
      byteOut.close();
    }
    zipIn.close();
    byteIn.close();
    return data;
  }
  
  private static byte[] zip(byte[] data)
    throws Exception
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ZipOutputStream zipOut = new ZipOutputStream(byteOut);
    // Exactly one entry is written, with its size declared as the input length.
    ZipEntry entry = new ZipEntry(StringScrambler.scramble("").intern());
    entry.setSize(data.length);
    zipOut.putNextEntry(entry);
    zipOut.write(data);
    zipOut.closeEntry();
    zipOut.close();
    data = byteOut.toByteArray();
    byteOut.close();
    return data;
  }
}
