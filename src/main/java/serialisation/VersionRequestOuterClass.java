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

public final class VersionRequestOuterClass {
    public interface VersionRequestOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class VersionRequest extends GeneratedMessageLite<VersionRequest, VersionRequest.Builder> implements VersionRequestOuterClass.VersionRequestOrBuilder {
        private static final VersionRequestOuterClass.VersionRequest DEFAULT_INSTANCE;
        private static volatile Parser<VersionRequestOuterClass.VersionRequest> PARSER;

        public static VersionRequestOuterClass.VersionRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static VersionRequestOuterClass.VersionRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static VersionRequestOuterClass.VersionRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static VersionRequestOuterClass.VersionRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static VersionRequestOuterClass.VersionRequest.Builder newBuilder() {
            return (VersionRequestOuterClass.VersionRequest.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(VersionRequestOuterClass.VersionRequest versionRequest) {
            return DEFAULT_INSTANCE.createBuilder(versionRequest);
        }

        public static VersionRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VersionRequestOuterClass.VersionRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private VersionRequest() {
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new VersionRequest();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser;
                    Parser currentParser = PARSER;
                    if (currentParser != null) {
                        return currentParser;
                    }
                    synchronized (VersionRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                default:
                    throw null;
            }
        }

        static {
            VersionRequest versionRequest = new VersionRequest();
            DEFAULT_INSTANCE = versionRequest;
            GeneratedMessageLite.registerDefaultInstance(VersionRequest.class, versionRequest);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<VersionRequestOuterClass.VersionRequest, Builder> implements VersionRequestOuterClass.VersionRequestOrBuilder {
            private Builder() {
                super(VersionRequest.DEFAULT_INSTANCE);
            }
        }
    }
}
