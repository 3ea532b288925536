/*
 * Holds one message of two strings, an int and a long, built on protobuf-lite. Static parseFrom
 * overloads decode input into private instances, using DEFAULT_INSTANCE from the static block as
 * the prototype. The Builder is the only public way to change fields: each of its setters calls
 * copyOnWrite and then the matching private setter on its wrapped instance. dynamicMethod is how
 * the runtime gets new instances, builders, the field schema and a parser that is created once and
 * then shared.
 */
package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class UserGroupUserEventMessage extends
    GeneratedMessageLite<UserGroupUserEventMessage, UserGroupUserEventMessage.Builder> implements
    UserGroupUserEventMessageOrBuilder {
  private UserGroupUserEventMessage() {
    // Both strings are set here instead of at their declarations; either way, getters return ""
    // rather than null for a field missing from parsed input.
    uguUserUid_ = "";
    uguUgUuid_ = "";
  }

  /**
   * Public constant for callers; the encoded layout itself comes from the BUILD_MESSAGE_INFO case.
   */
  public static final int UGUUSERUID_FIELD_NUMBER = 1;
  private String uguUserUid_;

  @Override
  public String getUguUserUid() {
    return uguUserUid_;
  }

  @Override
  public ByteString
      getUguUserUidBytes() {
    // Builds a new UTF-8 ByteString on each call; nothing is cached.
    return ByteString.copyFromUtf8(uguUserUid_);
  }

  private void setUguUserUid(
      String value) {
    // Throws NullPointerException on a null argument before the assignment, so null never replaces
    // the current value.
    value.getClass();

    uguUserUid_ = value;
  }

  private void clearUguUserUid() {

    // Writes back the default instance's value, which the constructor sets to the empty string.
    uguUserUid_ = getDefaultInstance().getUguUserUid();
  }

  private void setUguUserUidBytes(
      ByteString value) {
    // Throws IllegalArgumentException if the bytes are not valid UTF-8, leaving the previous value
    // untouched.
    checkByteStringIsUtf8(value);
    uguUserUid_ = value.toStringUtf8();

  }

  public static final int UGUUGUUID_FIELD_NUMBER = 2;
  private String uguUgUuid_;

  @Override
  public String getUguUgUuid() {
    return uguUgUuid_;
  }

  @Override
  public ByteString
      getUguUgUuidBytes() {
    return ByteString.copyFromUtf8(uguUgUuid_);
  }

  private void setUguUgUuid(
      String value) {
    // Same null guard as setUguUserUid.
    value.getClass();

    uguUgUuid_ = value;
  }

  private void clearUguUgUuid() {

    uguUgUuid_ = getDefaultInstance().getUguUgUuid();
  }

  private void setUguUgUuidBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    uguUgUuid_ = value.toStringUtf8();

  }

  public static final int OPERATE_FIELD_NUMBER = 3;
  /**
   * Defaults to 0, the value clearOperate restores.
   */
  private int operate_;

  @Override
  public int getOperate() {
    return operate_;
  }

  private void setOperate(int value) {
    
    operate_ = value;
  }

  private void clearOperate() {
    
    operate_ = 0;
  }

  public static final int OPERATEDATETIME_FIELD_NUMBER = 4;
  /**
   * A 64-bit value defaulting to 0L; clearOperateDateTime writes 0L back.
   */
  private long operateDateTime_;

  @Override
  public long getOperateDateTime() {
    return operateDateTime_;
  }

  private void setOperateDateTime(long value) {
    
    operateDateTime_ = value;
  }

  private void clearOperateDateTime() {
    
    operateDateTime_ = 0L;
  }

  public static UserGroupUserEventMessage parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload fills a fresh instance from the input through the runtime and throws
    // InvalidProtocolBufferException on malformed data; only the input type differs between
    // overloads.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserGroupUserEventMessage parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserGroupUserEventMessage parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserGroupUserEventMessage parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserGroupUserEventMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserGroupUserEventMessage parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserGroupUserEventMessage parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserGroupUserEventMessage parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserGroupUserEventMessage parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and consumes only that many bytes, so messages can be
    // packed one after another on a stream; returns null when the stream is already at its end.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserGroupUserEventMessage parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserGroupUserEventMessage parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserGroupUserEventMessage parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The cast holds because dynamicMethod's NEW_BUILDER case returns this Builder.
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(UserGroupUserEventMessage prototype) {
    // The builder starts from a copy of the prototype's fields; setting values on it leaves the
    // prototype as it was.
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Wraps one private instance: getters read from it directly, while setters and clears call
   * copyOnWrite first so that a message already produced by build() keeps its values; each returns
   * this for chaining.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UserGroupUserEventMessage, Builder> implements
      UserGroupUserEventMessageOrBuilder {
    // Construct using com.owen.im.proto.message.UserGroupUserEventMessage.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public String getUguUserUid() {
      return instance.getUguUserUid();
    }

    @Override
    public ByteString
        getUguUserUidBytes() {
      return instance.getUguUserUidBytes();
    }

    public Builder setUguUserUid(
        String value) {
      copyOnWrite();
      instance.setUguUserUid(value);
      return this;
    }

    public Builder clearUguUserUid() {
      copyOnWrite();
      instance.clearUguUserUid();
      return this;
    }

    public Builder setUguUserUidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUguUserUidBytes(value);
      return this;
    }

    @Override
    public String getUguUgUuid() {
      return instance.getUguUgUuid();
    }

    @Override
    public ByteString
        getUguUgUuidBytes() {
      return instance.getUguUgUuidBytes();
    }

    public Builder setUguUgUuid(
        String value) {
      copyOnWrite();
      instance.setUguUgUuid(value);
      return this;
    }

    public Builder clearUguUgUuid() {
      copyOnWrite();
      instance.clearUguUgUuid();
      return this;
    }

    public Builder setUguUgUuidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUguUgUuidBytes(value);
      return this;
    }

    @Override
    public int getOperate() {
      return instance.getOperate();
    }

    public Builder setOperate(int value) {
      copyOnWrite();
      instance.setOperate(value);
      return this;
    }

    public Builder clearOperate() {
      copyOnWrite();
      instance.clearOperate();
      return this;
    }

    @Override
    public long getOperateDateTime() {
      return instance.getOperateDateTime();
    }

    public Builder setOperateDateTime(long value) {
      copyOnWrite();
      instance.setOperateDateTime(value);
      return this;
    }

    public Builder clearOperateDateTime() {
      copyOnWrite();
      instance.clearOperateDateTime();
      return this;
    }
  }
  /**
   * Dispatch point the protobuf runtime calls in place of reflection; any MethodToInvoke value
   * without a case falls through to the UnsupportedOperationException at the end.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserGroupUserEventMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // Field names and encoded layout read by the protobuf runtime schema
          Object[] objects = new Object[] {
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
          };
          String info =
              StringScrambler.scramble("").intern();
        // newMessageInfo turns the info string and objects array into the schema that drives
        // reading and writing of fields.
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<UserGroupUserEventMessage> parser = PARSER;
        // Double-checked locking: the unlocked read avoids the lock once a parser exists, and the
        // re-read inside the lock keeps two threads from each creating one; volatile on PARSER
        // publishes the finished object.
        if (parser == null) {
          synchronized (UserGroupUserEventMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserGroupUserEventMessage>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Returning 1 reports every instance as initialized, so build() and parsing never fail an
        // initialization check; the SET case has nothing to store.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final UserGroupUserEventMessage DEFAULT_INSTANCE;
  static {
    // Created and registered during class initialization, ahead of any parse, builder or clear
    // call, so the runtime can find the prototype by class.
    DEFAULT_INSTANCE = new UserGroupUserEventMessage();
    GeneratedMessageLite.registerDefaultInstance(
      UserGroupUserEventMessage.class, DEFAULT_INSTANCE);
  }

  public static UserGroupUserEventMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Stays null until the GET_PARSER case first fills it.
   */
  private static volatile com.google.protobuf.Parser<UserGroupUserEventMessage> PARSER;

  public static com.google.protobuf.Parser<UserGroupUserEventMessage> parser() {
    // Routes through the GET_PARSER case, so after the first call the same shared parser is
    // returned every time.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
