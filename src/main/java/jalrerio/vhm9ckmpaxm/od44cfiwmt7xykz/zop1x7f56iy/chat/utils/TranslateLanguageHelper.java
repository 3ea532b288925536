/*
 * Chooses notice text for the device locale. The notice's translateContent JSON object is parsed
 * into a map keyed by locale codes. The device country and language are turned into one of those
 * keys through a SQLite database bundled as a raw resource. That database is copied into the app's
 * database directory the first time it is needed. Every query opens the database, reads every
 * matching row and closes it again. When no key or value is found, the text falls back through
 * fixed keys to the notice's original content.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.owen.im.internal.connect.db.model.GroupEntity;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Converts translated notice / content strings into the best match for the
 * current device locale using a local country-code SQLite database.
 */
@SuppressLint("Range")
public class TranslateLanguageHelper {

    /**
     * Fallback order: a null notice gives an empty string and a notice without a translation gives
     * its content. Otherwise the value at the locale key is used, then a second fixed key for two
     * particular locale keys, then a general fixed key, and finally the original content.
     */
    public static String getLocalizedContent(GroupEntity.GroupNoticeDTO dto) {
        if (dto == null) {
            return "";
        }

        if (TextUtils.isEmpty(dto.getTranslateContent())) {
            return dto.getContent();
        }

        Gson gson = new Gson();
        Type type = new TypeToken<LinkedTreeMap<String, Object>>() {
        }.getType();
        // Malformed JSON makes Gson throw here, and nothing in this method catches it.
        LinkedTreeMap<String, Object> map = gson.fromJson(dto.getTranslateContent(), type);

        String country = Locale.getDefault().getCountry();
        String lang = Locale.getDefault().getLanguage();

        String localeKey = queryLocaleCode(country, lang);

        // For one particular language, the key comes from the language tag instead of the country
        // and language. A tag of 7 or more characters is cut to its first 7, and a shorter tag is
        // used whole.
        if (StringScrambler.scramble("").intern().equals(lang)) {
            String tag = Locale.getDefault().toLanguageTag();
            String ll2 = tag.length() >= 7 ? tag.substring(0, 7) : tag;
            localeKey = queryLocaleByTag(ll2);
        }

        String content = "";
        if (!TextUtils.isEmpty(localeKey) && map != null) {
            content = (String) map.get(localeKey);

            if (localeKey.equals(StringScrambler.scramble("").intern())) {
                if (TextUtils.isEmpty(content)) {
                    content = (String) map.get(StringScrambler.scramble("").intern());
                }
            } else if (localeKey.equals(StringScrambler.scramble("").intern()) && TextUtils.isEmpty(content)) {
                content = (String) map.get(StringScrambler.scramble("").intern());
            }
        }

        if (TextUtils.isEmpty(content) && map != null) {
            content = (String) map.get(StringScrambler.scramble("").intern());
        }

        if (TextUtils.isEmpty(content)) {
            content = dto.getContent();
        }
        return content;
    }

    /**
     * The query text is built by joining fixed text with the language and country. The named
     * column is read from every row, and the last non-empty value wins. If there are no rows, the
     * database cannot be opened or an exception is logged, the preset default is returned.
     */
    public static String queryLocaleCode(String country, String lang) {
        String localeKey = StringScrambler.scramble("").intern();

        try {
            SQLiteDatabase db = openCountryCodeDatabase();
            if (db != null) {
                String sql = StringScrambler.scramble("").intern() +
                        lang + StringScrambler.scramble("").intern() +
                        country + StringScrambler.scramble("").intern() +
                        lang + StringScrambler.scramble("").intern();
                Cursor cur = db.rawQuery(sql, new String[]{});
                while (cur.moveToNext()) {
                    String value = cur.getString(cur.getColumnIndex(StringScrambler.scramble("").intern()));
                    if (!TextUtils.isEmpty(value)) {
                        localeKey = value;
                    }
                }
                cur.close();
                db.close();
            }
        } catch (Exception e) {
            Object[] objects = {e.getMessage()};
            LogUtil.eTag(StringScrambler.scramble("").intern(), objects);
            e.printStackTrace();
        }
        return localeKey;
    }

    /**
     * Same pattern as queryLocaleCode, but the query is built from the given tag alone.
     */
    public static String queryLocaleByTag(String ll2) {
        String localeKey = StringScrambler.scramble("").intern();

        try {
            SQLiteDatabase db = openCountryCodeDatabase();
            if (db != null) {
                String sql = StringScrambler.scramble("").intern() +
                        ll2 +
                        StringScrambler.scramble("").intern();
                Cursor cur = db.rawQuery(sql, new String[]{});
                while (cur.moveToNext()) {
                    String value = cur.getString(cur.getColumnIndex(StringScrambler.scramble("").intern()));
                    if (!TextUtils.isEmpty(value)) {
                        localeKey = value;
                    }
                }
                cur.close();
                db.close();
            }
        } catch (Exception e) {
            Object[] objects = {e.getMessage()};
            LogUtil.eTag(StringScrambler.scramble("").intern(), objects);
            e.printStackTrace();
        }
        return localeKey;
    }

    /**
     * The raw resource is copied in chunks of up to 400000 bytes, only when the file does not
     * exist yet, through a stream wrapped for Sentry file instrumentation. The file is then
     * opened. On an I/O failure null is returned, and both query methods check for that.
     */
    public static SQLiteDatabase openCountryCodeDatabase() {
        String logTag = StringScrambler.scramble("").intern();
        SQLiteDatabase database = null;
        try {
            File file = Utils.getApp().getDatabasePath(StringScrambler.scramble("").intern());
            if (!file.exists()) {
                InputStream is = Utils.getApp().getResources().openRawResource(R.raw.countrycode);
                FileOutputStream fs = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                byte[] buffer = new byte[400000];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fs.write(buffer, 0, count);
                }
                fs.close();
                is.close();
            }
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (FileNotFoundException e) {
            LogUtil.eTag(logTag, StringScrambler.scramble("").intern());
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.eTag(logTag, StringScrambler.scramble("").intern());
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Thin wrapper kept alongside queryLocaleCode; it returns the same value.
     */
    public static String getTargetLanguage(String country, String language) {
        return queryLocaleCode(country, language);
    }

    public static String getLanguageByTag(String tag) {
        return queryLocaleByTag(tag);
    }
}
