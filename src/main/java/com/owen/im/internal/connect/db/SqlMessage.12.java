package com.owen.im.internal.connect.db;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlMessage extends DBSql {


    public final Map cache = new ConcurrentHashMap();


    public List queryMessages2(boolean z, String str, String str2, String str3, int i, int i2, Set set) {
        String str4 = StringScrambler.scramble("").intern();
        String str5 = StringScrambler.scramble("").intern();
        String str6 = StringScrambler.scramble("").intern();
        String str7 = StringScrambler.scramble("").intern();
        List arrayList2 = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                String tableName = getTableName(str);
                String[] columns = getColumns();
                StringBuilder sb = new StringBuilder();
                sb.append(set.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(str6, set) + str5 : "");
                sb.append(StringScrambler.scramble("").intern());
                sb.append(StringScrambler.scramble("").intern()).append(str4).append(StringScrambler.scramble("").intern()).append(str4).append(StringScrambler.scramble("").intern()).append(str2).append(StringScrambler.scramble("").intern());
                String sb2 = sb.toString();
                String[] strArr = new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
                // page offset, then page size
                String limit = StringScrambler.scramble("").intern() + (i - 1) * i2 + str6 + i2;
                cursor = queryTable(tableName, columns, sb2, strArr, null, null, limit);
            } catch (Exception e3) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(str7);
                sb4.append(e3);
                SDKLogger.e(sb4.toString());
                e3.printStackTrace();
                cursor = null;
            }
            if (z) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringScrambler.scramble("").intern());
                sb.append(getTableName(str));
                sb.append(StringScrambler.scramble("").intern());
                sb.append(str3);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(set.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(str6, set) + str5 : "");
                sb.append(StringScrambler.scramble("").intern());
                sb.append(10);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(0);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(str2);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(i2);
                sb.append(StringScrambler.scramble("").intern());
                sb.append((i - 1) * i2);
                try {
                    cursor = rawQueryWithArgs(sb.toString(), null);
                } catch (Exception e4) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(str7);
                    sb5.append(e4);
                    SDKLogger.e(sb5.toString());
                    e4.printStackTrace();
                }
            }
            if (cursor != null) {
                try {
                    try {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                if (z) {
                                    appendMessages(arrayList2, cursor, str);
                                } else {
                                    appendMessageRows(arrayList2, cursor, str);
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e5) {
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(str7);
                        sb6.append(e5);
                        SDKLogger.e(sb6.toString());
                        e5.printStackTrace();
                    }
                } catch (Throwable th) {
                    closeCursor(cursor);
                    throw th;
                }
            }
            closeCursor(cursor);
            return arrayList2;
        } catch (Exception e) {
            SDKLogger.e(str7 + e);
            e.printStackTrace();
            return arrayList2;
        }

    }

}
