// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.orm.TableBinding;
import com.tencent.wcdb.winq.Column;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A database file, opened on first use through android.database.sqlite. Configs run on the opened connection
 * (highest priority first); failures reach the exception tracer and are thrown as WCDBException.
 * Not available here: encryption (the cipher key is kept, the file is plain SQLite), compression (columns are
 * stored uncompressed) and the native backup (the flag is kept).
 * Short name: U = setNotificationWhenOpened.
 */
public class Database {

    public enum ConfigPriority {
        low, default_, high, highest
    }

    public interface Config {
        void onInvocation(Handle handle);
    }

    public interface ExceptionTracer {
        void onTrace(WCDBException exception);
    }

    public interface OpenedNotification {
        void onOpened(Database database);
    }

    public interface ProgressMonitor {
        /** return false to stop */
        boolean onProgressUpdate(double percentage, double increment);
    }

    public interface CompressionFilter {
        void filterCompress(CompressionInfo info);
    }

    /** the columns of a table that the native engine would compress */
    public static class CompressionInfo {
        private final List<Column> mColumns = new ArrayList<>();

        public CompressionInfo(String table) {
        }

        public void addZSTDNormalCompress(Column column) {
            mColumns.add(column);
        }
    }

    private static final class ConfigEntry {
        final String name;
        final Config config;
        final ConfigPriority priority;

        ConfigEntry(String name, Config config, ConfigPriority priority) {
            this.name = name;
            this.config = config;
            this.priority = priority;
        }
    }

    private final String mPath;
    private final List<ConfigEntry> mConfigs = new ArrayList<>();
    private SQLiteDatabase mDb;
    private byte[] mCipherKey;
    private ExceptionTracer mTracer;
    private OpenedNotification mOpenedNotification;
    private CompressionFilter mCompressionFilter;
    private boolean mAutoBackup;

    public Database(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public synchronized void setConfig(String name, Config config, ConfigPriority priority) {
        mConfigs.removeIf(entry -> entry.name.equals(name));
        if (config != null) {
            mConfigs.add(new ConfigEntry(name, config, priority));
        }
        if (mDb != null && config != null) {
            config.onInvocation(new Handle(this, mDb));
        }
    }

    public synchronized void setCipherKey(byte[] key) {
        mCipherKey = key;
    }

    public synchronized void traceException(ExceptionTracer tracer) {
        mTracer = tracer;
    }

    public synchronized void enableAutoBackup(boolean enable) {
        mAutoBackup = enable;
    }

    public synchronized void setNotificationWhenOpened(OpenedNotification notification) {
        mOpenedNotification = notification;
    }

    public void U(OpenedNotification notification) {
        setNotificationWhenOpened(notification);
    }

    public synchronized void setCompression(CompressionFilter filter) {
        mCompressionFilter = filter;
    }

    /** rebuilds the file (VACUUM), reporting the progress once done */
    public void vacuum(ProgressMonitor monitor) {
        run("VACUUM", () -> {
            getDb().execSQL("VACUUM");
            return null;
        });
        if (monitor != null) {
            // The monitor's return value is ignored here, so returning false does not stop the
            // vacuum as it does in WCDB.
            monitor.onProgressUpdate(1.0, 1.0);
        }
    }

    /** creates the table of a binding if it does not exist */
    public <T> void createTable(String tableName, TableBinding<T> binding) {
        String sql = binding.baseBinding().createTableSql(tableName);
        run(sql, () -> {
            getDb().execSQL(sql);
            return null;
        });
        CompressionFilter filter;
        synchronized (this) {
            filter = mCompressionFilter;
        }
        if (filter != null) {
            filter.filterCompress(new CompressionInfo(tableName));
        }
    }

    public <T> Table<T> getTable(String tableName, TableBinding<T> binding) {
        return new Table<>(this, tableName, binding);
    }

    public synchronized void close() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    /** the open connection (opened, configured and announced on first use) */
    synchronized SQLiteDatabase getDb() {
        if (mDb == null) {
            try {
                File file = new File(mPath);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
            } catch (SQLiteException e) {
                throw report(e, "open");
            }
            // This stub has one connection, so each config runs once per opening, while WCDB runs
            // configs on every handle of its pool.
            List<ConfigEntry> configs = new ArrayList<>(mConfigs);
            configs.sort((a, b) -> b.priority.ordinal() - a.priority.ordinal());
            Handle handle = new Handle(this, mDb);
            for (ConfigEntry entry : configs) {
                entry.config.onInvocation(handle);
            }
            if (mOpenedNotification != null) {
                mOpenedNotification.onOpened(this);
            }
        }
        return mDb;
    }

    /** runs SQL work; a SQLite failure goes to the tracer and is thrown as WCDBException */
    <R> R run(String sql, Callable<R> work) {
        try {
            return work.call();
        } catch (WCDBException e) {
            throw e;
        } catch (SQLiteException e) {
            throw report(e, sql);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw report(e, sql);
        }
    }

    private WCDBException report(Exception cause, String sql) {
        WCDBException exception = new WCDBException(String.valueOf(cause.getMessage()), cause, mPath, sql);
        ExceptionTracer tracer;
        synchronized (this) {
            tracer = mTracer;
        }
        if (tracer != null) {
            tracer.onTrace(exception);
        }
        return exception;
    }
}
