/*
 * Builds three conversation entities, converts each through OIMSdkConversationUtils, and sorts
 * them with ConversationComparator to check that pinned comes before recent.
 */
package app.messenger.client.mobile.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;
import com.alneno.jimsdk.jetim.utils.OIMSdkConversationUtils;
import com.owen.im.internal.connect.db.model.ConversationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Conversation list order (conversation tab): pinned first, then the most recent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationOrderTest {

    @Test
    public void pinnedComeFirstThenMostRecent() {
        // Chosen so that dialog time alone gives the wrong answer: the pinned entry has the oldest
        // dialog time, 500, yet must come first.
        List<ConversationInfoEx> list = new ArrayList<>(Arrays.asList(
                conversation("old", 1_000L, 0L),
                conversation("pinned", 500L, 2_000L),
                conversation("new", 3_000L, 0L)));

        // Sorted in place on the ArrayList copy built above.
        list.sort(new ConversationComparator());

        // Pinned time 0 marks the unpinned two; between them 3000 beats 1000, so the order is
        // pinned, new, old.
        assertEquals("pinned", idAt(list, 0));
        assertEquals("new", idAt(list, 1));
        assertEquals("old", idAt(list, 2));
    }

    private static ConversationInfoEx conversation(String peerUid, long dialogTime, long pinnedTime) {
        ConversationEntity entity = new ConversationEntity();
        entity.setPeerUid(peerUid);
        // All three share dialog type 0; the assertions rely on the conversation id then equalling
        // the peer uid.
        entity.setDialogType(0);
        entity.setDialogTime(dialogTime);
        entity.setPinnedTime(pinnedTime);
        return OIMSdkConversationUtils.toConversationInfoEx(entity);
    }

    private static String idAt(List<ConversationInfoEx> list, int index) {
        return list.get(index).getConversationInfo().getConversation().getConversationId();
    }
}
