/*
 * Derives a stable per-install device identifier and keeps it in memory, in a file and in
 * SDKSPUtils preferences. generateDeviceId joins Build fields (getRawDeviceInfo) with an Android
 * ID or serial (getSerialNumber) and hashes each side into one 64-bit half of a UUID
 * (secureHashToLong via hashWithAlgorithm and parseHexLong). getOrCreateDeviceId checks the memory
 * cache, the file, the current preference key and a legacy key in that order, copying any value it
 * finds into the stores that lacked it. A new ID is generated only when all four are empty.
 */
package com.dradario.network.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SDKSPUtils;
import com.dradario.network.BuildConfig;
import com.drasano.Logger;

import io.sentry.instrumentation.file.SentryFileReader;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.LongParser;
import unnamed.LongParsers;

public class DeviceIdUtil {

    // ========== 缓存 ==========
    public static final AtomicReference<String> cachedDeviceId = new AtomicReference<>();

    // ========== 算法参数 ==========
    private static final long SEED_1 = 1311768467294899695L;     // 用于 MostSig
    private static final long SEED_2 = -81986143110479071L;     // 用于 LeastSig


    // ========== 工具函数 ==========
    public static void appendIfNotEmpty(StringBuilder sb, String val) {
        // Null and empty values are skipped, so a missing Build field adds nothing rather than the
        // text "null".
        if (!TextUtils.isEmpty(val)) sb.append(val);
    }

    /**
     * Fields are concatenated with no separator, so the result depends only on the joined text; on
     * any exception the fixed fallback string is returned, which yields a device-independent hash.
     */
    public static String getRawDeviceInfo() {
        try {
            StringBuilder sb = new StringBuilder(StringScrambler.scramble("").intern());

            appendIfNotEmpty(sb, Build.BOARD);
            appendIfNotEmpty(sb, Build.BRAND);
            appendIfNotEmpty(sb, Build.DEVICE);
            appendIfNotEmpty(sb, Build.DISPLAY);
            appendIfNotEmpty(sb, Build.HOST);
            appendIfNotEmpty(sb, Build.ID);
            appendIfNotEmpty(sb, Build.MANUFACTURER);
            appendIfNotEmpty(sb, Build.MODEL);
            appendIfNotEmpty(sb, Build.PRODUCT);
            appendIfNotEmpty(sb, Build.TAGS);
            appendIfNotEmpty(sb, Build.TYPE);
            appendIfNotEmpty(sb, Build.USER);
            for (String abi : Build.SUPPORTED_ABIS) appendIfNotEmpty(sb, abi);

            // 按构建标志追加不同的标识
            boolean isMixed = BuildConfig.flagSeven;
            String buildFlag = isMixed ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            appendIfNotEmpty(sb, buildFlag);

            return sb.toString();
        } catch (Exception ex) {
            Logger.logInfoTagged(
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + ex
            );
            return StringScrambler.scramble("").intern();
        }
    }

