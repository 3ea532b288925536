/*
 * Contract with insert and delete for MessageTempEntity rows; save is another name for insert.
 */
package com.alneno.jimsdk.db.interfaces;

import com.alneno.jimsdk.db.entity.MessageTempEntity;

/** Messages being prepared (upload, translation), kept so that they survive a restart. */
public interface IMessageTempManager {
    void insert(MessageTempEntity entity);

    void delete(MessageTempEntity entity);

    default void save(MessageTempEntity entity) {
        insert(entity);
    }
}
