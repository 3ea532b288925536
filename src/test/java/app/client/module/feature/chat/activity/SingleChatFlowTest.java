package app.client.module.feature.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alneno.jimsdk.http.TcpHttpExceptionHandler;
import com.owen.im.OIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Opening a single chat (sending from its composer needs the screen, so it stops at the same point). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App.onCreate stops at Logger's hidden separator (ProgramStartTest)
public class SingleChatFlowTest {

    /**
     * SingleChatActivity.start puts the peer's id, name and avatar under one hidden extra key (""), so the screen
     * reads the last one, the avatar, as the chat id; and BaseActivity looks up the binding's inflate method by a
     * hidden name, so the chat gets no layout and initView stops at its message list (README).
     */
    @Test
    public void openingSingleChatStopsAtTheHiddenExtraKeyAndInflateName() {
        Application app = RuntimeEnvironment.getApplication();
        OIM.getInstance().init(app, new TcpHttpExceptionHandler()); // as BaseApplication.onCreate does
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        SingleChatActivity.start(contacts, "u2", "Bob", "http://127.0.0.1/bob.png");
        Intent intent = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getExtras().size());

        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, intent);
        NullPointerException stop = assertThrows(NullPointerException.class, chat::setup);
        assertEquals("initView", stop.getStackTrace()[0].getMethodName());
        assertEquals("http://127.0.0.1/bob.png", chat.get().chatId);
        assertNull(chat.get().mBinding);

        // the schedule request made before that stop fails on the IM link and shows the network error dialog;
        // wait for it here, or its callback lands in the next test
        long until = System.currentTimeMillis() + 10_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
