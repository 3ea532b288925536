/*
 * Holds one message of two strings and one int, built on protobuf-lite. The static parseFrom
 * overloads and the Builder both work on private instances of this class. DEFAULT_INSTANCE,
 * created in the static block, is the prototype for parsing and for new builders, and it supplies
 * the values that the clear methods restore. Builder setters call copyOnWrite before they reach
 * the private setters, so a built message never changes afterwards. The runtime reaches the class
 * through dynamicMethod, which hands out new instances, builders, the field schema and one lazily
 * created shared parser.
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

public final class UserForcedOffline extends GeneratedMessageLite<UserForcedOffline, UserForcedOffline.Builder>
    implements UserForcedOfflineOrBuilder {
  private UserForcedOffline() {
  }

  public static final int UID_FIELD_NUMBER = 1;
  /**
   * Starts as the empty string, so getUid returns "" rather than null when parsed bytes lack this
   * field.
   */
  private String uid_ = "";

  @Override
  public String getUid() {
    return uid_;
  }

  @Override
  public ByteString
      getUidBytes() {
    // Encodes the string to UTF-8 again on every call; nothing is cached, so a caller that needs
    // the bytes repeatedly should keep the result.
    return ByteString.copyFromUtf8(uid_);
  }

  private void setUid(
      String value) {
    // getClass() throws NullPointerException on a null argument before anything is assigned, so
    // null is never stored.
    value.getClass();

    uid_ = value;
  }

  private void clearUid() {

    // Restores whatever the shared default instance holds, which the field initializer leaves as
    // the empty string.
    uid_ = getDefaultInstance().getUid();
  }

  private void setUidBytes(
      ByteString value) {
    // Throws IllegalArgumentException for bytes that are not valid UTF-8, and the old value stays
    // in place.
    checkByteStringIsUtf8(value);
    uid_ = value.toStringUtf8();

  }

  public static final int TYPE_FIELD_NUMBER = 2;
  /**
   * Defaults to 0, the same value clearType writes back.
   */
  private int type_;

  @Override
  public int getType() {
    return type_;
  }

  private void setType(int value) {
    
    type_ = value;
  }

  private void clearType() {
    
    type_ = 0;
  }

  public static final int MESSAGE_FIELD_NUMBER = 3;
  private String message_ = "";

  @Override
  public String getMessage() {
    return message_;
  }

  @Override
  public ByteString
      getMessageBytes() {
    return ByteString.copyFromUtf8(message_);
  }

  private void setMessage(
      String value) {
    // Same null check as setUid: a null argument fails here and message_ keeps its old value.
    value.getClass();

    message_ = value;
  }

  private void clearMessage() {

    message_ = getDefaultInstance().getMessage();
  }

  private void setMessageBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    message_ = value.toStringUtf8();

  }

  public static UserForcedOffline parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every parseFrom overload passes DEFAULT_INSTANCE as the prototype; the runtime fills a fresh
    // instance from the input and throws InvalidProtocolBufferException on malformed data.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserForcedOffline parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserForcedOffline parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserForcedOffline parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserForcedOffline parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserForcedOffline parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserForcedOffline parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserForcedOffline parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserForcedOffline parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix and then only that many bytes, so several messages can follow
    // one another on one stream; returns null if the stream is already at its end.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserForcedOffline parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserForcedOffline parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserForcedOffline parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The cast holds because dynamicMethod answers NEW_BUILDER with this Builder type.
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(UserForcedOffline prototype) {
    // The builder starts from a copy of the prototype's field values; later setters leave the
    // prototype unchanged.
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Getters read straight from the wrapped instance; each setter and clear first calls
   * copyOnWrite, so a message already returned by build() is never changed, then returns this for
   * chaining.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UserForcedOffline, Builder> implements
      UserForcedOfflineOrBuilder {
    // Construct using com.owen.im.proto.message.UserForcedOffline.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public String getUid() {
      return instance.getUid();
    }

    @Override
    public ByteString
        getUidBytes() {
      return instance.getUidBytes();
    }

    public Builder setUid(
        String value) {
      copyOnWrite();
      instance.setUid(value);
      return this;
    }

    public Builder clearUid() {
      copyOnWrite();
      instance.clearUid();
      return this;
    }

    public Builder setUidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUidBytes(value);
      return this;
    }

    @Override
    public int getType() {
      return instance.getType();
    }

    public Builder setType(int value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }

    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    @Override
    public String getMessage() {
      return instance.getMessage();
    }

    @Override
    public ByteString
        getMessageBytes() {
      return instance.getMessageBytes();
    }

    public Builder setMessage(
        String value) {
      copyOnWrite();
      instance.setMessage(value);
      return this;
    }

    public Builder clearMessage() {
      copyOnWrite();
      instance.clearMessage();
      return this;
    }

    public Builder setMessageBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMessageBytes(value);
      return this;
    }
  }
  /**
   * Lets the protobuf runtime reach this class without reflection: each MethodToInvoke value
   * selects one case, and a value with no case ends at the UnsupportedOperationException at the
   * bottom.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserForcedOffline();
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
          };
          String info =
              StringScrambler.scramble("").intern();
        // newMessageInfo combines the info string with the objects array into the schema the
        // runtime uses to read and write fields.
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<UserForcedOffline> parser = PARSER;
        // Double-checked locking: the first read skips the lock once PARSER exists, the second
        // read inside the lock stops two threads from each creating a parser, and volatile makes
        // the new parser fully visible.
        if (parser == null) {
          synchronized (UserForcedOffline.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserForcedOffline>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Reporting 1 marks every instance as initialized, so build() and parsing never fail an
        // initialization check; the SET case has nothing to record.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final UserForcedOffline DEFAULT_INSTANCE;
  static {
    // Built and registered in class initialization, before any parse, builder or clear call can
    // use it, so the runtime can look the prototype up by class.
    DEFAULT_INSTANCE = new UserForcedOffline();
    GeneratedMessageLite.registerDefaultInstance(
      UserForcedOffline.class, DEFAULT_INSTANCE);
  }

  public static UserForcedOffline getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<UserForcedOffline> PARSER;

  public static com.google.protobuf.Parser<UserForcedOffline> parser() {
    // Goes through the GET_PARSER case, so after the first call it returns the same shared parser
    // every time.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
