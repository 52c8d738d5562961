package serialisation;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class VersionEventOuterClass {

    /**
     * Message holding a version string.
     */
    public static final class VersionEvent extends GeneratedMessageLite<VersionEvent, VersionEvent.Builder> implements VersionEventOuterClass.VersionEventOrBuilder {
        public static final int VERSION_FIELD_NUMBER = 1;
        private static volatile Parser<VersionEvent> PARSER;
        private static final VersionEvent DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new VersionEvent();
            GeneratedMessageLite.registerDefaultInstance(VersionEvent.class, DEFAULT_INSTANCE);
        }

        private String version_ = "";

        private VersionEvent() {
        }

        public static VersionEvent parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VersionEvent parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VersionEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VersionEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VersionEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VersionEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VersionEvent parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VersionEvent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VersionEvent parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static VersionEvent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VersionEvent parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VersionEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VersionEvent.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static VersionEvent.Builder newBuilder(VersionEvent prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static VersionEvent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VersionEvent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final String getVersion() {
            return version_;
        }

        private void setVersion(String value) {
            value.getClass();
            version_ = value;
        }

        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        private void setVersionBytes(ByteString value) {
            GeneratedMessageLite.checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();
        }

        private void clearVersion() {
            version_ = getDefaultInstance().getVersion();
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VersionEvent();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "version_"
                    };
                    // Encoded field layout used by the schema-based parser
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<VersionEvent> tmp = PARSER;
                    if (tmp == null) {
                        synchronized (VersionEvent.class) {
                            tmp = PARSER;
                            if (tmp == null) {
                                PARSER = tmp = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return tmp;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
            }
            throw new NullPointerException();
        }

        /**
         * Builder for {@link VersionEvent}.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<VersionEvent, Builder> implements VersionEventOuterClass.VersionEventOrBuilder {
            private Builder() {
                super(VersionEvent.DEFAULT_INSTANCE);
            }

        }
    }

    public interface VersionEventOrBuilder extends MessageLiteOrBuilder {
    }

}
