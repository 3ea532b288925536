/*
 * Row object that pairs a chat id with an fp value; IMessageTempManager inserts and deletes these
 * rows.
 */
package com.alneno.jimsdk.db.entity;

import androidx.annotation.Keep;

/** A message kept while it is being prepared (upload/translation) for a chat (WCDB table binding: {@link DBMessageTempEntity}). */
@Keep
public class MessageTempEntity {

    /**
     * Both fields are package-private and stay null when the empty constructor is used.
     */
    String chatId;
    String fp;

    public MessageTempEntity() {
    }

    public MessageTempEntity(String chatId, String fp) {
        this.chatId = chatId;
        this.fp = fp;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }
}
