/*
 * Reads country data from a bundled SQLite file. openCountryDatabase copies the raw resource into
 * the app's database directory on first use and opens it. The two query methods each open their
 * own connection through it, read rows and close it. getLocalizedText turns a matching row's
 * integer id into a string with a fixed prefix, and getPrefixes maps every row of a table into
 * Prefix beans, picking the name column by an SDK language number. Both query methods catch any
 * Exception, log it and return a default.
 */
package com.alneno.login.utils;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.Utils;
import com.alneno.login.R;
import com.alneno.login.bean.Prefix;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 国际化辅助类
 */
@SuppressLint("Range")
public class InternationalizationHelper {

    /**
     * 获取国家库文本内容
     *
     * @param key 查询关键字
     */
    public static String getLocalizedText(String key) {
        // Default returned when the database cannot be opened, no row matches, or any step throws.
        String result = StringScrambler.scramble("").intern();
        try {
            SQLiteDatabase countryDatabase = openCountryDatabase();
            if (countryDatabase != null) {
                // The statement's two placeholders both receive the same key.
                String[] strings = new String[2];
                strings[0] = key;
                strings[1] = key;

                @SuppressLint("Recycle")
                Cursor cursor = countryDatabase.rawQuery(StringScrambler.scramble("").intern(), strings);

                // Only the first matching row is used; its integer column is appended to a fixed
                // prefix, so an id of 42 yields that prefix followed by 42.
                if (cursor.moveToNext()) {
                    int textId = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    result = StringScrambler.scramble("").intern() + textId;
                }

                // Cursor is closed first, then the connection opened above; each call to this
                // method opens its own connection.
                cursor.close();
                countryDatabase.close();
            }
        } catch (Exception e) {
            LogUtil.eTag(StringScrambler.scramble("").intern(), e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取国际区号
     */
    public static List getPrefixes(int sdkLanguage) {
        String tag = StringScrambler.scramble("").intern();
        List<Prefix> prefixs = new ArrayList<>();

        try {
            SQLiteDatabase db = openCountryDatabase();
            if (db != null) {
                // Reads every row of one table with no selection, ordered by a fixed column; an
                // empty table yields an empty list.
                Cursor cursor = db.query(StringScrambler.scramble("").intern(), null, null, null, null, null, StringScrambler.scramble("").intern(), null);
                while (cursor.moveToNext()) {
                    Prefix prefixBean = new Prefix();
                    // Each row becomes one Prefix holding an integer code, an index string, a logo
                    // string, and a name whose column depends on sdkLanguage.
                    prefixBean.setPrefix(cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern())));
                    prefixBean.setPinYinIndex(cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())));
                    prefixBean.setLogo(cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())));
                    // 按语言选择名称列
                    prefixBean.setEsName(sdkLanguage == 1 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 2 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 4 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 5 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 6 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 7 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 8 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 9 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 10 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 11 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 12 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 13 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 14 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 15 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 16 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 17 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 18 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 19 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 20 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 21 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            sdkLanguage == 22 ?
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) :
                            cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())));
                    // sdkLanguage picks a dedicated name column for each value from 1 to 22 except
                    // 3. The value 3, as well as 0, negative numbers and anything above 22, falls
                    // through to the final column, so sdkLanguage 3 reads the same column as 23.
                    prefixs.add(prefixBean);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            LogUtil.eTag(tag, e.getMessage());
            e.printStackTrace();
        }
        // The list is logged and returned even after a failure, so an error reaches callers as an
        // empty or partly filled list.
        LogUtil.dTag(tag, StringScrambler.scramble("").intern() + prefixs);
        return prefixs;
    }

    /**
     * 打开国家库
     */
    public static SQLiteDatabase openCountryDatabase() {
        String tag = StringScrambler.scramble("").intern();
        try {
            // Copy buffer size in bytes; it only sets how much is read per call, and the loop
            // below works with any size.
            int FileSize = 400000;
            // Whether the file exists is the only thing that decides if the bundled copy is made,
            // so an existing file is never refreshed from the resource.
            File file = Utils.getApp().getDatabasePath(StringScrambler.scramble("").intern());

            // 如果文件不存在
            if (!file.exists()) {
                //直接读取资源中的库文件
                InputStream is = Utils.getApp().getResources().openRawResource(R.raw.countrycode);

                // Wraps the plain stream in Sentry's file stream so the write is instrumented; the
                // bytes written are the same.
                FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                byte[] buffer = new byte[FileSize];
                int count;
                // read returns -1 at end of stream, and the > 0 test ends the loop then, as well
                // as on a zero-length read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

            // Opens the copied file read-write; openOrCreateDatabase would create an empty
            // database if no file were there.
            return SQLiteDatabase.openOrCreateDatabase(file, null);

        } catch (FileNotFoundException e) {
            LogUtil.eTag(tag, StringScrambler.scramble("").intern());
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.eTag(tag, StringScrambler.scramble("").intern());
            e.printStackTrace();
        }
        // Reached only after an IO failure; the query methods check for null before querying.
        return null;
    }
}
