/*
 * Collects device and environment facts for reporting: network type, storage and memory sizes,
 * display metrics, OS version, locale, a persisted unique id, and values read from files, shell
 * commands and a reflective call. A single lazily created instance holds the cached fields, and
 * initialize() must run after ModuleManager has a context so that it can register the instance as
 * a connectivity listener and fill the network fields and unique id. Network fields are recomputed
 * through refresh() on every connect or disconnect callback, while OS version, ROM size and the
 * reflected value are computed once and kept once non-empty. Most methods catch their own failures
 * and return an empty string, 0, -1, 1 or null instead of throwing.
 */
package com.tencent.beacon.user;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.net.codec2.NetworkChangeReceiver;
import com.tencent.beacon.base.net.codec2.RequestUtil;
import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.EmulatorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.config.BeaconConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public class DeviceInfo2 implements NetworkChangeReceiver.ConnectivityListener {

    /**
     * Volatile so that the double-checked locking in getInstance() never hands another thread a
     * reference before construction has finished.
     */
    private static volatile DeviceInfo2 instance = null;
    /**
     * Stays empty until loadUniqueId() runs; after that it holds the stored id or a newly
     * generated one.
     */
    private String uniqueId = "";
    /**
     * OS version, ROM size and the reflected value use the empty string to mean "not computed
     * yet", so their getters compute them on first call and reuse them afterwards.
     */
    private String osVersion = "";
    private String romSize = "";
    private String networkType = "";
    private String reflectValue = "";
    /**
     * Starts as true and only reflects the real state after the first refresh().
     */
    private boolean isConnected = true;
    private String apnName = "";


    private DeviceInfo2() {

    }

    /**
     * Recomputes all three network fields together, so readers see values from one point in time
     * after each initialize() or connectivity callback.
     */
    private void refresh() {
        this.updateNetworkType();
        isConnected = RequestUtil.isNetworkConnected();
        apnName = RequestUtil.getNetworkType();
    }

    private void updateNetworkType() {
        networkType = this.computeNetworkType();
    }

    /**
     * Returns "" without touching any service when there is no context or BeaconConfig disables
     * network typing; otherwise it maps the active network to one of several constants.
     */
    private String computeNetworkType() {
        Context activity = ModuleManager.getInstance().getContext();
        if (null == activity) {
            return "";
        }
        if (!BeaconConfig.getInstance().isNetTypeEnabled()) {
            return "";
        }
        // The default result stays in place when there is no ConnectivityManager, no active
        // network, or an active network that is neither Wi-Fi nor mobile.
        String result = StringScrambler.scramble("").intern();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(StringScrambler.scramble("").intern());
            if (null == connectivityManager) {
                return result;
            }

            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (null == netInfo) {
                return result;
            }

            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                result = StringScrambler.scramble("").intern();
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telManager = (TelephonyManager) activity.getSystemService(StringScrambler.scramble("").intern());
                if (null != telManager) {
                    // Mobile radio codes are grouped by generation, so UMTS/HSPA/EVDO codes share
                    // one constant, GPRS/EDGE/CDMA/1xRTT/iDEN share another, and LTE and NR each
                    // get their own.
                    switch (telManager.getNetworkType()) {
                        case 0x03: // TelephonyManager.NETWORK_TYPE_UMTS;
                        case 0x05: // TelephonyManager.NETWORK_TYPE_EVDO_0;
                        case 0x06: // TelephonyManager.NETWORK_TYPE_EVDO_A;
                        case 0x08: // TelephonyManager.NETWORK_TYPE_HSDPA;
                        case 0x09: // TelephonyManager.NETWORK_TYPE_HSUPA;
                        case 0x0a: // TelephonyManager.NETWORK_TYPE_HSPA;
                        case 0x0c: // TelephonyManager.NETWORK_TYPE_EVDO_B;
                        case 0x0e: // TelephonyManager.NETWORK_TYPE_EHRPD;
                        case 0x0f: // TelephonyManager.NETWORK_TYPE_HSPAP;
                            result = StringScrambler.scramble("").intern();
                            break;
                        case 0x07: // TelephonyManager.NETWORK_TYPE_1xRTT;
                        case 0x04: // TelephonyManager.NETWORK_TYPE_CDMA;
                        case 0x02: // TelephonyManager.NETWORK_TYPE_EDGE;
                        case 0x01: // TelephonyManager.NETWORK_TYPE_GPRS;
                        case 0x0b: // TelephonyManager.NETWORK_TYPE_IDEN;
                            result = StringScrambler.scramble("").intern();
                            break;
                        case 0x0d: // TelephonyManager.NETWORK_TYPE_LTE;
                            result = StringScrambler.scramble("").intern();
                            break;
                        case 0x14: // TelephonyManager.NETWORK_TYPE_NR;
                            result = StringScrambler.scramble("").intern();
                            break;
                        default:
                            // Codes not listed fall through to a prefix constant followed by the
                            // raw number, so radio code 18 yields the prefix with "18" appended.
                            result = StringScrambler.scramble("").intern() + telManager.getNetworkType();
                            break;

                    }
                }
            }

        } catch (Exception e) {
            // A failure keeps whatever result was assigned before the exception, which is usually
            // the default constant.
            LogUtil2.printThrowable(e);
        }
        LogUtil2.debug(StringScrambler.scramble("").intern() + result);
        return result;
    }

    /*
     * 静态工厂
     *
     * return DeviceInfo2
     */
    public static DeviceInfo2 getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    instance = new DeviceInfo2();
                }
            }
        }
        return instance;
    }

    public String getImei() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    /**
     * Registering the listener before the first refresh() means later connectivity changes keep
     * the network fields current; with no context the method returns and every field stays at its
     * initial value.
     */
    public void initialize() {
        Context activity = ModuleManager.getInstance().getContext();
        if (null == activity) {
            return;
        }
        NetworkChangeReceiver.addListener(activity, this);
        this.refresh();
        this.loadUniqueId();
    }

    public void loadUniqueId() {
        // 读取标识，没有则生成并保存
        PrefStore snStore = PrefStore.getInstance();
        // The preference key comes from a constant, and a stored empty string counts as missing,
        // so a new id is generated in that case as well.
        final String idKey = StringScrambler.scramble("").intern();
        uniqueId = snStore.getString(idKey, "");
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = EditorUtil.createUniqueId();
            SharedPreferences.Editor editor = PrefStore.getInstance().edit();
            // The new id is only put into the editor when EditorUtil.isValidEditor accepts it;
            // uniqueId is set in memory either way.
            if (EditorUtil.isValidEditor(editor)) {
                editor.putString(idKey, uniqueId);
            }
        }
    }

    /**
     * Runs a two-part command and returns true as soon as any lower-cased output line contains the
     * match constant; no output, no match or a failed exec all give false.
     */
    public boolean isCommandOutputMatched() {
        String[] command = new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
        boolean result = false;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (-1 != line.toLowerCase().indexOf(StringScrambler.scramble("").intern())) {
                    result = true;
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtil2.printThrowable(e);
        } finally {
            EditorUtil.closeQuietly(bufferedReader);
        }
        return result;
    }

    /**
     * Returns the cached value when it is non-empty; otherwise it loads a class by name, invokes a
     * no-argument method on it, and picks the second constant only if the returned value equals
     * the expected constant.
     */
    public String getReflectValue() {
        String n = StringScrambler.scramble("").intern();
        if (!TextUtils.isEmpty(reflectValue)) {
            return reflectValue;
        }

        try {
            Class<?> tClass = Class.forName(StringScrambler.scramble("").intern());
            Method tMethod = tClass.getMethod(StringScrambler.scramble("").intern());
            if ((StringScrambler.scramble("").intern()).equals(tMethod.invoke(tClass))) {
                n = StringScrambler.scramble("").intern();
            }
            reflectValue = n;
        } catch (Throwable e) {

            // A missing class or method still caches the default constant, so the reflective
            // lookup is not repeated after a failure.
            reflectValue = n;
        }

        return reflectValue;
    }


    /**
     * Returns the package's last update time as a decimal string of milliseconds since the epoch,
     * or "" on any error.
     */
    public String getLastUpdateTime(Context context) {
        try {
            int api = Integer.parseInt(Build.VERSION.SDK);
            // PackageInfo.lastUpdateTime exists only from API level 9, so older platforms return
            // "" before the field is read.
            if (api < 9) {
                LogUtil2.error("");
                return "";
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            LogUtil2.debug(StringScrambler.scramble("").intern() + String.valueOf(pi.lastUpdateTime));
            return String.valueOf(pi.lastUpdateTime);
        } catch (Throwable e) {
            LogUtil2.printThrowable(e);
        }
        LogUtil2.error(StringScrambler.scramble("").intern());
        return "";
    }

    @Override
    public void onConnected() {
        this.refresh();
    }

    @Override
    public void onDisconnected() {
        this.refresh();
    }

    /**
     * 判断外部存储状态是否可用
     */
    public boolean isExternalStorageAvailable() {
        // Compares the current external storage state with one state constant; getSdcardSize()
        // relies on this check before reading any sizes.
        String state = Environment.getExternalStorageState();
        return state.equals(StringScrambler.scramble("").intern());
    }

    public String getUniqueId() {
        return uniqueId;
    }

    // 执行命令，读取输出首行的整数并除以 1000
    public int readCommandIntValue() {
        // Stays 0 when the command prints nothing or fails, or when the first line is not an
        // integer; a first line of "1804800" gives 1804 through integer division.
        int freq = 0;
        final String[] commands = new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
        BufferedReader br = null;
        try {
            Process process = Runtime.getRuntime().exec(commands);
            InputStream inputStream = process.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(StringScrambler.scramble("").intern())));
            String line;
            if (null != (line = br.readLine())) {
                freq = (Integer.parseInt(line.trim()) / 1000);
            }
        } catch (Throwable e) {
            LogUtil2.printThrowable(e);
        } finally {
            EditorUtil.closeQuietly(br);
        }
        return freq;
    }

    // 执行命令，取第一条匹配行中分隔符之后的内容
    public String readCommandFieldValue() {
        // Scans the output for the first line containing the marker constant and returns the
        // trimmed text after the first character of the delimiter constant; if the delimiter is
        // absent, indexOf gives -1 and the whole trimmed line is returned, and with no matching
        // line the result is "".
        String rtn = "";
        String[] commands = new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
        BufferedReader br = null;
        try {
            Process process = Runtime.getRuntime().exec(commands);
            InputStream inputStream = process.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(StringScrambler.scramble("").intern())));
            String line;
            while (null != (line = br.readLine())) {
                if (line.contains(StringScrambler.scramble("").intern())) {
                    rtn = line.substring(line.indexOf(StringScrambler.scramble("").intern()) + 1).trim();
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtil2.printThrowable(e);
        } finally {
            EditorUtil.closeQuietly(br);
        }
        return rtn;
    }

    public String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * Returns null without a context; if there is no WindowManager it returns a new DisplayMetrics
     * that has not been filled in.
     */
    public DisplayMetrics getDisplayMetrics() {
        Context activity = ModuleManager.getInstance().getContext();
        if (null == activity) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(StringScrambler.scramble("").intern());
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public long getAvailableMemory() {
        try {
            Context activity = ModuleManager.getInstance().getContext();
            if (null == activity) {
                // -1 marks "unknown" here and on exceptions; getAvailableMemoryMb() treats any
                // value that is not positive as missing.
                return -1;
            }
            ActivityManager mgr = (ActivityManager) activity.getSystemService(StringScrambler.scramble("").intern());
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (null != mgr) {
                mgr.getMemoryInfo(mi);
                return mi.availMem;
            }
        } catch (Exception ex) {
            LogUtil2.printThrowable(ex);
        }
        return -1;
    }

    public String getAvailableMemoryMb() {
        long availableMemory = getAvailableMemory();
        // Bytes are converted to whole mebibytes, so 3,221,225,472 gives "3072"; 0 or -1 returns a
        // placeholder constant instead.
        return availableMemory > 0 ? (availableMemory / 1024 / 1024) + "" : StringScrambler.scramble("").intern();
    }

    public boolean isEmulator() {
        return EmulatorUtil.isEmulator();
    }

    public String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    // 依次读取三个文件的首行，用分隔符连接
    public String readFileValues() {
        // Returns "" when BeaconConfig disables file reads; otherwise the first lines of three
        // files are joined, with a separator after the first and the second.
        final String exception = StringScrambler.scramble("").intern();
        if (!BeaconConfig.getInstance().isFileReadEnabled()) {
            LogUtil2.error(StringScrambler.scramble("").intern());
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(StringScrambler.scramble("").intern())));
            // If a file is empty, readLine() returns null and StringBuilder appends the text
            // "null"; an unreadable file appends nothing, but the separator after it is still
            // added.
            buffer.append(reader.readLine());
        } catch (final Exception e) {
            LogUtil2.debug(exception);
        } finally {
            EditorUtil.closeQuietly(reader);
        }
        buffer.append(StringScrambler.scramble("").intern());

        reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(StringScrambler.scramble("").intern())));
            buffer.append(reader.readLine());
        } catch (final Exception e) {
            LogUtil2.debug(exception);
        } finally {
            EditorUtil.closeQuietly(reader);
        }
        buffer.append(StringScrambler.scramble("").intern());

        reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(StringScrambler.scramble("").intern())));
            buffer.append(reader.readLine());
        } catch (final Exception e) {
            LogUtil2.debug(exception);
        } finally {
            EditorUtil.closeQuietly(reader);
        }

        String strutils = buffer.toString();
        LogUtil2.debug(StringScrambler.scramble("").intern() + strutils);
        return strutils;
    }

    public String getNetworkTypeName() {
        return networkType;
    }

    public String getApnName() {
        return apnName;
    }

    /**
     * Counts the entries of a directory that DirEntryFilter accepts; when listFiles returns null
     * (the path is not a directory or cannot be read) or an exception occurs, 1 is returned.
     */
    public int countFilteredFiles() {
        String path = StringScrambler.scramble("").intern();
        try {
            File dir = new File(path);
            File[] files = dir.listFiles(new DirEntryFilter(this));
            if (files == null) {
                return 1;
            }
            return files.length;
        } catch (Exception e) {
            LogUtil2.error(StringScrambler.scramble("").intern());
            LogUtil2.printThrowable(e);
            return 1;
        }
    }

    public String getOsVersion() {
        if (!TextUtils.isEmpty(osVersion)) {
            return osVersion;
        }
        // Built once from prefix and separator constants around the release name and SDK level,
        // then cached for later calls.
        osVersion = StringScrambler.scramble("").intern() + Build.VERSION.RELEASE + StringScrambler.scramble("").intern() + Build.VERSION.SDK;
        LogUtil2.debug(StringScrambler.scramble("").intern(), osVersion);
        return osVersion;
    }

    // 读取文件首行的第二列数值，去掉单位后除以 1024
    public String readFileSizeValue() {
        // Returns null on every failure path, unlike most getters in this class, which return "".
        final String exception = StringScrambler.scramble("").intern();
        String path = StringScrambler.scramble("").intern();
        String firstLine;
        FileReader fileReader = null;
        BufferedReader localBufferedReader = null;
        String mem;
        try {
            fileReader = new FileReader(path);
            localBufferedReader = new BufferedReader(fileReader, 8192);
            if (null != (firstLine = localBufferedReader.readLine())) {
                // With a limit of 2, only the first separator splits the line; a line without one
                // makes index 1 throw, and the catch then leads to null.
                firstLine = firstLine.split(StringScrambler.scramble("").intern(), 2)[1].toLowerCase();
                // After the unit constant is removed, a value of 3882100 becomes "3791" through
                // integer division by 1024.
                mem = "" + ((Long.parseLong(firstLine.replace(StringScrambler.scramble("").intern(), "").trim())) / 1024);
                return mem;
            }
        } catch (Throwable localThrowable) {
            LogUtil2.error(StringScrambler.scramble("").intern());
            LogUtil2.printThrowable(localThrowable);
        } finally {
            try {
                if (null != localBufferedReader) {
                    localBufferedReader.close();
                }
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (Throwable localThrowable2) {
                LogUtil2.error(exception);
                LogUtil2.printThrowable(localThrowable2);
            }
        }
        return null;
    }

    public String getScreenResolution() {
        DisplayMetrics dm = getDisplayMetrics();
        if (null == dm) {
            return "";
        }
        // A 1080 by 2340 display gives "1080", the separator constant, then "2340"; metrics that
        // were never filled in give zeros.
        return dm.widthPixels + StringScrambler.scramble("").intern() + dm.heightPixels;
    }

    public String readFirstFileValue() {
        String[] fileName = new String[3];
        fileName[0] = StringScrambler.scramble("").intern();
        fileName[1] = StringScrambler.scramble("").intern();
        fileName[2] = StringScrambler.scramble("").intern();

        // EditorUtil.readValues receives all three file names, and only its first value is used; a
        // null or empty list gives "".
        List<String> values = EditorUtil.readValues(fileName);

        if (null != values && values.size() > 0) {
            return values.get(0);
        }
        return "";
    }

    public String getRomSize() {
        if (!TextUtils.isEmpty(romSize)) {
            return romSize;
        }
        // No try block here, so an exception from StatFs reaches the caller and romSize remains
        // empty for the next attempt.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The multiplication is done in long because blockSize is a long, so 6,291,456 blocks of
        // 4096 bytes give "24576" MB without overflow.
        romSize = "" + (totalBlocks * blockSize / 1024 / 1024);
        LogUtil2.debug(StringScrambler.scramble("").intern() + romSize);

        return romSize;
    }

    public long getSdcardSize() {
        // Returns 0 both when external storage is in the wrong state and when reading it fails.
        if (!isExternalStorageAvailable()) {
            return 0;
        }
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize / 1024 / 1024;
        } catch (Throwable e) {
            LogUtil2.printThrowable(e);
        }
        return 0;
    }

    public int getDensityDpi() {
        Context activity = ModuleManager.getInstance().getContext();
        if (null == activity) {
            return -1;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(StringScrambler.scramble("").intern());
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
            // Once BeaconConfig reports it is initialized, the platform densityDpi is returned
            // directly; before that, the density scale is mapped by hand.
            if (BeaconConfig.getInstance().isInitialized()) {
                return dm.densityDpi;
            }

            // Scales are compared within 1e-6 because density is a float, so 0.75, 1.5, 2.0 and
            // 3.0 map to 120, 240, 320 and 480; any other scale, such as 2.625, falls through to
            // 160, which is also returned when there is no WindowManager.
            if (Math.abs(dm.density - 0.75) <= 1.0e-6) {
                return 120;
            } else if (Math.abs(dm.density - 1.5) <= 1.0e-6) {
                return 240;
            } else if (Math.abs(dm.density - 2.0) <= 1.0e-6) {
                return 320;
            } else if (Math.abs(dm.density - 3.0) <= 1.0e-6) {
                return 480;
            }

        }
        return 160;
    }

}
