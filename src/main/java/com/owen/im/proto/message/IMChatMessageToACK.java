/*
 * Holds an immutable protobuf-lite message with eight string fields and one enum-valued int field.
 * Static parse methods turn bytes, buffers or streams into instances, and a nested Builder is the
 * only public way to change field values. Each field has a private setter, clear method and, for
 * strings, a byte setter on the message itself; the Builder's public methods call copyOnWrite and
 * then forward to those private methods on its working instance. Parsing, building and default
 * lookups go through dynamicMethod, which the protobuf runtime calls with a MethodToInvoke code.
 * The single DEFAULT_INSTANCE, created in the static block, is the template for builders, parsers
 * and the string clear methods.
 */
package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;

/**
 * Extending GeneratedMessageLite means equality, hashing, serialization and size computation come
 * from the runtime, using the message info that dynamicMethod builds, not from code in this class.
 */
public final class IMChatMessageToACK extends
        com.google.protobuf.GeneratedMessageLite<
                IMChatMessageToACK, IMChatMessageToACK.Builder> implements
        IMChatMessageToACKOrBuilder {
    /**
     * Private, so instances come only from dynamicMethod's NEW_MUTABLE_INSTANCE case and the
     * static block. Every string field starts as the empty string rather than null, so the getters
     * never return null, and the setters refuse null as well.
     */
    private IMChatMessageToACK() {
        msgId_ = "";
        ackMsgId_ = "";
        sMsgId_ = "";
        from_ = "";
        to_ = "";
        toSource_ = "";
        sessionId_ = "";
        toChannel_ = "";
    }

    /**
     * In the protobuf wire format, a length-delimited value in field 1 carries the tag (1 << 3) |
     * 2 = 10, so renumbering this field breaks compatibility with bytes already written.
     */
    public static final int MSG_ID_FIELD_NUMBER = 1;
    /**
     * Kept non-null by the constructor, setMsgId and setMsgIdBytes.
     */
    private java.lang.String msgId_;

    @java.lang.Override
    public java.lang.String getMsgId() {
        return msgId_;
    }

    /**
     * Encodes the stored string to UTF-8 into a new ByteString on every call, so a caller that
     * needs the bytes repeatedly should keep the result.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
            getMsgIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
    }

    private void setMsgId(
            java.lang.String value) {
        // Calling getClass on a null argument throws NullPointerException before the assignment,
        // so the field keeps its previous value.
        value.getClass();

        msgId_ = value;
    }

    private void clearMsgId() {

        // Reads the default instance's value, which the constructor set to the empty string, so a
        // cleared field reads the same as one never set.
        msgId_ = getDefaultInstance().getMsgId();
    }

    private void setMsgIdBytes(
            com.google.protobuf.ByteString value) {
        // Throws IllegalArgumentException when the bytes are not valid UTF-8, before the field is
        // touched; valid bytes are decoded and stored as a String.
        checkByteStringIsUtf8(value);
        msgId_ = value.toStringUtf8();

    }

    public static final int ACK_MSG_ID_FIELD_NUMBER = 2;
    private java.lang.String ackMsgId_;

    @java.lang.Override
    public java.lang.String getAckMsgId() {
        return ackMsgId_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getAckMsgIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(ackMsgId_);
    }

    private void setAckMsgId(
            java.lang.String value) {
        // Uses the same null guard as the other string setters; a null leaves ackMsgId_ unchanged.
        value.getClass();

        ackMsgId_ = value;
    }

    private void clearAckMsgId() {

        ackMsgId_ = getDefaultInstance().getAckMsgId();
    }

    private void setAckMsgIdBytes(
            com.google.protobuf.ByteString value) {
        // Invalid UTF-8 is rejected here too, so ackMsgId_ always holds a properly decoded string.
        checkByteStringIsUtf8(value);
        ackMsgId_ = value.toStringUtf8();

    }

    public static final int S_MSG_ID_FIELD_NUMBER = 3;
    private java.lang.String sMsgId_;

    @java.lang.Override
    public java.lang.String getSMsgId() {
        return sMsgId_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getSMsgIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sMsgId_);
    }

    private void setSMsgId(
            java.lang.String value) {
        value.getClass();

        sMsgId_ = value;
    }

    private void clearSMsgId() {

        sMsgId_ = getDefaultInstance().getSMsgId();
    }

    private void setSMsgIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        sMsgId_ = value.toStringUtf8();

    }

    public static final int FROM_FIELD_NUMBER = 4;
    private java.lang.String from_;

    @java.lang.Override
    public java.lang.String getFrom() {
        return from_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getFromBytes() {
        // Copies on every call, like the other byte getters.
        return com.google.protobuf.ByteString.copyFromUtf8(from_);
    }

    private void setFrom(
            java.lang.String value) {
        value.getClass();

        from_ = value;
    }

    private void clearFrom() {

        from_ = getDefaultInstance().getFrom();
    }

    private void setFromBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        from_ = value.toStringUtf8();

    }

    public static final int TO_FIELD_NUMBER = 5;
    private java.lang.String to_;

    @java.lang.Override
    public java.lang.String getTo() {
        return to_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getToBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(to_);
    }

    private void setTo(
            java.lang.String value) {
        value.getClass();

        to_ = value;
    }

    private void clearTo() {

        to_ = getDefaultInstance().getTo();
    }

    private void setToBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        to_ = value.toStringUtf8();

    }

    /**
     * A varint in field 6 carries the tag (6 << 3) | 0 = 48 on the wire.
     */
    public static final int C_TYPE_FIELD_NUMBER = 6;
    /**
     * Holds the raw number rather than a ChatType, so a number with no matching constant is still
     * kept and returned by getCTypeValue.
     */
    private int cType_;

    @java.lang.Override
    public int getCTypeValue() {
        return cType_;
    }

    @java.lang.Override
    public com.owen.im.proto.message.ChatType getCType() {
        // forNumber gives null for a number with no ChatType constant. For example, after
        // setCTypeValue with such a number, getCTypeValue returns that number while getCType
        // returns UNRECOGNIZED.
        com.owen.im.proto.message.ChatType result = com.owen.im.proto.message.ChatType.forNumber(cType_);
        return result == null ? com.owen.im.proto.message.ChatType.UNRECOGNIZED : result;
    }

    /**
     * Stores any int without checking it against ChatType.
     */
    private void setCTypeValue(int value) {
        cType_ = value;
    }

    private void setCType(com.owen.im.proto.message.ChatType value) {
        // A null value throws NullPointerException from getNumber, leaving cType_ unchanged.
        cType_ = value.getNumber();

    }

    private void clearCType() {

        // Zero matches a fresh instance, where cType_ was never assigned.
        cType_ = 0;
    }

    public static final int TO_SOURCE_FIELD_NUMBER = 7;
    private java.lang.String toSource_;

    @java.lang.Override
    public java.lang.String getToSource() {
        return toSource_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getToSourceBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(toSource_);
    }

    private void setToSource(
            java.lang.String value) {
        value.getClass();

        toSource_ = value;
    }

    private void clearToSource() {

        toSource_ = getDefaultInstance().getToSource();
    }

    private void setToSourceBytes(
            com.google.protobuf.ByteString value) {
        // Rejects bytes that are not valid UTF-8, like the other byte setters.
        checkByteStringIsUtf8(value);
        toSource_ = value.toStringUtf8();

    }

    public static final int SESSION_ID_FIELD_NUMBER = 8;
    private java.lang.String sessionId_;

    @java.lang.Override
    public java.lang.String getSessionId() {
        return sessionId_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getSessionIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sessionId_);
    }

    private void setSessionId(
            java.lang.String value) {
        value.getClass();

        sessionId_ = value;
    }

    private void clearSessionId() {

        sessionId_ = getDefaultInstance().getSessionId();
    }

    private void setSessionIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        // Decoded only after the UTF-8 check has passed.
        sessionId_ = value.toStringUtf8();

    }

    public static final int TO_CHANNEL_FIELD_NUMBER = 9;
    private java.lang.String toChannel_;

    @java.lang.Override
    public java.lang.String getToChannel() {
        return toChannel_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString
            getToChannelBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(toChannel_);
    }

    private void setToChannel(
            java.lang.String value) {
        value.getClass();

        toChannel_ = value;
    }

    private void clearToChannel() {

        toChannel_ = getDefaultInstance().getToChannel();
    }

    private void setToChannelBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        // Same UTF-8 rule as every other string field.
        toChannel_ = value.toStringUtf8();

    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the runtime, which gets a fresh mutable
     * instance through dynamicMethod and fills it. Malformed input raises
     * InvalidProtocolBufferException rather than returning a partial message.
     */
    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * The registry lets the runtime resolve extensions; the overloads without one use the empty
     * registry.
     */
    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads to the end of the stream, so the remaining input must be exactly one message; use
     * parseDelimitedFrom when several messages share a stream.
     */
    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes. It returns null instead of throwing
     * when the stream is already at its end, so callers looping over a stream must check for null.
     */
    public static com.owen.im.proto.message.IMChatMessageToACK parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads from a CodedInputStream the caller already owns, so any size or recursion limits set
     * on that stream apply.
     */
    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static com.owen.im.proto.message.IMChatMessageToACK parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from DEFAULT_INSTANCE, so a new builder reads as all empty strings and cType 0 until
     * fields are set.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Returns a builder pre-filled with the prototype's values. Later builder calls never change
     * the prototype, because copyOnWrite gives the builder its own instance first.
     */
    public static Builder newBuilder(com.owen.im.proto.message.IMChatMessageToACK prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Wraps a working instance held by GeneratedMessageLite.Builder. Getters read that instance
     * directly, and every mutator calls copyOnWrite first, so a message already returned by
     * build() is not changed by later calls.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.owen.im.proto.message.IMChatMessageToACK, Builder> implements
            com.owen.im.proto.message.IMChatMessageToACKOrBuilder {
        /**
         * Private; builders come only from newBuilder and the NEW_BUILDER case of dynamicMethod.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public java.lang.String getMsgId() {
            return instance.getMsgId();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getMsgIdBytes() {
            return instance.getMsgIdBytes();
        }

        public Builder setMsgId(
                java.lang.String value) {
            // copyOnWrite must come before the write. After build(), the builder and the built
            // message can share one instance, and this step gives the builder its own copy first.
            copyOnWrite();
            // Reaches the message's private setter, so a null value throws here and the builder's
            // state stays as it was.
            instance.setMsgId(value);
            return this;
        }

        public Builder clearMsgId() {
            copyOnWrite();
            instance.clearMsgId();
            return this;
        }

        public Builder setMsgIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Rejects invalid UTF-8 through the message's checkByteStringIsUtf8 before storing.
            instance.setMsgIdBytes(value);
            return this;
        }

        @java.lang.Override
        public java.lang.String getAckMsgId() {
            return instance.getAckMsgId();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getAckMsgIdBytes() {
            return instance.getAckMsgIdBytes();
        }

        public Builder setAckMsgId(
                java.lang.String value) {
            copyOnWrite();
            instance.setAckMsgId(value);
            return this;
        }

        public Builder clearAckMsgId() {
            copyOnWrite();
            instance.clearAckMsgId();
            return this;
        }

        public Builder setAckMsgIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setAckMsgIdBytes(value);
            return this;
        }

        @java.lang.Override
        public java.lang.String getSMsgId() {
            return instance.getSMsgId();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getSMsgIdBytes() {
            return instance.getSMsgIdBytes();
        }

        public Builder setSMsgId(
                java.lang.String value) {
            copyOnWrite();
            instance.setSMsgId(value);
            return this;
        }

        public Builder clearSMsgId() {
            copyOnWrite();
            instance.clearSMsgId();
            return this;
        }

        public Builder setSMsgIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setSMsgIdBytes(value);
            return this;
        }

        @java.lang.Override
        public java.lang.String getFrom() {
            return instance.getFrom();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getFromBytes() {
            return instance.getFromBytes();
        }

        public Builder setFrom(
                java.lang.String value) {
            copyOnWrite();
            instance.setFrom(value);
            return this;
        }

        public Builder clearFrom() {
            copyOnWrite();
            instance.clearFrom();
            return this;
        }

        public Builder setFromBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setFromBytes(value);
            return this;
        }

        @java.lang.Override
        public java.lang.String getTo() {
            return instance.getTo();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getToBytes() {
            return instance.getToBytes();
        }

        public Builder setTo(
                java.lang.String value) {
            copyOnWrite();
            instance.setTo(value);
            return this;
        }

        public Builder clearTo() {
            copyOnWrite();
            instance.clearTo();
            return this;
        }

        public Builder setToBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setToBytes(value);
            return this;
        }

        @java.lang.Override
        public int getCTypeValue() {
            return instance.getCTypeValue();
        }

        /**
         * Accepts any int, including numbers that ChatType does not define; getCType then reports
         * UNRECOGNIZED.
         */
        public Builder setCTypeValue(int value) {
            copyOnWrite();
            instance.setCTypeValue(value);
            return this;
        }

        @java.lang.Override
        public com.owen.im.proto.message.ChatType getCType() {
            return instance.getCType();
        }

        /**
         * Stores value.getNumber(), so a null ChatType throws NullPointerException.
         */
        public Builder setCType(com.owen.im.proto.message.ChatType value) {
            copyOnWrite();
            instance.setCType(value);
            return this;
        }

        public Builder clearCType() {
            copyOnWrite();
            instance.clearCType();
            return this;
        }

        @java.lang.Override
        public java.lang.String getToSource() {
            return instance.getToSource();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getToSourceBytes() {
            return instance.getToSourceBytes();
        }

        public Builder setToSource(
                java.lang.String value) {
            copyOnWrite();
            instance.setToSource(value);
            return this;
        }

        public Builder clearToSource() {
            copyOnWrite();
            instance.clearToSource();
            return this;
        }

        public Builder setToSourceBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setToSourceBytes(value);
            return this;
        }

        @java.lang.Override
        public java.lang.String getSessionId() {
            return instance.getSessionId();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getSessionIdBytes() {
            return instance.getSessionIdBytes();
        }

        public Builder setSessionId(
                java.lang.String value) {
            copyOnWrite();
            instance.setSessionId(value);
            return this;
        }

        public Builder clearSessionId() {
            copyOnWrite();
            instance.clearSessionId();
            return this;
        }

        public Builder setSessionIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setSessionIdBytes(value);
            return this;
        }

        @java.lang.Override
        public java.lang.String getToChannel() {
            return instance.getToChannel();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString
                getToChannelBytes() {
            return instance.getToChannelBytes();
        }

        public Builder setToChannel(
                java.lang.String value) {
            copyOnWrite();
            instance.setToChannel(value);
            return this;
        }

        public Builder clearToChannel() {
            copyOnWrite();
            instance.clearToChannel();
            return this;
        }

        public Builder setToChannelBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setToChannelBytes(value);
            return this;
        }
    }

    /**
     * The protobuf runtime calls this instead of reflection to create instances and builders and
     * to fetch the schema, default instance and parser. Each case returns a plain Object that the
     * runtime casts to the type it expects.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Used when parsing and when copyOnWrite needs a fresh copy; the new instance
                // starts with the constructor's defaults.
                return new com.owen.im.proto.message.IMChatMessageToACK();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime reads this array and the info string passed to newMessageInfo to
                // link field numbers to the backing fields for parsing, writing, sizing and
                // equality. They must stay in step with the fields declared above.
                Object[] objects = new Object[]{
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                };
                String info = StringScrambler
                        .scramble("")
                        .intern();
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the unlocked read avoids synchronization once the parser
                // exists, and the second read inside the lock stops two threads from each creating
                // one.
                com.google.protobuf.Parser<com.owen.im.proto.message.IMChatMessageToACK> parser = PARSER;
                if (parser == null) {
                    synchronized (com.owen.im.proto.message.IMChatMessageToACK.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new DefaultInstanceBasedParser<com.owen.im.proto.message.IMChatMessageToACK>(
                                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized; no field is checked, so build() never
                // fails for missing values.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing needs storing because the GET case above returns a constant.
                return null;
            }
        }
        // Any MethodToInvoke not handled above falls out of the switch and throws.
        throw new UnsupportedOperationException();
    }

    private static final com.owen.im.proto.message.IMChatMessageToACK DEFAULT_INSTANCE;

    static {
        // Built once at class initialization, before any parse or builder call can use it; the
        // constructor's empty strings and zero cType make it the all-default message.
        IMChatMessageToACK defaultInstance = new IMChatMessageToACK();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering lets the runtime look up this default instance by class.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                IMChatMessageToACK.class, defaultInstance);
    }

    /**
     * Shared immutable singleton; callers must use newBuilder to get a changed copy.
     */
    public static com.owen.im.proto.message.IMChatMessageToACK getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so that threads reading without the lock see a parser published inside the
     * synchronized block fully constructed.
     */
    private static volatile com.google.protobuf.Parser<com.owen.im.proto.message.IMChatMessageToACK> PARSER;

    public static com.google.protobuf.Parser<com.owen.im.proto.message.IMChatMessageToACK> parser() {
        // getParserForType goes through dynamicMethod with GET_PARSER, so this returns the same
        // lazily created parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
