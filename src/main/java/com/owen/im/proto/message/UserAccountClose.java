/*
 * Holds one account-closure record as an immutable lite protocol-buffer message with seven
 * numbered fields: five strings, a long close time and an int close type. Readers use the public
 * getters, or the static parseFrom and parseDelimitedFrom overloads, which pass the shared
 * DEFAULT_INSTANCE to the GeneratedMessageLite helpers as the template. Writers go through
 * Builder, whose setters call copyOnWrite and then the private mutators on the instance it wraps.
 * The lite runtime reaches the class through dynamicMethod, which supplies new instances,
 * builders, the default instance, the lazily created parser and the message info.
 */
package com.owen.im.proto.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 用户账号注销信息
 */
public final class UserAccountClose extends
    GeneratedMessageLite<UserAccountClose, UserAccountClose.Builder> implements
    UserAccountCloseOrBuilder {
  /**
   * Starts every string field at the empty string rather than null, so the getters never return
   * null on a fresh instance. The numeric fields keep the Java defaults of 0 and 0L, which their
   * clear methods restore.
   */
  private UserAccountClose() {
    userId_ = "";
    optCloseUserId_ = "";
    ext_ = "";
    msgId_ = "";
    sMsgId_ = "";
  }
  public static final int USERID_FIELD_NUMBER = 1;
  /**
   * Backing value of field 1; the private setters reject null, so after construction it is never
   * null.
   */
  private String userId_;
  /**
   * <code>string userId = 1;</code>
   */
  @Override
  public String getUserId() {
    return userId_;
  }
  /**
   * <code>string userId = 1;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getUserIdBytes() {
    // Encodes a new ByteString from the stored String on every call, so repeated calls pay the
    // UTF-8 encoding cost each time instead of reusing a cached copy.
    return com.google.protobuf.ByteString.copyFromUtf8(userId_);
  }
  /**
   * <code>string userId = 1;</code>
   */
  private void setUserId(
      String value) {
    // Null is refused with NullPointerException before assignment; because of this the field, and
    // what the getter returns, always stays non-null.
    if (value == null) {
    throw new NullPointerException();
  }
  
    userId_ = value;
  }
  /**
   * <code>string userId = 1;</code>
   */
  private void clearUserId() {
    
    // Restores whatever the default instance holds, which is the empty string set by the private
    // constructor, so cleared and never-set fields read the same.
    userId_ = getDefaultInstance().getUserId();
  }
  /**
   * <code>string userId = 1;</code>
   */
  private void setUserIdBytes(
      com.google.protobuf.ByteString value) {
    // Checks the bytes before decoding, so invalid UTF-8 throws and leaves userId_ unchanged
    // rather than storing a string with replacement characters.
    checkByteStringIsUtf8(value);
    userId_ = value.toStringUtf8();
  }

  public static final int OPTCLOSEUSERID_FIELD_NUMBER = 2;
  /**
   * Field 2; per the existing note it identifies the user who carried out the closure, which may
   * differ from userId. It follows the same non-null rules as userId_.
   */
  private String optCloseUserId_;
  /**
   * <pre>
   * 操作注销用户的用户id
   * </pre>
   *
   * <code>string optCloseUserId = 2;</code>
   */
  @Override
  public String getOptCloseUserId() {
    return optCloseUserId_;
  }
  /**
   * <pre>
   * 操作注销用户的用户id
   * </pre>
   *
   * <code>string optCloseUserId = 2;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getOptCloseUserIdBytes() {
    // Like getUserIdBytes, this builds a fresh UTF-8 ByteString on each call.
    return com.google.protobuf.ByteString.copyFromUtf8(optCloseUserId_);
  }
  /**
   * <pre>
   * 操作注销用户的用户id
   * </pre>
   *
   * <code>string optCloseUserId = 2;</code>
   */
  private void setOptCloseUserId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    optCloseUserId_ = value;
  }
  /**
   * <pre>
   * 操作注销用户的用户id
   * </pre>
   *
   * <code>string optCloseUserId = 2;</code>
   */
  private void clearOptCloseUserId() {
    
    optCloseUserId_ = getDefaultInstance().getOptCloseUserId();
  }
  /**
   * <pre>
   * 操作注销用户的用户id
   * </pre>
   *
   * <code>string optCloseUserId = 2;</code>
   */
  private void setOptCloseUserIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    optCloseUserId_ = value.toStringUtf8();
  }

  public static final int CLOSEDATETIME_FIELD_NUMBER = 3;
  /**
   * Field 3, stored as a long with no unit or epoch checked here; the setter accepts any value,
   * including negatives, and clear resets it to 0L.
   */
  private long closeDateTime_;
  /**
   * <pre>
   * 账号注销日期
   * </pre>
   */
  @Override
  public long getCloseDateTime() {
    return closeDateTime_;
  }
  /**
   * <pre>
   * 账号注销日期
   * </pre>
   */
  private void setCloseDateTime(long value) {
    
    // No validation is done, so callers must supply the time in whatever unit the receiving side
    // expects.
    closeDateTime_ = value;
  }
  /**
   * <pre>
   * 账号注销日期
   * </pre>
   */
  private void clearCloseDateTime() {
    
    closeDateTime_ = 0L;
  }

  public static final int ACCOUNTCLOSETYPE_FIELD_NUMBER = 4;
  /**
   * Field 4, a plain int rather than an enum, so any value, including ones the receiver does not
   * recognise, is stored and sent unchanged.
   */
  private int accountCloseType_;
  /**
   * <pre>
   * 账号注销类型
   * </pre>
   */
  @Override
  public int getAccountCloseType() {
    return accountCloseType_;
  }
  /**
   * <pre>
   * 账号注销类型
   * </pre>
   */
  private void setAccountCloseType(int value) {
    
    accountCloseType_ = value;
  }
  /**
   * <pre>
   * 账号注销类型
   * </pre>
   */
  private void clearAccountCloseType() {
    
    // Zero is also the value a new instance starts with, so a cleared type cannot be told apart
    // from one that was never set.
    accountCloseType_ = 0;
  }

  public static final int EXT_FIELD_NUMBER = 5;
  /**
   * Field 5, a free-form extension string; the message puts no structure or length limit on it.
   */
  private String ext_;
  /**
   * <pre>
   * 扩展
   * </pre>
   *
   * <code>string ext = 5;</code>
   */
  @Override
  public String getExt() {
    return ext_;
  }
  /**
   * <pre>
   * 扩展
   * </pre>
   *
   * <code>string ext = 5;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getExtBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(ext_);
  }
  /**
   * <pre>
   * 扩展
   * </pre>
   *
   * <code>string ext = 5;</code>
   */
  private void setExt(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    ext_ = value;
  }
  /**
   * <pre>
   * 扩展
   * </pre>
   *
   * <code>string ext = 5;</code>
   */
  private void clearExt() {
    
    ext_ = getDefaultInstance().getExt();
  }
  /**
   * <pre>
   * 扩展
   * </pre>
   *
   * <code>string ext = 5;</code>
   */
  private void setExtBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    ext_ = value.toStringUtf8();
  }

  public static final int MSGID_FIELD_NUMBER = 6;
  /**
   * Field 6, the message id; like the other string fields, set to empty by default and never null.
   */
  private String msgId_;
  /**
   * <pre>
   * 消息id
   * </pre>
   *
   * <code>string msgId = 6;</code>
   */
  @Override
  public String getMsgId() {
    return msgId_;
  }
  /**
   * <pre>
   * 消息id
   * </pre>
   *
   * <code>string msgId = 6;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getMsgIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
  }
  /**
   * <pre>
   * 消息id
   * </pre>
   *
   * <code>string msgId = 6;</code>
   */
  private void setMsgId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    msgId_ = value;
  }
  /**
   * <pre>
   * 消息id
   * </pre>
   *
   * <code>string msgId = 6;</code>
   */
  private void clearMsgId() {
    
    msgId_ = getDefaultInstance().getMsgId();
  }
  /**
   * <pre>
   * 消息id
   * </pre>
   *
   * <code>string msgId = 6;</code>
   */
  private void setMsgIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    msgId_ = value.toStringUtf8();
  }

  public static final int SMSGID_FIELD_NUMBER = 7;
  /**
   * Field 7, the server-side message id, kept separately from msgId so each side can hold its own
   * identifier.
   */
  private String sMsgId_;
  /**
   * <pre>
   * 服务端消息id
   * </pre>
   *
   * <code>string sMsgId = 7;</code>
   */
  @Override
  public String getSMsgId() {
    return sMsgId_;
  }
  /**
   * <pre>
   * 服务端消息id
   * </pre>
   *
   * <code>string sMsgId = 7;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getSMsgIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sMsgId_);
  }
  /**
   * <pre>
   * 服务端消息id
   * </pre>
   *
   * <code>string sMsgId = 7;</code>
   */
  private void setSMsgId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    sMsgId_ = value;
  }
  /**
   * <pre>
   * 服务端消息id
   * </pre>
   *
   * <code>string sMsgId = 7;</code>
   */
  private void clearSMsgId() {
    
    sMsgId_ = getDefaultInstance().getSMsgId();
  }
  /**
   * <pre>
   * 服务端消息id
   * </pre>
   *
   * <code>string sMsgId = 7;</code>
   */
  private void setSMsgIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    sMsgId_ = value.toStringUtf8();
  }


  /**
   * Each parse overload forwards to the GeneratedMessageLite static helper with DEFAULT_INSTANCE,
   * which picks the schema; malformed input throws InvalidProtocolBufferException instead of
   * returning a partial object.
   */
  public static UserAccountClose parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserAccountClose parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserAccountClose parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserAccountClose parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserAccountClose parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserAccountClose parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Reads the stream until it ends, so it suits a stream that holds one message; for several
   * messages in one stream use parseDelimitedFrom.
   */
  public static UserAccountClose parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserAccountClose parseFrom(
      InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages
   * written back to back with that prefix can be read one at a time from the same stream.
   */
  public static UserAccountClose parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserAccountClose parseDelimitedFrom(
      InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Takes an existing CodedInputStream, so callers that already read other data from it can go on
   * parsing at its current position.
   */
  public static UserAccountClose parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserAccountClose parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * The builder starts from the default instance, so every field holds its zero or empty value
   * until it is set.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  /**
   * The builder starts as a copy of prototype's field values; because of copy-on-write, later
   * builder changes do not alter prototype.
   */
  public static Builder newBuilder(UserAccountClose prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * 用户账号注销信息
   * </pre>
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UserAccountClose, Builder> implements
      UserAccountCloseOrBuilder {
    /**
     * Wraps DEFAULT_INSTANCE; the first mutating call copies it through copyOnWrite, so the shared
     * default instance itself is never changed.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string userId = 1;</code>
     */
    @Override

    public String getUserId() {
      return instance.getUserId();
    }
    /**
     * <code>string userId = 1;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getUserIdBytes() {
      return instance.getUserIdBytes();
    }
    /**
     * <code>string userId = 1;</code>
     */
    public Builder setUserId(
        String value) {
      // copyOnWrite must come before the mutation: it gives the builder its own instance if the
      // current one may be shared, for example after build(), so messages already built stay
      // unchanged. The null check in the private setter then throws before any field changes.
      copyOnWrite();
      instance.setUserId(value);
      return this;
    }
    /**
     * <code>string userId = 1;</code>
     */
    public Builder clearUserId() {
      // The same copy-first order applies to clear, so clearing on a builder never resets a
      // message that build() already returned.
      copyOnWrite();
      instance.clearUserId();
      return this;
    }
    /**
     * <code>string userId = 1;</code>
     */
    public Builder setUserIdBytes(
        com.google.protobuf.ByteString value) {
      // The UTF-8 check in the instance setter runs after the copy; invalid bytes throw and leave
      // the copied instance's field as it was.
      copyOnWrite();
      instance.setUserIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * 操作注销用户的用户id
     * </pre>
     *
     * <code>string optCloseUserId = 2;</code>
     */
    @Override

    public String getOptCloseUserId() {
      return instance.getOptCloseUserId();
    }
    /**
     * <pre>
     * 操作注销用户的用户id
     * </pre>
     *
     * <code>string optCloseUserId = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getOptCloseUserIdBytes() {
      return instance.getOptCloseUserIdBytes();
    }
    /**
     * <pre>
     * 操作注销用户的用户id
     * </pre>
     *
     * <code>string optCloseUserId = 2;</code>
     */
    public Builder setOptCloseUserId(
        String value) {
      // Same copy-then-set pattern as setUserId; the returned builder allows chained calls.
      copyOnWrite();
      instance.setOptCloseUserId(value);
      return this;
    }
    /**
     * <pre>
     * 操作注销用户的用户id
     * </pre>
     *
     * <code>string optCloseUserId = 2;</code>
     */
    public Builder clearOptCloseUserId() {
      copyOnWrite();
      instance.clearOptCloseUserId();
      return this;
    }
    /**
     * <pre>
     * 操作注销用户的用户id
     * </pre>
     *
     * <code>string optCloseUserId = 2;</code>
     */
    public Builder setOptCloseUserIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setOptCloseUserIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * 账号注销日期
     * </pre>
     */
    @Override
    public long getCloseDateTime() {
      return instance.getCloseDateTime();
    }
    /**
     * <pre>
     * 账号注销日期
     * </pre>
     */
    public Builder setCloseDateTime(long value) {
      // Stores the long unchanged; the builder adds no range or unit check on top of the instance
      // setter.
      copyOnWrite();
      instance.setCloseDateTime(value);
      return this;
    }
    /**
     * <pre>
     * 账号注销日期
     * </pre>
     */
    public Builder clearCloseDateTime() {
      copyOnWrite();
      instance.clearCloseDateTime();
      return this;
    }

    /**
     * <pre>
     * 账号注销类型
     * </pre>
     */
    @Override
    public int getAccountCloseType() {
      return instance.getAccountCloseType();
    }
    /**
     * <pre>
     * 账号注销类型
     * </pre>
     */
    public Builder setAccountCloseType(int value) {
      // Any int is accepted and stored unchanged, matching the instance setter.
      copyOnWrite();
      instance.setAccountCloseType(value);
      return this;
    }
    /**
     * <pre>
     * 账号注销类型
     * </pre>
     */
    public Builder clearAccountCloseType() {
      copyOnWrite();
      instance.clearAccountCloseType();
      return this;
    }

    /**
     * <pre>
     * 扩展
     * </pre>
     *
     * <code>string ext = 5;</code>
     */
    @Override

    public String getExt() {
      return instance.getExt();
    }
    /**
     * <pre>
     * 扩展
     * </pre>
     *
     * <code>string ext = 5;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getExtBytes() {
      return instance.getExtBytes();
    }
    /**
     * <pre>
     * 扩展
     * </pre>
     *
     * <code>string ext = 5;</code>
     */
    public Builder setExt(
        String value) {
      copyOnWrite();
      instance.setExt(value);
      return this;
    }
    /**
     * <pre>
     * 扩展
     * </pre>
     *
     * <code>string ext = 5;</code>
     */
    public Builder clearExt() {
      copyOnWrite();
      instance.clearExt();
      return this;
    }
    /**
     * <pre>
     * 扩展
     * </pre>
     *
     * <code>string ext = 5;</code>
     */
    public Builder setExtBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setExtBytes(value);
      return this;
    }

    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>string msgId = 6;</code>
     */
    @Override

    public String getMsgId() {
      return instance.getMsgId();
    }
    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>string msgId = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getMsgIdBytes() {
      return instance.getMsgIdBytes();
    }
    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>string msgId = 6;</code>
     */
    public Builder setMsgId(
        String value) {
      copyOnWrite();
      instance.setMsgId(value);
      return this;
    }
    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>string msgId = 6;</code>
     */
    public Builder clearMsgId() {
      copyOnWrite();
      instance.clearMsgId();
      return this;
    }
    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>string msgId = 6;</code>
     */
    public Builder setMsgIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMsgIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * 服务端消息id
     * </pre>
     *
     * <code>string sMsgId = 7;</code>
     */
    @Override

    public String getSMsgId() {
      return instance.getSMsgId();
    }
    /**
     * <pre>
     * 服务端消息id
     * </pre>
     *
     * <code>string sMsgId = 7;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getSMsgIdBytes() {
      return instance.getSMsgIdBytes();
    }
    /**
     * <pre>
     * 服务端消息id
     * </pre>
     *
     * <code>string sMsgId = 7;</code>
     */
    public Builder setSMsgId(
        String value) {
      copyOnWrite();
      instance.setSMsgId(value);
      return this;
    }
    /**
     * <pre>
     * 服务端消息id
     * </pre>
     *
     * <code>string sMsgId = 7;</code>
     */
    public Builder clearSMsgId() {
      copyOnWrite();
      instance.clearSMsgId();
      return this;
    }
    /**
     * <pre>
     * 服务端消息id
     * </pre>
     *
     * <code>string sMsgId = 7;</code>
     */
    public Builder setSMsgIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSMsgIdBytes(value);
      return this;
    }
  }
  /**
   * Single entry point the lite runtime calls to create, describe and parse this type; it replaces
   * the reflection used by the full runtime. Unhandled method kinds fall through to the exception
   * below.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Uses the private constructor, so the new instance starts with empty strings and zero
        // numbers; the runtime then fills it in while parsing or copying.
        return new UserAccountClose();
      }
      case NEW_BUILDER: {
        // Builder's constructor is private, so this case and the static newBuilder methods are the
        // only ways to obtain one.
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The object array and the info string are passed, together with DEFAULT_INSTANCE, to
          // newMessageInfo; the runtime uses the result to serialize, parse and compare instances
          // of this class, so changes here affect the wire format.
          Object[] objects = new Object[] {
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
          };
          String info = StringScrambler.scramble("").intern();
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        // Returns the single shared instance built in the static initializer.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Reads the volatile field once into a local so that the common case, with the parser
        // already created, needs no lock.
        com.google.protobuf.Parser<UserAccountClose> parser = PARSER;
        if (parser == null) {
          // Double-checked locking: the second read inside the lock keeps two threads from each
          // creating and publishing a parser, and volatile makes the finished parser visible to
          // readers that skip the lock.
          synchronized (UserAccountClose.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserAccountClose>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    // Always reports 1, meaning initialized, so isInitialized succeeds without checking any field.
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    // Nothing is stored, because the answer above is fixed; the call is accepted and ignored.
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Reached for any MethodToInvoke value not handled above, because no case has a default
    // branch.
    throw new UnsupportedOperationException();
  }


  /**
   * Assigned once in the static block below; it is the template for parsing, newBuilder and every
   * clear method.
   */
  private static final UserAccountClose DEFAULT_INSTANCE;
  static {
    UserAccountClose defaultInstance = new UserAccountClose();
    DEFAULT_INSTANCE = defaultInstance;
    // Registers the instance under this class so the runtime can find it by type, for example when
    // the class is reached through dynamicMethod or the message info rather than through
    // getDefaultInstance.
    GeneratedMessageLite.registerDefaultInstance(
      UserAccountClose.class, defaultInstance);
  }

  public static UserAccountClose getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Starts as null and is filled on the first GET_PARSER request; volatile is needed for the
   * double-checked locking there.
   */
  private static volatile com.google.protobuf.Parser<UserAccountClose> PARSER;

  /**
   * Goes through getParserForType, which ends in the GET_PARSER case, so the same lazily created
   * parser is returned each time.
   */
  public static com.google.protobuf.Parser<UserAccountClose> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
