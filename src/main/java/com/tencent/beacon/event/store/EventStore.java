/*
 * Keeps analytics events in a local SQLite database split into two tables, a normal one and a
 * realtime one. For each table it holds a row count in memory so callers can ask whether the table
 * is full without running a query. The singleton opens both database handles, compiles the two
 * insert statements and loads the starting counts. insert, delete and parseEvents move that count
 * up or down as rows change, under a separate lock object for each table, and isFull reads it
 * under the same lock.
 */
package com.tencent.beacon.event.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.DataStore;
import com.tencent.beacon.base.store.DatabaseHelper;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.core.report.ErrorReporter;
import com.tencent.beacon.core.report.ReportManager;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.counter.ConverterFactory;
import com.tencent.beacon.event.counter.RequestBuilder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventStore implements DataStore<EventBean> {
    /**
     * Volatile so that the double-checked lock in getInstance only hands out a fully built store.
     */
    private static volatile EventStore instance = null;
    private final SQLiteStatement insertNormalStatement;
    private final SQLiteStatement insertRealtimeStatement;
    /**
     * In-memory row count for the normal table, read and written only while holding normalLock.
     */
    private long normalCount;
    private final Object normalLock;
    /**
     * In-memory row count for the realtime table, read and written only while holding
     * realtimeLock.
     */
    private long realtimeCount;
    private final Object realtimeLock;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    private ConverterFactory converterFactory;

    // Adjusts the cached row count of the normal or realtime table.
    private void updateCount(boolean normal, boolean increase, long amount) {
        // Each table has its own lock, so a change to one count never waits on the other. For
        // example, if normalCount is 5 and amount is 3 with increase false, normalCount becomes 2.
        if (normal) {
            synchronized (this.normalLock) {
                if (increase) {
                    this.normalCount += amount;
                } else {
                    this.normalCount -= amount;
                }
                LogUtil2.debug("", "", Long.valueOf(this.normalCount));
            }
            return;
        }
        synchronized (this.realtimeLock) {
            if (increase) {
                this.realtimeCount += amount;
            } else {
                this.realtimeCount -= amount;
            }
            LogUtil2.debug("", "", Long.valueOf(this.realtimeCount));
        }
    }

    /**
     * Picks the count query that matches tableName and reads the single number in the first column
     * of the first row. Any exception is reported and logged, and the method then returns -1.
     */
    public long queryCount(String tableName) {
        String normalTable = StringScrambler.scramble("").intern();
        Cursor cursor = null;
        try {
            // If tableName matches neither table, sql stays an empty string.
            String sql = "";
            if (tableName.equals(normalTable)) {
                sql = StringScrambler.scramble("").intern();
            } else if (tableName.equals(StringScrambler.scramble("").intern())) {
                sql = StringScrambler.scramble("").intern();
            }
            String selectionArg = StringScrambler.scramble("").intern();
            cursor = this.readDb.rawQuery(sql, new String[]{selectionArg});
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            ReportManager.getReporter().report(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + tableName + StringScrambler.scramble("").intern() + e.getMessage(), e);
            LogUtil2.error(e);
            return -1;
        } finally {
            // Closes the cursor if the try block threw before it could close it itself.
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
    }

    /**
     * Expects columns in this order: id, name, type, time and data blob. Returns null when the
     * cursor is null or already closed, and otherwise a list, which may be empty, of the rows that
     * converted.
     */
    private List<EventBean> parseEvents(String tableName, Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        List<EventBean> events = new ArrayList<>();
        while (cursor.moveToNext()) {
            EventRecord eventRecord = new EventRecord();
            eventRecord.id = cursor.getLong(0);
            eventRecord.name = cursor.getString(1);
            eventRecord.type = cursor.getInt(2);
            eventRecord.time = cursor.getLong(3);
            eventRecord.data = cursor.getBlob(4);
            EventBean bean = (EventBean) this.converterFactory.getRecordToBean().convert(eventRecord);
            if (bean == null) {
                // Rows that can no longer be converted are removed.
                delete(tableName, String.valueOf(eventRecord.id));
                LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[0]);
            } else {
                events.add(bean);
            }
        }
        // The cursor is always used up by the loop, and this store closes it here.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return events;
    }

    /**
     * Binds four arguments in order: a fixed value, the caller's value, another fixed value and
     * the limit as text, so a limit of 50 is bound as "50". Returns null after reporting if the
     * query or the parsing throws, and the debug log runs in both cases.
     */
    public List<EventBean> queryEvents(@NonNull String tableName, String value, int limit) {
        List<EventBean> list;
        String normalTable = StringScrambler.scramble("").intern();
        String sql = "";
        try {
            if (tableName.equals(normalTable)) {
                sql = StringScrambler.scramble("").intern();
            } else if (tableName.equals(StringScrambler.scramble("").intern())) {
                sql = StringScrambler.scramble("").intern();
            }
            list = parseEvents(tableName, this.readDb.rawQuery(sql, new String[]{StringScrambler.scramble("").intern(), value, StringScrambler.scramble("").intern(), "" + limit}));
        } catch (Exception e) {
            LogUtil2.error(e);
            ErrorReporter reporter = ReportManager.getReporter();
            StringBuilder sb = new StringBuilder();
            sb.append(StringScrambler.scramble("").intern());
            sb.append(tableName);
            sb.append(StringScrambler.scramble("").intern());
            sb.append(e.getMessage());
            reporter.report(StringScrambler.scramble("").intern(), sb.toString(), e);
            list = null;
        }
        Object[] objArr = {tableName, value};
        LogUtil2.debug(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), objArr);
        return list;
    }

    /**
     * Builds everything the other methods need: the locks, the converter, the database handles,
     * both insert statements and the two starting counts.
     */
    private EventStore() {
        this.normalLock = new Object();
        this.realtimeLock = new Object();
        this.converterFactory = ConverterFactory.getInstance();
        // The database file name comes from the module key, so each key gets its own database.
        String dbName = SystemUtil.getDatabaseName(ModuleManager.getInstance().getKey());
        SQLiteOpenHelper helper = new DatabaseHelper(dbName);
        this.writeDb = helper.getWritableDatabase();
        this.readDb = helper.getReadableDatabase();
        this.insertNormalStatement = this.readDb.compileStatement(StringScrambler.scramble("").intern());
        this.insertRealtimeStatement = this.readDb.compileStatement(StringScrambler.scramble("").intern());
        // Counts are loaded from the tables so that the cache matches the rows already stored when
        // the store starts.
        this.normalCount = queryCount(StringScrambler.scramble("").intern());
        this.realtimeCount = queryCount(StringScrambler.scramble("").intern());
        // When leftover rows exist from an earlier run, both counts are logged and reported
        // together.
        if (this.normalCount != 0 || this.realtimeCount != 0) {
            String tag = StringScrambler.scramble("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringScrambler.scramble("").intern());
            sb.append(this.normalCount);
            sb.append(StringScrambler.scramble("").intern());
            sb.append(this.realtimeCount);
            String message = sb.toString();
            LogUtil2.debug(tag, message, new Object[0]);
            ReportManager.getReporter().report(StringScrambler.scramble("").intern(), tag + message);
        }
    }

    /**
     * Double-checked locking. Only the first call takes the class lock and runs the constructor,
     * which opens the database and runs two count queries.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }

    /**
     * Reads rows of (text key, integer count) into a map. A key that appears twice keeps its last
     * value. On an exception it reports the error and returns whatever it has read so far, so the
     * result is never null but may be empty.
     */
    public Map<String, Integer> queryCounts(String tableName) {
        String selectionArg = StringScrambler.scramble("").intern();
        Map<String, Integer> counts = new HashMap<>();
        String normalTable = StringScrambler.scramble("").intern();
        Cursor cursor = null;
        try {
            String sql = "";
            if (tableName.equals(normalTable)) {
                sql = StringScrambler.scramble("").intern();
            } else if (tableName.equals(StringScrambler.scramble("").intern())) {
                sql = StringScrambler.scramble("").intern();
            }
            // The same fixed selection value is bound to all three placeholders of the chosen
            // query.
            cursor = this.readDb.rawQuery(sql, new String[]{selectionArg, selectionArg, selectionArg});
            if (cursor.moveToFirst()) {
                do {
                    counts.put(cursor.getString(0), cursor.getInt(1));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            ReportManager.getReporter().report(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + tableName + StringScrambler.scramble("").intern() + e.getMessage(), e);
            LogUtil2.error(e);
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return counts;
    }

    /**
     * The where clause is built by placing id between two fixed fragments, so it is meant for a
     * single row id.
     */
    public boolean delete(@NonNull String tableName, String id) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringScrambler.scramble("").intern());
            sb.append(id);
            sb.append(StringScrambler.scramble("").intern());
            int delete = this.writeDb.delete(tableName, sb.toString(), null);
            boolean z = true;
            String normalTable = StringScrambler.scramble("").intern();
            // The rows-deleted count lowers the cache of the table that equals normalTable. Any
            // other table name lowers the realtime count. Deleting 1 normal row when normalCount
            // is 10 leaves 9.
            updateCount(tableName.equals(normalTable), false, delete);
            if (delete < 0) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            ReportManager.getReporter().report("", StringScrambler.scramble("").intern() + tableName + "" + e.getMessage() + "" + id, e);
            LogUtil2.error(e);
            return false;
        }
    }

    /**
     * Returns false for a null bean. Otherwise it converts the bean to a record and uses the event
     * type to choose between the two tables.
     */
    public boolean insert(EventBean eventBean) {
        String separator = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        String prefix = StringScrambler.scramble("").intern();
        boolean z = false;
        if (eventBean == null) {
            return false;
        }
        EventRecord eventRecord = (EventRecord) this.converterFactory.getBeanToRecord().convert(eventBean);
        boolean normalEvent = RequestBuilder2.toEventTypeId(eventBean.getEventType());
        try {
            // Non-exclusive, so readers on other connections are not blocked while the row is
            // written.
            this.writeDb.beginTransactionNonExclusive();
            this.insertNormalStatement.clearBindings();
            if (normalEvent) {
                this.insertNormalStatement.bindString(1, eventRecord.name);
                this.insertNormalStatement.bindLong(2, eventRecord.type);
                this.insertNormalStatement.bindLong(3, eventRecord.time);
                this.insertNormalStatement.bindBlob(4, eventRecord.data);
            } else {
                this.insertRealtimeStatement.bindString(1, eventRecord.name);
                this.insertRealtimeStatement.bindLong(2, eventRecord.type);
                this.insertRealtimeStatement.bindLong(3, eventRecord.time);
                this.insertRealtimeStatement.bindBlob(4, eventRecord.data);
            }
            // executeInsert returns the new row id, and any id of 0 or more counts as success.
            if (normalEvent ? this.insertNormalStatement.executeInsert() >= 0 : this.insertRealtimeStatement.executeInsert() >= 0) {
                z = true;
            }
        } catch (Exception e) {
            ReportManager.getReporter().report(tag, prefix + normalEvent + separator + e.getMessage(), e);
            LogUtil2.error(e);
            z = false;
        } finally {
            // Exceptions from closing the transaction are only reported and logged. They do not
            // change the result that has already been decided.
            try {
                this.writeDb.setTransactionSuccessful();
                this.writeDb.endTransaction();
            } catch (Exception e) {
                ReportManager.getReporter().report(tag, prefix + normalEvent + separator + e.getMessage(), e);
                LogUtil2.error(e);
            }
        }
        // The cache is raised by exactly one, and only when the insert succeeded. A failed insert
        // is reported instead.
        if (z) {
            updateCount(normalEvent, true, 1);
        } else {
            ReportManager.getReporter().report(tag, prefix + normalEvent + "");
        }
        return z;
    }

    /**
     * Type 1 checks the normal table and any other value checks the realtime table. Both are
     * compared to the same configured maximum, so with a maximum of 1000 a count of 1000 is
     * already full.
     */
    public boolean isFull(int type) {
        if (type == 1) {
            synchronized (this.normalLock) {
                if (this.normalCount >= BeaconConfig.getInstance().getMaxEventCount()) {
                    return true;
                }
                return false;
            }
        }
        synchronized (this.realtimeLock) {
            if (this.realtimeCount >= BeaconConfig.getInstance().getMaxEventCount()) {
                return true;
            }
            return false;
        }
    }
}
