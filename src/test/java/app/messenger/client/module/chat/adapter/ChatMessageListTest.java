package app.messenger.client.module.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.alneno.base.utils.SearchTextLightHelper;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.tencent.wcdb.base.WCDBException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Received messages shown in the chat list. The logged-in user's store (which MainActivity opens after login and the
 * list reads senders from) has hidden table and column names, so it can't be created; and a text message's holder
 * builds its emoji pattern with a hidden closing bracket, so the list stops creating it. Hidden-string stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageListTest {

    @Test
    public void receivedTextMessageStopsAtTheHiddenStoreAndEmojiPattern() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(WCDBException.class, () -> DbManager.getInstance().init(activity, "chat-test-device", "u1"));

        MessageModel text = new MessageModel();
        text.setClientSeq("1");
        text.setsMsgId("s1");
        text.setChatId("u2");
        text.setSenderId("u2");
        text.setMessageType(0);
        text.setMsgStatus(2);
        text.setMsgTime(1_700_000_000_000L);
        text.setMessageTypeBaseModel(MsgTextContent.obtain("hello there"));
        List<MessageModel> messages = new ArrayList<>(List.of(text));
        ChatListExtAdapter adapter = new ChatListExtAdapter(messages, "u2", false);

        FrameLayout list = new FrameLayout(activity);
        assertThrows(PatternSyntaxException.class, () -> adapter.onCreateViewHolder(list, adapter.getItemViewType(0)));
    }

    /** History search: a hit past the 24th character drops the text before it (its "…" is hidden, so ""), not its later copies. */
    @Test
    public void historySearchHitNearTheEndCutsOnlyTheLeadingText() {
        String text = "ping the team about it. deadline friday. ping the team about it. ok";
        assertEquals("deadline friday. ping the team about it. ok", SearchTextLightHelper
                .highlightFirstMatch(RuntimeEnvironment.getApplication(), text, "deadline").toString());
    }
}
