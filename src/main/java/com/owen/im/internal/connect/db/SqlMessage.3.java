package com.owen.im.internal.connect.db;

import android.database.Cursor;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map cache = new ConcurrentHashMap();

    // Runs the formatted query and collects the rows from the last one back to the first.
    public List queryMessages(long j, String str, String str2) {
        String scramble = StringScrambler.scramble("")
                .intern();
        ArrayList arrayList = new ArrayList();
        try {
            checkTable(str);
            String str3 = String.format(StringScrambler.scramble("")
                    .intern(), getTableName(str), str2, Long.valueOf(j));

            Cursor cursorRawQueryWithArgs = null;
            try {
                cursorRawQueryWithArgs = rawQueryWithArgs(str3, null);
                if (cursorRawQueryWithArgs != null && cursorRawQueryWithArgs.getCount() > 0) {
                    cursorRawQueryWithArgs.moveToLast();
                    do {
                        bindCursorRow(arrayList, cursorRawQueryWithArgs, str, false);
                    } while (cursorRawQueryWithArgs.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(scramble + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursorRawQueryWithArgs);
            }
        } catch (Exception e2) {
            SDKLogger.e(scramble + e2);
            e2.printStackTrace();
        }
        return arrayList;
    }
}