    /**
     * 使用指定算法计算字符串摘要，并转为十六进制字符串
     */
    public static String hashWithAlgorithm(String input, String algorithm) {
        try {
            // Empty or null input returns "", which callers treat as a failed digest.
            if (TextUtils.isEmpty(input)) {
                return "";
            }
            byte[] bytes = input.getBytes();
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
            byte[] encodedHash = digest.digest(bytes);
            StringBuilder hexString = new StringBuilder();
            // Each digest byte is formatted with the pattern from StringScrambler and appended in
            // order; the result must be at least 32 characters for both 16-character halves to be
            // read without padding.
            for (byte b : encodedHash) {
                hexString.append(String.format(StringScrambler.scramble("").intern(), b));
            }
            return hexString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由字符串摘要派生64位值
     * @param input 输入字符串
     * @param modifier 修饰符（用于区分MostSig和LeastSig）
     * @return 64位值
     */
    public static long secureHashToLong(String input, long modifier) {
        if (input == null) {
            input = "";
        }
        try {
            // Appending the modifier's decimal form means the same input gives different hashes
            // for SEED_1 and SEED_2; it also makes combined non-empty even when input is "".
            String combined = input + modifier;
            String hash = hashWithAlgorithm(combined, StringScrambler.scramble("").intern());

            if (TextUtils.isEmpty(hash)) {
                // 摘要失败时退回到 hashCode
                int hashCode = combined.hashCode();
                // Fallback packs the string hash into the high 32 bits and the modifier's low 32
                // bits into the low half; a zero hash code is replaced so the high word is never
                // zero.
                return combreTo(hashCode == 0 ? 0xDEADBEEF : hashCode, (int)(modifier & 0xFFFFFFFFL));
            }

            // 取摘要前16个十六进制字符（64位）
            long part1 = parseHexLong(hash,  0);

            // 取摘要第16位起的16个十六进制字符（64位）
            long part2 = parseHexLong(hash, 16);

            // 结果为 0 时使用默认种子
            if (part1 == 0) part1 = SEED_1;
            if (part2 == 0) part2 = SEED_2;

            // XOR of the first two 64-bit chunks folds 128 hex-encoded bits into one long.
            return part1 ^ part2;

        } catch (Exception ex) {
            // 替代方案：使用 hashCode
            Logger.logInfoTagged(
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + ex
            );
            // Hashes only the original input, not combined, so this path differs from the one
            // above for the same input.
            int hash1 = input.hashCode();
            if (hash1 == 0) hash1 = 0xDEADBEEF;
            return combreTo(hash1, (int)(modifier & 0xFFFFFFFFL));
        }
    }

    /**
     * 从十六进制字符串解析64位长整数
     */
    public static long parseHexLong(String hex, int start) {
        try {
            // When fewer than 16 characters remain from start, the remainder is doubled until it
            // reaches 16; e.g. remainder "abcd" becomes "abcdabcd" then "abcdabcdabcdabcd".
            if (hex.length() < start + 16) {
                // 不足64位，用剩余字符循环填充
                String rep = hex.substring(Math.min(start, hex.length()));
                String padded = rep;
                while (padded.length() < 16) {
                    padded = padded + padded;
                }
                return LongParsers.parseLongRadix(padded.substring(0, 16), 16);
            }

            // 从指定位置取16个字符（64位）并解析为长整数
            return LongParsers.parseLongRadix(hex.substring(start, start + 16), 16);

        } catch (Exception ex) {
            Logger.logInfoTagged(
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + ex
            );
            // Parse failures return SEED_1, so a bad chunk still gives a non-zero value.
            return SEED_1; // 返回默认值
        }
    }

    /**
     * 合并两个int为long
     */
    public static long combreTo(int high, int low) {
        // Masking low stops sign extension: high=1, low=-1 gives 0x00000001FFFFFFFF, whereas an
        // unmasked -1 would set all 64 bits and erase high.
        return ((long) high << 32) | ((long) low & 0xFFFFFFFFL);
    }

    /**
     * 组装UUID
     */
    public static String buildUuid(String rawDeviceInfo, String serialNo) {
        try {
            // The high half comes from the hardware string and the low half from the serial, each
            // with its own modifier, so the same inputs always give the same UUID string.
            long mostSig = secureHashToLong(rawDeviceInfo, SEED_1);
            long leastSig = secureHashToLong(serialNo, SEED_2);

            // 构建UUID
            UUID uuid = new UUID(mostSig, leastSig);
            return uuid.toString();
        } catch (Exception ex) {
            Logger.logInfoTagged("", StringScrambler.scramble("").intern() + ex);
            // A random UUID here differs on every call, so the ID is stable only if this value is
            // saved.
            return UUID.randomUUID().toString();
        }
    }

    /**
     * <p>获取设备标识：Android 9 及以上为 Android ID，否则为设备序列号</p>
     *
     * @param context 上下文
     * @return 设备标识字符串
     */
    public static String getSerialNumber(Context context) {
        String tag = StringScrambler.scramble("").intern();
        String defaultSerial = StringScrambler.scramble("").intern();
        try {
            // From Android 9 the Android ID from Settings.Secure is used; an empty result falls
            // back to defaultSerial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        StringScrambler.scramble("").intern()
                );
                return !TextUtils.isEmpty(androidId) ? androidId : defaultSerial;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Build.getSerial may throw SecurityException without phone-state permission; that
                // is caught below and defaultSerial is returned.
                return Build.getSerial();
            }
            if (!TextUtils.isEmpty(Build.SERIAL)) {
                return Build.SERIAL;
            }
        } catch (SecurityException se) {
            Logger.logInfoTagged(
                    tag,
                    StringScrambler.scramble("").intern() + se
            );
        } catch (Exception ex) {
            Logger.logInfoTagged(
                    tag,
                    StringScrambler.scramble("").intern() + ex
            );
        }
        // Reached after any exception or when a pre-O Build.SERIAL is empty.
        return defaultSerial;
    }


