/*
 * Keeps cached strategy responses in a SQLite table and daily counters in shared preferences.
 * loadRecord opens a database whose name carries the module manager's suffix, queries rows for one
 * channel, maps the first row through readRecord, and closes the cursor and database in its
 * finally block. getCachedVersion holds a static day marker that the counter methods compare with
 * EditorUtil.today() to decide whether stored counts still apply. incrementCountAndCheckLimit,
 * isRateLimited and incrementDailyCount read and update those counts against limits taken from
 * ConfigHolder and the strategy module's config.
 */
package com.tencent.beacon.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.core.report.ReporterFactory;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StrategyModule;

import java.util.Locale;

public final class CacheStore {
    /**
     * Memoized after the first non-empty read from preferences; once set, getCachedVersion returns
     * it without reading preferences again.
     */
    private static String cachedVersion;

    /**
     * Returns null when the context is null, the database cannot be opened or no row matches. On
     * an exception it reports an error and returns whatever was read before the failure.
     * Synchronized so concurrent callers do not open and close the database at the same time.
     */
    public static synchronized CachedResponse loadRecord(Context context, int channel) {
        if (context == null) {
            LogUtil2.error(StringScrambler.scramble("").intern(), new Object[0]);
            return null;
        }
        String databaseSuffix = ModuleManager.getInstance().getDatabaseSuffix();
        SQLiteDatabase writableDatabase = null;
        Cursor cursor = null;
        CachedResponse cachedResponse = null;
        try {
            // The database name depends on the suffix, so each suffix gets its own file.
            writableDatabase = new CacheDbHelper(context, databaseSuffix).getWritableDatabase();
            if (writableDatabase == null) {
                LogUtil2.error(StringScrambler.scramble("").intern());
                return null;
            }
            Locale locale = Locale.US;
            String scramble = StringScrambler.scramble("").intern();
            // Locale.US keeps the channel number formatted with ASCII digits whatever the device
            // locale is.
            String selection = String.format(locale, scramble,
                    StringScrambler.scramble("").intern(), Integer.valueOf(channel));
            String table = StringScrambler.scramble("").intern();
            cursor = writableDatabase.query(table, null, selection, null, null, null, null);
            // Only the first matching row is read; any further rows for the same channel are
            // ignored.
            if (cursor != null && cursor.moveToNext()) {
                cachedResponse = readRecord(cursor);
                if (cachedResponse != null) {
                    LogUtil2.debug(StringScrambler.scramble("").intern(), Integer.valueOf(cachedResponse.type));
                }
            }
            return cachedResponse;
        } catch (Exception e) {
            ReporterFactory.getReporter().reportError(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern());
            LogUtil2.logThrowable(e);
            return cachedResponse;
        } finally {
            // The finally block also runs on the early returns inside try, so every call releases
            // the cursor and database, and the next call reopens through a new helper.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (writableDatabase != null && writableDatabase.isOpen()) {
                writableDatabase.close();
            }
        }
    }

    private static CachedResponse readRecord(Cursor cursor) {
        // A cursor positioned before the first or after the last row has no current row to read,
        // so nothing is built.
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        LogUtil2.debug(StringScrambler.scramble("").intern(), new Object[0]);
        CachedResponse cachedResponse = new CachedResponse();
        cachedResponse.id = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        cachedResponse.type = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        cachedResponse.data = cursor.getBlob(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        return cachedResponse;
    }

    /**
     * When the stored marker differs from today's value, today's value is written under the same
     * key, but the value returned is the one read before that write.
     */
    public static String getCachedVersion() {
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }
        PrefStore a = PrefStore.getInstance();
        String intern = StringScrambler.scramble("").intern();
        cachedVersion = a.getString(intern, "");
        if (!EditorUtil.today().equals(cachedVersion)) {
            SharedPreferences.Editor edit = a.edit();
            if (EditorUtil.isValid(edit)) {
                edit.putString(intern, EditorUtil.today());
            }
        }
        return cachedVersion;
    }

    /**
     * Returns true when the limit is exceeded. The count counts as 0 when the marker is not
     * today's. Example with max 5: stored 5 passes (5 <= 5) and becomes 6, returning false; the
     * next call sees 6 > 5, warns, writes nothing and returns true.
     */
    public static boolean incrementCountAndCheckLimit() {
        PrefStore a = PrefStore.getInstance();
        boolean sameDay = EditorUtil.today().equals(getCachedVersion());
        String intern = StringScrambler.scramble("").intern();
        boolean z = false;
        int i = sameDay ? a.getInt(intern, 0) : 0;
        if (i <= ConfigHolder.getInstance().getMaxSize()) {
            int i2 = i + 1;
            SharedPreferences.Editor edit = a.edit();
            if (EditorUtil.isValid(edit)) {
                edit.putInt(intern, i2);
            }
        } else {
            LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[0]);
            z = true;
        }
        return z;
    }

    /**
     * Returns false at once when the config's debug flag is off.
     */
    public static boolean isRateLimited() {
        BeaconConfig b = ((StrategyModule) ModuleManager.getInstance().getModule(ModuleName.STRATEGY)).getConfig();
        if (!b.isDebugEnabled()) {
            return false;
        }
        PrefStore a = PrefStore.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        // minute of the day, shifted by 480 minutes (8 hours)
        long j = (currentTimeMillis / 60000L + 480L) % 1440L;
        // Within the first 31 minutes of the shifted day, the call is limited when the stored
        // timestamp is at most 90,000,000 ms (25 hours) old; a missing timestamp defaults to 0 and
        // so is never that recent.
        if (j >= 0L && j <= 30L
                && currentTimeMillis - a.getLong(StringScrambler.scramble("").intern(), 0L) <= 90000000L) {
            return true;
        }
        boolean sameDay = EditorUtil.today().equals(getCachedVersion());
        String intern = StringScrambler.scramble("").intern();
        // On the same day the call is limited once the count reaches the sample level; otherwise
        // the count is reset to 0 and the call is allowed.
        if (sameDay) {
            return a.getInt(intern, 0) >= b.getSampleLevel();
        }
        SharedPreferences.Editor edit = a.edit();
        if (EditorUtil.isValid(edit)) {
            edit.putInt(intern, 0);
        }
        return false;
    }

    /**
     * Only acts when the strategy config exists and its debug flag is on; it adds one to the count
     * and stores the current time under a second key.
     */
    public static void incrementDailyCount() {
        BeaconConfig b = ((StrategyModule) ModuleManager.getInstance().getModule(ModuleName.STRATEGY)).getConfig();
        if (b != null && b.isDebugEnabled()) {
            PrefStore a = PrefStore.getInstance();
            String intern = StringScrambler.scramble("").intern();
            int i = a.getInt(intern, 0) + 1;
            SharedPreferences.Editor edit = a.edit();
            if (EditorUtil.isValid(edit)) {
                edit.putInt(intern, i).putLong(StringScrambler.scramble("").intern(), System.currentTimeMillis());
            }
        }
    }

    /**
     * The database name is a base name, with the suffix appended when one is given, at schema
     * version 30.
     */
    public static class CacheDbHelper extends SQLiteOpenHelper {
        public CacheDbHelper(@Nullable Context context, @Nullable String str) {
            super(context,
                    TextUtils.isEmpty(str)
                            ? StringScrambler.scramble("").intern()
                            : StringScrambler.scramble("").intern() + str,
                    null, 30);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            Locale locale = Locale.US;
            Object[] objArr = {StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern()};
            sQLiteDatabase.execSQL(String.format(locale, StringScrambler.scramble("").intern(), objArr));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            LogUtil2.debug(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(), Integer.valueOf(i), Integer.valueOf(i2));
        }
    }
}
