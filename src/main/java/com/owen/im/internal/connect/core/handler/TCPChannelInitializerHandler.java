/*
 * Builds the handler chain for each new IM channel. Netty passes inbound data from the first
 * handler to the last, and outbound data from the last to the first. That is why the order
 * matters: received bytes pass the three crypto handlers before varint framing and protobuf
 * parsing. Outgoing messages are encoded and length-prefixed before they reach those same crypto
 * handlers.
 */
package com.owen.im.internal.connect.core.handler;

import com.owen.im.internal.connect.core.client.TcpImClientImpl;
import com.owen.im.proto.message.IMMessage;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * Pipeline of the IM connection, each handler under its simple class name (TcpImClientImpl removes them by
 * those names): encrypted frames, the ECDH key exchange, AES, varint32-framed protobuf {@link IMMessage}s,
 * then the auth, heartbeat and read handlers.
 */
public class TCPChannelInitializerHandler extends ChannelInitializer<Channel> {
    private final TcpImClientImpl client;

    public TCPChannelInitializerHandler(TcpImClientImpl client) {
        this.client = client;
    }

    /**
     * ChannelInitializer runs this once, when the channel is registered, and then removes itself
     * from the pipeline.
     */
    @Override
    protected void initChannel(Channel channel) {
        ChannelPipeline pipeline = channel.pipeline();
        // Simple class names are the handler keys. Netty rejects a duplicate name, and renaming
        // one of these classes changes the key it is looked up by.
        pipeline.addLast(AesEncryptedFrameHandler.class.getSimpleName(), new AesEncryptedFrameHandler());
        pipeline.addLast(ECDHKeyExchangeHandler.class.getSimpleName(), new ECDHKeyExchangeHandler(client));
        pipeline.addLast(AesEncryptionHandler.class.getSimpleName(), new AesEncryptionHandler());
        pipeline.addLast(ProtobufVarint32FrameDecoder.class.getSimpleName(), new ProtobufVarint32FrameDecoder());
        // The prototype makes every frame parse as an IMMessage.
        pipeline.addLast(ProtobufDecoder.class.getSimpleName(), new ProtobufDecoder(IMMessage.getDefaultInstance()));
        pipeline.addLast(ProtobufVarint32LengthFieldPrepender.class.getSimpleName(), new ProtobufVarint32LengthFieldPrepender());
        pipeline.addLast(ProtobufEncoder.class.getSimpleName(), new ProtobufEncoder());
        // These three sit after the decoder, so they see parsed IMMessages; they all share the
        // client given to the constructor.
        pipeline.addLast(LoginAuthRespHandler.class.getSimpleName(), new LoginAuthRespHandler(client));
        pipeline.addLast(HeartbeatRespHandler.class.getSimpleName(), new HeartbeatRespHandler(client));
        pipeline.addLast(TCPReadHandler.class.getSimpleName(), new TCPReadHandler(client));
    }
}
