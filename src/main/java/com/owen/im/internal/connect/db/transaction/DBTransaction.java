/*
 * Runs a caller-supplied operation inside a SQLite transaction. The transaction is marked
 * successful only when the operation returns without throwing, and a finally block ends any active
 * transaction, which commits when marked and rolls back otherwise. One method returns the
 * operation's result and the other returns a success flag.
 */
package com.owen.im.internal.connect.db.transaction;

import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.logger.SDKLogger;

public class DBTransaction {

  /**
   * A null database or operation is logged and null is returned. A thrown operation is logged and
   * swallowed, leaving result null, so a caller cannot tell failure from an operation that
   * returned null.
   */
  public Object executeInTransaction(SQLiteDatabase database, ITransactionOperation operation) {
    // Built before the try so the finally block can use it.
    String endErrorPrefix = StringScrambler.scramble("").intern();
    Object result = null;
    if (database == null) {
      SDKLogger.e(StringScrambler.scramble("").intern());
      return null;
    } else if (operation == null) {
      SDKLogger.e(StringScrambler.scramble("").intern());
      return null;
    } else {
      try {
        try {
          database.beginTransaction();
          result = operation.execute();
          database.setTransactionSuccessful();
        } catch (Exception e) {
          SDKLogger.e(StringScrambler.scramble("").intern() + e.getMessage());
        }

        return result;
      } finally {
        try {
          // Ends a transaction only when one is active on this connection.
          if (database.inTransaction()) {
            database.endTransaction();
          }
        } catch (Exception e) {
          SDKLogger.e(endErrorPrefix + e.getMessage());
        }

      }
    }
  }

  /**
   * Returns false for a null argument or a thrown operation, and true otherwise; the operation's
   * return value is discarded.
   */
  public boolean tryExecuteInTransaction(SQLiteDatabase database, ITransactionOperation operation) {
    if (database != null && operation != null) {
      try {
        database.beginTransaction();
        operation.execute();
        database.setTransactionSuccessful();
      } catch (Exception e) {
        SDKLogger.e(StringScrambler.scramble("").intern() + e);
        return false;
      } finally {
        try {
          if (database.inTransaction()) {
            database.endTransaction();
          }
        } catch (Exception e) {
          // failures while ending the transaction are ignored
        }

      }

      // Also reached when endTransaction throws, because that exception is swallowed.
      return true;
    } else {
      return false;
    }
  }
}
