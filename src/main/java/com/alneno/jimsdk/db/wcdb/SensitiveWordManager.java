/*
 * Keeps sensitive words per country in one WCDB table, using the server column as the country tag.
 * Saving replaces a country's whole word set and reading returns that set. Errors are printed and
 * swallowed, and reads fall back to an empty list.
 */
package com.alneno.jimsdk.db.wcdb;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.db.entity.DBSensitiveWordEntity;
import com.alneno.jimsdk.db.entity.SensitiveWordEntity;
import com.alneno.jimsdk.db.interfaces.ISensitiveWordManager;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Table;

import java.util.ArrayList;
import java.util.List;

public class SensitiveWordManager implements ISensitiveWordManager {
    public final Table<SensitiveWordEntity> table;

    public SensitiveWordManager(Database db) {
        this.table = db.getTable(StringScrambler.scramble("").intern(), DBSensitiveWordEntity.INSTANCE);
    }

    @Override
    public void saveWords(String country, List<SensitiveWordEntity> words) {
        try {
            // The old set is deleted first, so a null or empty list leaves the country with no
            // words; if the later insert throws, the deleted words are not restored.
            table.deleteObjects(DBSensitiveWordEntity.server.eq(country));
            if (words != null && !words.isEmpty()) {
                for (SensitiveWordEntity word : words) {
                    // Each word is stamped with the country before insert so that
                    // getWords(country) finds it; this changes the caller's own objects.
                    word.setServer(country);
                }
                table.insertOrReplaceObjects(words);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<SensitiveWordEntity> getWords(String country) {
        try {
            return table.getAllObjects(DBSensitiveWordEntity.server.eq(country));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
