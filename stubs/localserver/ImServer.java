// Local server for the app: not outside code; the server side of the app's IM link on the project's own
// protocol classes (com.owen.im.proto.message): varint32-framed IMMessage protobufs, authentication with the login
// token, heartbeat, chat messages relayed with ACK (kept for users that are offline) and requests tunnelled to the
// HTTP API. The client's ECDH/AES layer (com.owen.im.encrypt) hides its algorithm names, so that layer has no
// server counterpart here: the link is the plain protobuf stream that lies under it.
package localserver;

import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMAuthMessage;
import com.owen.im.proto.message.IMAuthMessageACK;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMChatMessageACK;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPongMessage;
import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.AttributeKey;

final class ImServer {

    static final int AUTH_SUCCESS = 10000;
    static final int AUTH_TOKEN_EXPIRED = 40035;

    private static final AttributeKey<String> UID = AttributeKey.valueOf("localserver.uid");

    private final Store store;
    private final HttpApi http;
    private final Map<String, Channel> online = new ConcurrentHashMap<>();
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;

    ImServer(Store store, HttpApi http) {
        this.store = store;
        this.http = http;
    }

    int start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        serverChannel = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline()
                                .addLast(new ProtobufVarint32FrameDecoder())
                                .addLast(new Decoder())
                                .addLast(new ProtobufVarint32LengthFieldPrepender())
                                .addLast(new ProtobufEncoder())
                                .addLast(new Session());
                    }
                })
                .bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
        }
        if (boss != null) {
            boss.shutdownGracefully().syncUninterruptibly();
            workers.shutdownGracefully().syncUninterruptibly();
        }
    }

    boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    /** ends the user's IM connection (the login went to another device) */
    void disconnect(String uid) {
        Channel channel = online.remove(uid);
        if (channel != null) {
            channel.close();
        }
    }

    /** the text, message type and chat type of a stored message */
    static final class Summary {
        final String text;
        final int mType;
        final int cType;

        Summary(String text, int mType, int cType) {
            this.text = text;
            this.mType = mType;
            this.cType = cType;
        }
    }

    static Summary summary(Store.Message message) {
        try {
            IMChatMessage chat = IMChatMessage.parseFrom(message.chatMessage);
            String text = chat.hasTextMessage() ? chat.getTextMessage().getContent() : "";
            return new Summary(text, chat.getMTypeValue(), chat.getCTypeValue());
        } catch (InvalidProtocolBufferException e) {
            return new Summary("", 0, 0);
        }
    }

    /**
     * One frame to an {@link IMMessage}. Netty's ProtobufDecoder can't be used with protobuf-javalite (it refers to
     * the full runtime's ExtensionRegistry, so the class fails to load).
     */
    static final class Decoder extends MessageToMessageDecoder<ByteBuf> {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out)
                throws InvalidProtocolBufferException {
            out.add(IMMessage.parseFrom(ByteBufUtil.getBytes(frame)));
        }
    }

    private final class Session extends SimpleChannelInboundHandler<IMMessage> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IMMessage message) {
            String uid = ctx.channel().attr(UID).get();
            if (message.getDataType() == IMMessage.DataType.IMAuthMessage) {
                auth(ctx.channel(), message.getAuthMessage());
                return;
            }
            if (uid == null) {
                // nothing but authentication before the user is known
                ctx.close();
                return;
            }
            switch (message.getDataType()) {
                case IMPingMessage:
                    ctx.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMPongMessage)
                            .setPongMessage(IMPongMessage.newBuilder().setMsgId(message.getPingMessage().getMsgId()))
                            .build());
                    break;
                case IMChatMessage:
                    relay(ctx.channel(), uid, message.getChatMessage());
                    break;
                case RequestMessage:
                    tunnel(ctx.channel(), message.getRequestMessage());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                online.remove(uid, ctx.channel());
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private void auth(Channel channel, IMAuthMessage auth) {
        String uid = store.uidOfToken(auth.getToken());
        boolean ok = uid != null && (auth.getUserId().isEmpty() || auth.getUserId().equals(uid));
        IMAuthMessageACK ack = IMAuthMessageACK.newBuilder()
                .setMsgId(store.nextId("a"))
                .setAckMsgId(auth.getMsgId())
                .setCode(ok ? AUTH_SUCCESS : AUTH_TOKEN_EXPIRED)
                .setMessage(ok ? "success" : "token not valid")
                .build();
        channel.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMAuthMessageAck)
                .setAuthMessageAck(ack).build());
        if (!ok) {
            channel.close();
            return;
        }
        channel.attr(UID).set(uid);
        Channel old = online.put(uid, channel);
        if (old != null && old != channel) {
            old.close();
        }
        for (Store.Message message : store.undelivered(uid)) {
            deliver(channel, message);
        }
    }

    /** stores a chat message with a server id, acknowledges it to the sender and hands it to the receiver */
    private void relay(Channel sender, String uid, IMChatMessage chat) {
        if (chat.getCType() != ChatType.SingleChat || store.userByUid(chat.getTo()) == null) {
            // groups are made by requests whose paths the client hides: no group is known here
            sender.writeAndFlush(ack(chat, "", 0L));
            return;
        }
        long now = System.currentTimeMillis();
        String sMsgId = store.nextId("s");
        IMChatMessage relayed = chat.toBuilder().setFrom(uid).setSMsgId(sMsgId).setSendTime(now).build();
        Store.Message message = store.addMessage(uid, chat.getTo(), now, sMsgId, relayed.toByteArray());
        sender.writeAndFlush(ack(chat, sMsgId, now));
        Channel receiver = online.get(chat.getTo());
        if (receiver != null) {
            deliver(receiver, message);
        }
    }

    private static IMMessage ack(IMChatMessage chat, String sMsgId, long sendTime) {
        return IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessageACK)
                .setChatMessageAck(IMChatMessageACK.newBuilder().setMsgId("ack" + chat.getMsgId())
                        .setAckMsgId(chat.getMsgId()).setSMsgId(sMsgId).setSendTime(sendTime)
                        .setCType(chat.getCType()))
                .build();
    }

    private void deliver(Channel channel, Store.Message message) {
        IMChatMessage chat;
        try {
            chat = IMChatMessage.parseFrom(message.chatMessage);
        } catch (InvalidProtocolBufferException e) {
            return;
        }
        channel.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(chat).build()).addListener(future -> {
                    if (future.isSuccess()) {
                        store.delivered(message);
                    }
                });
    }

    /** a request tunnelled over the link (TcpHttpClient's RequestMessage): answered by the HTTP API */
    private void tunnel(Channel channel, RequestMessage request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        String body = request.getBody();
        JsonObject params = HttpApi.parse(query < 0 ? null : path.substring(query + 1), body,
                body.trim().startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        HttpApi.Reply reply = http.dispatch(query < 0 ? path : path.substring(0, query), params);
        channel.writeAndFlush(IMMessage.newBuilder().setDataType(IMMessage.DataType.ResponseMessage)
                .setResponseMessage(ResponseMessage.newBuilder().setRequestId(request.getRequestId())
                        .setStatus(reply.status).setBody(reply.body))
                .build());
    }
}
