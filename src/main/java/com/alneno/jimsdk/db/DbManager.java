package com.alneno.jimsdk.db;

import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtil;
import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Handle;
import com.tencent.wcdb.winq.Pragma;
import com.tencent.wcdb.winq.StatementPragma;
import com.alneno.jimsdk.db.entity.DBContactEntity;
import com.alneno.jimsdk.db.entity.DBFriendApplyEntity;
import com.alneno.jimsdk.db.entity.DBGroupListEntity;
import com.alneno.jimsdk.db.entity.DBMessageTempEntity;
import com.alneno.jimsdk.db.entity.DBSensitiveWordEntity;
import com.alneno.jimsdk.db.entity.DBSubsetEntity;
import com.alneno.jimsdk.db.interfaces.IContactManager;
import com.alneno.jimsdk.db.interfaces.IFriendApplyManager;
import com.alneno.jimsdk.db.interfaces.IGroupListManager;
import com.alneno.jimsdk.db.interfaces.IMessageTempManager;
import com.alneno.jimsdk.db.interfaces.ISensitiveWordManager;
import com.alneno.jimsdk.db.interfaces.ISubsetManager;
import com.alneno.jimsdk.db.wcdb.ContactManager;
import com.alneno.jimsdk.db.wcdb.FriendApplyManager;
import com.alneno.jimsdk.db.wcdb.GroupListManager;
import com.alneno.jimsdk.db.wcdb.MessageTempManager;
import com.alneno.jimsdk.db.wcdb.SensitiveWordManager;
import com.alneno.jimsdk.db.wcdb.SubsetManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DbManager {
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    public static DbManager instance = null;

    public Database database;
    public ContactManager contactManager;
    public FriendApplyManager friendApplyManager;
    public MessageTempManager messageTempManager;
    public GroupListManager groupListManager;
    public SubsetManager subsetManager;
    public SensitiveWordManager sensitiveWordManager;

    public Map entityCache = new HashMap<>();



    public static void setCacheSizePragma(Handle handle) {
        handle.execute(new StatementPragma().pragma(Pragma.k0).toValue(16384));
    }

    /**
     * Handler passed to traceException in openDatabase. It turns each WCDB exception into its log
     * string and writes it as a tagged debug line.
     */
    public static void logError(WCDBException e) {
        String info = e.toStringForLog();
        LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), info);
    }

    /**
     * Compression setup passed to setCompression. Only the nickname column of the contact table is
     * marked for normal ZSTD compression.
     */
    public static void addCompressionColumn(Database.CompressionInfo compressionInfo) {
        compressionInfo.addZSTDNormalCompress(DBContactEntity.nickname);
    }

    /**
     * Progress callback for the vacuum in reportTrace. It logs both counts in one line and always
     * returns true.
     */
    public static boolean logDoubles(double incrementalCount, double totalCount) {
        String info = StringScrambler.scramble("").intern() + incrementalCount
                + StringScrambler.scramble("").intern() + totalCount;
        LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), info);
        return true;
    }

    /**
     * The outer null check skips the lock once the object exists. The inner check under the class
     * lock stops two threads that both saw null from each creating an object.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: context must be set first because openDatabase reads it through
     * getDbFile. Each manager is built only after database has been assigned, since all of them
     * take it in their constructor.
     */
    public void init(Context context, String deviceToken, String userUid) {
        this.context = context;
        openDatabase(deviceToken, userUid);

        contactManager = new ContactManager(database);
        friendApplyManager = new FriendApplyManager(database);
        messageTempManager = new MessageTempManager(database);
        groupListManager = new GroupListManager(database);
        subsetManager = new SubsetManager(database);
        sensitiveWordManager = new SensitiveWordManager(database);
    }
    /**
     * Written only by init and read by openDatabase to resolve the database path.
     */
    public Context context;

    /**
     * Builds the path as the database path for deviceToken, then userUid, then path. For example
     * "d1", "u7" and "a.db" give .../databases/d1/u7/a.db. mkdirs runs only on the deviceToken
     * directory, and only when it does not yet exist.
     */
    public final File getDbFile(Context context, String deviceToken, String userUid, String path) {
        File baseFile = context.getDatabasePath(deviceToken);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        File file = new File(baseFile.getPath() + File.separator + userUid + File.separator + path);
        return file;
    }

    /**
     * Every config, the cipher key, the trace, backup, the open callback and compression are set
     * before any table is created. Table creation is the first real use of the database in this
     * method.
     */
    public final void openDatabase(String deviceToken, String userUid) {
        database = new Database(getDbFile(context, deviceToken, userUid,
                StringScrambler.scramble("").intern()).getPath());
        database.setConfig(StringScrambler.scramble("").intern(), handle -> setCacheSizePragma(handle),
                Database.ConfigPriority.highest);
        // The cipher key is read from shared preferences
        database.setCipherKey(SPUtil.getInstance().getString(StringScrambler.scramble("").intern()).getBytes());
        database.traceException(e -> logError(e));
        // Turns on WCDB's automatic backup for this database.
        database.enableAutoBackup(true);
        database.U(openedDatabase -> onDatabaseOpened(openedDatabase));
        database.setCompression(compressionInfo -> addCompressionColumn(compressionInfo));

        // Creates six tables, each under its own scrambled name and bound to one entity's
        // INSTANCE.
        database.createTable(StringScrambler.scramble("").intern(), DBContactEntity.INSTANCE);
        database.createTable(StringScrambler.scramble("").intern(), DBFriendApplyEntity.INSTANCE);
        database.createTable(StringScrambler.scramble("").intern(), DBGroupListEntity.INSTANCE);
        database.createTable(StringScrambler.scramble("").intern(), DBMessageTempEntity.INSTANCE);
        database.createTable(StringScrambler.scramble("").intern(), DBSubsetEntity.INSTANCE);
        database.createTable(StringScrambler.scramble("").intern(), DBSensitiveWordEntity.INSTANCE);
    }

    /**
     * Passed to database.U in openDatabase. It logs the database file path and then starts the
     * vacuum thread.
     */
    public final void onDatabaseOpened(Database database) {
        String databasePath = database.getPath();
        LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), databasePath);
        startTraceThread();
    }

    /**
     * Runs a WCDB vacuum and reports its progress through logDoubles.
     */
    public final void reportTrace() {
        database.vacuum((incrementalCount, totalCount) -> logDoubles(incrementalCount, totalCount));
    }

    /**
     * Each call starts a new unnamed thread, so the vacuum in reportTrace runs off the caller's
     * thread.
     */
    public final void startTraceThread() {
        new Thread(() -> reportTrace()).start();
    }

    /**
     * Each of these getters returns the field set by init, or null if init has not run.
     */
    public IContactManager getContactManager() {
        return contactManager;
    }

    public IFriendApplyManager getFriendApplyManager() {
        return friendApplyManager;
    }

    public IGroupListManager getGroupListManager() {
        return groupListManager;
    }

    public IMessageTempManager getMessageTempManager() {
        return messageTempManager;
    }

    public ISubsetManager getSubsetManager() {
        return subsetManager;
    }

    public ISensitiveWordManager getSensitiveWordManager() {
        return sensitiveWordManager;
    }

    // ---- other names that the callers use ----

    public ISensitiveWordManager getSensitiveWordDao() {
        // Alias that forwards to getSensitiveWordManager, so both names return the same object.
        return getSensitiveWordManager();
    }

    public IGroupListManager getGroupManager() {
        // Alias for getGroupListManager.
        return getGroupListManager();
    }

    public IMessageTempManager getMessageTempDao() {
        // Alias for getMessageTempManager.
        return getMessageTempManager();
    }
}
