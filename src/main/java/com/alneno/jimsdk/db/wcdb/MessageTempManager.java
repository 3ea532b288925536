/*
 * Keeps temporary message rows in a WCDB table, written with insert-or-replace and removed by
 * matching chat id and fp. Null entities are ignored, and database errors are printed, never
 * thrown.
 */
package com.alneno.jimsdk.db.wcdb;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.db.entity.DBMessageTempEntity;
import com.alneno.jimsdk.db.entity.MessageTempEntity;
import com.alneno.jimsdk.db.interfaces.IMessageTempManager;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Table;

public class MessageTempManager implements IMessageTempManager {
    public final Table<MessageTempEntity> table;

    public MessageTempManager(Database db) {
        this.table = db.getTable(StringScrambler.scramble("").intern(), DBMessageTempEntity.INSTANCE);
    }

    @Override
    public void insert(MessageTempEntity entity) {
        if (entity == null) return;
        try {
            table.insertOrReplaceObject(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(MessageTempEntity entity) {
        if (entity == null) return;
        try {
            // Rows are matched by value, not by object: a row is removed only when both its chatId
            // and fp equal the entity's, so a row with the same fp in another chat stays.
            table.deleteObjects(DBMessageTempEntity.chatId.eq(entity.getChatId()).and(DBMessageTempEntity.fp.eq(entity.getFp())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
