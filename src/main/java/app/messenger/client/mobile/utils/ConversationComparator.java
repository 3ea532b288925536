/*
 * Orders conversation list entries for sorting, using only fields of each entry's conversation
 * info.
 */
package app.messenger.client.mobile.utils;

import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;

import java.util.Comparator;

public class ConversationComparator implements Comparator<ConversationInfoEx> {
    // Flagged first, then by descending sequence, then by conversation id
    @Override
    public int compare(ConversationInfoEx o1, ConversationInfoEx o2) {
        if(o1.getConversationInfo().getSettingFlag() != o2.getConversationInfo().getSettingFlag()) {
            // The arguments are swapped, so an entry whose setting flag is true sorts before one
            // whose flag is false.
            return Boolean.compare(o2.getConversationInfo().getSettingFlag(), o1.getConversationInfo().getSettingFlag());
        }
        if(o1.getConversationInfo().getRevSeq() != o2.getConversationInfo().getRevSeq()) {
            // Swapped again for descending order: revSeq 9 comes before revSeq 5.
            return Long.compare(o2.getConversationInfo().getRevSeq(), o1.getConversationInfo().getRevSeq());
        }
        // When flag and revSeq are equal, the entries fall back to ascending conversation id, so
        // ties still get a fixed order.
        return o1.getConversationInfo().getConversation().getConversationId().compareTo(o2.getConversationInfo().getConversation().getConversationId());
    }
}
