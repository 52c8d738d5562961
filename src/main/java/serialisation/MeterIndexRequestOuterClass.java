package serialisation;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MeterIndexRequestOuterClass {
  public static final class MeterIndexRequest extends
      GeneratedMessageLite<
          MeterIndexRequest, MeterIndexRequest.Builder> implements
      MeterIndexRequestOrBuilder {
    private MeterIndexRequest() {
      pathType_ = "";
      meterType_ = "";
    }
    public static final int PATHTYPE_FIELD_NUMBER = 1;
    private String pathType_;
    /**
     * <code>string pathType = 1;</code>
     * @return The pathType.
     */
    public final String getPathType() {
      return pathType_;
    }
    /**
     * <code>string pathType = 1;</code>
     * @param value The pathType to set.
     */
    private void setPathType(
        String value) {
      value.getClass();

      pathType_ = value;
    }
    /**
     * <code>string pathType = 1;</code>
     * @return The bytes for pathType.
     */
    public final ByteString
        getPathTypeBytes() {
      return ByteString.copyFromUtf8(pathType_);
    }
    /**
     * <code>string pathType = 1;</code>
     * @param value The bytes for pathType to set.
     */
    private void setPathTypeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      pathType_ = value.toStringUtf8();

    }
    /**
     * <code>string pathType = 1;</code>
     */
    private void clearPathType() {

      pathType_ = getDefaultInstance().getPathType();
    }

    public static final int PATHNUMBER_FIELD_NUMBER = 2;
    private int pathNumber_;
    /**
     * <code>int32 pathNumber = 2;</code>
     * @return The pathNumber.
     */
    public final int getPathNumber() {
      return pathNumber_;
    }
    /**
     * <code>int32 pathNumber = 2;</code>
     * @param value The pathNumber to set.
     */
    private void setPathNumber(int value) {

      pathNumber_ = value;
    }
    /**
     * <code>int32 pathNumber = 2;</code>
     */
    private void clearPathNumber() {

      pathNumber_ = 0;
    }

    public static final int METERTYPE_FIELD_NUMBER = 3;
    private String meterType_;
    /**
     * <code>string meterType = 3;</code>
     * @return The meterType.
     */
    public final String getMeterType() {
      return meterType_;
    }
    /**
     * <code>string meterType = 3;</code>
     * @param value The meterType to set.
     */
    private void setMeterType(
        String value) {
      value.getClass();

      meterType_ = value;
    }
    /**
     * <code>string meterType = 3;</code>
     * @return The bytes for meterType.
     */
    public final ByteString
        getMeterTypeBytes() {
      return ByteString.copyFromUtf8(meterType_);
    }
    /**
     * <code>string meterType = 3;</code>
     * @param value The bytes for meterType to set.
     */
    private void setMeterTypeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      meterType_ = value.toStringUtf8();

    }
    /**
     * <code>string meterType = 3;</code>
     */
    private void clearMeterType() {

      meterType_ = getDefaultInstance().getMeterType();
    }

    public static MeterIndexRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MeterIndexRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MeterIndexRequest parseFrom(
        ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MeterIndexRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MeterIndexRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MeterIndexRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MeterIndexRequest parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MeterIndexRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MeterIndexRequest parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MeterIndexRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MeterIndexRequest parseFrom(
        CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MeterIndexRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(MeterIndexRequest prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code serialisation.MeterIndexRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            MeterIndexRequest, Builder> implements
        MeterIndexRequestOrBuilder {
      // Construct using serialisation.MeterIndexRequestOuterClass.MeterIndexRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MeterIndexRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "pathType_",
              "pathNumber_",
              "meterType_",
            };
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
                "\u0004\u0003\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<MeterIndexRequest> parser = PARSER;
          if (parser == null) {
            synchronized (MeterIndexRequest.class) {
              parser = PARSER;
              if (parser == null) {
                PARSER =
                    parser = new DefaultInstanceBasedParser<MeterIndexRequest>(
                        DEFAULT_INSTANCE);
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
      }
      throw null;
    }


    private static final MeterIndexRequest DEFAULT_INSTANCE;
    static {
      MeterIndexRequest defaultInstance = new MeterIndexRequest();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        MeterIndexRequest.class, defaultInstance);
    }

    public static MeterIndexRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MeterIndexRequest> PARSER;

    public static Parser<MeterIndexRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface MeterIndexRequestOrBuilder extends
      MessageLiteOrBuilder {
  }
}
