/*
 * Encodes and decodes file content in two formats, each marked by a 3-byte prefix that
 * StringScrambler supplies. One format XORs the first 128 bytes with the last 256 bytes. The other
 * carries a version byte, a 32-byte AES key and a 16-byte IV ahead of ciphertext. Encoding here
 * only produces the XOR form: it reads a File and returns bytes, in memory up to 10MB and through
 * a cache-directory temp file above that. Decoding reads the prefix from a stream to pick the
 * format, then decodes in memory or spools to temp files, depending on the stream length against
 * Glide's bitmap pool size. decryptFile applies the decoder to a file on disk and replaces it with
 * the decoded copy.
 */
package com.alneno.jimsdk.utils;

import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.owen.im.internal.cache.file.FileUtil;
import com.alneno.jimsdk.jetim.JIMSdk;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class XORCipherUtil {
    public static final boolean USE_AES_ENCRYPTION = false;

    // 定义加密方式的预设前缀
    public static final String XOR_PREFIX = "XOR";
    public static final String AES_PREFIX = "AES";

    // AES 版本字节
    public static final byte AES_VERSION = (byte) 0x02;


    private static final int AES_KEY_SIZE = 256;
    /**
     * 256 bits give 32 key bytes; with the 16-byte IV and one version byte this makes the 49-byte
     * header read in decryptToStream.
     */
    private static final int AES_KEY_BYTES = AES_KEY_SIZE / 8;
    private static final int AES_IV_BYTES = 16;
    private static final String AES_ALGORITHM = "";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();


    /**
     * @Description: 解密aes
     */
    public static byte[] decryptAes(byte[] bs) {
        // Expects the whole buffer, prefix included: bytes 0-2 are the prefix, byte 3 is the
        // version, the key starts at 4, the IV at 36 and the ciphertext at 52. Short input, a
        // wrong version or any cipher failure returns the input array itself, so callers cannot
        // tell plain data from a failed decrypt.
        try {
            // 最小长度检查：前缀(3) + 版本号(1) + 密钥(32) + IV(16) = 52字节

            if (bs.length >= 52) {
                // The version sits at index 3 here because the prefix is still in the buffer,
                // unlike decryptToStream where the caller has already consumed it.
                if (bs[3] != AES_VERSION) {
                    return bs;
                }
            } else {
                // 长度不够，直接返回原始数据
                return bs;
            }

            // 解析加密数据结构
            int offset = 4;
            // Offsets advance as 4 -> 36 -> 52, so a 100-byte input leaves 48 bytes of ciphertext.
            byte[] keyBytes = ArrayUtil.subBytes(bs, offset, offset + AES_KEY_BYTES);
            offset += AES_KEY_BYTES;

            byte[] iv = ArrayUtil.subBytes(bs, offset, offset + AES_IV_BYTES);
            offset += AES_IV_BYTES;
            byte[] encryptedData = ArrayUtil.subBytes(bs, offset, bs.length);

            // 创建解密器
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringScrambler.scramble("").intern());
            Cipher cipher = Cipher.getInstance(StringScrambler.scramble("").intern());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            // 解密数据
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return decryptedData;
        } catch (Exception e) {
            // Bad padding or a wrong key lands here, and the encoded bytes pass through unchanged
            // instead of failing.
            return bs;
        }
    }

    /**
     * @Description: 解码为文件流
     */
    public static InputStream decryptToStream(InputStream encryptedStream, long size) {

        File tempFile;
        try {
            // The whole encrypted stream is spooled to a cache-directory file first, so the header
            // can be read and the body reopened from disk without holding it in memory; the stream
            // must already be past the 3-byte prefix, as decodeIfEncrypted leaves it.
            tempFile = saveStreamToFile(encryptedStream, JIMSdk.getInstance().getConfigManager().getContext().getExternalCacheDir().getAbsolutePath() + "" + System.currentTimeMillis());
            InputStream inputStream = SentryFileInputStream.Factory.create(new FileInputStream(tempFile), tempFile);
            byte[] headBytes = new byte[49];  // 1 byte version + 32 bytes key + 16 bytes IV

            // Read the header
            int headerLength = inputStream.read(headBytes);
            inputStream.close();

            // A short read or a wrong version byte means the data is not in this format; the temp
            // file is removed and null makes decodeIfEncrypted throw an IOException carrying the
            // size.
            if (headerLength < headBytes.length) {
                FileUtils.delete(tempFile); // Ensure cleanup on failure
                return null;
            }

            if (headBytes[0] != AES_VERSION) {
                FileUtils.delete(tempFile); // Ensure cleanup on failure
                return null;
            }

            int index = 1;
            byte[] keyBytes = ArrayUtil.subBytes(headBytes, index, index + AES_KEY_BYTES);
            index += AES_KEY_BYTES;

            byte[] iv = ArrayUtil.subBytes(headBytes, index, index + AES_IV_BYTES);

            // Create a new stream from the file again, skipping the first 49 bytes
            inputStream = SentryFileInputStream.Factory.create(new FileInputStream(tempFile), tempFile);
            // The file is reopened rather than reused because the first stream was closed after
            // the header read; the CipherInputStream then decrypts lazily as the caller reads.
            inputStream.skip(headBytes.length); // Skip already read header bytes

            // Initialize cipher for decryption
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringScrambler.scramble("").intern());
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            // Create a CipherInputStream to decrypt on read
            CipherInputStream decryptedStream = new CipherInputStream(inputStream, cipher);

            // Delete the temp file when the VM exits
            tempFile.deleteOnExit();

            return decryptedStream;
        } catch (Exception e) {
            // Any failure is only logged and reported as null, which the caller turns into an
            // IOException.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据输入数据流的长度,进行不同的解码，避免因文件太大，执行解码时OOM
     * 1:如果输入数据流长度的两倍大于缓存池的最大内存限制，那么使用临时文件解码策略。
     * 2：否则，使用内存解码策略。
     *
     * @param inputStream 输入数据流
     * @param length      输入数据流的总字节数
     * @return 解码后的数据流
     * @throws IOException 如果解码失败
     */
    public static InputStream openDecodingStream(InputStream inputStream, long length) throws IOException {
        // 获取缓存池的最大内存限制（以字节为单位）
        long threshold = Glide.get(Utils.getApp()).getBitmapPool().getMaxSize();

        // 计算输入数据流长度的两倍
        long total = length * 2;

        // 比较两个数值
        if (total > threshold) {
            // 如果总字节数大于缓存池的阈值，使用临时文件解码策略
            return decodeIfEncrypted(inputStream, length);
        } else {
            // 如果总字节数不大于缓存池的阈值，使用内存解码策略
            return decodeStreamByPrefix(inputStream);
        }
    }

    /**
     * @Description: 解码为文件流
     */
    @SneakyThrows
    public static InputStream decodeIfEncrypted(InputStream inputStream, long size) {

        // @SneakyThrows lets the IOExceptions thrown near the end escape although the signature
        // declares none; this path is chosen by openDecodingStream when twice the length exceeds
        // Glide's bitmap pool limit.
        int maxCheckLength = 1024 * 1024; // 1MB
        PushbackInputStream pbis = null;
        byte[] b = null;
        Exception decodeException = null;
        // The pushback capacity is the size capped at 1MB, e.g. size 5,000,000 gives 1,048,576 and
        // size 100 gives 100; Math.max below keeps a size of 0 from making a zero-capacity buffer.
        int checkLength = Math.min((int) (size), maxCheckLength);
        // The flag separates failures while reading the prefix, where the stream is handed back
        // undecoded, from failures after a marker matched, which must surface as IOException.
        boolean needThrowException = false;
        try {
            // Only ContentLengthInputStream is wrapped so its prefix can be pushed back; other
            // streams are read directly, and only a FileInputStream among them can be rewound
            // later.
            if (inputStream instanceof ContentLengthInputStream) {
                pbis = new PushbackInputStream(inputStream, Math.max(1, checkLength));
                b = readPushbackPrefix(pbis);
            } else {
                b = readPrefix(inputStream);
            }
            // 无法读取到字节或则读取到的字节少于3个直接返回
            if (b == null || b.length < 3) {
                // Fewer than 3 bytes cannot hold a marker, so no decoding is attempted.
                return pbis != null ? pbis : inputStream;
            }
            String prefixString = ConvertUtil.bytesToString(b);

            // The first marker selects the header-plus-AES format; the stream handed on sits just
            // past the prefix, which decryptToStream's index-0 version check relies on.
            if (StringScrambler.scramble("").intern().equals(prefixString)) {
                // 解码阶段的异常需要抛出
                needThrowException = true;
                InputStream is = decryptToStream(pbis != null ? pbis : inputStream, size);
                if (is == null) {
                    throw new IOException(StringScrambler.scramble("")
                            .intern() + size);
                }

                return is;

            }

            // Unknown prefixes mean plain content: a FileInputStream is rewound through its
            // channel and a pushback stream gets the 3 bytes unread, so the caller sees the data
            // from its first byte.
            if (!StringScrambler.scramble("").intern().equals(prefixString)) {
                // 不匹配返回原流
                if (inputStream instanceof FileInputStream) {
                    FileInputStream file = (FileInputStream) inputStream;
                    // 重置到文件起始位置
                    file.getChannel().position(0);
                } else if (pbis != null) {
                    // 其他流使用 unread() 回退
                    pbis.unread(b, 0, b.length);
                }
                return pbis != null ? pbis : inputStream;
            }

            // 解码阶段的异常需要抛出
            needThrowException = true;
            // Reached when the prefix equals the XOR marker; the stream, again past the prefix,
            // goes to rebuildStream.
            InputStream is = rebuildStream(pbis != null ? pbis : inputStream, size);
            if (is == null) {
                throw new IOException(StringScrambler.scramble("")
                        .intern() + size);
            }

            return is;

        } catch (Exception e) {
            // The exception is kept so the code below can choose between rethrowing and falling
            // back, based on needThrowException.
            decodeException = e;
        }

        // 异常处理分支
        if (needThrowException) {
            // 区分自定义异常和系统异常
            if (!(decodeException instanceof IOException)) {
                // 包装非预期异常
                throw new IOException(StringScrambler.scramble("")
                        .intern() + (b == null ? StringScrambler.scramble("").intern() : ConvertUtil.bytesToString(b)), decodeException);
            } else {
                // 直接抛出IOException
                throw (IOException) decodeException;
            }
        } else {
            // 读取前缀出现异常时会执行到这里
            // 重置流位置到初始状态
            try {
                // Unread can itself fail when the pushback capacity is smaller than the bytes
                // read, e.g. a size of 2 gives capacity 2 against a 3-byte prefix; that
                // IOException is swallowed and the underlying stream returned.
                if (pbis != null && b != null && b.length > 0) {
                    pbis.unread(b, 0, b.length);
                    return pbis;
                }
            } catch (IOException ex) {
                // 忽略重置异常
            }
            return inputStream;
        }
    }

    /**
     * 根据前缀标识，解码成原始的数据流
     *
     * @param inputStream 输入数据流
     * @return 解码后的数据流
     * @throws IOException 如果解密失败
     */
    public static InputStream decodeStreamByPrefix(InputStream inputStream) throws IOException {
        // Reads the entire stream into memory; openDecodingStream chooses this only when twice the
        // length fits under Glide's pool limit.
        byte[] data = ConvertUtil.readBytes(inputStream);
        // Null or empty input yields an empty stream rather than an error.
        if (data == null || data.length == 0) {
            return ConvertUtil.toInputStream(new byte[0]);
        }
        // 判断是否需要解密
        if (data.length >= 3) {
            String prefix = ConvertUtil.bytesToString(ArrayUtil.subBytes(data, 0, 3));

            // decryptAes is given the full buffer, prefix included, matching its index-3 version
            // layout; because it returns its input on failure, only an empty result raises here.
            if (StringScrambler.scramble("").intern().equals(prefix)) {
                byte[] decryptedBytes = decryptAes(data);
                if (decryptedBytes == null || decryptedBytes.length <= 0) {
                    throw new IOException(StringScrambler.scramble("")
                            .intern() + data.length);
                }
                return ConvertUtil.toInputStream(decryptedBytes);
            }

            String markerPrefix = StringScrambler.scramble("").intern();
            if (markerPrefix.equals(prefix)) {
                // The marker's own byte length is used so that exactly the marker is stripped
                // before restoreBytes sees the XOR body.
                int prefixLength = ConvertUtil.stringToBytes(markerPrefix).length;
                byte[] encryptedBytes = ArrayUtil.subBytes(data, prefixLength, data.length);
                byte[] decryptedBytes = restoreBytes(encryptedBytes);
                if (decryptedBytes == null || decryptedBytes.length <= 0) {
                    throw new IOException(StringScrambler.scramble("")
                            .intern() + data.length);
                }
                return ConvertUtil.toInputStream(decryptedBytes);
            }
        }

        // Data under 3 bytes or with an unknown prefix is returned unchanged.
        return ConvertUtil.toInputStream(data);
    }


    /**
     * Above 10MB (10,485,760 bytes) the streaming writer builds the output through a temp file;
     * otherwise it is built with array copies. Both give marker + 128 XORed bytes + middle + last
     * 256 bytes, and files under 384 bytes come back without a marker.
     */
    public static byte[] encryptFileToBytes(File file) throws IOException {
        if (file.length() > 10 * 1024 * 1024) { // 10MB
            return encryptLargeFile(file);
        }
        return encryptSmallFile(file);
    }


    // 关闭资源的辅助方法
    public static void closeQuietly(Closeable closeable) {
        // Accepts null and swallows close errors so cleanup in finally blocks cannot replace an
        // exception already in flight.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the decoded content to a sibling file named with a marker string before the original
     * name, deletes the encoded file only after that copy is checked, and returns the new path;
     * every failure is rethrown as IOException wrapping the cause.
     */
    public static String decryptFile(String path) throws IOException {
        // 输入文件对象
        File encryptedFile = new File(path);

        // 输入文件流
        FileInputStream inputStream = SentryFileInputStream.Factory.create(new FileInputStream(path), path);

        try {
            // 根据文件大小选择解码策略
            InputStream decodedStream = openDecodingStream(inputStream, encryptedFile.length());
            // Null can come from openDecodingStream's callees; it is turned into an error before
            // any output file is created.
            if (decodedStream == null) {
                throw new IOException(StringScrambler.scramble("").intern());
            }

            // 构建解密后的目标文件
            File decryptedFile = new File(encryptedFile.getParent(),
                    StringScrambler.scramble("").intern() + encryptedFile.getName());

            // 输出流写入解密内容
            FileOutputStream outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(decryptedFile), decryptedFile);
            try {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = decodedStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                // 安全关闭流资源
                closeQuietly(decodedStream);
                closeQuietly(outputStream);
            }

            // 验证解密文件有效性
            if (!decryptedFile.exists() || decryptedFile.length() == 0) {
                // An empty decoded result counts as failure, so the encoded file is kept; the
                // empty output file is left where it is.
                throw new IOException(StringScrambler.scramble("").intern());
            }

            // 删除原始加密文件
            if (encryptedFile.exists()) {
                // Deletion comes last, after the decoded copy exists with content, so a failed
                // decode never loses the only copy.
                encryptedFile.delete();
            }

            return decryptedFile.getPath();

        } catch (Exception e) {
            // 统一异常转换
            throw new IOException(StringScrambler.scramble("").intern() + e.getMessage(), e);
        } finally {
            // 确保输入流关闭
            closeQuietly(inputStream);
        }
    }


    /**
     * @Description: 加密大文件
     */
    public static byte[] encryptLargeFile(File file) throws IOException {
        // Writes the encoded form to a cache-directory temp file through writeEncryptedFile, then
        // reads it back whole; the result still ends up entirely in memory.
        String cacheDir = JIMSdk.getInstance().getConfigManager().getContext().getExternalCacheDir().getAbsolutePath(); // 缓存目录
        // 生成临时文件名
        String fileExtension = FileUtil.getFileExtension(file.getName());
        // A name with no extension gets a fallback value so the temp file name is still complete.
        if (TextUtils.isEmpty(fileExtension)) {
            fileExtension = StringScrambler.scramble("").intern();
        }
        String encryptedFilePath = cacheDir + StringScrambler.scramble("").intern() +
                System.currentTimeMillis() + StringScrambler.scramble("").intern() +
                fileExtension;
        File encryptedFile = new File(encryptedFilePath);
        try (FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(encryptedFile), encryptedFile)) {
            // 开始加密
            writeEncryptedFile(file, fos);
        }

        // 将文件内容转换为byte数组然后返回
        byte[] encryptedBytes = ConvertUtil.readBytes(SentryFileInputStream.Factory.create(new FileInputStream(encryptedFile), encryptedFile));
        // The temp file only exists for the duration of this call once its bytes are read back.
        encryptedFile.delete();
        return encryptedBytes;
    }


    /**
     * @Description: 小文件加密
     */
    public static byte[] encryptSmallFile(File file) throws IOException {
        // 获取原始数据流
        try {
            byte[] originalData = ConvertUtil.readBytes(SentryFileInputStream.Factory.create(new FileInputStream(file), file));
            // 384 = 128 head + 256 tail; a shorter file cannot have a separate head and tail, so
            // it is returned as-is with no marker, and the decoder treats it as plain.
            if (originalData.length < 384) {
                return originalData;
            }

            // 提取首128字节
            byte[] headSegment = new byte[128];
            System.arraycopy(originalData, 0, headSegment, 0, 128);

            // 提取末尾256字节
            byte[] tailSegment = new byte[256];
            // The tail is kept unencoded and written back at the end, which lets the decoder XOR
            // the head with the same tail again.
            System.arraycopy(originalData, originalData.length - 256, tailSegment, 0, 256);

            // XOR处理首尾
            byte[] xorResult = xorBytes(headSegment, tailSegment);

            // 构建最终数据（前缀 + XOR结果 + 余中间数据 + 末尾数据）
            byte[] prefixBytes = ConvertUtil.stringToBytes(StringScrambler.scramble("").intern());
            // For a 1000-byte file this is marker length + 128 + 616 + 256, i.e. the original
            // length plus the marker.
            int finalSize = prefixBytes.length + xorResult.length
                    + (originalData.length - 384) // 余中间数据
                    + tailSegment.length;

            byte[] resultData = new byte[finalSize];
            int position = 0;

            // 前缀
            System.arraycopy(prefixBytes, 0, resultData, position, prefixBytes.length);
            position += prefixBytes.length;

            // XOR结果
            System.arraycopy(xorResult, 0, resultData, position, xorResult.length);
            position += xorResult.length;

            // 中间数据
            if (originalData.length > 384) {
                int middleLength = originalData.length - 384;
                System.arraycopy(originalData, 128, resultData, position, middleLength);
                position += middleLength;
            }

            // 末256字节
            System.arraycopy(tailSegment, 0, resultData, position, tailSegment.length);

            return resultData;

        } catch (Exception e) {
            // Any failure, including read errors, is rewrapped as IOException with the cause
            // attached.
            throw new IOException(StringScrambler.scramble("").intern(), e);
        }
    }


    /**
     * @Description: 保存数据流为临时文件
     */
    public static File saveStreamToFile(InputStream inputStream, String filePath) throws IOException {
        // Copies until EOF in 1KB chunks, overwriting any file already at the path; the input
        // stream is left open for the caller.
        File tempFile = new File(filePath);
        FileOutputStream fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(tempFile), tempFile);

        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, len);
        }
        fileOutputStream.close();
        return tempFile;
    }

    /**
     * @Description: 读取原始文件头（前128字节）
     * 如果文件长度小于128字节，读取并返回所有可读取的字节（即文件的全部内容）。
     */
    public static byte[] readHead(File file) throws IOException {
        // 定义需要读取的字节数
        final int MAX_HEAD_BYTES = 128;
        // 初始化输入流和读取缓冲区
        FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
        // A single read is used, so the array is trimmed to what that read returned.
        byte[] buffers = new byte[MAX_HEAD_BYTES];

        // 从输入流中读取数据
        int bytesRead = fis.read(buffers);

        // 关闭输入流
        fis.close();

        // 根据读取到的字节数返回相应的字节数组
        if (bytesRead < MAX_HEAD_BYTES) {
            return Arrays.copyOf(buffers, bytesRead); // 返回实际读取的字节
        }
        return buffers; // 返回完整的buffers
    }

    /**
     * 读取流的前缀信息
     * 此方法旨在从输入流中读取前3个字节，并返回这些字节的内容它特别适用于需要检查流的开头部分而不读取整个流的情况
     *
     * @param inputStream 要读取前缀的输入流
     * @return 返回一个字节数组，包含流的前3个字节如果流中的字节少于3个，返回的数组长度将小于3
     * @throws IOException 如果发生I/O错误，则抛出此异常
     */
    public static byte[] readPrefix(InputStream inputStream) throws IOException {
        // 创建一个大小为3的字节数组，用于存储从流中读取的字节
        byte[] buffer = new byte[3];
        // 从流中读取字节到buffer中，返回实际读取的字节数
        int readLength = inputStream.read(buffer);
        // 检查实际读取的字节数，如果少于3个，返回读取到的字节数组
        if (readLength < 3) {
            // At EOF read returns -1, so Arrays.copyOf throws NegativeArraySizeException; in
            // decodeIfEncrypted that is caught before needThrowException is set, and the stream is
            // returned undecoded.
            return Arrays.copyOf(buffer, readLength);
        }

        // 如果读取到3个字节，直接返回buffer
        return buffer;
    }

    /**
     * 从推回输入流中读取一个包含3个字节的字节数组prefix。
     * 如果推回输入流中的字节数少于3个，则返回实际读取的字节数组。
     *
     * @param pis 推回输入流，从该流中读取字节
     * @return 返回读取的字节数组，如果读取的字节数少于3个，则返回实际读取的字节数组
     * @throws IOException 如果在读取过程中发生I/O错误，则抛出此异常
     */
    public static byte[] readPushbackPrefix(PushbackInputStream pis) throws IOException {
        // 初始化一个大小为3的字节数组prefix
        byte[] prefix = new byte[3];
        // 从推回输入流中读取数据到prefix中
        int readLength = pis.read(prefix);
        // 如果读取的字节数少于3个，则返回实际读取的字节数组
        if (readLength < 3) {
            // Same EOF behaviour as readPrefix: -1 makes Arrays.copyOf throw, which
            // decodeIfEncrypted treats as a prefix-read failure.
            return Arrays.copyOf(prefix, readLength);
        }
        // 如果读取的字节数等于3个，则直接返回prefix
        return prefix;
    }

    /**
     * @Description: 读取文件头和尾
     */
    public static Pair<byte[], byte[]> readHeadAndTail(File file) throws IOException {
        // The file is opened twice, once from each end; head is at most 128 bytes and tail at most
        // 256.
        return new Pair<>(readHead(file), readTail(file));
    }

    /**
     * @Description: 读取原始文件末尾(后256个字节)
     * @Param: file: 原始文件
     */
    public static byte[] readTail(File file) throws IOException {
        // Files of 256 bytes or more seek directly to the tail instead of reading the whole file.
        long fileSize = file.length();

        // If file is too small, read everything
        if (fileSize < 256) {
            // Below 256 bytes the tail is the whole file, so head and tail overlap.
            byte[] wholeFileBytes = new byte[(int) fileSize];
            FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
            fis.read(wholeFileBytes);
            fis.close();
            return wholeFileBytes;
        }

        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringScrambler.scramble("").intern());
        // For a 1000-byte file this seeks to 744 and reads bytes 744-999.
        long startPosition = Math.max(0, fileSize - 256);
        randomAccessFile.seek(startPosition);

        byte[] tailBytes = new byte[256];
        int bytesRead = randomAccessFile.read(tailBytes);
        randomAccessFile.close();

        if (bytesRead < 256) {
            return Arrays.copyOf(tailBytes, bytesRead);
        }

        return tailBytes;
    }

    /**
     * @Description: 使用XOR还原数据
     */
    public static byte[] restoreBytes(byte[] encryptedData) {
        // Restore the original head and append it back to the beginning

        byte[] tail = ArrayUtil.subBytes(encryptedData, 128, encryptedData.length);
        // Input is the body after the marker: XORed head, middle, unchanged 256-byte tail. XORing
        // the first 128 bytes with that tail again undoes the encoding, since (h ^ t) ^ t = h, and
        // the restored head is put in front of everything from byte 128 on; a 1000-byte body stays
        // 1000 bytes.
        byte[] head = ArrayUtil.subBytes(encryptedData, 0, 128);
        byte[] xorResult = xorBytes(head, ArrayUtil.subBytes(encryptedData, encryptedData.length - 256, encryptedData.length));
        return ArrayUtil.insertBytes(tail, 0, xorResult);
    }

    /**
     * @Description: XOR 文件 head和tail
     */
    public static byte[] xorHeadAndTail(File file) throws IOException {
        // 读取文件头和文件尾
        Pair<byte[], byte[]> headAndTail = readHeadAndTail(file);
        // rebuildStream calls this on the spooled body with the prefix already removed, so the
        // first 128 bytes are the XORed head and the last 256 the plain tail.
        byte[] head = headAndTail.first;
        byte[] tail = headAndTail.second;
        // XOR头和尾
        return xorBytes(head, tail);
    }

    /**
     * @Description: 解码重组为文件流
     */
    public static InputStream rebuildStream(InputStream encryptedStream, long fileSize) throws IOException {
        // 临时文件路径,用于存储加密数据流
        String encryptedDataPath = JIMSdk.getInstance().getConfigManager().getContext().getExternalCacheDir().getAbsolutePath() + StringScrambler.scramble("").intern() + System.currentTimeMillis();
        // 保存输入流到临时文件
        File encryptedFile = saveStreamToFile(encryptedStream, encryptedDataPath);

        // 读取并解密文件头和尾
        byte[] decryptedHead = xorHeadAndTail(encryptedFile);

        // 构建解密后的文件路径
        File decryptedFile = new File(encryptedDataPath + StringScrambler.scramble("").intern());
        // 从原始加密文件中读取并跳过头部，然后写入头部后的数据
        RandomAccessFile inRandomAccessFile = new RandomAccessFile(encryptedFile, StringScrambler.scramble("").intern());
        // The 128 XORed bytes are skipped; everything after them, middle and tail, is copied
        // unchanged behind the restored head.
        inRandomAccessFile.seek(128);
        RandomAccessFile outRandomAccessFile = new RandomAccessFile(decryptedFile, StringScrambler.scramble("").intern());
        // The restored head must be written first so the output keeps the original byte order.
        outRandomAccessFile.write(decryptedHead);
        byte[] buffer = new byte[8192];  // 8KB buffer size
        int bytesRead;
        while ((bytesRead = inRandomAccessFile.read(buffer)) != -1) {
            outRandomAccessFile.write(buffer, 0, bytesRead);
        }

        // The decoded file is opened before deletion; on Android's Linux filesystem an open
        // descriptor keeps a deleted file readable until the stream closes.
        InputStream decryptedStream = SentryFileInputStream.Factory.create(new FileInputStream(decryptedFile), decryptedFile);
        inRandomAccessFile.close();
        outRandomAccessFile.close();
        FileUtils.delete(encryptedFile);
        FileUtils.delete(decryptedFile);
        return decryptedStream;
    }


    /**
     * @Description: 写入加密后的数据
     */
    public static void writeEncryptedFile(File file, FileOutputStream fos) throws IOException {
        // 如果文件大小小于384字节，则直接写入原文件内容
        try {
            // 384 = 128 head bytes + 256 tail bytes, the smallest file whose head and tail do not
            // overlap.
            long sizeThreshold = 128 * 3;
            // Small files are copied raw with no marker, matching encryptSmallFile's output for
            // the same input.
            if (file.length() < sizeThreshold) {
                try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
                    byte[] chunk = new byte[8192]; // 使用较大的缓冲区
                    int bytesRead;
                    while ((bytesRead = fis.read(chunk)) != -1) {
                        fos.write(chunk, 0, bytesRead);
                    }
                }
                return;
            }

            // Encrypt header and footer
            byte[] head = readHead(file);
            byte[] tail = readTail(file);
            byte[] headTailXor = xorBytes(head, tail); // XOR head and tail

            // Write encrypted header and footer
            fos.write(ConvertUtil.stringToBytes(StringScrambler.scramble("").intern()));
            // These 128 bytes replace the original head; the tail is only read, so the decoder can
            // recompute the head.
            fos.write(headTailXor);

            // Write unencrypted middle part of the file using a buffer
            try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
                // 跳过128字节
                fis.skip(128);
                byte[] chunk = new byte[8192]; // 使用较大的缓冲区
                int bytesRead;
                // Subtracting 384 stops the copy before the tail: for a 1000-byte file it skips
                // 128, copies 616 bytes from positions 128-743, and the tail follows separately.
                long remaining = file.length() - sizeThreshold;
                // Capping each read at the remaining count keeps the last chunk from running into
                // the tail bytes.
                while (remaining > 0 && (bytesRead = fis.read(chunk, 0, (int) Math.min(chunk.length, remaining))) != -1) {
                    fos.write(chunk, 0, bytesRead);
                    remaining -= bytesRead;
                }
            }
            // The tail is written unchanged; it is the key restoreBytes needs to undo the head
            // XOR.
            fos.write(tail);
        } catch (Exception e) {
            throw new IOException(StringScrambler.scramble("").intern(), e);
        }
    }


    /**
     * @Description: 字节数组xor 相同下标字节进行异或，第二个数组循环对齐使用
     */
    public static byte[] xorBytes(byte[] bytes1, byte[] bytes2) {
        // Null or empty inputs return bytes1 itself, not a copy, so an empty key leaves the data
        // unchanged.
        if (bytes1 == null || bytes1.length == 0 || bytes2 == null || bytes2.length == 0) {
            return bytes1;
        }
        byte[] result = new byte[bytes1.length];
        for (int i = 0; i < bytes1.length; i++) {
            // The output has bytes1's length and key indices wrap, e.g. a 3-byte key on 5 bytes
            // uses key positions 0,1,2,0,1; with a 128-byte head and 256-byte tail only tail bytes
            // 0-127 are used.
            result[i] = (byte) (bytes1[i] ^ bytes2[i % bytes2.length]);
        }
        return result;
    }


}
