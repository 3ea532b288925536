/*
 * Carries thirteen values, ten strings and three int32 numbers, and converts them to and from the
 * protobuf lite wire form. Callers create values through the nested Builder. Each Builder setter
 * copies the wrapped instance first and then calls one of this class's private setters, so a
 * message that has been built is not changed afterwards. The static parseFrom and
 * parseDelimitedFrom overloads pass DEFAULT_INSTANCE to the protobuf runtime. The runtime then
 * calls dynamicMethod to get new instances, builders, the message schema and the shared parser.
 * The static initializer creates and registers DEFAULT_INSTANCE, and the parse, builder and clear
 * paths all rely on it.
 */
package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;

/**
 * Protobuf type {@code FriendConfirmMessage}
 */
public final class FriendConfirmMessage extends
        com.google.protobuf.GeneratedMessageLite<
                FriendConfirmMessage, FriendConfirmMessage.Builder> implements
        FriendConfirmMessageOrBuilder {
    /**
     * The constructor is private, so instances come only from DEFAULT_INSTANCE, from the
     * NEW_MUTABLE_INSTANCE branch of dynamicMethod and from the builder path. Every field starts
     * at its initializer value, so a new instance matches the default one field for field.
     */
    private FriendConfirmMessage() {
    }

    /**
     * The public field-number constant for uid matches the number shown in the accessor comments.
     * The nine-line pattern that follows, with a constant, a field, two getters, two setters and a
     * clear method, repeats for each string field below.
     */
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Starts as the empty string rather than null, and the setters reject null, so getUid never
     * returns null.
     */
    private String uid_ = "";

    /**
     * <code>string uid = 1;</code>
     */
    @Override
    public String getUid() {
        return uid_;
    }

    /**
     * <code>string uid = 1;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getUidBytes() {
        // Encodes on every call rather than caching the result, so each call allocates a new
        // ByteString. For example, a uid of "ab" gives 2 bytes, while a single CJK character gives
        // 3 bytes in UTF-8.
        return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }

    /**
     * <code>string uid = 1;</code>
     */
    private void setUid(
            String value) {
        // getClass() is called only for its side effect. A null value throws NullPointerException
        // here, before the field is touched, which keeps uid_ non-null.
        value.getClass();

        uid_ = value;
    }

    /**
     * <code>string uid = 1;</code>
     */
    private void clearUid() {

        // Reads the default instance's uid instead of writing a literal, so a cleared field always
        // equals the default instance's value. Builders copy before writing, so that value stays
        // the field initializer's value.
        uid_ = getDefaultInstance().getUid();
    }

    /**
     * <code>string uid = 1;</code>
     */
    private void setUidBytes(
            com.google.protobuf.ByteString value) {
        // Rejects bytes that are not valid UTF-8 by throwing IllegalArgumentException before
        // decoding. Without this check, toStringUtf8 would store malformed sequences as
        // replacement characters without any error.
        checkByteStringIsUtf8(value);
        uid_ = value.toStringUtf8();

    }

    public static final int NICK_FIELD_NUMBER = 2;
    /**
     * Same non-null invariant as uid_: an empty-string start plus null-rejecting setters.
     */
    private String nick_ = "";

    /**
     * <code>string nick = 2;</code>
     */
    @Override
    public String getNick() {
        return nick_;
    }

    /**
     * <code>string nick = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getNickBytes() {
        // A new ByteString is encoded on each call. Callers that need the bytes repeatedly should
        // keep the result rather than call this in a loop.
        return com.google.protobuf.ByteString.copyFromUtf8(nick_);
    }

    /**
     * <code>string nick = 2;</code>
     */
    private void setNick(
            String value) {
        // Throws NullPointerException for null before assigning, so nick_ keeps its previous value
        // when the call fails.
        value.getClass();

        nick_ = value;
    }

    /**
     * <code>string nick = 2;</code>
     */
    private void clearNick() {

        // Resets to the default instance's nick rather than a literal, matching the other string
        // clear methods.
        nick_ = getDefaultInstance().getNick();
    }

    /**
     * <code>string nick = 2;</code>
     */
    private void setNickBytes(
            com.google.protobuf.ByteString value) {
        // Invalid UTF-8 fails here with IllegalArgumentException and leaves nick_ unchanged,
        // because the assignment runs only after the check passes.
        checkByteStringIsUtf8(value);
        nick_ = value.toStringUtf8();

    }

    public static final int AVATAR_FILE_NAME_FIELD_NUMBER = 3;
    /**
     * Holds only the string value as given. Nothing here checks that it looks like a file name or
     * that it is non-empty.
     */
    private String avatarFileName_ = "";

    /**
     * <code>string avatar_file_name = 3;</code>
     */
    @Override
    public String getAvatarFileName() {
        return avatarFileName_;
    }

    /**
     * <code>string avatar_file_name = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getAvatarFileNameBytes() {
        // Encodes to UTF-8 on each call. An avatarFileName_ of "a.png" yields a 5-byte ByteString.
        return com.google.protobuf.ByteString.copyFromUtf8(avatarFileName_);
    }

    /**
     * <code>string avatar_file_name = 3;</code>
     */
    private void setAvatarFileName(
            String value) {
        // The null check comes first, so a failed call leaves the previous file name in place.
        value.getClass();

        avatarFileName_ = value;
    }

    /**
     * <code>string avatar_file_name = 3;</code>
     */
    private void clearAvatarFileName() {

        avatarFileName_ = getDefaultInstance().getAvatarFileName();
    }

    /**
     * <code>string avatar_file_name = 3;</code>
     */
    private void setAvatarFileNameBytes(
            com.google.protobuf.ByteString value) {
        // The UTF-8 check runs before the assignment, so a rejected ByteString never replaces the
        // stored name.
        checkByteStringIsUtf8(value);
        avatarFileName_ = value.toStringUtf8();

    }

    public static final int WHATSUP_FIELD_NUMBER = 4;
    /**
     * The Java field is named whatsUp_ while its constant is spelled WHATSUP. Both refer to field
     * number 4.
     */
    private String whatsUp_ = "";

    /**
     * <code>string whatsUp = 4;</code>
     */
    @Override
    public String getWhatsUp() {
        return whatsUp_;
    }

    /**
     * <code>string whatsUp = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getWhatsUpBytes() {
        // A fresh UTF-8 encoding per call. The empty default gives ByteString.EMPTY-equivalent
        // content of length 0.
        return com.google.protobuf.ByteString.copyFromUtf8(whatsUp_);
    }

    /**
     * <code>string whatsUp = 4;</code>
     */
    private void setWhatsUp(
            String value) {
        // Rejects null through the getClass() side effect, the same as the other string setters.
        value.getClass();

        whatsUp_ = value;
    }

    /**
     * <code>string whatsUp = 4;</code>
     */
    private void clearWhatsUp() {

        whatsUp_ = getDefaultInstance().getWhatsUp();
    }

    /**
     * <code>string whatsUp = 4;</code>
     */
    private void setWhatsUpBytes(
            com.google.protobuf.ByteString value) {
        // Validates UTF-8 before decoding, so only well-formed text reaches whatsUp_.
        checkByteStringIsUtf8(value);
        whatsUp_ = value.toStringUtf8();

    }

    public static final int TYPE_FIELD_NUMBER = 5;
    /**
     * Kept as free text. This class defines no fixed set of allowed type strings and checks none.
     */
    private String type_ = "";

    /**
     * <code>string type = 5;</code>
     */
    @Override
    public String getType() {
        return type_;
    }

    /**
     * <code>string type = 5;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getTypeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(type_);
    }

    /**
     * <code>string type = 5;</code>
     */
    private void setType(
            String value) {
        // A null type throws before assignment. Any non-null string, including an empty one, is
        // stored as is.
        value.getClass();

        type_ = value;
    }

    /**
     * <code>string type = 5;</code>
     */
    private void clearType() {

        type_ = getDefaultInstance().getType();
    }

    /**
     * <code>string type = 5;</code>
     */
    private void setTypeBytes(
            com.google.protobuf.ByteString value) {
        // Invalid UTF-8 throws IllegalArgumentException, and type_ keeps its old value.
        checkByteStringIsUtf8(value);
        type_ = value.toStringUtf8();

    }

    public static final int MAIN_FIELD_NUMBER = 6;
    /**
     * Free-form text like the other string fields. Nothing here restricts its content.
     */
    private String main_ = "";

    /**
     * <code>string main = 6;</code>
     */
    @Override
    public String getMain() {
        return main_;
    }

    /**
     * <code>string main = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getMainBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(main_);
    }

    /**
     * <code>string main = 6;</code>
     */
    private void setMain(
            String value) {
        // Same null rejection as the other string setters, so main_ stays non-null.
        value.getClass();

        main_ = value;
    }

    /**
     * <code>string main = 6;</code>
     */
    private void clearMain() {

        main_ = getDefaultInstance().getMain();
    }

    /**
     * <code>string main = 6;</code>
     */
    private void setMainBytes(
            com.google.protobuf.ByteString value) {
        // The check-then-decode order means a bad byte sequence cannot partly update main_.
        checkByteStringIsUtf8(value);
        main_ = value.toStringUtf8();

    }

    public static final int SEX_FIELD_NUMBER = 7;
    /**
     * A primitive int with no initializer, so it defaults to 0, the same value clearSex writes
     * back.
     */
    private int sex_;

    /**
     * <code>int32 sex = 7;</code>
     *
     * @return The sex.
     */
    @Override
    public int getSex() {
        return sex_;
    }

    /**
     * <code>int32 sex = 7;</code>
     *
     * @param value The sex to set.
     */
    private void setSex(int value) {

        // Accepts any int, including negatives, with no range check. Callers decide which codes
        // are meaningful.
        sex_ = value;
    }

    /**
     * <code>int32 sex = 7;</code>
     */
    private void clearSex() {

        // Writes the literal 0 instead of reading the default instance as the string clear methods
        // do. Both give the same result, because the default instance's int fields keep their zero
        // start value.
        sex_ = 0;
    }

    public static final int LIVE_STATUS_FIELD_NUMBER = 8;
    /**
     * Defaults to 0 like the other int32 fields. Nothing in this class gives meaning to particular
     * values.
     */
    private int liveStatus_;

    /**
     * <code>int32 live_status = 8;</code>
     *
     * @return The liveStatus.
     */
    @Override
    public int getLiveStatus() {
        return liveStatus_;
    }

    /**
     * <code>int32 live_status = 8;</code>
     *
     * @param value The liveStatus to set.
     */
    private void setLiveStatus(int value) {

        // Stores the value unchanged. There is no null case for a primitive and no bounds check,
        // so for example -1 is kept as -1.
        liveStatus_ = value;
    }

    /**
     * <code>int32 live_status = 8;</code>
     */
    private void clearLiveStatus() {

        // Resets to 0, which equals the value of a freshly constructed instance.
        liveStatus_ = 0;
    }

    public static final int UUID_FIELD_NUMBER = 9;
    /**
     * Stored only as text. Nothing here checks its format, so any non-null string is accepted.
     */
    private String uuid_ = "";

    /**
     * <code>string uuid = 9;</code>
     */
    @Override
    public String getUuid() {
        return uuid_;
    }

    /**
     * <code>string uuid = 9;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getUuidBytes() {
        // Encodes the current uuid_ each call. A 36-character ASCII value gives 36 bytes.
        return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
    }

    /**
     * <code>string uuid = 9;</code>
     */
    private void setUuid(
            String value) {
        // Null is rejected before the field changes. Empty and malformed-looking strings pass
        // through.
        value.getClass();

        uuid_ = value;
    }

    /**
     * <code>string uuid = 9;</code>
     */
    private void clearUuid() {

        // Clearing uses the default instance's uuid, keeping cleared and never-set fields
        // identical.
        uuid_ = getDefaultInstance().getUuid();
    }

    /**
     * <code>string uuid = 9;</code>
     */
    private void setUuidBytes(
            com.google.protobuf.ByteString value) {
        // Only the UTF-8 validity of the bytes is checked, not any identifier format.
        checkByteStringIsUtf8(value);
        uuid_ = value.toStringUtf8();

    }

    public static final int F_UID_FIELD_NUMBER = 10;
    /**
     * The getter and setter names use FUid, following the f_uid field name, and the constant keeps
     * the underscores as F_UID.
     */
    private String fUid_ = "";

    /**
     * <code>string f_uid = 10;</code>
     */
    @Override
    public String getFUid() {
        return fUid_;
    }

    /**
     * <code>string f_uid = 10;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getFUidBytes() {
        // Each call builds a new UTF-8 ByteString from fUid_. Nothing is cached between calls.
        return com.google.protobuf.ByteString.copyFromUtf8(fUid_);
    }

    /**
     * <code>string f_uid = 10;</code>
     */
    private void setFUid(
            String value) {
        // A null argument throws NullPointerException and fUid_ keeps its earlier value.
        value.getClass();

        fUid_ = value;
    }

    /**
     * <code>string f_uid = 10;</code>
     */
    private void clearFUid() {

        // Restores the default instance's value for f_uid.
        fUid_ = getDefaultInstance().getFUid();
    }

    /**
     * <code>string f_uid = 10;</code>
     */
    private void setFUidBytes(
            com.google.protobuf.ByteString value) {
        // A malformed UTF-8 input throws IllegalArgumentException before fUid_ is reassigned.
        checkByteStringIsUtf8(value);
        fUid_ = value.toStringUtf8();

    }

    public static final int STATUS_FIELD_NUMBER = 11;
    /**
     * A plain int32 defaulting to 0. This class attaches no meaning to any particular status code.
     */
    private int status_;

    /**
     * <code>int32 status = 11;</code>
     *
     * @return The status.
     */
    @Override
    public int getStatus() {
        return status_;
    }

    /**
     * <code>int32 status = 11;</code>
     *
     * @param value The status to set.
     */
    private void setStatus(int value) {

        // Any int is stored as given, with no validation.
        status_ = value;
    }

    /**
     * <code>int32 status = 11;</code>
     */
    private void clearStatus() {

        // Sets 0 directly, the same value a new instance has.
        status_ = 0;
    }

    public static final int REASON_FIELD_NUMBER = 12;
    /**
     * Holds free text. Empty is the default and is also what clearReason restores.
     */
    private String reason_ = "";

    /**
     * <code>string reason = 12;</code>
     */
    @Override
    public String getReason() {
        return reason_;
    }

    /**
     * <code>string reason = 12;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getReasonBytes() {
        // A fresh UTF-8 encoding per call, so text with non-ASCII characters yields more bytes
        // than chars.
        return com.google.protobuf.ByteString.copyFromUtf8(reason_);
    }

    /**
     * <code>string reason = 12;</code>
     */
    private void setReason(
            String value) {
        // Rejects null first, so reason_ is never null even after a failed call.
        value.getClass();

        reason_ = value;
    }

    /**
     * <code>string reason = 12;</code>
     */
    private void clearReason() {

        // Cleared from the default instance, the same as the other string fields.
        reason_ = getDefaultInstance().getReason();
    }

    /**
     * <code>string reason = 12;</code>
     */
    private void setReasonBytes(
            com.google.protobuf.ByteString value) {
        // Validates before decoding, so a rejected input leaves reason_ untouched.
        checkByteStringIsUtf8(value);
        reason_ = value.toStringUtf8();

    }

    public static final int NICKPINYIN_FIELD_NUMBER = 13;
    /**
     * Kept separately from nick_. Nothing in this class derives one from the other or keeps them
     * in step.
     */
    private String nickPinyin_ = "";

    /**
     * <code>string nickPinyin = 13;</code>
     */
    @Override
    public String getNickPinyin() {
        return nickPinyin_;
    }

    /**
     * <code>string nickPinyin = 13;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getNickPinyinBytes() {
        // Encoded on each call like the other string fields. An ASCII value yields one byte per
        // character.
        return com.google.protobuf.ByteString.copyFromUtf8(nickPinyin_);
    }

    /**
     * <code>string nickPinyin = 13;</code>
     */
    private void setNickPinyin(
            String value) {
        // Null throws before assignment, the last instance of the shared null-rejection pattern.
        value.getClass();

        nickPinyin_ = value;
    }

    /**
     * <code>string nickPinyin = 13;</code>
     */
    private void clearNickPinyin() {

        // Restores the default instance's value for nickPinyin.
        nickPinyin_ = getDefaultInstance().getNickPinyin();
    }

    /**
     * <code>string nickPinyin = 13;</code>
     */
    private void setNickPinyinBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        // Runs only after checkByteStringIsUtf8 passes, so stored text always came from valid
        // UTF-8.
        nickPinyin_ = value.toStringUtf8();

    }

    /**
     * Parses one message with no length prefix, using DEFAULT_INSTANCE as the template for the
     * runtime. Malformed input raises InvalidProtocolBufferException rather than returning null.
     */
    public static FriendConfirmMessage parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * Same as the overload above, except that the registry is passed through for extension lookup
     * during parsing.
     */
    public static FriendConfirmMessage parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Treats the whole ByteString as a single message. An empty ByteString parses to a message
     * equal to the default instance, because every field stays at its initializer value.
     */
    public static FriendConfirmMessage parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * Registry-taking form of the ByteString parse. Otherwise it behaves the same.
     */
    public static FriendConfirmMessage parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Treats the whole array as one message. A zero-length array yields a message equal to
     * DEFAULT_INSTANCE.
     */
    public static FriendConfirmMessage parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * The byte-array parse with an extension registry passed to the runtime.
     */
    public static FriendConfirmMessage parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as a single message. If several messages were written back to
     * back, they merge into one, so use parseDelimitedFrom for streams that hold many messages.
     */
    public static FriendConfirmMessage parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    /**
     * The InputStream parse with an extension registry. It also consumes the stream to its end.
     */
    public static FriendConfirmMessage parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, leaving the stream at the
     * start of the next message. It returns null when the stream is already at its end, so a
     * reading loop can stop cleanly.
     */
    public static FriendConfirmMessage parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Delimited read with an extension registry. It has the same null-at-end-of-stream behaviour.
     */
    public static FriendConfirmMessage parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses from a CodedInputStream the caller has set up, so any size or recursion limits set on
     * that stream apply here.
     */
    public static FriendConfirmMessage parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    /**
     * CodedInputStream parse that also passes an extension registry to the runtime.
     */
    public static FriendConfirmMessage parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * createBuilder asks dynamicMethod for NEW_BUILDER. The returned Builder starts by wrapping
     * DEFAULT_INSTANCE and copies it on its first setter call.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Starts from DEFAULT_INSTANCE and merges the prototype's values in, so later setter calls on
     * the builder never change the prototype.
     */
    public static Builder newBuilder(FriendConfirmMessage prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code FriendConfirmMessage}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    FriendConfirmMessage, Builder> implements
            FriendConfirmMessageOrBuilder {
        // Construct using com.owen.im.proto.message.FriendConfirmMessage.newBuilder()
        private Builder() {
            // Wraps the shared default instance without copying it. The copyOnWrite call in each
            // setter replaces it with a private mutable copy before the first write, so
            // DEFAULT_INSTANCE itself is not modified.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string uid = 1;</code>
         */
        @Override
        public String getUid() {
            // Builder getters read the wrapped instance directly and never copy. Before any setter
            // call they return the default values.
            return instance.getUid();
        }

        /**
         * <code>string uid = 1;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getUidBytes() {
            return instance.getUidBytes();
        }

        /**
         * <code>string uid = 1;</code>
         */
        public Builder setUid(
                String value) {
            // copyOnWrite must come before the write: after build() has handed out the current
            // instance, it copies the instance so the built message stays unchanged. A null value
            // then throws inside instance.setUid, after the copy.
            copyOnWrite();
            instance.setUid(value);
            return this;
        }

        /**
         * <code>string uid = 1;</code>
         */
        public Builder clearUid() {
            copyOnWrite();
            // Delegates to the private clear method, which restores the default instance's uid.
            instance.clearUid();
            return this;
        }

        /**
         * <code>string uid = 1;</code>
         */
        public Builder setUidBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // The UTF-8 check happens inside the instance method. On failure the exception
            // propagates, and the copied instance keeps its previous uid.
            instance.setUidBytes(value);
            return this;
        }

        /**
         * <code>string nick = 2;</code>
         */
        @Override
        public String getNick() {
            return instance.getNick();
        }

        /**
         * <code>string nick = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getNickBytes() {
            return instance.getNickBytes();
        }

        /**
         * <code>string nick = 2;</code>
         */
        public Builder setNick(
                String value) {
            copyOnWrite();
            instance.setNick(value);
            // Returns the same builder, so calls chain, for example
            // newBuilder().setUid(a).setNick(b).build().
            return this;
        }

        /**
         * <code>string nick = 2;</code>
         */
        public Builder clearNick() {
            copyOnWrite();
            instance.clearNick();
            return this;
        }

        /**
         * <code>string nick = 2;</code>
         */
        public Builder setNickBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setNickBytes(value);
            return this;
        }

        /**
         * <code>string avatar_file_name = 3;</code>
         */
        @Override
        public String getAvatarFileName() {
            return instance.getAvatarFileName();
        }

        /**
         * <code>string avatar_file_name = 3;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getAvatarFileNameBytes() {
            return instance.getAvatarFileNameBytes();
        }

        /**
         * <code>string avatar_file_name = 3;</code>
         */
        public Builder setAvatarFileName(
                String value) {
            // Same copy-then-delegate order as every Builder setter. Skipping copyOnWrite would
            // let a later setter change a message already returned by build().
            copyOnWrite();
            instance.setAvatarFileName(value);
            return this;
        }

        /**
         * <code>string avatar_file_name = 3;</code>
         */
        public Builder clearAvatarFileName() {
            copyOnWrite();
            instance.clearAvatarFileName();
            return this;
        }

        /**
         * <code>string avatar_file_name = 3;</code>
         */
        public Builder setAvatarFileNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setAvatarFileNameBytes(value);
            return this;
        }

        /**
         * <code>string whatsUp = 4;</code>
         */
        @Override
        public String getWhatsUp() {
            return instance.getWhatsUp();
        }

        /**
         * <code>string whatsUp = 4;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getWhatsUpBytes() {
            return instance.getWhatsUpBytes();
        }

        /**
         * <code>string whatsUp = 4;</code>
         */
        public Builder setWhatsUp(
                String value) {
            copyOnWrite();
            instance.setWhatsUp(value);
            return this;
        }

        /**
         * <code>string whatsUp = 4;</code>
         */
        public Builder clearWhatsUp() {
            copyOnWrite();
            instance.clearWhatsUp();
            return this;
        }

        /**
         * <code>string whatsUp = 4;</code>
         */
        public Builder setWhatsUpBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setWhatsUpBytes(value);
            return this;
        }

        /**
         * <code>string type = 5;</code>
         */
        @Override
        public String getType() {
            return instance.getType();
        }

        /**
         * <code>string type = 5;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getTypeBytes() {
            return instance.getTypeBytes();
        }

        /**
         * <code>string type = 5;</code>
         */
        public Builder setType(
                String value) {
            copyOnWrite();
            // Passes the string through unchanged. The null check and assignment both happen in
            // the private instance setter.
            instance.setType(value);
            return this;
        }

        /**
         * <code>string type = 5;</code>
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }

        /**
         * <code>string type = 5;</code>
         */
        public Builder setTypeBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTypeBytes(value);
            return this;
        }

        /**
         * <code>string main = 6;</code>
         */
        @Override
        public String getMain() {
            return instance.getMain();
        }

        /**
         * <code>string main = 6;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getMainBytes() {
            return instance.getMainBytes();
        }

        /**
         * <code>string main = 6;</code>
         */
        public Builder setMain(
                String value) {
            copyOnWrite();
            instance.setMain(value);
            return this;
        }

        /**
         * <code>string main = 6;</code>
         */
        public Builder clearMain() {
            copyOnWrite();
            instance.clearMain();
            return this;
        }

        /**
         * <code>string main = 6;</code>
         */
        public Builder setMainBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setMainBytes(value);
            return this;
        }

        /**
         * <code>int32 sex = 7;</code>
         *
         * @return The sex.
         */
        @Override
        public int getSex() {
            return instance.getSex();
        }

        /**
         * <code>int32 sex = 7;</code>
         *
         * @param value The sex to set.
         */
        public Builder setSex(int value) {
            // Any int is accepted and forwarded. No validation happens on the builder side either.
            copyOnWrite();
            instance.setSex(value);
            return this;
        }

        /**
         * <code>int32 sex = 7;</code>
         */
        public Builder clearSex() {
            copyOnWrite();
            instance.clearSex();
            return this;
        }

        /**
         * <code>int32 live_status = 8;</code>
         *
         * @return The liveStatus.
         */
        @Override
        public int getLiveStatus() {
            return instance.getLiveStatus();
        }

        /**
         * <code>int32 live_status = 8;</code>
         *
         * @param value The liveStatus to set.
         */
        public Builder setLiveStatus(int value) {
            copyOnWrite();
            // The copy happens even if the new value equals the current one, so each setter call
            // after build() costs one copy.
            instance.setLiveStatus(value);
            return this;
        }

        /**
         * <code>int32 live_status = 8;</code>
         */
        public Builder clearLiveStatus() {
            copyOnWrite();
            instance.clearLiveStatus();
            return this;
        }

        /**
         * <code>string uuid = 9;</code>
         */
        @Override
        public String getUuid() {
            return instance.getUuid();
        }

        /**
         * <code>string uuid = 9;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getUuidBytes() {
            return instance.getUuidBytes();
        }

        /**
         * <code>string uuid = 9;</code>
         */
        public Builder setUuid(
                String value) {
            copyOnWrite();
            // The builder adds no format check for uuid. Only the instance setter's null check
            // applies.
            instance.setUuid(value);
            return this;
        }

        /**
         * <code>string uuid = 9;</code>
         */
        public Builder clearUuid() {
            copyOnWrite();
            instance.clearUuid();
            return this;
        }

        /**
         * <code>string uuid = 9;</code>
         */
        public Builder setUuidBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setUuidBytes(value);
            return this;
        }

        /**
         * <code>string f_uid = 10;</code>
         */
        @Override
        public String getFUid() {
            return instance.getFUid();
        }

        /**
         * <code>string f_uid = 10;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getFUidBytes() {
            return instance.getFUidBytes();
        }

        /**
         * <code>string f_uid = 10;</code>
         */
        public Builder setFUid(
                String value) {
            copyOnWrite();
            // Forwards to the instance setter after copying, following the same pattern as the
            // other string fields.
            instance.setFUid(value);
            return this;
        }

        /**
         * <code>string f_uid = 10;</code>
         */
        public Builder clearFUid() {
            copyOnWrite();
            instance.clearFUid();
            return this;
        }

        /**
         * <code>string f_uid = 10;</code>
         */
        public Builder setFUidBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setFUidBytes(value);
            return this;
        }

        /**
         * <code>int32 status = 11;</code>
         *
         * @return The status.
         */
        @Override
        public int getStatus() {
            return instance.getStatus();
        }

        /**
         * <code>int32 status = 11;</code>
         *
         * @param value The status to set.
         */
        public Builder setStatus(int value) {
            copyOnWrite();
            // Stores the status code as given, after copyOnWrite protects any previously built
            // message.
            instance.setStatus(value);
            return this;
        }

        /**
         * <code>int32 status = 11;</code>
         */
        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        /**
         * <code>string reason = 12;</code>
         */
        @Override
        public String getReason() {
            return instance.getReason();
        }

        /**
         * <code>string reason = 12;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getReasonBytes() {
            return instance.getReasonBytes();
        }

        /**
         * <code>string reason = 12;</code>
         */
        public Builder setReason(
                String value) {
            copyOnWrite();
            // A null reason throws from the instance setter. The builder's copy has already been
            // made by then.
            instance.setReason(value);
            return this;
        }

        /**
         * <code>string reason = 12;</code>
         */
        public Builder clearReason() {
            copyOnWrite();
            instance.clearReason();
            return this;
        }

        /**
         * <code>string reason = 12;</code>
         */
        public Builder setReasonBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setReasonBytes(value);
            return this;
        }

        /**
         * <code>string nickPinyin = 13;</code>
         */
        @Override
        public String getNickPinyin() {
            return instance.getNickPinyin();
        }

        /**
         * <code>string nickPinyin = 13;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getNickPinyinBytes() {
            return instance.getNickPinyinBytes();
        }

        /**
         * <code>string nickPinyin = 13;</code>
         */
        public Builder setNickPinyin(
                String value) {
            copyOnWrite();
            // The last field setter. Like the rest, it returns this for chaining.
            instance.setNickPinyin(value);
            return this;
        }

        /**
         * <code>string nickPinyin = 13;</code>
         */
        public Builder clearNickPinyin() {
            copyOnWrite();
            instance.clearNickPinyin();
            return this;
        }

        /**
         * <code>string nickPinyin = 13;</code>
         */
        public Builder setNickPinyinBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setNickPinyinBytes(value);
            return this;
        }
    }

    /**
     * The single entry point the protobuf lite runtime calls for type-specific work. Each
     * MethodToInvoke case returns either a new object or a shared one, and no case reads arg0 or
     * arg1.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Returns a new instance with every field at its initializer value. The runtime
                // fills it while parsing, or uses it as the mutable copy behind a builder.
                return new FriendConfirmMessage();
            }
            case NEW_BUILDER: {
                // The constructor is private to the nested class, so this branch and newBuilder
                // are the only ways to get a Builder.
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime builds the message schema from an info string and an object array.
                // Here all thirteen array entries and the info string come from interned
                // StringScrambler.scramble results, so how each field is read and written depends
                // on what those calls return.
                java.lang.Object[] objects = new java.lang.Object[]{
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
                        StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern()
                };
                String info =
                        StringScrambler.scramble("").intern();
                // Pairs that description with DEFAULT_INSTANCE, which the runtime uses when it
                // needs a template of this type.
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                // Hands back the one shared default object, not a copy.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking. The unlocked read avoids taking a lock once PARSER is
                // set, and the second read inside the lock stops two threads that both saw null
                // from creating two parsers. This relies on PARSER being volatile.
                com.google.protobuf.Parser<FriendConfirmMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (FriendConfirmMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<FriendConfirmMessage>(
                                            DEFAULT_INSTANCE);
                            // Publishes the parser while still holding the lock, so later callers
                            // take the fast path above.
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, encoded as byte 1, so build() and
                // parsing never fail an initialization check for this type.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing needs storing, because the answer above is fixed. Returning null
                // satisfies the runtime's call.
                return null;
            }
        }
        // Reached for any MethodToInvoke value that has no case above.
        throw new UnsupportedOperationException();
    }


    /**
     * The shared template used by parsing, builders and clear methods. It is not written to,
     * because builders copy before they mutate.
     */
    private static final FriendConfirmMessage DEFAULT_INSTANCE;

    static {
        // Created during class initialization, before any static method of this class can run, so
        // parse and builder calls never see it as null.
        DEFAULT_INSTANCE = new FriendConfirmMessage();
        // Registering lets the protobuf runtime find the default instance from the class object
        // alone.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                FriendConfirmMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the same shared object on every call, with every field at its default. Its setters
     * are private, so outside code cannot change it.
     */
    public static FriendConfirmMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER branch. volatile makes a parser published by one thread
     * fully visible to other threads that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser<FriendConfirmMessage> PARSER;


}
