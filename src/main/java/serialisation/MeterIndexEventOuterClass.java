package serialisation;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class MeterIndexEventOuterClass {
  public static final class MeterIndexEvent extends
      GeneratedMessageLite<
          MeterIndexEvent, MeterIndexEvent.Builder> implements
      MeterIndexEventOrBuilder {
    private MeterIndexEvent() {
      meterIndex_ = emptyProtobufList();
    }
    public static final class MeterIndex extends
        GeneratedMessageLite<
            MeterIndex, MeterIndex.Builder> implements
        MeterIndexOrBuilder {
      private MeterIndex() {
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

      public static final int INDEX_FIELD_NUMBER = 4;
      private int index_;
      /**
       * <code>int32 index = 4;</code>
       * @return The index.
       */
      public final int getIndex() {
        return index_;
      }
      /**
       * <code>int32 index = 4;</code>
       * @param value The index to set.
       */
      private void setIndex(int value) {

        index_ = value;
      }
      /**
       * <code>int32 index = 4;</code>
       */
      private void clearIndex() {

        index_ = 0;
      }

      public static MeterIndex parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
      }
      public static MeterIndex parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static MeterIndex parseFrom(
          ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
      }
      public static MeterIndex parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static MeterIndex parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
      }
      public static MeterIndex parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static MeterIndex parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
      }
      public static MeterIndex parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static MeterIndex parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static MeterIndex parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static MeterIndex parseFrom(
          CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
      }
      public static MeterIndex parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(MeterIndex prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code serialisation.MeterIndexEvent.MeterIndex}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
              MeterIndex, Builder> implements
          MeterIndexOrBuilder {
        // Construct using serialisation.MeterIndexEventOuterClass.MeterIndexEvent.MeterIndex.newBuilder()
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
            return new MeterIndex();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "pathType_",
                "pathNumber_",
                "meterType_",
                "index_",
              };
              String info =
                  "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
                  "\u0004\u0003\u0208\u0004\u0004";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<MeterIndex> parser = PARSER;
            if (parser == null) {
              synchronized (MeterIndex.class) {
                parser = PARSER;
                if (parser == null) {
                  PARSER =
                      parser = new DefaultInstanceBasedParser<MeterIndex>(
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


      private static final MeterIndex DEFAULT_INSTANCE;
      static {
        MeterIndex defaultInstance = new MeterIndex();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
          MeterIndex.class, defaultInstance);
      }

      public static MeterIndex getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<MeterIndex> PARSER;

      public static Parser<MeterIndex> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    public static final int METERINDEX_FIELD_NUMBER = 1;
    private Internal.ProtobufList<
        MeterIndex> meterIndex_;
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    public final List<MeterIndex> getMeterIndexList() {
      return meterIndex_;
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    public final List<
        ? extends MeterIndexOrBuilder>
        getMeterIndexOrBuilderList() {
      return meterIndex_;
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    public final int getMeterIndexCount() {
      return meterIndex_.size();
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    public final MeterIndex getMeterIndex(int index) {
      return meterIndex_.get(index);
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    public final MeterIndexOrBuilder getMeterIndexOrBuilder(
        int index) {
      return meterIndex_.get(index);
    }
    private void ensureMeterIndexIsMutable() {
      Internal.ProtobufList<MeterIndex> tmp = meterIndex_;
      if (!tmp.isModifiable()) {
        meterIndex_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    private void setMeterIndex(
        int index, MeterIndex value) {
      value.getClass();
  ensureMeterIndexIsMutable();
      meterIndex_.set(index, value);
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    private void addMeterIndex(MeterIndex value) {
      value.getClass();
  ensureMeterIndexIsMutable();
      meterIndex_.add(value);
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    private void addMeterIndex(
        int index, MeterIndex value) {
      value.getClass();
  ensureMeterIndexIsMutable();
      meterIndex_.add(index, value);
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    private void addAllMeterIndex(
        Iterable<? extends MeterIndex> values) {
      ensureMeterIndexIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, meterIndex_);
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    private void clearMeterIndex() {
      meterIndex_ = emptyProtobufList();
    }
    /**
     * <code>repeated .serialisation.MeterIndexEvent.MeterIndex meterIndex = 1;</code>
     */
    private void removeMeterIndex(int index) {
      ensureMeterIndexIsMutable();
      meterIndex_.remove(index);
    }

    public static MeterIndexEvent parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MeterIndexEvent parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MeterIndexEvent parseFrom(
        ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MeterIndexEvent parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MeterIndexEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MeterIndexEvent parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MeterIndexEvent parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MeterIndexEvent parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MeterIndexEvent parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MeterIndexEvent parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MeterIndexEvent parseFrom(
        CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MeterIndexEvent parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(MeterIndexEvent prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code serialisation.MeterIndexEvent}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            MeterIndexEvent, Builder> implements
        MeterIndexEventOrBuilder {
      // Construct using serialisation.MeterIndexEventOuterClass.MeterIndexEvent.newBuilder()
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
          return new MeterIndexEvent();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "meterIndex_",
              MeterIndex.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<MeterIndexEvent> parser = PARSER;
          if (parser == null) {
            synchronized (MeterIndexEvent.class) {
              parser = PARSER;
              if (parser == null) {
                PARSER =
                    parser = new DefaultInstanceBasedParser<MeterIndexEvent>(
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


    private static final MeterIndexEvent DEFAULT_INSTANCE;
    static {
      MeterIndexEvent defaultInstance = new MeterIndexEvent();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        MeterIndexEvent.class, defaultInstance);
    }

    public static MeterIndexEvent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MeterIndexEvent> PARSER;

    public static Parser<MeterIndexEvent> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public interface MeterIndexOrBuilder extends
        MessageLiteOrBuilder {
    }
  }

  public interface MeterIndexEventOrBuilder extends
      MessageLiteOrBuilder {
  }
}
