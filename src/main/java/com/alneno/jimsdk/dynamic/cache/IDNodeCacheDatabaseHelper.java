/*
 * Stores cached nodes in one SQLite table, where each row holds a key, a URL, a count and a total
 * time. Each public method takes the static lock, opens the database, and closes it in a finally
 * block, so calls from any instance in the process are serialized. Failures are caught and printed
 * rather than thrown, so callers see an empty or partial list, or a write that did not happen.
 * saveNodes writes a whole list inside one transaction, updating rows that match by key and URL
 * and inserting the rest.
 */
package com.alneno.jimsdk.dynamic.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.dynamic.model.NodeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类
 */
class IDNodeCacheDatabaseHelper extends SQLiteOpenHelper implements IConstants {
    /**
     * 锁，保证线程安全
     */
    public static final byte[] lock = new byte[1];

    public IDNodeCacheDatabaseHelper(Context context) {
        // Passes placeholders, because the four-argument constructor ignores its name, factory and
        // version.
        this(context, null, null, 0);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param name 数据库名称 （不可修改）
     * @param factory 数据库工厂
     * @param version 版本
     */
    public IDNodeCacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The database name is fixed, the default cursor factory is used, and the schema version
        // is always 1, whatever the caller passes.
        super(context, StringScrambler.scramble("").intern(), null, 1);
    }

    /**
     * 数据库第一次被创建时调用（如果数据库不存在，且调用getWritableDatabase()或getReadableDatabase()方法就会创建数据库）
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringScrambler.scramble("").intern());
    }

    /**
     * 数据库升级时被调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table inside a transaction and then recreates it through onCreate, so stored
        // rows are lost.
        if (oldVersion != newVersion) { // 检查是否需要更新
            db.beginTransaction(); // 开始事务
            // 删除现有表
            db.execSQL(StringScrambler.scramble("").intern());
            db.setTransactionSuccessful(); // 设置事务成功
            // onCreate runs after the transaction has ended, not inside it.
            db.endTransaction(); // 结束事务
            // 创建新的表
            onCreate(db);
        }
    }

    /**
     * 删除节点
     * @param key 数据库key
     */
    public void deleteNode(String key){
        // The lock is static, so deletes cannot overlap any read or write made by another helper
        // instance.
        synchronized (lock){
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                String whereClause = StringScrambler.scramble("").intern();
                String[]  whereArgs = { key};
                db.delete(StringScrambler.scramble("").intern(), whereClause, whereArgs);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Closing after each call means every method opens the database again.
                db.close();
            }
            
        }
    }

    /**
     * 查询出需要的node
     * @param key key
     * @return list列表
     */
    public List<NodeModel> queryNodes(String key){
        synchronized (lock){
            SQLiteDatabase db = this.getReadableDatabase();
            List<NodeModel> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                String[] columns = {StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
                String selection = StringScrambler.scramble("").intern();
                String[] selectionArgs = {key};
                String orderBy = StringScrambler.scramble("").intern();
                cursor = db.query(StringScrambler.scramble("").intern(), columns, selection, selectionArgs, null, null, orderBy);
                // Rows are read in the order given by orderBy. The four columns map to key, URL,
                // count and total time; the success flag is not set from the table.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        NodeModel info = new NodeModel();
                        info.setKey(cursor.getString(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern())));
                        info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern())));
                        info.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern())));
                        info.setTotalTime(cursor.getLong(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern())));
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                // A failure partway through keeps the rows read so far, and the list is still
                // returned.
                e.printStackTrace();
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            // Returned even after a failure, so callers get an empty list, never null.
            return list;
        }
    }

    /**
     * 查询nodeIds
     * @param key key
     * @return 列表
     */
    public List<String> queryNodeIds(String key){
        synchronized (lock){
            SQLiteDatabase db = this.getReadableDatabase();
            List<String> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                String[] columns = {StringScrambler.scramble("").intern()};
                String selection = StringScrambler.scramble("").intern();
                String[] selectionArgs = {key};
                cursor = db.query(StringScrambler.scramble("").intern(), columns, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern())));
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return list;
        }
    }

    /**
     * 保存节点数据到 SQLite 数据库
     * @param list list
     */
    public void saveNodes(List<NodeModel> list) {
        synchronized (lock){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                db.beginTransaction();
                for (NodeModel model : list) {
                    // One ContentValues is reused and cleared each pass, so no column carries over
                    // from the previous model.
                    values.clear();
                    values.put(StringScrambler.scramble("").intern(), model.getKey());
                    values.put(StringScrambler.scramble("").intern(), model.getUrl());
                    values.put(StringScrambler.scramble("").intern(), model.getCount());
                    values.put(StringScrambler.scramble("").intern(), model.getTotalTime());

                    // 检查数据库中是否已存在同名记录
                    String selection = StringScrambler.scramble("").intern();
                    String[] selectionArgs = {model.getKey(), model.getUrl()};
                    Cursor cursor = db.query(StringScrambler.scramble("").intern(), null, selection, selectionArgs, null, null, null);
                    // Acts as an upsert: a row matching the same key and URL is updated, otherwise
                    // a new one is inserted. This keeps one row per key and URL pair.
                    if (cursor != null && cursor.moveToFirst()) {
                        // 更新已有记录
                        db.update(StringScrambler.scramble("").intern(), values, selection, selectionArgs);
                    } else {
                        // 添加新记录
                        db.insert(StringScrambler.scramble("").intern(), null, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached only when every model was written. An exception skips it, so
                // endTransaction rolls back the whole list.
                db.setTransactionSuccessful();
                Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()+list.toString());
            }catch (Exception e){
                e.printStackTrace();
                Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()+e.toString());
            }finally {
                // Ends the transaction in both cases, committing only if it was marked successful.
                db.endTransaction();
                db.close();
            }
        }
    }
}
