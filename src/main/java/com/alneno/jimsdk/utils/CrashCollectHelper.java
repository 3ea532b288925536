/*
 * Installs a process-wide uncaught-exception handler that turns a crash into a text report. The
 * handler flags the report as pending in SPUtils storage, asks LoganHelper to publish the log, and
 * then ends the process after passing the crash to the handler that was the default when this
 * helper was created. init must run first, because it stores the Application and the SPUtils
 * instance that handleCrash and uploadCachedCrashes both use. init can also retry uploads whose
 * flags survived an earlier crash. Reports come from CrashInfo, which joins a FileHead header of
 * device and app details with a trace built from the throwable's cause chain.
 */
package com.alneno.jimsdk.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.alneno.jimsdk.jetim.utils.SPUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class CrashCollectHelper {

    private static final String SP_UN_UPLOAD_CRASH_LIST = "";

    /**
     * Used both to split printed stack traces in getStackLines and to join report lines in
     * buildCrashTrace.
     */
    private static final String LINE_SEP = System.getProperty(StringScrambler.scramble("").intern());

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile CrashCollectHelper instance;

    public static CrashCollectHelper getInstance() {
        if (instance == null) {
            synchronized (CrashCollectHelper.class) {
                if (instance == null) {
                    instance = new CrashCollectHelper();
                }
            }
        }
        return instance;
    }

    private SPUtils mSpUtil;

    /**
     * Captured when the singleton is constructed, before init installs this helper's handler, so
     * handleCrash passes the crash to the earlier handler rather than to itself.
     */
    private final Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    private Application sApp;

    public final void uploadCachedCrashes() {
        Logger.logTrace(StringScrambler.scramble("").intern());
        HashMap<String, String> map = LoganHelper.getInstance().getLogMap();
        int size = map==null?0:map.size();

        Logger.logDebug(StringScrambler.scramble("").intern() + size);
        if(size > 0){
            for (Map.Entry<String,String> entry : map.entrySet()){
                // Only keys flagged true in storage are published; a key with no flag defaults to
                // false and is skipped.
                boolean needUpload = mSpUtil.getBoolean(entry.getKey(), false);
                Logger.logDebug(StringScrambler.scramble("").intern() + entry.getKey() + StringScrambler.scramble("").intern() + needUpload);

                if(needUpload){
                    LoganHelper.getInstance().publishLog(entry.getKey(), new LoganHelper.OnPublishListener() {
                        @Override
                        public void onSuccess(String logFileName) {
                            Logger.logTrace(StringScrambler.scramble("").intern() + logFileName);
                            // The flag is cleared only on success, so after a failed publish it
                            // stays set and the next init without cancelUpload tries again.
                            mSpUtil.removeKey(logFileName, true);
                        }

                        @Override
                        public void onFailure(String logFileName) {

                        }
                    });
                }
            }
        }
    }


    public Application getApplication() {
        return sApp;
    }



    public String buildCrashTrace(Throwable mThrowable) {

        List<Throwable> throwables = new ArrayList<>();
        Throwable temp = mThrowable;
        // The walk stops at the end of the chain or at the first throwable already seen, so a
        // cyclic cause chain can't loop forever. mThrowable must be non-null, since an empty list
        // would make the lookup below fail.
        while (temp != null && !throwables.contains(temp)) {
            throwables.add(temp);
            temp = temp.getCause();
        }

        int index = throwables.size();
        List<List<String>> frames = new ArrayList<>(index);
        List<String> nextTrace = getStackLines(throwables.get(index - 1));

        // Runs from the deepest cause outward, so the report lists the root cause first and the
        // outermost throwable last. Each trace is trimmed against that of its wrapper at index i -
        // 1. Example: A caused by B gives the list [A, B]. B's lines are trimmed against A's and
        // printed under B's plain header, and then A's lines follow under a prefixed header.
        for (int i = index; --i >= 0; ) {
            List<String> trace = nextTrace;
            List<String> externalizedTrace;
            if (i != 0) {
                nextTrace = getStackLines(throwables.get(i - 1));
                removeCommonFrames(trace, nextTrace);
                Throwable throwable = throwables.get(i);
                externalizedTrace = new ArrayList<>();
                // Only the first block emitted, the deepest cause, gets an unprefixed header; when
                // there is no cause, the single throwable is that block.
                if (i == index - 1) {
                    externalizedTrace.add(throwable.toString());
                } else {
                    externalizedTrace.add(StringScrambler.scramble("").intern() + throwable.toString());
                }
                externalizedTrace.addAll(trace);
            } else {
                // The outermost throwable has no wrapper, so its lines are kept whole.
                Throwable throwable = throwables.get(i);
                externalizedTrace = new ArrayList<>();
                if (i == index - 1) {
                    externalizedTrace.add(throwable.toString());
                } else {
                    externalizedTrace.add(StringScrambler.scramble("").intern() + throwable.toString());
                }
                externalizedTrace.addAll(trace);
            }
            frames.add(externalizedTrace);
        }
        StringBuilder sb = new StringBuilder();
        for (List<String> frame : frames) {
            for (String line : frame) {
                sb.append(line).append(LINE_SEP);
            }
        }

        return sb.toString();
    }

    public final void removeCommonFrames(List<String> causeFrames, List<String> wrapperFrames) {
        // Both lists are compared from their ends in lockstep, and matching cause frames are
        // removed; removing at the current index leaves the lower indices valid. A mismatch
        // doesn't stop the walk, so later matches at the same distance from the end are still
        // removed.
        int causeFrameIndex = causeFrames.size() - 1;
        int wrapperFrameIndex = wrapperFrames.size() - 1;
        while (causeFrameIndex >= 0 && wrapperFrameIndex >= 0) {
            // Remove the frame from the cause trace if it is the same
            // as in the wrapper trace
            String causeFrame = causeFrames.get(causeFrameIndex);
            String wrapperFrame = wrapperFrames.get(wrapperFrameIndex);
            if (causeFrame.equals(wrapperFrame)) {
                causeFrames.remove(causeFrameIndex);
            }
            causeFrameIndex--;
            wrapperFrameIndex--;
        }
    }

    public final List<String> getStackLines(Throwable throwable) {
        final StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw, true));
        String stackTrace = sw.toString();

        // StringTokenizer treats each character of the delimiter as a separator and skips empty
        // tokens, so blank lines never reach the loop.
        StringTokenizer stackTokenizer = new StringTokenizer(stackTrace, LINE_SEP);
        List<String> list = new ArrayList<>();

        boolean mIsStart = false;

        while (stackTokenizer.hasMoreTokens()) {//按行遍历
            String token = stackTokenizer.nextToken();
            int index = token.indexOf(StringScrambler.scramble("").intern());
            // A line qualifies when the marker occurs with only whitespace before it; lines before
            // the first qualifying one are skipped.
            boolean hasBlankPrefix = index != -1 && token.substring(0, index).trim().isEmpty();
            // Collect the first run of matching lines and stop after it ends
            if (hasBlankPrefix) {
                list.add(token);
                mIsStart = true;
            } else {
                if (mIsStart) {
                    break;
                }
            }
        }
        return list;
    }

    public void init(Application sApp, OnCrashListener listener, boolean cancelUpload) {
        // Without an Application the method returns before storing anything or installing the
        // handler.
        if(sApp == null){
            Logger.logInfo(StringScrambler.scramble("").intern());
            return;
        }
        this.sApp = sApp;
        // This instance must exist before uploadCachedCrashes and before any crash reaches
        // handleCrash, because both read and write flags through it.
        mSpUtil = SPUtils.getInstance(sApp, StringScrambler.scramble("").intern());
        if(!cancelUpload){
            uploadCachedCrashes();
        }
        // Replaces the process default handler; the previous one stays reachable through
        // DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.
        Thread.setDefaultUncaughtExceptionHandler(createUncaughtHandler(listener));

    }

    public final Thread.UncaughtExceptionHandler createUncaughtHandler(OnCrashListener listener) {
        return (thread, throwable) -> handleCrash(listener, thread, throwable);
    }

    public final void handleCrash(OnCrashListener listener, Thread thread, Throwable throwable) {
        // Two formatted timestamps: one goes into the report header, and the other names the log
        // to publish and its pending flag.
        String time = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault()).format(new Date());
        String key = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault()).format(new Date());
        CrashInfo info = new CrashInfo(time, throwable);
        Logger.logError(info.toString());

        // The flag is written before publishing starts, so if the process dies before onSuccess
        // runs, the flag remains for uploadCachedCrashes to check on a later init.
        mSpUtil.putBoolean(key, true, true);

        Logger.logTrace(StringScrambler.scramble("").intern() + key);

        LoganHelper.getInstance().publishLog(key, new LoganHelper.OnPublishListener(){

            @Override
            public void onSuccess(String logFileName) {
                mSpUtil.removeKey(key, true);
                for(String logKey: LoganHelper.getInstance().getLogMap().keySet()){
                    Logger.logTrace(StringScrambler.scramble("").intern() + logKey);
                }
            }

            @Override
            public void onFailure(String logFileName) {

            }
        });
        // The listener runs after publishing is requested and before activities are finished and
        // the process is killed.
        if(listener != null) {
            listener.onCrash(info);
        }

        RecordHelper.getInstance().recordCrash(info.toString(), throwable);

        // Termination goes in this order: finish activities, let the previous default handler see
        // the crash, then kill the process. If execution continues past killProcess,
        // System.exit(1) ends the JVM.
        ActivityUtils.finishAllActivities();
        if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
            DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(thread, throwable);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        System.gc();
    }

    /**
     * Builds a report header from a named section marker, then the first-entry pairs in insertion
     * order, then a fixed block of ROM, device, OS and app version details, then the last-entry
     * pairs, and finally the marker again.
     */
    public final static class FileHead {

        private String mName;

        /**
         * LinkedHashMap keeps entries in the order they were added, and re-adding an existing
         * padded key replaces its value in place.
         */
        private LinkedHashMap<String, String> mFirst = new LinkedHashMap<>();
        private LinkedHashMap<String, String> mLast = new LinkedHashMap<>();

        public FileHead(String name) {
            this.mName = name;
        }

        /**
         * 设置 key-value 形式的属性
         *
         * @param key   属性名
         * @param value 属性值
         */
        public void addFirstEntry(String key, String value) {
            putEntry(mFirst, key, value);
        }

        public final void putEntry(Map<String, String> entries, String key, String value) {
            // Null or empty keys or values are dropped silently.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }

            // A key shorter than 19 characters gets 19 minus its length characters appended from
            // the padding string; for example, a 4-character key gets 15 to reach 19. Keys of 19
            // or more characters are left as they are.
            int padCount = 19 - key.length();

            if (padCount > 0) {
                String padding = StringScrambler.scramble("").intern().substring(0, padCount);
                key = key + padding;
            }


            entries.put(key, value);
        }

        public String buildLastSection() {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : mLast.entrySet()) {
                builder.append(entry.getKey())
                        .append(StringScrambler.scramble("").intern())
                        .append(entry.getValue())
                        .append(StringScrambler.scramble("").intern());
            }
            return builder.toString();
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            String sectionSplitStr = StringScrambler.scramble("").intern() + mName + StringScrambler.scramble("").intern();
            builder.append(sectionSplitStr);
            String entrySplitStr = StringScrambler.scramble("").intern();
            for (Map.Entry<String, String> entry : mFirst.entrySet()) {
                builder.append(entry.getKey())
                        .append(StringScrambler.scramble("").intern())
                        .append(entry.getValue())
                        .append(entrySplitStr);
            }
            builder.append(StringScrambler.scramble("").intern());
            // The version name and code are read through the Application stored by init, so this
            // part depends on init having run.
            builder.append(RomUtil.getRomName())
                    .append(entrySplitStr)
                    .append(StringScrambler.scramble("").intern())
                    .append(Build.MANUFACTURER)
                    .append(entrySplitStr)
                    .append(StringScrambler.scramble("").intern())
                    .append(Build.MODEL)
                    .append(entrySplitStr)
                    .append(StringScrambler.scramble("").intern())
                    .append(Build.VERSION.RELEASE)
                    .append(entrySplitStr)
                    .append(StringScrambler.scramble("").intern())
                    .append(Build.VERSION.SDK_INT)
                    .append(entrySplitStr)
                    .append(StringScrambler.scramble("").intern())
                    .append(DeviceUtil.getVersionName(getInstance().getApplication()))
                    .append(entrySplitStr)
                    .append(StringScrambler.scramble("").intern())
                    .append(DeviceUtil.getVersionCode(getInstance().getApplication()))
                    .append(entrySplitStr)
                    .append(buildLastSection())
                    .append(sectionSplitStr)
                    .append(entrySplitStr);
            return builder.toString();
        }
    }
    /**
     * The private constructor means only this helper creates reports, from handleCrash; the header
     * gets a single first entry holding the crash time.
     */
    public final static class CrashInfo {

        private FileHead mFileHeadProvider;
        private Throwable mThrowable;

        private CrashInfo(String time, Throwable throwable) {
            mThrowable = throwable;

            mFileHeadProvider = new FileHead(StringScrambler.scramble("").intern());


            mFileHeadProvider.addFirstEntry(StringScrambler.scramble("").intern(), time);
        }

        /**
         * The trace is rebuilt on every call, so handleCrash's two toString calls each run
         * buildCrashTrace.
         */
        public String toString() {
            return mFileHeadProvider.toString()

                    + getInstance().buildCrashTrace(mThrowable);
        }
    }

    /**
     * Called by handleCrash with the finished report, on the crashing thread, before the process
     * is terminated.
     */
    public interface OnCrashListener {
        void onCrash(CrashInfo info);
    }
}
