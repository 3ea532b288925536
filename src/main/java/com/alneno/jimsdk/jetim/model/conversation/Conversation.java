/*
 * Identifies a conversation by an immutable pair of type and id. Because equals and hashCode both
 * use the two fields, instances work as keys in hash maps and sets.
 */
package com.alneno.jimsdk.jetim.model.conversation;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Objects;

public class Conversation {

    private final String mConversationId;
    private final int mConversationType;

    public Conversation(int conversationType, String conversationId) {
        mConversationType = conversationType;
        mConversationId = conversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public int getConversationType() {
        return mConversationType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain Conversation.
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        // Objects.equals lets two null ids match. The same id with a different type is a different
        // conversation.
        return Objects.equals(this.mConversationId, that.mConversationId)
                && this.mConversationType == that.mConversationType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mConversationId, mConversationType);
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + mConversationId + ""
                + StringScrambler.scramble("").intern() + mConversationType + "";
    }
}
