/*
 * Defines an immutable protobuf-lite message for a user's translation settings: four 64-bit
 * integer fields and nine UTF-8 string fields, each tied to a fixed wire field number. Callers get
 * instances only by parsing bytes or by filling a Builder and building it. All private setters and
 * clearers are reached only through the nested Builder, which copies its working instance before
 * each change so that built messages and the shared default never change. The protobuf runtime
 * drives parsing, serialization and builder creation through dynamicMethod, using the shared
 * DEFAULT_INSTANCE as the template for every operation.
 */
package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The class is final and its mutators are private, so code outside this file can read a message
 * but cannot change it once built or parsed; the getters come from
 * UserTranslateConfigUploadMessageOrBuilder, which Builder also implements, so code can read
 * either type the same way.
 */
public final class UserTranslateConfigUploadMessage
        extends GeneratedMessageLite<UserTranslateConfigUploadMessage, UserTranslateConfigUploadMessage.Builder>
        implements UserTranslateConfigUploadMessageOrBuilder {
    /**
     * These constants are the tags written on the wire. Changing one breaks every peer that
     * encodes or decodes the old number, and two fields must never share a value; the values 1 to
     * 13 here are each used once.
     */
    public static final int CHANNELNAME_FIELD_NUMBER = 7;
    public static final int CHANNEL_FIELD_NUMBER = 5;
    public static final int DIALOGID_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int LEVEL_FIELD_NUMBER = 2;
    /**
     * Shared template created before the static block runs, so registerDefaultInstance and every
     * parseFrom overload see a non-null instance; it must never be changed, since clear methods
     * read their defaults from it.
     */
    private static final UserTranslateConfigUploadMessage DEFAULT_INSTANCE = new UserTranslateConfigUploadMessage();
    public static final int RECEIVE_CHANNEL_FIELD_NUMBER = 10;
    public static final int RECEIVE_CHANNEL_NAME_FIELD_NUMBER = 12;
    public static final int RECEIVE_TARGET_LANG_FIELD_NUMBER = 11;
    public static final int RECEIVE_TARGET_LANG_NAME_FIELD_NUMBER = 13;
    public static final int RECEIVE_TRANSLATE_SWITCH_FIELD_NUMBER = 9;
    public static final int TARGETLANGNAME_FIELD_NUMBER = 8;
    public static final int TARGETLANG_FIELD_NUMBER = 6;
    public static final int TRANSLATE_SWITCH_FIELD_NUMBER = 3;
    /**
     * Built lazily in the GET_PARSER case; volatile so a thread that sees a non-null value also
     * sees a fully constructed parser.
     */
    private static volatile Parser<UserTranslateConfigUploadMessage> PARSER;
    /**
     * Numeric fields start at 0, which is both the unset value and what the clear methods restore.
     */
    private long id_;
    private long level_;
    private long receiveTranslateSwitch_;
    private long translateSwitch_;
    /**
     * String fields start as the empty string and are never null, because every setter rejects
     * null before assigning.
     */
    private String dialogId_ = "";
    private String channel_ = "";
    private String targetLang_ = "";
    private String channelName_ = "";
    private String targetLangName_ = "";
    private String receiveChannel_ = "";
    private String receiveTargetLang_ = "";
    private String receiveChannelName_ = "";
    private String receiveTargetLangName_ = "";

    /**
     * Private so new instances come only from the default instance, the NEW_MUTABLE_INSTANCE case,
     * or a Builder.
     */
    private UserTranslateConfigUploadMessage() {
    }

    private void clearChannel() {
        // Reads the default instance's value rather than writing a literal, so a cleared field
        // always matches what an unset field would hold after parsing.
        this.channel_ = getDefaultInstance().getChannel();
    }

    @Override
    public String getChannel() {
        return this.channel_;
    }

    @Override
    public ByteString getChannelBytes() {
        // Encodes the String to UTF-8 on every call and returns a fresh ByteString; nothing is
        // cached, so callers that need the bytes often should keep the result.
        return ByteString.copyFromUtf8(this.channel_);
    }

    private void setChannel(String str) {
        // getClass() is called only for its side effect: a null argument throws
        // NullPointerException here, before the field is assigned, so the field keeps its old
        // value.
        str.getClass();
        this.channel_ = str;
    }

    private void setChannelBytes(ByteString byteString) {
        // Throws IllegalArgumentException when the bytes are not valid UTF-8, leaving the field
        // unchanged; only after the check passes are the bytes decoded into a String.
        checkByteStringIsUtf8(byteString);
        this.channel_ = byteString.toStringUtf8();
    }

    private void clearChannelName() {
        this.channelName_ = getDefaultInstance().getChannelName();
    }

    @Override
    public String getChannelName() {
        return this.channelName_;
    }

    @Override
    public ByteString getChannelNameBytes() {
        // Same per-call encoding as getChannelBytes; an empty field yields an empty ByteString.
        return ByteString.copyFromUtf8(this.channelName_);
    }

    private void setChannelName(String str) {
        // A null name throws NullPointerException here and the stored name is left as it was.
        str.getClass();
        this.channelName_ = str;
    }

    private void setChannelNameBytes(ByteString byteString) {
        // Invalid UTF-8 is rejected before decoding, so channelName_ only ever holds text that
        // round-trips through UTF-8.
        checkByteStringIsUtf8(byteString);
        this.channelName_ = byteString.toStringUtf8();
    }

    private void clearDialogId() {
        // Restores the empty-string default taken from the shared instance.
        this.dialogId_ = getDefaultInstance().getDialogId();
    }

    @Override
    public String getDialogId() {
        return this.dialogId_;
    }

    @Override
    public ByteString getDialogIdBytes() {
        return ByteString.copyFromUtf8(this.dialogId_);
    }

    private void setDialogId(String str) {
        // Null check by side effect; the message never holds a null dialog id.
        str.getClass();
        this.dialogId_ = str;
    }

    private void setDialogIdBytes(ByteString byteString) {
        // Validation precedes decoding, so a failing call leaves dialogId_ untouched.
        checkByteStringIsUtf8(byteString);
        this.dialogId_ = byteString.toStringUtf8();
    }

    private void clearId() {
        // Zero is the default for this numeric field, so a cleared id looks the same as one never
        // set.
        this.id_ = 0;
    }

    @Override
    public long getId() {
        return this.id_;
    }

    private void setId(long j) {
        // Any long is stored as given, including negatives and 0; no range is checked.
        this.id_ = j;
    }

    private void clearLevel() {
        this.level_ = 0;
    }

    @Override
    public long getLevel() {
        return this.level_;
    }

    private void setLevel(long j) {
        // No bounds are checked; the value is kept exactly as passed.
        this.level_ = j;
    }

    private void clearReceiveChannel() {
        this.receiveChannel_ = getDefaultInstance().getReceiveChannel();
    }

    @Override
    public String getReceiveChannel() {
        return this.receiveChannel_;
    }

    @Override
    public ByteString getReceiveChannelBytes() {
        return ByteString.copyFromUtf8(this.receiveChannel_);
    }

    private void setReceiveChannel(String str) {
        str.getClass();
        // Rejects null by throwing before the assignment.
        this.receiveChannel_ = str;
    }

    private void setReceiveChannelBytes(ByteString byteString) {
        // Malformed UTF-8 throws IllegalArgumentException and receiveChannel_ keeps its previous
        // text.
        checkByteStringIsUtf8(byteString);
        this.receiveChannel_ = byteString.toStringUtf8();
    }

    private void clearReceiveChannelName() {
        this.receiveChannelName_ = getDefaultInstance().getReceiveChannelName();
    }

    @Override
    public String getReceiveChannelName() {
        return this.receiveChannelName_;
    }

    @Override
    public ByteString getReceiveChannelNameBytes() {
        return ByteString.copyFromUtf8(this.receiveChannelName_);
    }

    private void setReceiveChannelName(String str) {
        // Null input throws NullPointerException; otherwise the string is stored by reference.
        str.getClass();
        this.receiveChannelName_ = str;
    }

    private void setReceiveChannelNameBytes(ByteString byteString) {
        // Decodes only after the UTF-8 check succeeds.
        checkByteStringIsUtf8(byteString);
        this.receiveChannelName_ = byteString.toStringUtf8();
    }

    private void clearReceiveTargetLang() {
        this.receiveTargetLang_ = getDefaultInstance().getReceiveTargetLang();
    }

    @Override
    public String getReceiveTargetLang() {
        return this.receiveTargetLang_;
    }

    @Override
    public ByteString getReceiveTargetLangBytes() {
        return ByteString.copyFromUtf8(this.receiveTargetLang_);
    }

    private void setReceiveTargetLang(String str) {
        // Same null rule as every other string setter here.
        str.getClass();
        this.receiveTargetLang_ = str;
    }

    private void setReceiveTargetLangBytes(ByteString byteString) {
        // A failed UTF-8 check leaves receiveTargetLang_ as it was.
        checkByteStringIsUtf8(byteString);
        this.receiveTargetLang_ = byteString.toStringUtf8();
    }

    private void clearReceiveTargetLangName() {
        this.receiveTargetLangName_ = getDefaultInstance().getReceiveTargetLangName();
    }

    @Override
    public String getReceiveTargetLangName() {
        return this.receiveTargetLangName_;
    }

    @Override
    public ByteString getReceiveTargetLangNameBytes() {
        return ByteString.copyFromUtf8(this.receiveTargetLangName_);
    }

    private void setReceiveTargetLangName(String str) {
        // Null is rejected by the getClass() call before any state changes.
        str.getClass();
        this.receiveTargetLangName_ = str;
    }

    private void setReceiveTargetLangNameBytes(ByteString byteString) {
        // Validation first, then decoding, as in the other byte setters.
        checkByteStringIsUtf8(byteString);
        this.receiveTargetLangName_ = byteString.toStringUtf8();
    }

    private void clearReceiveTranslateSwitch() {
        // Resets to 0, the default shared with an unset field.
        this.receiveTranslateSwitch_ = 0;
    }

    @Override
    public long getReceiveTranslateSwitch() {
        return this.receiveTranslateSwitch_;
    }

    private void setReceiveTranslateSwitch(long j) {
        // Stored as a full long; no check restricts it to particular values such as 0 or 1.
        this.receiveTranslateSwitch_ = j;
    }

    private void clearTargetLang() {
        this.targetLang_ = getDefaultInstance().getTargetLang();
    }

    @Override
    public String getTargetLang() {
        return this.targetLang_;
    }

    @Override
    public ByteString getTargetLangBytes() {
        return ByteString.copyFromUtf8(this.targetLang_);
    }

    private void setTargetLang(String str) {
        // Throws on null before assigning, so targetLang_ is never null.
        str.getClass();
        this.targetLang_ = str;
    }

    private void setTargetLangBytes(ByteString byteString) {
        // Bytes that are not valid UTF-8 are refused before targetLang_ is replaced.
        checkByteStringIsUtf8(byteString);
        this.targetLang_ = byteString.toStringUtf8();
    }

    private void clearTargetLangName() {
        this.targetLangName_ = getDefaultInstance().getTargetLangName();
    }

    @Override
    public String getTargetLangName() {
        return this.targetLangName_;
    }

    @Override
    public ByteString getTargetLangNameBytes() {
        return ByteString.copyFromUtf8(this.targetLangName_);
    }

    private void setTargetLangName(String str) {
        // Null check by side effect, then direct assignment.
        str.getClass();
        this.targetLangName_ = str;
    }

    private void setTargetLangNameBytes(ByteString byteString) {
        // Decodes only once the bytes pass the UTF-8 check.
        checkByteStringIsUtf8(byteString);
        this.targetLangName_ = byteString.toStringUtf8();
    }

    private void clearTranslateSwitch() {
        // Back to 0, matching the default instance.
        this.translateSwitch_ = 0;
    }

    @Override
    public long getTranslateSwitch() {
        return this.translateSwitch_;
    }

    private void setTranslateSwitch(long j) {
        // Any long value is accepted without checking.
        this.translateSwitch_ = j;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // Single entry point the protobuf-lite runtime calls for every generic operation; each
        // case returns what the runtime expects for that operation, and obj and obj2 are not read
        // in any case.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                // Fresh instance with all defaults, used as the mutable target when parsing and
                // when a Builder copies on write.
                return new UserTranslateConfigUploadMessage();
            case NEW_BUILDER:
                // Builder starts from DEFAULT_INSTANCE; the runtime reaches this through
                // createBuilder.
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field layout handed to the protobuf runtime schema
                Object[] objects = {StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern()};
                // The runtime reads info together with objects, matching objects' entries against
                // this class's fields in the order info describes; adding, removing or reordering
                // a field means updating both in step, or parsing and serialization go wrong.
                String info = StringScrambler.scramble("").intern();
                // The schema is tied to DEFAULT_INSTANCE, so it describes this class's fields and
                // their wire numbers.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Copies the volatile field into a local so the fast path needs one volatile read
                // and returns that same value.
                Parser<UserTranslateConfigUploadMessage> parser = PARSER;
                if (parser == null) {
                    // Locks on the class so two threads that both saw null cannot each install
                    // their own parser.
                    synchronized (UserTranslateConfigUploadMessage.class) {
                        parser = PARSER;
                        // Second check inside the lock: a thread that waited finds the parser
                        // another thread already made and reuses it.
                        if (parser == null) {
                            // The parser creates mutable instances through NEW_MUTABLE_INSTANCE on
                            // DEFAULT_INSTANCE and fills them from input.
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, so the runtime treats every instance as initialized; build() and
                // parsing never fail for missing fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is stored because the answer above never changes.
                return null;
            default:
                // Any operation not handled above is refused rather than answered with a wrong
                // value.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers the template so the runtime can look up this type's default by class; it runs
        // after DEFAULT_INSTANCE is assigned because that field is declared earlier in the class.
        GeneratedMessageLite.registerDefaultInstance(UserTranslateConfigUploadMessage.class, DEFAULT_INSTANCE);
    }

    public static UserTranslateConfigUploadMessage getDefaultInstance() {
        // Every caller gets this one shared object; since it cannot be changed from outside,
        // sharing it is fine.
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // Starts a Builder holding the default values.
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(UserTranslateConfigUploadMessage prototype) {
        // Starts a Builder pre-filled with prototype's field values; later changes to the builder
        // do not alter prototype, because each setter copies first.
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<UserTranslateConfigUploadMessage> parser() {
        // Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so this returns
        // the same lazily built parser each time.
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static UserTranslateConfigUploadMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException when the bytes are not a well-formed encoding;
        // unknown field numbers do not by themselves cause a failure.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static UserTranslateConfigUploadMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Same decoding as the single-argument form, with the given registry passed to the
        // runtime.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static UserTranslateConfigUploadMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        // Decodes the whole array as one message; an empty array yields an instance equal to the
        // default.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static UserTranslateConfigUploadMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Array form that also passes a registry through to the runtime.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static UserTranslateConfigUploadMessage parseFrom(InputStream inputStream) throws IOException {
        // Reads the stream to its end as one message, so it cannot split several messages sent
        // back to back; use parseDelimitedFrom for that.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UserTranslateConfigUploadMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        // Stream form with a registry; I/O failures surface as IOException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static UserTranslateConfigUploadMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        // Reads from an existing CodedInputStream, leaving its position after the parsed data.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static UserTranslateConfigUploadMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        // Coded-stream form with a registry passed through.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static UserTranslateConfigUploadMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        // Decodes the buffer's remaining bytes.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static UserTranslateConfigUploadMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Buffer form with a registry passed through.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static UserTranslateConfigUploadMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // share one stream; returns null when the stream is already at its end.
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UserTranslateConfigUploadMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        // Delimited form with a registry; same null-at-end behaviour.
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    /**
     * Mutable front for building messages: it holds an instance and forwards every read and write
     * to that instance's private members, which the nested class may call.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<UserTranslateConfigUploadMessage, Builder> implements UserTranslateConfigUploadMessageOrBuilder {
        private Builder() {
            // Begins pointing at the shared default; the first mutating call replaces it with a
            // private copy, so the default is never written.
            super(UserTranslateConfigUploadMessage.DEFAULT_INSTANCE);
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getChannel() {
            // Reads the current instance directly with no copy, so reading never costs an
            // allocation.
            return ((UserTranslateConfigUploadMessage) this.instance).getChannel();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getChannelBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getChannelBytes();
        }

        public Builder setChannel(String str) {
            // Must run before the write: it copies the instance if it may be shared with the
            // default or a built message, and skipping it would change objects other code already
            // holds.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setChannel(str);
            // Returns this so calls can be chained; a null argument throws NullPointerException
            // from the instance setter after the copy is made.
            return this;
        }

        public Builder clearChannel() {
            // Copies first, then restores the default for this field.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearChannel();
            return this;
        }

        public Builder setChannelBytes(ByteString byteString) {
            // Invalid UTF-8 throws IllegalArgumentException from the instance setter, leaving the
            // builder's value unchanged.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setChannelBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getChannelName() {
            return ((UserTranslateConfigUploadMessage) this.instance).getChannelName();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getChannelNameBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getChannelNameBytes();
        }

        public Builder setChannelName(String str) {
            // Same copy-then-write order as setChannel.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setChannelName(str);
            return this;
        }

        public Builder clearChannelName() {
            // Clearing also copies first, because it writes to the instance.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearChannelName();
            return this;
        }

        public Builder setChannelNameBytes(ByteString byteString) {
            // UTF-8 is checked by the instance setter after the copy.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setChannelNameBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getDialogId() {
            return ((UserTranslateConfigUploadMessage) this.instance).getDialogId();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getDialogIdBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getDialogIdBytes();
        }

        public Builder setDialogId(String str) {
            // Copy before write keeps built messages unchanged.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setDialogId(str);
            return this;
        }

        public Builder clearDialogId() {
            // Restores the empty default on the builder's own copy.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearDialogId();
            return this;
        }

        public Builder setDialogIdBytes(ByteString byteString) {
            // Rejects invalid UTF-8 without changing the dialog id.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setDialogIdBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public long getId() {
            return ((UserTranslateConfigUploadMessage) this.instance).getId();
        }

        /**
         * Stores the long on the copied instance; no range check applies.
         */
        public Builder setId(long j) {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setId(j);
            return this;
        }

        /**
         * Resets the builder's id to 0.
         */
        public Builder clearId() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearId();
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public long getLevel() {
            return ((UserTranslateConfigUploadMessage) this.instance).getLevel();
        }

        public Builder setLevel(long j) {
            // Copy-then-write, like every mutator in this Builder.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setLevel(j);
            return this;
        }

        public Builder clearLevel() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearLevel();
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getReceiveChannel() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveChannel();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getReceiveChannelBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveChannelBytes();
        }

        public Builder setReceiveChannel(String str) {
            // Copies before the null check in the instance setter runs.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveChannel(str);
            return this;
        }

        public Builder clearReceiveChannel() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearReceiveChannel();
            return this;
        }

        public Builder setReceiveChannelBytes(ByteString byteString) {
            // Validation happens inside the instance setter after the copy.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveChannelBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getReceiveChannelName() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveChannelName();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getReceiveChannelNameBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveChannelNameBytes();
        }

        public Builder setReceiveChannelName(String str) {
            // Chained setter following the same copy-first rule.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveChannelName(str);
            return this;
        }

        public Builder clearReceiveChannelName() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearReceiveChannelName();
            return this;
        }

        public Builder setReceiveChannelNameBytes(ByteString byteString) {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveChannelNameBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getReceiveTargetLang() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveTargetLang();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getReceiveTargetLangBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveTargetLangBytes();
        }

        public Builder setReceiveTargetLang(String str) {
            // Copies, then sets the receive target language.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveTargetLang(str);
            return this;
        }

        public Builder clearReceiveTargetLang() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearReceiveTargetLang();
            return this;
        }

        public Builder setReceiveTargetLangBytes(ByteString byteString) {
            // A failing UTF-8 check leaves the copied instance's old value in place.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveTargetLangBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getReceiveTargetLangName() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveTargetLangName();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getReceiveTargetLangNameBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveTargetLangNameBytes();
        }

        public Builder setReceiveTargetLangName(String str) {
            // Copy-first setter for the receive target language name.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveTargetLangName(str);
            return this;
        }

        public Builder clearReceiveTargetLangName() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearReceiveTargetLangName();
            return this;
        }

        public Builder setReceiveTargetLangNameBytes(ByteString byteString) {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveTargetLangNameBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public long getReceiveTranslateSwitch() {
            return ((UserTranslateConfigUploadMessage) this.instance).getReceiveTranslateSwitch();
        }

        public Builder setReceiveTranslateSwitch(long j) {
            // Any long is accepted and kept as given.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setReceiveTranslateSwitch(j);
            return this;
        }

        public Builder clearReceiveTranslateSwitch() {
            // Resets to 0 on the builder's copy.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearReceiveTranslateSwitch();
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getTargetLang() {
            return ((UserTranslateConfigUploadMessage) this.instance).getTargetLang();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getTargetLangBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getTargetLangBytes();
        }

        public Builder setTargetLang(String str) {
            // Copies, then delegates the null check and assignment.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setTargetLang(str);
            return this;
        }

        public Builder clearTargetLang() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearTargetLang();
            return this;
        }

        public Builder setTargetLangBytes(ByteString byteString) {
            // Bytes are checked as UTF-8 by the instance setter before being stored.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setTargetLangBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public String getTargetLangName() {
            return ((UserTranslateConfigUploadMessage) this.instance).getTargetLangName();
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public ByteString getTargetLangNameBytes() {
            return ((UserTranslateConfigUploadMessage) this.instance).getTargetLangNameBytes();
        }

        public Builder setTargetLangName(String str) {
            // Copy-first, then assignment through the private setter.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setTargetLangName(str);
            return this;
        }

        public Builder clearTargetLangName() {
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearTargetLangName();
            return this;
        }

        public Builder setTargetLangNameBytes(ByteString byteString) {
            // Invalid UTF-8 leaves the builder's target language name unchanged.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setTargetLangNameBytes(byteString);
            return this;
        }

        @Override // com.owen.im.proto.message.UserTranslateConfigUploadMessageOrBuilder
        public long getTranslateSwitch() {
            return ((UserTranslateConfigUploadMessage) this.instance).getTranslateSwitch();
        }

        public Builder setTranslateSwitch(long j) {
            // Stores any long on the copied instance.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).setTranslateSwitch(j);
            return this;
        }

        public Builder clearTranslateSwitch() {
            // Copies, then resets the switch to 0; returns this like every other mutator.
            copyOnWrite();
            ((UserTranslateConfigUploadMessage) this.instance).clearTranslateSwitch();
            return this;
        }
    }
}
