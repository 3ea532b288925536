package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;
import com.google.protobuf.GeneratedMessageLite;

public final class EditedOneMsg extends
    GeneratedMessageLite<EditedOneMsg, EditedOneMsg.Builder> implements
    EditedOneMsgOrBuilder {
  private EditedOneMsg() {
    uid_ = "";
    nick_ = "";
    msgId_ = "";
    sMsgId_ = "";
    content_ = "";
    toUid_ = "";
    dialogId_ = "";
  }
  public static final int UID_FIELD_NUMBER = 1;
  private java.lang.String uid_;
  /**
   * <code>string uid = 1;</code>
   * @return The uid.
   */
  @java.lang.Override
  public java.lang.String getUid() {
    return uid_;
  }
  /**
   * <code>string uid = 1;</code>
   * @return The bytes for uid.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getUidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(uid_);
  }
  /**
   * <code>string uid = 1;</code>
   * @param value The uid to set.
   */
  private void setUid(
      java.lang.String value) {
    value.getClass();
  
    uid_ = value;
  }
  /**
   * <code>string uid = 1;</code>
   */
  private void clearUid() {
    
    uid_ = getDefaultInstance().getUid();
  }
  /**
   * <code>string uid = 1;</code>
   * @param value The bytes for uid to set.
   */
  private void setUidBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    uid_ = value.toStringUtf8();
    
  }

  public static final int NICK_FIELD_NUMBER = 2;
  private java.lang.String nick_;
  /**
   * <code>string nick = 2;</code>
   * @return The nick.
   */
  @java.lang.Override
  public java.lang.String getNick() {
    return nick_;
  }
  /**
   * <code>string nick = 2;</code>
   * @return The bytes for nick.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getNickBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(nick_);
  }
  /**
   * <code>string nick = 2;</code>
   * @param value The nick to set.
   */
  private void setNick(
      java.lang.String value) {
    value.getClass();
  
    nick_ = value;
  }
  /**
   * <code>string nick = 2;</code>
   */
  private void clearNick() {
    
    nick_ = getDefaultInstance().getNick();
  }
  /**
   * <code>string nick = 2;</code>
   * @param value The bytes for nick to set.
   */
  private void setNickBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    nick_ = value.toStringUtf8();
    
  }

  public static final int MSG_ID_FIELD_NUMBER = 3;
  private java.lang.String msgId_;
  /**
   * <code>string msg_id = 3;</code>
   * @return The msgId.
   */
  @java.lang.Override
  public java.lang.String getMsgId() {
    return msgId_;
  }
  /**
   * <code>string msg_id = 3;</code>
   * @return The bytes for msgId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMsgIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
  }
  /**
   * <code>string msg_id = 3;</code>
   * @param value The msgId to set.
   */
  private void setMsgId(
      java.lang.String value) {
    value.getClass();
  
    msgId_ = value;
  }
  /**
   * <code>string msg_id = 3;</code>
   */
  private void clearMsgId() {
    
    msgId_ = getDefaultInstance().getMsgId();
  }
  /**
   * <code>string msg_id = 3;</code>
   * @param value The bytes for msgId to set.
   */
  private void setMsgIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    msgId_ = value.toStringUtf8();
    
  }

  public static final int S_MSG_ID_FIELD_NUMBER = 4;
  private java.lang.String sMsgId_;
  /**
   * <code>string s_msg_id = 4;</code>
   * @return The sMsgId.
   */
  @java.lang.Override
  public java.lang.String getSMsgId() {
    return sMsgId_;
  }
  /**
   * <code>string s_msg_id = 4;</code>
   * @return The bytes for sMsgId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getSMsgIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sMsgId_);
  }
  /**
   * <code>string s_msg_id = 4;</code>
   * @param value The sMsgId to set.
   */
  private void setSMsgId(
      java.lang.String value) {
    value.getClass();
  
    sMsgId_ = value;
  }
  /**
   * <code>string s_msg_id = 4;</code>
   */
  private void clearSMsgId() {
    
    sMsgId_ = getDefaultInstance().getSMsgId();
  }
  /**
   * <code>string s_msg_id = 4;</code>
   * @param value The bytes for sMsgId to set.
   */
  private void setSMsgIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    sMsgId_ = value.toStringUtf8();
    
  }

  public static final int CONTENT_FIELD_NUMBER = 5;
  private java.lang.String content_;
  /**
   * <code>string content = 5;</code>
   * @return The content.
   */
  @java.lang.Override
  public java.lang.String getContent() {
    return content_;
  }
  /**
   * <code>string content = 5;</code>
   * @return The bytes for content.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getContentBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(content_);
  }
  /**
   * <code>string content = 5;</code>
   * @param value The content to set.
   */
  private void setContent(
      java.lang.String value) {
    value.getClass();
  
    content_ = value;
  }
  /**
   * <code>string content = 5;</code>
   */
  private void clearContent() {
    
    content_ = getDefaultInstance().getContent();
  }
  /**
   * <code>string content = 5;</code>
   * @param value The bytes for content to set.
   */
  private void setContentBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    content_ = value.toStringUtf8();
    
  }

  public static final int CHAT_TYPE_FIELD_NUMBER = 6;
  private int chatType_;
  /**
   * <pre>
   *ChatType的枚举字段
   * </pre>
   *
   * <code>ChatType chat_type = 6;</code>
   * @return The enum numeric value on the wire for chatType.
   */
  @java.lang.Override
  public int getChatTypeValue() {
    return chatType_;
  }
  /**
   * <pre>
   *ChatType的枚举字段
   * </pre>
   *
   * <code>ChatType chat_type = 6;</code>
   * @return The chatType.
   */
  @java.lang.Override
  public com.owen.im.proto.message.ChatType getChatType() {
    com.owen.im.proto.message.ChatType result = com.owen.im.proto.message.ChatType.forNumber(chatType_);
    return result == null ? com.owen.im.proto.message.ChatType.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   *ChatType的枚举字段
   * </pre>
   *
   * <code>ChatType chat_type = 6;</code>
   * @param value The enum numeric value on the wire for chatType to set.
   */
  private void setChatTypeValue(int value) {
      chatType_ = value;
  }
  /**
   * <pre>
   *ChatType的枚举字段
   * </pre>
   *
   * <code>ChatType chat_type = 6;</code>
   * @param value The chatType to set.
   */
  private void setChatType(com.owen.im.proto.message.ChatType value) {
    chatType_ = value.getNumber();
    
  }
  /**
   * <pre>
   *ChatType的枚举字段
   * </pre>
   *
   * <code>ChatType chat_type = 6;</code>
   */
  private void clearChatType() {
    
    chatType_ = 0;
  }

  public static final int TO_UID_FIELD_NUMBER = 7;
  private java.lang.String toUid_;
  /**
   * <code>string to_uid = 7;</code>
   * @return The toUid.
   */
  @java.lang.Override
  public java.lang.String getToUid() {
    return toUid_;
  }
  /**
   * <code>string to_uid = 7;</code>
   * @return The bytes for toUid.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getToUidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(toUid_);
  }
  /**
   * <code>string to_uid = 7;</code>
   * @param value The toUid to set.
   */
  private void setToUid(
      java.lang.String value) {
    value.getClass();
  
    toUid_ = value;
  }
  /**
   * <code>string to_uid = 7;</code>
   */
  private void clearToUid() {
    
    toUid_ = getDefaultInstance().getToUid();
  }
  /**
   * <code>string to_uid = 7;</code>
   * @param value The bytes for toUid to set.
   */
  private void setToUidBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    toUid_ = value.toStringUtf8();
    
  }

  public static final int DIALOG_ID_FIELD_NUMBER = 8;
  private java.lang.String dialogId_;
  /**
   * <code>string dialog_id = 8;</code>
   * @return The dialogId.
   */
  @java.lang.Override
  public java.lang.String getDialogId() {
    return dialogId_;
  }
  /**
   * <code>string dialog_id = 8;</code>
   * @return The bytes for dialogId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getDialogIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(dialogId_);
  }
  /**
   * <code>string dialog_id = 8;</code>
   * @param value The dialogId to set.
   */
  private void setDialogId(
      java.lang.String value) {
    value.getClass();
  
    dialogId_ = value;
  }
  /**
   * <code>string dialog_id = 8;</code>
   */
  private void clearDialogId() {
    
    dialogId_ = getDefaultInstance().getDialogId();
  }
  /**
   * <code>string dialog_id = 8;</code>
   * @param value The bytes for dialogId to set.
   */
  private void setDialogIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    dialogId_ = value.toStringUtf8();
    
  }

  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.owen.im.proto.message.EditedOneMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.owen.im.proto.message.EditedOneMsg prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Builder for {@code EditedOneMsg}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.owen.im.proto.message.EditedOneMsg, Builder> implements
      com.owen.im.proto.message.EditedOneMsgOrBuilder {
    // Construct using EditedOneMsg.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string uid = 1;</code>
     * @return The uid.
     */
    @java.lang.Override
    public java.lang.String getUid() {
      return instance.getUid();
    }
    /**
     * <code>string uid = 1;</code>
     * @return The bytes for uid.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUidBytes() {
      return instance.getUidBytes();
    }
    /**
     * <code>string uid = 1;</code>
     * @param value The uid to set.
     * @return This builder for chaining.
     */
    public Builder setUid(
        java.lang.String value) {
      copyOnWrite();
      instance.setUid(value);
      return this;
    }
    /**
     * <code>string uid = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearUid() {
      copyOnWrite();
      instance.clearUid();
      return this;
    }
    /**
     * <code>string uid = 1;</code>
     * @param value The bytes for uid to set.
     * @return This builder for chaining.
     */
    public Builder setUidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUidBytes(value);
      return this;
    }

    /**
     * <code>string nick = 2;</code>
     * @return The nick.
     */
    @java.lang.Override
    public java.lang.String getNick() {
      return instance.getNick();
    }
    /**
     * <code>string nick = 2;</code>
     * @return The bytes for nick.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNickBytes() {
      return instance.getNickBytes();
    }
    /**
     * <code>string nick = 2;</code>
     * @param value The nick to set.
     * @return This builder for chaining.
     */
    public Builder setNick(
        java.lang.String value) {
      copyOnWrite();
      instance.setNick(value);
      return this;
    }
    /**
     * <code>string nick = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearNick() {
      copyOnWrite();
      instance.clearNick();
      return this;
    }
    /**
     * <code>string nick = 2;</code>
     * @param value The bytes for nick to set.
     * @return This builder for chaining.
     */
    public Builder setNickBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setNickBytes(value);
      return this;
    }

    /**
     * <code>string msg_id = 3;</code>
     * @return The msgId.
     */
    @java.lang.Override
    public java.lang.String getMsgId() {
      return instance.getMsgId();
    }
    /**
     * <code>string msg_id = 3;</code>
     * @return The bytes for msgId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMsgIdBytes() {
      return instance.getMsgIdBytes();
    }
    /**
     * <code>string msg_id = 3;</code>
     * @param value The msgId to set.
     * @return This builder for chaining.
     */
    public Builder setMsgId(
        java.lang.String value) {
      copyOnWrite();
      instance.setMsgId(value);
      return this;
    }
    /**
     * <code>string msg_id = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearMsgId() {
      copyOnWrite();
      instance.clearMsgId();
      return this;
    }
    /**
     * <code>string msg_id = 3;</code>
     * @param value The bytes for msgId to set.
     * @return This builder for chaining.
     */
    public Builder setMsgIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMsgIdBytes(value);
      return this;
    }

    /**
     * <code>string s_msg_id = 4;</code>
     * @return The sMsgId.
     */
    @java.lang.Override
    public java.lang.String getSMsgId() {
      return instance.getSMsgId();
    }
    /**
     * <code>string s_msg_id = 4;</code>
     * @return The bytes for sMsgId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSMsgIdBytes() {
      return instance.getSMsgIdBytes();
    }
    /**
     * <code>string s_msg_id = 4;</code>
     * @param value The sMsgId to set.
     * @return This builder for chaining.
     */
    public Builder setSMsgId(
        java.lang.String value) {
      copyOnWrite();
      instance.setSMsgId(value);
      return this;
    }
    /**
     * <code>string s_msg_id = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearSMsgId() {
      copyOnWrite();
      instance.clearSMsgId();
      return this;
    }
    /**
     * <code>string s_msg_id = 4;</code>
     * @param value The bytes for sMsgId to set.
     * @return This builder for chaining.
     */
    public Builder setSMsgIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSMsgIdBytes(value);
      return this;
    }

    /**
     * <code>string content = 5;</code>
     * @return The content.
     */
    @java.lang.Override
    public java.lang.String getContent() {
      return instance.getContent();
    }
    /**
     * <code>string content = 5;</code>
     * @return The bytes for content.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      return instance.getContentBytes();
    }
    /**
     * <code>string content = 5;</code>
     * @param value The content to set.
     * @return This builder for chaining.
     */
    public Builder setContent(
        java.lang.String value) {
      copyOnWrite();
      instance.setContent(value);
      return this;
    }
    /**
     * <code>string content = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearContent() {
      copyOnWrite();
      instance.clearContent();
      return this;
    }
    /**
     * <code>string content = 5;</code>
     * @param value The bytes for content to set.
     * @return This builder for chaining.
     */
    public Builder setContentBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setContentBytes(value);
      return this;
    }

    /**
     * <pre>
     *ChatType的枚举字段
     * </pre>
     *
     * <code>ChatType chat_type = 6;</code>
     * @return The enum numeric value on the wire for chatType.
     */
    @java.lang.Override
    public int getChatTypeValue() {
      return instance.getChatTypeValue();
    }
    /**
     * <pre>
     *ChatType的枚举字段
     * </pre>
     *
     * <code>ChatType chat_type = 6;</code>
     * @param value The enum numeric value on the wire for chatType to set.
     * @return This builder for chaining.
     */
    public Builder setChatTypeValue(int value) {
      copyOnWrite();
      instance.setChatTypeValue(value);
      return this;
    }
    /**
     * <pre>
     *ChatType的枚举字段
     * </pre>
     *
     * <code>ChatType chat_type = 6;</code>
     * @return The chatType.
     */
    @java.lang.Override
    public com.owen.im.proto.message.ChatType getChatType() {
      return instance.getChatType();
    }
    /**
     * <pre>
     *ChatType的枚举字段
     * </pre>
     *
     * <code>ChatType chat_type = 6;</code>
     * @param value The chatType to set.
     * @return This builder for chaining.
     */
    public Builder setChatType(com.owen.im.proto.message.ChatType value) {
      copyOnWrite();
      instance.setChatType(value);
      return this;
    }
    /**
     * <pre>
     *ChatType的枚举字段
     * </pre>
     *
     * <code>ChatType chat_type = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearChatType() {
      copyOnWrite();
      instance.clearChatType();
      return this;
    }

    /**
     * <code>string to_uid = 7;</code>
     * @return The toUid.
     */
    @java.lang.Override
    public java.lang.String getToUid() {
      return instance.getToUid();
    }
    /**
     * <code>string to_uid = 7;</code>
     * @return The bytes for toUid.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getToUidBytes() {
      return instance.getToUidBytes();
    }
    /**
     * <code>string to_uid = 7;</code>
     * @param value The toUid to set.
     * @return This builder for chaining.
     */
    public Builder setToUid(
        java.lang.String value) {
      copyOnWrite();
      instance.setToUid(value);
      return this;
    }
    /**
     * <code>string to_uid = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearToUid() {
      copyOnWrite();
      instance.clearToUid();
      return this;
    }
    /**
     * <code>string to_uid = 7;</code>
     * @param value The bytes for toUid to set.
     * @return This builder for chaining.
     */
    public Builder setToUidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setToUidBytes(value);
      return this;
    }

    /**
     * <code>string dialog_id = 8;</code>
     * @return The dialogId.
     */
    @java.lang.Override
    public java.lang.String getDialogId() {
      return instance.getDialogId();
    }
    /**
     * <code>string dialog_id = 8;</code>
     * @return The bytes for dialogId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDialogIdBytes() {
      return instance.getDialogIdBytes();
    }
    /**
     * <code>string dialog_id = 8;</code>
     * @param value The dialogId to set.
     * @return This builder for chaining.
     */
    public Builder setDialogId(
        java.lang.String value) {
      copyOnWrite();
      instance.setDialogId(value);
      return this;
    }
    /**
     * <code>string dialog_id = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearDialogId() {
      copyOnWrite();
      instance.clearDialogId();
      return this;
    }
    /**
     * <code>string dialog_id = 8;</code>
     * @param value The bytes for dialogId to set.
     * @return This builder for chaining.
     */
    public Builder setDialogIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setDialogIdBytes(value);
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.owen.im.proto.message.EditedOneMsg();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
          };
          java.lang.String info =
              StringScrambler.scramble("").intern();
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.owen.im.proto.message.EditedOneMsg> parser = PARSER;
        if (parser == null) {
          synchronized (com.owen.im.proto.message.EditedOneMsg.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.owen.im.proto.message.EditedOneMsg>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final com.owen.im.proto.message.EditedOneMsg DEFAULT_INSTANCE;
  static {
    EditedOneMsg defaultInstance = new EditedOneMsg();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      EditedOneMsg.class, defaultInstance);
  }

  public static com.owen.im.proto.message.EditedOneMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.owen.im.proto.message.EditedOneMsg> PARSER;

  public static com.google.protobuf.Parser<com.owen.im.proto.message.EditedOneMsg> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
