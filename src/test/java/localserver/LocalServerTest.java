/*
 * Starts a LocalServer for each test and exercises its HTTP API and its IM socket from the client
 * side. startServer points an EasyHttp configuration owned by the test at the server's URL, with
 * the app's RequestHandler, so the app's request classes and response parsing run unchanged.
 * register, login and post wrap the common calls. The IM tests open plain Netty channels with the
 * app's varint32-framed protobuf pipeline, authenticate with tokens from HTTP login and read
 * replies from blocking queues. stopServer closes the server and any event loop group a test
 * opened.
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alneno.base.http.api.Api;
import com.alneno.base.http.api.CollectAddApi;
import com.alneno.base.http.api.CollectGetListApi;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.http.api.GetConfigApi;
import com.alneno.base.http.api.SendApplyApi;
import com.alneno.base.http.api.TeamCreateApi;
import com.alneno.base.http.api.TeamInviteCodeRandomApi;
import com.alneno.base.http.api.TeamKickoutApi;
import com.alneno.base.http.api.TeamListApi;
import com.alneno.base.http.api.TeamMemberListApi;
import com.alneno.base.http.api.UserPswExistApi;
import com.alneno.base.http.model.TeamInfoModel;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.api.GroupCreateApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.TcpHttpExceptionHandler;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.core.RequestHandler;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.IMCenter;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.login.activity.LoginActivity;
import com.alneno.login.http.LoginApi;
import com.alneno.login.http.RegisterWithModeApi;
import com.alneno.login.http.SendVerifyCodeApi;
import com.blankj.utilcode.util.SPUtil;
import com.doo.lat.LatM;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.model.ResponseClass;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMAuthMessage;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;
import com.owen.im.proto.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * The local server driven through the app's request classes and response handler on an EasyHttp
 * configuration of the test's own (the app's HttpEngine can't send, see {@link #httpEngineStopsWithoutImLink()}),
 * and through the IM protocol classes on a socket with the app's framing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalServerTest {

    private LocalServer server;
    /**
     * Only the IM tests create this group; it stays null otherwise, and stopServer shuts it down
     * before closing the server.
     */
    private EventLoopGroup imGroup;

    @Before
    public void startServer() throws Exception {
        // Both ports are read back from the started server (httpUrl and imPort), so nothing
        // depends on a fixed port.
        server = LocalServer.start(0, 0).quiet();
        Application app = RuntimeEnvironment.getApplication();
        LoganHelper.initConfig(app); // as the application does; the response handler logs failed requests there
        // into() installs this configuration globally for EasyHttp, so every post below goes to
        // the server's URL and its responses pass through RequestHandler.
        EasyConfig.with(new okhttp3.OkHttpClient()).setServer(server.httpUrl())
                .setHandler(new RequestHandler(app)).into();
    }

    @After
    public void stopServer() {
        // The event loop is shut down first so no client channel is left running against a closed
        // server.
        if (imGroup != null) {
            imGroup.shutdownGracefully();
        }
        server.close();
    }

    /**
     * Sends synchronously on the calling thread under the application-wide lifecycle and parses
     * the body into the given type; failures surface as exceptions from execute.
     */
    private static <T> T post(IRequestApi api, ResponseClass<T> type) throws Exception {
        return EasyHttp.post(ApplicationLifecycle.getInstance()).api(api).execute(type);
    }

    private static LoginModel register(String account, String password) throws Exception {
        return register(account, password, null);
    }

    /**
     * Registration first needs a fresh key from EncryptApi: userPw is LatM's ep applied to that
     * key followed by the password, and the invite code is passed through unchanged, null
     * included.
     */
    private static LoginModel register(String account, String password, String inviteCode) throws Exception {
        String key = post(new EncryptApi(), new ResponseClass<HttpData<String>>() {
        }).getData();
        RegisterWithModeApi api = new RegisterWithModeApi().setLoginType(1).setLoginInfo(account)
                .setEncryptKey(key).setUserPw(LatM.getInstance().ep(RuntimeEnvironment.getApplication(), key + password))
                .setInviteCode(inviteCode);
        return post(api, new ResponseClass<HttpData<LoginModel>>() {
        }).getData();
    }

    private static LoginModel login(String account, String password) throws Exception {
        // The password is sent as given, unlike the signed e-mail login in
        // registerTwoUsersAndLogBothIn, which uses a key and a sign.
        LoginApi api = new LoginApi(false).setAccount(account).setLoginType(1).setClientType(2).setPassword(password);
        return post(api, new ResponseClass<HttpData<LoginModel>>() {
        }).getData();
    }

    /** Boot: the config fetched from the saved server points the app at this server and allows every login type. */
    @Test
    public void bootConfigPointsAtThisServer() throws Exception {
        RaceHttpResultEntity config = post(new GetConfigApi(), new ResponseClass<HttpData<RaceHttpResultEntity>>() {
        }).getData();
        assertEquals(server.httpUrl(), config.getUrl());
        assertEquals(7, config.getLoginMethod());
    }

    /**
     * The app's own HttpEngine doesn't reach the server: by default (HttpClient.useTcp) it sends every request over
     * the IM link, which the client can't open (its key exchange's algorithm names are hidden), so the request stops
     * in TcpHttpClient for want of a connection. (Sent as plain HTTP, it would stop at the hidden header names.)
     */
    @Test
    public void httpEngineStopsWithoutImLink() {
        HttpEngine.initConfig(RuntimeEnvironment.getApplication(), server.httpUrl());
        try {
            HttpEngine.postBlocking(ApplicationLifecycle.getInstance(), new GetConfigApi(),
                    new ResponseClass<HttpData<RaceHttpResultEntity>>() {
                    });
            // Reaching this line means HttpEngine returned a response, which this test counts as a
            // failure.
            fail("HttpEngine reached the server");
        } catch (Exception e) {
            // Any exception passes as long as TcpHttpClient appears on its stack or on that of one
            // of its causes.
            assertTrue(thrownIn(e, TcpHttpClient.class));
        }
    }

    /**
     * Password login's key request (EncryptApi) reaches the key path and gets a key. LoginActivity sends it with
     * HttpEngine.requestGet, which (HttpClient.useTcp) hands it to TcpHttpClient for the IM link: the request is built
     * with the key path, but the link is not connected (its key exchange names are hidden), so it fails there
     * (ConnectException, a network error to the app) and the login goes no further.
     */
    @Test
    public void passwordLoginKeyRequest() throws Exception {
        // Fetched with GET here, while register and the other helpers POST the same EncryptApi.
        String key = EasyHttp.get(ApplicationLifecycle.getInstance()).api(new EncryptApi())
                .execute(new ResponseClass<HttpData<String>>() {
                }).getData();
        assertFalse(key.isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        OIM.getInstance().init(app, new TcpHttpExceptionHandler()); // as BaseApplication.onCreate would, past Logger
        RaceHttpResultEntity config = post(new GetConfigApi(), new ResponseClass<HttpData<RaceHttpResultEntity>>() {
        }).getData();
        BootInfo bootInfo = new BootInfo();
        bootInfo.setConfigInfo(config);
        // Saving the boot info and re-initialising HttpEngine with the fetched URL gives
        // LoginActivity the server settings it would have after the app's own boot.
        SpManager.getInstance().saveBootInfo(bootInfo); // the server setting, as UrlSettingActivity saves and applies it
        HttpEngine.initConfig(app, config.getUrl());
        List<String> paths = new ArrayList<>();
        // Records the path of every request TcpHttpClient builds, so the test can check that only
        // the key request was attempted.
        TcpHttpClient.addRequestInterceptor("test", (method, path, body, headers) -> paths.add(path));
        List<Exception> failures = new ArrayList<>();
        // The first failure reported here ends the wait loop below.
        IMCenter.getInstance().setHttpExceptionCallback(failures::add);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.encryptPasswordAndLogin("secret-a", null);
        // Polls at most 100 times, 20 ms apart (about 2 s), idling the main looper each time so
        // callbacks posted by the login flow run; it stops as soon as a failure arrives.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The global hooks, the IM core and the saved preferences are reset before asserting, so a
        // failing assertion cannot leave them set for later tests.
        IMCenter.getInstance().setHttpExceptionCallback(null);
        TcpHttpClient.requestInterceptors.remove("test");
        TcpHttpClient.setImCore(null);
        SPUtil.getInstance().clear(true);
        // Exactly one path was requested, the key path, so the login stopped before sending
        // anything else.
        assertEquals(List.of(Api.getEncryptKey), paths);
        assertTrue(failures.get(0) instanceof NetworkException && failures.get(0).getCause() instanceof ConnectException);
    }

    /** Register two users (account, and e-mail with the code sent to it), then log both in. */
    @Test
    public void registerTwoUsersAndLogBothIn() throws Exception {
        // The first account registers by name; the second registers by e-mail, which needs the
        // verification code the server recorded for that address, read back with sentCode.
        LoginModel alice = register("alice", "secret-a");
        post(new SendVerifyCodeApi("", false).setLoginInfo("bob@local").setLoginType(2),
                new ResponseClass<HttpData<Object>>() {
                });
        String key = post(new EncryptApi(), new ResponseClass<HttpData<String>>() {
        }).getData();
        post(new RegisterWithModeApi().setLoginType(2).setLoginInfo("bob@local").setCode(server.sentCode("bob@local"))
                .setEncryptKey(key).setUserPw(LatM.getInstance().ep(RuntimeEnvironment.getApplication(), key + "secret-b")),
                new ResponseClass<HttpData<LoginModel>>() {
                });

        UserPswExistApi.Response exists = post(new UserPswExistApi().setLoginInfo("alice").setLoginType(1),
                new ResponseClass<HttpData<UserPswExistApi.Response>>() {
                }).getData();
        assertTrue(exists.isUserExit());

        LoginModel aliceLogin = login("alice", "secret-a");
        // the login screen's signed form: LatM.ep(key + password) with a one-time key
        String signKey = post(new EncryptApi(), new ResponseClass<HttpData<String>>() {
        }).getData();
        LoginApi signed = new LoginApi(false).setAccount("bob@local").setLoginType(2)
                .setEncryptKey(signKey).setSign(LatM.getInstance().ep(RuntimeEnvironment.getApplication(), signKey + "secret-b"));
        LoginModel bobLogin = post(signed, new ResponseClass<HttpData<LoginModel>>() {
        }).getData();

        // Registering and then logging in to the same account yield the same UID, distinct
        // accounts get distinct UIDs, and the e-mail account's user name is its address.
        assertEquals(alice.getUserUID(), aliceLogin.getUserUID());
        assertNotEquals(aliceLogin.getUserUID(), bobLogin.getUserUID());
        assertEquals("bob@local", bobLogin.getUserName());
    }

    /**
     * A wrong password is refused, and the refusal goes into the app's error path (RequestHandler makes a
     * ResultException and logs it first; that logging stops today in Logger.getCallerInfo, whose class-name
     * separator is a hidden string).
     */
    @Test
    public void wrongPasswordGoesToTheErrorPath() throws Exception {
        register("alice", "secret-a");
        LoginApi wrong = new LoginApi(false).setAccount("alice").setLoginType(1).setPassword("wrong");
        // Read as a raw String, the refusal envelope bypasses RequestHandler's error handling, so
        // its code can be checked directly.
        assertEquals(HttpApi.CODE_FAIL, code(post(wrong, new ResponseClass<String>() {
        })));
        // The typed request must throw: a ResultException carrying the failure code, or the
        // StringIndexOutOfBoundsException from logging, which must come through both Logger and
        // RequestHandler.
        try {
            post(wrong, new ResponseClass<HttpData<LoginModel>>() {
            });
            fail("login with a wrong password succeeded");
        } catch (ResultException e) {
            assertEquals(HttpApi.CODE_FAIL, e.getHttpData().getCode());
        } catch (StringIndexOutOfBoundsException e) {
            assertTrue(thrownIn(e, Logger.class) && thrownIn(e, RequestHandler.class));
        }
    }

    /**
     * Friends and groups carry hidden paths: they all reach the server root and get the same answer, so adding
     * friends and creating a group stop here.
     */
    @Test
    public void hiddenPathsStopFriendsAndGroups() throws Exception {
        LoginModel alice = register("alice", "secret-a");
        LoginModel bob = register("bob", "secret-b");
        // A friend request between the two new users and a group creation; each raw envelope must
        // carry HttpApi.CODE_HIDDEN_PATH.
        IRequestApi[] hidden = {new SendApplyApi().setUserUid(alice.getUserUID()).setFriendUserUid(bob.getUserUID()),
                new GroupCreateApi()};
        for (IRequestApi api : hidden) {
            assertEquals(HttpApi.CODE_HIDDEN_PATH, code(post(api, new ResponseClass<String>() {
            })));
        }
    }

    /** Teams: a team created with a random code is listed, with the user who registered with its code. */
    @Test
    public void createdTeamIsListedWithItsMembers() throws Exception {
        // The server's random code is used both to create the team and as the invite code at
        // registration, which ties the new user to the team.
        String code = post(new TeamInviteCodeRandomApi(), new ResponseClass<HttpData<String>>() {
        }).getData();
        post(new TeamCreateApi().setTeamName("riders").setInviteCode(code).setTop(1), new ResponseClass<HttpData<String>>() {
        });
        register("carol", "secret-c", code);
        TeamListApi.TeamListResult list = post(new TeamListApi().setPageNum(1).setPageSize(10),
                new ResponseClass<HttpData<TeamListApi.TeamListResult>>() {
                }).getData();
        TeamInfoModel team = list.getRecords().get(0);
        // One team, created with setTop(1) and reported with isDefaultTeam 1, and the single
        // registration counted as one invite today and one in total.
        assertEquals(1, list.getTotal());
        assertEquals("riders", team.getTeamName());
        assertEquals(code, team.getInviteCode());
        assertEquals(1, team.getIsDefaultTeam());
        assertEquals(1, team.getTodayInviteNum());
        assertEquals(1, team.getTotalInviteNum());
    }

    /** Teams: a taken invite code gets the code the create screen shows its tip for; a kicked member leaves the list. */
    @Test
    public void takenTeamCodeIsRefusedAndKickRemovesMember() throws Exception {
        // The returned data is the new team's id, needed for the kick and the member list.
        String teamId = post(new TeamCreateApi().setTeamName("riders").setInviteCode("4711"),
                new ResponseClass<HttpData<String>>() {
                }).getData();
        // A second team with the same invite code is refused with CODE_TEAM_CODE_TAKEN, read from
        // the raw envelope.
        assertEquals(HttpApi.CODE_TEAM_CODE_TAKEN, code(post(new TeamCreateApi().setTeamName("other").setInviteCode("4711"),
                new ResponseClass<String>() {
                })));
        LoginModel carol = register("carol", "secret-c", "4711");
        assertTrue(post(new TeamKickoutApi().setTeamId(teamId).setUserUid(carol.getUserUID()),
                new ResponseClass<HttpData<Boolean>>() {
                }).getData());
        // After the kick the member list's total is 0, so the registered user was its only entry.
        assertEquals(0, post(new TeamMemberListApi().setTeamId(teamId).setPageNum(1).setPageSize(10),
                new ResponseClass<HttpData<TeamMemberListApi.TeamMemberListResult>>() {
                }).getData().getTotal());
    }

    /**
     * Parses the envelope into a raw HttpData only to read its code; the data part is left
     * untyped.
     */
    private static int code(String envelope) {
        return new Gson().fromJson(envelope, HttpData.class).getCode();
    }

    /** whether the exception or one of its causes was thrown in the class */
    private static boolean thrownIn(Throwable e, Class<?> type) {
        // Walks the cause chain, so a wrapped exception still matches when an inner one was thrown
        // in the class.
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().equals(type.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** IM: both users authenticate with their login tokens; a text goes from one to the other with the ACK. */
    @Test
    public void textMessageIsRelayedWithAck() throws Exception {
        register("alice", "secret-a");
        register("bob", "secret-b");
        LoginModel alice = login("alice", "secret-a");
        LoginModel bob = login("bob", "secret-b");
        // One event loop thread serves both client channels; stopServer shuts it down.
        imGroup = new NioEventLoopGroup(1);
        BlockingQueue<IMMessage> aliceIn = new LinkedBlockingQueue<>();
        BlockingQueue<IMMessage> bobIn = new LinkedBlockingQueue<>();
        Channel aliceLink = connect(aliceIn);
        Channel bobLink = connect(bobIn);
        assertEquals(10000, auth(aliceLink, aliceIn, alice));
        assertEquals(10000, auth(bobLink, bobIn, bob));

        // No sender is set here; the assertions expect the relayed copy to carry the sender's UID,
        // so it comes from the authenticated link.
        IMChatMessage text = IMChatMessage.newBuilder().setMsgId("m1").setTo(bob.getUserUID())
                .setCType(ChatType.SingleChat).setMType(IMChatMessage.MessageType.TextMessage)
                .setTextMessage(TextMessage.newBuilder().setContent("hello bob")).build();
        aliceLink.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(text).build());

        // Each poll waits at most 5 s; on timeout it returns null and the next line fails with a
        // NullPointerException rather than an assertion.
        IMMessage ack = aliceIn.poll(5, TimeUnit.SECONDS);
        IMMessage received = bobIn.poll(5, TimeUnit.SECONDS);
        assertEquals("m1", ack.getChatMessageAck().getAckMsgId());
        assertEquals(alice.getUserUID(), received.getChatMessage().getFrom());
        assertEquals("hello bob", received.getChatMessage().getTextMessage().getContent());
        // The server id in the sender's ack must match the delivered copy's; the same id is then
        // used to collect the message.
        assertEquals(ack.getChatMessageAck().getSMsgId(), received.getChatMessage().getSMsgId());

        // the relayed message is stored: bob collects it and reads it back
        post(new CollectAddApi().setUserUid(bob.getUserUID()).setSMsgId(received.getChatMessage().getSMsgId()),
                new ResponseClass<HttpData<Boolean>>() {
                });
        // The collection is read back for the receiving user, and its first item's body must be
        // the relayed text.
        CollectGetListApi.Response collected = post(new CollectGetListApi().setUserUid(bob.getUserUID()),
                new ResponseClass<HttpData<CollectGetListApi.Response>>() {
                }).getData();
        assertEquals("hello bob", ((CollectGetListApi.Response.ItemsDTO) collected.getItems().get(0)).getBody());
    }

    /** IM: a request tunnelled over the link (as TcpHttpClient sends them) is answered by the HTTP API. */
    @Test
    public void requestOverImLinkIsAnswered() throws Exception {
        register("alice", "secret-a");
        LoginModel alice = login("alice", "secret-a");
        imGroup = new NioEventLoopGroup(1);
        BlockingQueue<IMMessage> in = new LinkedBlockingQueue<>();
        Channel link = connect(in);
        auth(link, in, alice);
        // Wrapped as TcpHttpClient does it: an id to match the answer, a method, an HTTP API path
        // and a JSON body.
        link.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.RequestMessage)
                .setRequestMessage(RequestMessage.newBuilder().setRequestId("r1").setMethod("POST")
                        .setPath("/auth/account/v2/checkUser").setBody("{\"loginInfo\":\"alice\",\"loginType\":1}"))
                .build());
        // The answer carries the request id back, an HTTP status and the endpoint's JSON body.
        ResponseMessage response = in.poll(5, TimeUnit.SECONDS).getResponseMessage();
        assertEquals("r1", response.getRequestId());
        assertEquals(200, response.getStatus());
        assertTrue(response.getBody().contains("\"userExit\":true"));
    }

    /** IM: a token that no login gave out is refused and the link closed. */
    @Test
    public void unknownTokenIsRefused() throws Exception {
        imGroup = new NioEventLoopGroup(1);
        BlockingQueue<IMMessage> in = new LinkedBlockingQueue<>();
        Channel link = connect(in);
        // A blank LoginModel with only a token; auth sends an empty user id because getUserUID()
        // is null.
        LoginModel stranger = new LoginModel();
        stranger.setToken("not-a-token");
        // The refusal code is ImServer.AUTH_TOKEN_EXPIRED, and the server must then close the
        // channel; closeFuture waits up to 5 s for that.
        assertEquals(ImServer.AUTH_TOKEN_EXPIRED, auth(link, in, stranger));
        assertTrue(link.closeFuture().await(5, TimeUnit.SECONDS));
    }

    /** a socket with the app's framing (TCPChannelInitializerHandler's varint32 protobuf frames) */
    private Channel connect(BlockingQueue<IMMessage> in) throws InterruptedException {
        // Order in the pipeline matters: inbound bytes are split into varint32-length frames and
        // decoded to IMMessage before reaching the queue handler, while outbound messages are
        // protobuf-encoded first and then length-prefixed.
        return new Bootstrap().group(imGroup).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline().addLast(new ProtobufVarint32FrameDecoder())
                                .addLast(new ImServer.Decoder())
                                .addLast(new ProtobufVarint32LengthFieldPrepender())
                                .addLast(new ProtobufEncoder())
                                .addLast(new SimpleChannelInboundHandler<IMMessage>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, IMMessage message) {
                                        // Runs on the event loop thread; the queue hands each
                                        // message over to the test thread polling it.
                                        in.add(message);
                                    }
                                });
                    }
                })
                .connect("127.0.0.1", server.imPort()).sync().channel();
    }

    /**
     * Sends an auth message with the fixed msgId "auth" and waits up to 5 s for the ack, which
     * must echo that id; the ack's code is returned for the caller to check. A null UID is sent as
     * an empty string because protobuf setters reject null.
     */
    private static int auth(Channel link, BlockingQueue<IMMessage> in, LoginModel login) throws InterruptedException {
        link.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMAuthMessage)
                .setAuthMessage(IMAuthMessage.newBuilder().setMsgId("auth").setToken(login.getToken())
                        .setUserId(login.getUserUID() == null ? "" : login.getUserUID()))
                .build());
        IMMessage ack = in.poll(5, TimeUnit.SECONDS);
        assertEquals("auth", ack.getAuthMessageAck().getAckMsgId());
        return ack.getAuthMessageAck().getCode();
    }
}
