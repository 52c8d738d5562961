package serialisation;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ParameterEventOuterClass {

    /**
     * Message holding a context ID and a list of {@link ParameterOuterClass.Parameter} entries.
     */
    public static final class ParameterEvent extends GeneratedMessageLite<ParameterEvent, ParameterEvent.Builder> implements ParameterEventOuterClass.ParameterEventOrBuilder {
        static {
            ParameterEvent defaultInstance = new ParameterEvent();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(ParameterEvent.class, defaultInstance);
        }

        public static final int CONTEXTID_FIELD_NUMBER = 1;
        public static final int PARAMETERS_FIELD_NUMBER = 2;
        private static volatile Parser<ParameterEvent> PARSER;
        private static final ParameterEvent DEFAULT_INSTANCE;
        private int contextID_;
        private Internal.ProtobufList<ParameterOuterClass.Parameter> parameters_ = emptyProtobufList();

        private ParameterEvent() {
        }

        public static ParameterEvent parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ParameterEvent parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ParameterEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ParameterEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ParameterEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ParameterEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ParameterEvent parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ParameterEvent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ParameterEvent parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ParameterEvent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ParameterEvent parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ParameterEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ParameterEvent.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static ParameterEvent.Builder newBuilder(ParameterEvent prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ParameterEvent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ParameterEvent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final int getContextID() {
            return contextID_;
        }

        private void setContextID(int value) {
            contextID_ = value;
        }

        private void clearContextID() {
            contextID_ = 0;
        }

        public final List<ParameterOuterClass.Parameter> getParametersList() {
            return parameters_;
        }

        public final List<? extends ParameterOuterClass.ParameterOrBuilder> getParametersOrBuilderList() {
            return parameters_;
        }

        public final int getParametersCount() {
            return parameters_.size();
        }

        public final ParameterOuterClass.Parameter getParameters(int index) {
            return parameters_.get(index);
        }

        public final ParameterOuterClass.ParameterOrBuilder getParametersOrBuilder(int index) {
            return parameters_.get(index);
        }

        private void ensureParametersIsMutable() {
            {
                Internal.ProtobufList<ParameterOuterClass.Parameter> tmp = parameters_;
                if (tmp.isModifiable()) return;
                parameters_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setParameters(int index, ParameterOuterClass.Parameter value) {
            value.getClass();
            ensureParametersIsMutable();
            parameters_.set(index, value);
        }

        private void addParameters(ParameterOuterClass.Parameter value) {
            value.getClass();
            ensureParametersIsMutable();
            parameters_.add(value);
        }

        private void addParameters(int index, ParameterOuterClass.Parameter value) {
            value.getClass();
            ensureParametersIsMutable();
            parameters_.add(index, value);
        }

        private void addAllParameters(Iterable<? extends ParameterOuterClass.Parameter> values) {
            ensureParametersIsMutable();
            AbstractMessageLite.addAll(values, parameters_);
        }

        private void clearParameters() {
            parameters_ = emptyProtobufList();
        }

        private void removeParameters(int index) {
            ensureParametersIsMutable();
            parameters_.remove(index);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ParameterEvent();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "contextID_",
                            "parameters_",
                            ParameterOuterClass.Parameter.class
                    };
                    // Encoded field layout used by the schema-based parser
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u000b" +
                                    "\u0002\u001b";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ParameterEvent> tmp = PARSER;
                    if (tmp == null) {
                        synchronized (ParameterEvent.class) {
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
         * Builder for {@link ParameterEvent}.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ParameterEvent, Builder> implements ParameterEventOuterClass.ParameterEventOrBuilder {
            private Builder() {
                super(ParameterEvent.DEFAULT_INSTANCE);
            }

            public final Builder clearContextID() {
                copyOnWrite();
                instance.setContextID(0);
                return this;
            }

            public final Builder addParameters(ParameterOuterClass.Parameter value) {
                copyOnWrite();
                instance.addParameters(value);
                return this;
            }

        }
    }

    public interface ParameterEventOrBuilder extends MessageLiteOrBuilder {
    }

}
