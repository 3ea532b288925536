package com.owen.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.CThreadPoolExecutor;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.DBManager;
import com.owen.im.internal.connect.db.SqlConversation;
import com.owen.im.internal.connect.db.SqlConversationLastMessage;
import com.owen.im.internal.connect.db.SqlGroup;
import com.owen.im.internal.connect.db.SqlGroupMember;
import com.owen.im.internal.connect.db.SqlMessage;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sending and receiving a text message through OIM: the protocol messages on the wire, the SDK's dispatcher,
 * the parsers and the listeners. The local message store is reached but its SQL (table and column names) is
 * hidden, so nothing is stored; the database is set up here without DBHelper's upgrade (its asset folder name
 * is hidden as well).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OimMessagingTest {
    private static final String ME = "10000001";
    private static final String PEER = "10000002";

    private OIM oim;
    private IMCore core;

    @Before
    public void setUp() {
        oim = OIM.getInstance();
        oim.init(RuntimeEnvironment.getApplication(), null);
        core = oim.core;
        core.setUserId(ME);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DBManager store = core.getDbManager();
        store.database = db;
        store.sqlMessage = new SqlMessage(db, core);
        store.sqlConversation = new SqlConversation(db, core);
        store.sqlConversationLastMessage = new SqlConversationLastMessage(db, core);
        store.sqlGroup = new SqlGroup(db, core);
        store.sqlGroupMember = new SqlGroupMember(db, core);
    }

    @Test
    public void receivedTextIsParsedAndStopsAtTheHiddenMessageStore() throws Exception {
        List<MsgBean> received = new ArrayList<>();
        oim.getMessageManager().addReceiveListener(PEER, (message, chatId) -> received.add(message));

        IMChatMessage chat = IMChatMessage.newBuilder()
                .setMsgId("c-1").setSMsgId("s-1").setFrom(PEER).setTo(ME)
                .setCType(ChatType.SingleChat).setMType(IMChatMessage.MessageType.TextMessage)
                .setSendTime(1_700_000_000_000L)
                .setTextMessage(TextMessage.newBuilder().setContent("hello"))
                .build();
        byte[] wire = IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(chat).build().toByteArray();
        IMMessage onTheLink = IMMessage.parseFrom(wire);

        // dispatcher -> chat parser -> message store: the store's SQL is hidden (""), the query fails, and the
        // error log (SDKLogger.e, whose class-name separator is hidden too) throws before anything is saved
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> oim.getMessageManager().dispatcher.receiveMessage(onTheLink));
        assertTrue(calledFrom(stop, SDKLogger.class) && calledFrom(stop, SqlMessage.class));
        ShadowLooper.idleMainLooper();
        assertTrue(received.isEmpty());
    }

    private static boolean calledFrom(Throwable t, Class<?> type) {
        for (StackTraceElement element : t.getStackTrace()) {
            if (element.getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectingOverTcpStopsAtTheSdkLoggersHiddenSeparator() {
        // every SDKLogger call builds its tag with a hidden class-name separator and throws; the TCP client
        // logs first thing in connect(), before the socket to the server (here 127.0.0.1) is opened
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> oim.getConnectionManager().connect2("local", java.util.Collections.singletonList("127.0.0.1:5222")));
        assertTrue(calledFrom(stop, SDKLogger.class));
    }

    @Test
    public void textToSendBecomesAProtocolChatMessage() throws Exception {
        MsgBean outgoing = MsgBean.obtainTextMsg(PEER, 0, TextMsgContent.obtain("hi there"));

        IMMessage sent = IMMessage.parseFrom(IMMessageFactory.fromMsgBean(outgoing).toByteArray());

        assertEquals(IMMessage.DataType.IMChatMessage, sent.getDataType());
        IMChatMessage chat = sent.getChatMessage();
        assertEquals(ME, chat.getFrom());
        assertEquals(PEER, chat.getTo());
        assertEquals(ChatType.SingleChat, chat.getCType());
        assertEquals(IMChatMessage.MessageType.TextMessage, chat.getMType());
        assertEquals("hi there", chat.getTextMessage().getContent());
        assertTrue(chat.getIsAck());
    }

    /** A chat message not yet read (status 6) keeps its receive status (0) when it goes back into a bean. */
    @Test
    public void unreadChatMessageStaysUnreadAsABean() {
        MessageModel unread = new MessageModel();
        unread.setClientSeq("c-1");
        unread.setMsgStatus(6);
        assertEquals(0, OIMMsgBeanConverterUtils.toMsgBean(unread).getMsgStatus());
    }

    @Test
    public void conversationsKeepUnreadCountsUntilAllAreRead() {
        SqlConversation conversations = core.getDbManager().getConversationDao();
        conversations.updateSingleConversation(received(PEER, "s-1", 1000), PEER, "", "", true);
        conversations.updateSingleConversation(received(PEER, "s-2", 2000), PEER, "", "", true);
        conversations.updateSingleConversation(received("10000003", "s-3", 3000), "10000003", "", "", true);

        assertEquals(3, unreadTotal());
        assertEquals(2, oim.getConversationManager().getConversation(PEER).getUnReadCount());
        assertEquals("s-2", oim.getConversationManager().getConversation(PEER).getLastMsgId());

        oim.getMessageManager().eventCallback.onAllConversationsRead();

        assertEquals(0, unreadTotal());
    }

    /** A sent message and its acknowledged copy (same client sequence, now with the server id) are one set entry. */
    @Test
    public void sentMessageAndItsAcknowledgedCopyAreOneSetEntry() {
        MessageModel sent = new MessageModel();
        sent.setClientSeq("c-7");
        MessageModel acked = new MessageModel();
        acked.setClientSeq("c-7");
        acked.setsMsgId("s-7");
        assertTrue(new HashSet<>(Collections.singletonList(sent)).contains(acked));
    }

    /** A task given to the SDK pool while all its workers and queue slots are busy still runs. */
    @Test
    public void taskBeyondAFullSdkPoolStillRuns() throws Exception {
        ThreadPoolExecutor pool = CThreadPoolExecutor.getThreadPool();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch ran = new CountDownLatch(1);
        for (int i = pool.getMaximumPoolSize() + pool.getQueue().remainingCapacity(); i > 0; i--) {
            pool.execute(() -> { try { release.await(); } catch (InterruptedException ignored) { } });
        }
        pool.execute(ran::countDown);
        release.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    private static MsgBean received(String from, String sMsgId, long time) {
        MsgBean bean = new MsgBean(0, false);
        bean.setsMsgId(sMsgId);
        bean.setTargetId(from);
        bean.setLocalSendTime(time);
        return bean;
    }

    /**
     * The store's total, as ConversationGetAllUnReadCountTask reads it (the task itself then stops at its
     * SDKLogger.d call, whose hidden class-name separator makes every SDKLogger call throw).
     */
    private int unreadTotal() {
        return core.getDbManager().getConversationDao().getAllUnReadCount();
    }
}
