/*
 * Defines a protocol buffer lite message holding a long, a string and eight int fields, plus the
 * Builder that fills it in. Outside code can only read a message, because its setters and clear
 * methods are private and only Builder calls them. Builder copies its instance on write before
 * each change, so a message that has been built does not change later. The parse methods,
 * newBuilder and parser() all go through DEFAULT_INSTANCE, which the static block creates and
 * registers. The protobuf runtime then calls back into dynamicMethod to get new instances,
 * builders, the parser and the schema.
 */
package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Implements GroupInfoOrBuilder together with Builder, so code that only reads fields can take
 * either a finished message or a builder that is still being filled in.
 */
public final class GroupInfo extends
        GeneratedMessageLite<GroupInfo, GroupInfo.Builder> implements
        GroupInfoOrBuilder {
  /**
   * Private so that instances come only from the static block or from the runtime's
   * NEW_MUTABLE_INSTANCE request. gId_ needs a starting value here because it is the one
   * reference-typed field, while the numeric fields already start at zero.
   */
  private GroupInfo() {
    gId_ = "";
  }
  /**
   * These constants are the wire field numbers 1 to 10. Renumbering any of them stops old encoded
   * bytes from parsing into the same fields.
   */
  public static final int CREATE_TIME_FIELD_NUMBER = 1;
  private long createTime_;
  public long getCreateTime() {
    return createTime_;
  }
  /**
   * The setter is private because mutation goes only through Builder.setCreateTime, which calls
   * copyOnWrite first. The other private setters and clear methods follow the same pattern.
   */
  private void setCreateTime(long value) {
    
    createTime_ = value;
  }
  private void clearCreateTime() {
    
    createTime_ = 0L;
  }

  public static final int G_ID_FIELD_NUMBER = 2;
  private String gId_;
  public String getGId() {
    return gId_;
  }
  public com.google.protobuf.ByteString
      getGIdBytes() {
    // Encodes the string again on every call, so each call returns a new ByteString and nothing is
    // cached in the message.
    return com.google.protobuf.ByteString.copyFromUtf8(gId_);
  }
  private void setGId(
      String value) {
    // Rejects null with NullPointerException, so getGId never returns null and getGIdBytes never
    // hits a null string.
    if (value == null) {
    throw new NullPointerException();
  }
  
    gId_ = value;
  }
  private void clearGId() {
    
    // Reads the value back from the default instance, whose constructor set it to "". A cleared
    // field therefore matches a freshly created one.
    gId_ = getDefaultInstance().getGId();
  }
  private void setGIdBytes(
      com.google.protobuf.ByteString value) {
    // The protobuf runtime throws IllegalArgumentException here for bytes that are not valid
    // UTF-8. Because the check comes before the assignment, gId_ keeps its old value when the
    // check fails.
    AbstractMessageLite.checkByteStringIsUtf8(value);
    gId_ = value.toStringUtf8();
  }

  public static final int G_STATUS_FIELD_NUMBER = 3;
  private int gStatus_;
  public int getGStatus() {
    return gStatus_;
  }
  private void setGStatus(int value) {
    
    gStatus_ = value;
  }
  private void clearGStatus() {
    
    gStatus_ = 0;
  }

  public static final int MAX_MEMBER_COUNT_FIELD_NUMBER = 4;
  private int maxMemberCount_;
  public int getMaxMemberCount() {
    return maxMemberCount_;
  }
  private void setMaxMemberCount(int value) {
    
    maxMemberCount_ = value;
  }
  private void clearMaxMemberCount() {
    
    maxMemberCount_ = 0;
  }

  public static final int MSG_NO_PROMT_FIELD_NUMBER = 5;
  private int msgNoPromt_;
  public int getMsgNoPromt() {
    return msgNoPromt_;
  }
  private void setMsgNoPromt(int value) {
    
    msgNoPromt_ = value;
  }
  private void clearMsgNoPromt() {
    
    msgNoPromt_ = 0;
  }

  public static final int MSG_TOP_FIELD_NUMBER = 6;
  private int msgTop_;
  public int getMsgTop() {
    return msgTop_;
  }
  private void setMsgTop(int value) {
    
    msgTop_ = value;
  }
  private void clearMsgTop() {
    
    msgTop_ = 0;
  }

  public static final int IS_GROUP_CHAT_FIELD_NUMBER = 7;
  private int isGroupChat_;
  public int getIsGroupChat() {
    return isGroupChat_;
  }
  private void setIsGroupChat(int value) {
    
    isGroupChat_ = value;
  }
  private void clearIsGroupChat() {
    
    isGroupChat_ = 0;
  }

  public static final int IS_NEED_VERIFY_FIELD_NUMBER = 8;
  private int isNeedVerify_;
  public int getIsNeedVerify() {
    return isNeedVerify_;
  }
  private void setIsNeedVerify(int value) {
    
    isNeedVerify_ = value;
  }
  private void clearIsNeedVerify() {
    
    isNeedVerify_ = 0;
  }

  public static final int IS_PRIVATE_CHAT_FIELD_NUMBER = 9;
  private int isPrivateChat_;
  public int getIsPrivateChat() {
    return isPrivateChat_;
  }
  private void setIsPrivateChat(int value) {
    
    isPrivateChat_ = value;
  }
  private void clearIsPrivateChat() {
    
    isPrivateChat_ = 0;
  }

  public static final int IS_NET_CALL_FIELD_NUMBER = 10;
  private int isNetCall_;
  public int getIsNetCall() {
    return isNetCall_;
  }
  private void setIsNetCall(int value) {
    
    isNetCall_ = value;
  }
  private void clearIsNetCall() {
    
    isNetCall_ = 0;
  }

  /**
   * Each parseFrom overload passes DEFAULT_INSTANCE to the runtime as the template for the new
   * message. Malformed input surfaces as InvalidProtocolBufferException, or as IOException for the
   * stream forms.
   */
  public static GroupInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static GroupInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GroupInfo parseFrom(com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data)
        ;
  }
  public static GroupInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GroupInfo parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static GroupInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GroupInfo parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static GroupInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can be read
   * one after another from one stream. The runtime returns null when the stream is already at its
   * end before the prefix.
   */
  public static GroupInfo parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static GroupInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GroupInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static GroupInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * The cast is needed because createBuilder is declared with the generic builder type. Its result
   * comes from dynamicMethod's NEW_BUILDER case, which always creates this Builder.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  /**
   * Starts the builder with the prototype's field values merged in, so changes made through the
   * builder leave the prototype untouched.
   */
  public static Builder newBuilder(GroupInfo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Each get method reads the wrapped instance directly. Each set or clear method first calls
   * copyOnWrite and then changes the instance, returning this so that calls can be chained.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        GroupInfo, Builder> implements
      GroupInfoOrBuilder {
    // Construct using com.owen.im.proto.message.GroupInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public long getCreateTime() {
      return instance.getCreateTime();
    }
    public Builder setCreateTime(long value) {
      // copyOnWrite makes the instance private to this builder before any change. For example,
      // after setGStatus(1), build() and then setGStatus(2), the message that was built still
      // returns 1.
      copyOnWrite();
      instance.setCreateTime(value);
      return this;
    }
    public Builder clearCreateTime() {
      copyOnWrite();
      instance.clearCreateTime();
      return this;
    }

    public String getGId() {
      return instance.getGId();
    }
    public com.google.protobuf.ByteString
        getGIdBytes() {
      return instance.getGIdBytes();
    }
    public Builder setGId(
        String value) {
      copyOnWrite();
      instance.setGId(value);
      return this;
    }
    public Builder clearGId() {
      copyOnWrite();
      instance.clearGId();
      return this;
    }
    /**
     * The setter delegates the UTF-8 check to the message's setGIdBytes. An invalid ByteString
     * therefore throws after the copy but before gId_ changes.
     */
    public Builder setGIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setGIdBytes(value);
      return this;
    }

    public int getGStatus() {
      return instance.getGStatus();
    }
    public Builder setGStatus(int value) {
      copyOnWrite();
      instance.setGStatus(value);
      return this;
    }
    public Builder clearGStatus() {
      copyOnWrite();
      instance.clearGStatus();
      return this;
    }

    public int getMaxMemberCount() {
      return instance.getMaxMemberCount();
    }
    public Builder setMaxMemberCount(int value) {
      copyOnWrite();
      instance.setMaxMemberCount(value);
      return this;
    }
    public Builder clearMaxMemberCount() {
      copyOnWrite();
      instance.clearMaxMemberCount();
      return this;
    }

    public int getMsgNoPromt() {
      return instance.getMsgNoPromt();
    }
    public Builder setMsgNoPromt(int value) {
      copyOnWrite();
      instance.setMsgNoPromt(value);
      return this;
    }
    public Builder clearMsgNoPromt() {
      copyOnWrite();
      instance.clearMsgNoPromt();
      return this;
    }

    public int getMsgTop() {
      return instance.getMsgTop();
    }
    public Builder setMsgTop(int value) {
      copyOnWrite();
      instance.setMsgTop(value);
      return this;
    }
    public Builder clearMsgTop() {
      copyOnWrite();
      instance.clearMsgTop();
      return this;
    }

    public int getIsGroupChat() {
      return instance.getIsGroupChat();
    }
    public Builder setIsGroupChat(int value) {
      copyOnWrite();
      instance.setIsGroupChat(value);
      return this;
    }
    public Builder clearIsGroupChat() {
      copyOnWrite();
      instance.clearIsGroupChat();
      return this;
    }

    public int getIsNeedVerify() {
      return instance.getIsNeedVerify();
    }
    public Builder setIsNeedVerify(int value) {
      copyOnWrite();
      instance.setIsNeedVerify(value);
      return this;
    }
    public Builder clearIsNeedVerify() {
      copyOnWrite();
      instance.clearIsNeedVerify();
      return this;
    }

    public int getIsPrivateChat() {
      return instance.getIsPrivateChat();
    }
    public Builder setIsPrivateChat(int value) {
      copyOnWrite();
      instance.setIsPrivateChat(value);
      return this;
    }
    public Builder clearIsPrivateChat() {
      copyOnWrite();
      instance.clearIsPrivateChat();
      return this;
    }

    public int getIsNetCall() {
      return instance.getIsNetCall();
    }
    public Builder setIsNetCall(int value) {
      copyOnWrite();
      instance.setIsNetCall(value);
      return this;
    }
    public Builder clearIsNetCall() {
      copyOnWrite();
      instance.clearIsNetCall();
      return this;
    }

  }
  /**
   * The protobuf lite runtime calls this single entry point to ask for instances, builders, the
   * schema and the parser. Any MethodToInvoke value without a case here falls through to the
   * exception at the end.
   */
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      // Creates a blank instance that the runtime fills during parsing or that a builder takes
      // over when copying.
      case NEW_MUTABLE_INSTANCE: {
        return new GroupInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        // Field names and the encoded schema used by the lite runtime
        Object[] objects = new Object[] {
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
        };
        // The objects array and this info string are passed together to newMessageInfo. The
        // runtime reads the fields and their types from them, so the order of the entries in
        // objects must match the schema that info describes.
        String info = StringScrambler.scramble("").intern();
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking creates the parser at most once, on the first GET_PARSER request.
        // PARSER is volatile, so a thread that sees it as non-null also sees it fully constructed.
        if (PARSER == null) {    synchronized (GroupInfo.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Always returns 1, meaning the message counts as initialized; the build and parse paths
        // rely on this answer.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        // There is nothing to memoize, because the GET case above already returns a fixed answer.
        return null;
      }
    }
    // Reached for any request the switch does not handle, so a MethodToInvoke value with no case
    // here fails loudly instead of returning null.
    throw new UnsupportedOperationException();
  }


  private static final GroupInfo DEFAULT_INSTANCE;
  static {
    // The static block runs before any static method can use DEFAULT_INSTANCE. This means the
    // parse methods, newBuilder and parser() never see it as null.
    DEFAULT_INSTANCE = new GroupInfo();
    // Registers the default instance so the runtime can look it up by class, for example when this
    // message appears as a field of another message.
    GeneratedMessageLite.registerDefaultInstance(GroupInfo.class, DEFAULT_INSTANCE);
  }

  public static GroupInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Starts as null and is set only inside the GET_PARSER case of dynamicMethod.
   */
  private static volatile com.google.protobuf.Parser<GroupInfo> PARSER;

  public static com.google.protobuf.Parser<GroupInfo> parser() {
    // getParserForType calls dynamicMethod with GET_PARSER, so this method and the parse paths
    // share the same lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
