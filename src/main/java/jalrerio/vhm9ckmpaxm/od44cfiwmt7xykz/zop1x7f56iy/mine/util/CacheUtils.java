/*
 * Measures and clears the app's cached data across CacheDiskUtils, the internal cache dir, the
 * external cache dir and several external files folders. The two asynchronous entry points,
 * calculateCacheSize and clearAllCache, run their work on ThreadUtils' IO pool. They then post the
 * listener callback to one shared main-thread Handler, so callbacks can touch the UI.
 * computeTotalCacheSize sums raw bytes through the recursive getFolderSize, formatByteSize turns
 * the total into text, and deletion goes through the recursive deleteRecursively.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.luck.picture.lib.manager.PictureCacheManager;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * Created once when the class loads and bound to the main Looper; every listener callback is
     * posted through it to leave the IO thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs synchronously and walks the file system, so call it off the main thread, as
     * calculateCacheSize does.
     */
    public static Long getTotalCacheSize(Context context) {
        return computeTotalCacheSize(context);
    }

    public static String formatSize(double size) {
        return formatByteSize(size);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void deletePath(String path, boolean deleteSelf) {
        deleteRecursively(path, deleteSelf);
    }

    /**
     * Returns at once, and the deletion runs on an IO-pool thread. The steps run in sequence: the
     * picture-selector cache, the CacheDiskUtils store, a path under the internal cache dir, an
     * external files folder, the whole external cache dir, then a path built under it. The
     * optional listener is told on the main thread after the last step.
     */
    public static void clearAllCache(Context context, ClearCacheListener clearCacheListener) {
        ThreadUtils.getIoPool()
                .execute(new Runnable() {

                    public void run() {
                        PictureCacheManager.deleteAllCacheDirFile(context);
                        CacheDiskUtils.getInstance()
                                .clear();
                        // suffix is captured inside the first path expression so the same string
                        // can be reused to build externalPath below.
                        String suffix;
                        deletePath(new File(context.getCacheDir() + StringScrambler.scramble("")
                                .intern() + (suffix = StringScrambler.scramble("")
                                .intern())).getPath(), true);
                        deletePath(context.getExternalFilesDir(StringScrambler.scramble("")
                                .intern())
                                .getPath(), true);
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getExternalCacheDir());
                        sb.append(suffix);
                        String externalPath = sb.toString();
                        // getExternalCacheDir can return null when external storage is
                        // unavailable, and the whole-directory delete is then skipped.
                        File cacheFile = context.getExternalCacheDir();
                        if (cacheFile != null) {
                            deletePath(cacheFile.getPath(), true);
                        }
                        // If the directory above was already removed, this path no longer exists,
                        // and deleteRecursively just gets false back from file.delete.
                        deletePath(externalPath, true);
                        if (clearCacheListener != null) {
                            CacheUtils.getMainHandler()
                                    .post(() -> {
                                        clearCacheListener.onCacheCleared();
                                    });
                        }
                    }
                });
    }

    /**
     * Deletes depth-first: children go before their parent, and a directory is removed only if it
     * is empty afterwards, so one undeletable file keeps all its ancestors. With deleteSelf false
     * only the contents are removed and the folder itself stays. An empty or null path does
     * nothing. Any exception, such as a null listFiles on an unreadable directory, is printed and
     * ends the rest of that call.
     */
    public static void deleteRecursively(String path, boolean deleteSelf) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    for (File child : file.listFiles()) {
                        deleteRecursively(child.getAbsolutePath(), true);
                    }
                }
                if (deleteSelf) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Scales the byte count by 1024 per step, keeping two decimals; no unit is appended.
    public static String formatByteSize(double bytes) {
        // Example: 1536 bytes gives kb 1.5, which is not below 1, then mb of about 0.0015, which
        // is below 1, so the result is "1.50". Below 1024 bytes the raw double is returned as is,
        // for example "512.0".
        double kb = bytes / 1024.0d;
        if (kb < 1.0d) {
            StringBuilder sb = new StringBuilder();
            sb.append(bytes);
            sb.append("");
            return sb.toString();
        }
        double mb = kb / 1024.0d;
        if (mb < 1.0d) {
            StringBuilder sb = new StringBuilder();
            // Double.toString keeps the digits as printed, and setScale with rounding mode 4
            // (ROUND_HALF_UP) rounds to two places, so 1.005 becomes "1.01".
            sb.append(new BigDecimal(Double.toString(kb)).setScale(2, 4)
                    .toPlainString());
            sb.append("");
            return sb.toString();
        }
        double gb = mb / 1024.0d;
        if (gb < 1.0d) {
            StringBuilder sb = new StringBuilder();
            sb.append(new BigDecimal(Double.toString(mb)).setScale(2, 4)
                    .toPlainString());
            sb.append("");
            return sb.toString();
        }
        double tb = gb / 1024.0d;
        if (tb < 1.0d) {
            StringBuilder sb = new StringBuilder();
            sb.append(new BigDecimal(Double.toString(gb)).setScale(2, 4)
                    .toPlainString());
            sb.append("");
            return sb.toString();
        }
        // Reached when tb is 1 or more; there is no larger step, so for example 2048 TB prints as
        // "2048.00".
        StringBuilder sb = new StringBuilder();
        sb.append(new BigDecimal(tb).setScale(2, 4)
                .toPlainString());
        sb.append("");
        return sb.toString();
    }

    /**
     * Returns at once, while the size is computed and formatted on an IO thread. onCalculated
     * receives the formatted string on the main thread. A null listener still costs the full scan
     * but gets nothing back.
     */
    public static void calculateCacheSize(Context context, CalculationListener calculationListener) {
        ThreadUtils.getIoPool()
                .execute(new Runnable() {

                    public void run() {
                        // The Long is unboxed and widened to double for formatting; the value is a
                        // byte count.
                        String formatSize = CacheUtils.formatSize(getTotalCacheSize(context)
                                .longValue());
                        if (calculationListener != null) {
                            CacheUtils.getMainHandler()
                                    .post(() -> {
                                        calculationListener.onCalculated(formatSize);
                                    });
                        }
                    }
                });
    }

    /**
     * Adds the bytes of the CacheDiskUtils store, the internal cache dir and the external cache
     * dir. It also adds the Downloads, Movies, Music and Pictures external files folders, a named
     * subfolder of the external files root, and one more external files folder. Four of the
     * partial values are logged through SentryLogcatAdapter.d under one tag. It runs
     * synchronously, with blocking file walks.
     */
    public static Long computeTotalCacheSize(Context context) {
        long cacheSize = CacheDiskUtils.getInstance().getCacheSize();
        StringBuilder sb = new StringBuilder();
        sb.append(StringScrambler.scramble("")
                .intern());
        sb.append(cacheSize);
        String message = sb.toString();
        String tag = StringScrambler.scramble("")
                .intern();
        SentryLogcatAdapter.d(tag, message);
        long internalCacheSize = getInternalCacheSize(context);
        StringBuilder internalLog = new StringBuilder();
        internalLog.append(StringScrambler.scramble("")
                .intern());
        internalLog.append(internalCacheSize);
        SentryLogcatAdapter.d(tag, internalLog.toString());
        // A null directory yields 0 here, because getFolderSize catches the resulting exception,
        // so missing external storage contributes nothing.
        long externalCacheSize = getFolderSize(context.getExternalCacheDir());
        StringBuilder externalLog = new StringBuilder();
        externalLog.append(StringScrambler.scramble("")
                .intern());
        externalLog.append(externalCacheSize);
        SentryLogcatAdapter.d(tag, externalLog.toString());
        long downloadsSize = getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        long moviesSize = getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES));
        long musicSize = getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC));
        long picturesSize = getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        StringBuilder picturesLog = new StringBuilder();
        picturesLog.append(StringScrambler.scramble("")
                .intern());
        picturesLog.append(picturesSize);
        SentryLogcatAdapter.d(tag, picturesLog.toString());
        File file = context.getExternalFilesDir("");
        return cacheSize + internalCacheSize + externalCacheSize + downloadsSize + moviesSize + musicSize + picturesSize + getFolderSize(new File(file.getAbsolutePath(), StringScrambler.scramble("")
                .intern())) + getFolderSize(context.getExternalFilesDir(StringScrambler.scramble("")
                .intern()));
    }

    /**
     * Recursively sums file lengths under a directory; directory entries themselves add nothing. A
     * plain file, a missing path or an unlistable directory gives 0 because listFiles returns
     * null. A null argument throws inside the try and also gives 0. Example: a folder holding a
     * 100-byte file and a subfolder with a 50-byte file returns 150.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        size += getFolderSize(child);
                    } else {
                        size += child.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Appending the cache dir to a StringBuilder turns the File into its path string before it is
     * wrapped again. On failure the method returns 0, since size is assigned only after
     * getFolderSize returns.
     */
    public static Long getInternalCacheSize(Context context) {
        long size = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getCacheDir());
            sb.append("");
            size = getFolderSize(new File(sb.toString()));
            return Long.valueOf(size);
        } catch (Exception e) {
            e.printStackTrace();
            return Long.valueOf(size);
        }
    }

    /**
     * Callback for calculateCacheSize, invoked on the main thread with the formatted size.
     */
    public interface CalculationListener {
        void onCalculated(String cacheSize);
    }

    /**
     * Callback for clearAllCache, invoked on the main thread once every deletion step has run.
     */
    public interface ClearCacheListener {
        void onCacheCleared();
    }

}