    /**
     * 根据硬件特征生成唯一设备ID（不自动缓存）
     *
     * @param context 上下文
     * @return 设备唯一标识字符串
     */
    public static String generateDeviceId(Context context) {
        // No caching or saving happens here; getOrCreateDeviceId does that.
        String raw = getRawDeviceInfo();
        String serial = getSerialNumber(context);
        return buildUuid(raw, serial);
    }

    /**
     * 获取设备ID（按优先级）：
     * 1. 内存缓存  2. 文件  3. SP 存储  4. 生成新ID
     *
     * @param context 上下文
     * @return 设备ID
     */
    public static String getOrCreateDeviceId(Context context) {
        String id = cachedDeviceId.get();
        if (id != null)
            return id;

        // 读取文件
        String fileId = readDeviceIdFile(context);
        // A file hit only fills the cache; preferences are not refreshed from it.
        if (!TextUtils.isEmpty(fileId)) {
            cachedDeviceId.set(fileId);
            return fileId;
        }

        // 读取SP存储
        String spKey = StringScrambler.scramble("").intern();
        String spId = SDKSPUtils.getInstance().getString(spKey);
        if (!TextUtils.isEmpty(spId)) {
            cachedDeviceId.set(spId);
            // Restores the file copy so the next cold start finds it earlier in the chain.
            writeDeviceIdFile(context, spId);
            return spId;
        }

        // 读取遗留Key
        String legacy = SDKSPUtils.getInstance().getString(
                StringScrambler.scramble("").intern()
        );
        if (!TextUtils.isEmpty(legacy)) {
            cachedDeviceId.set(legacy);
            writeDeviceIdFile(context, legacy);
            // Migrates the legacy value to the current key so later calls stop at the preference
            // lookup.
            SDKSPUtils.getInstance().put(spKey, legacy);
            return legacy;
        }

        // 生成并保存新ID
        String newId = generateDeviceId(context);
        // Persisting comes before caching, so the stored and cached values are the same string.
        saveDeviceId(context, newId);
        cachedDeviceId.set(newId);
        return newId;
    }

    // ========== 文件操作 ==========
    public static File getDeviceIdFile(Context context) {
        String tag = StringScrambler.scramble("").intern();
        try {
            Logger.logTraceTagged(
                    tag, StringScrambler.scramble("").intern());
            // App-specific external Documents directory; the path builds regardless of whether the
            // file exists, and existence is checked by callers.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            return new File(dir, StringScrambler.scramble("").intern());
        } catch (Exception ex) {
            Logger.logInfoTagged(
                    tag,
                    StringScrambler.scramble("").intern() + ex
            );
            // Null tells both read and write callers to skip file storage.
            return null;
        }
    }

    public static String readDeviceIdFile(Context context) {
        File file = getDeviceIdFile(context);
        // Missing, absent or zero-length files return null so getOrCreateDeviceId moves on to
        // preferences.
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new SentryFileReader(file))) {
            String line = reader.readLine();
            // Only the first line is read and trimmed; a blank first line counts as no ID.
            return TextUtils.isEmpty(line) ? null : line.trim();
        } catch (IOException ex) {
            Logger.logInfoTagged(
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + ex
            );
            return null;
        }
    }

    public static void saveDeviceId(Context context, String id) {
        boolean ok = writeDeviceIdFile(context, id);
        // Preferences are written whether or not the file write succeeded.
        SDKSPUtils.getInstance().put(
                StringScrambler.scramble("").intern(), id
        );
        // Only when the file write fails is the ID also stored under a second key.
        if (!ok) {
            SDKSPUtils.getInstance().put(
                    StringScrambler.scramble("").intern(), id
            );
        }
    }

    public static boolean writeDeviceIdFile(Context context, String id) {
        File file = getDeviceIdFile(context);
        if (file == null)
            return false;
        File parent = file.getParentFile();
        String tag = StringScrambler.scramble("").intern();
        // Creates missing parent directories; if mkdirs fails the write is abandoned and false is
        // returned.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.logInfoTagged(
                    tag,
                    StringScrambler.scramble("").intern() + parent
            );
            return false;
        }
        try (Writer w = new SentryFileWriter(file)) {
            // Writes the ID without a trailing newline; readDeviceIdFile reads it back as the
            // first line.
            w.write(id);
            return true;
        } catch (IOException ex) {
            Logger.logInfoTagged(
                    tag,
                    StringScrambler.scramble("").intern() + ex
            );
            return false;
        }
    }
}
