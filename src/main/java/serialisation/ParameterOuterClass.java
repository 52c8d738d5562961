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

public final class ParameterOuterClass {

    /**
     * Message holding a key, an optional console value, a list of category names and an inSI flag.
     */
    public static final class Parameter extends GeneratedMessageLite<Parameter, Parameter.Builder> implements ParameterOuterClass.ParameterOrBuilder {
        static {
            Parameter defaultInstance = new Parameter();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Parameter.class, defaultInstance);
        }

        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        public static final int CATEGORIES_FIELD_NUMBER = 3;
        public static final int INSI_FIELD_NUMBER = 4;
        private static volatile Parser<Parameter> PARSER;
        private static final Parameter DEFAULT_INSTANCE;
        private int bitField0_;
        private String key_ = "";
        private ConsoleValueOuterClass.ConsoleValue value_;
        private Internal.ProtobufList<String> categories_ = GeneratedMessageLite.<String>emptyProtobufList();
        private boolean inSI_;

        private Parameter() {
        }

        public static Parameter parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parameter parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Parameter parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parameter parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Parameter parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parameter parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Parameter parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Parameter parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parameter parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Parameter parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parameter parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Parameter parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parameter.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Parameter.Builder newBuilder(Parameter prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parameter getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Parameter> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final String getKey() {
            return key_;
        }

        private void setKey(String value) {
            value.getClass();
            key_ = value;
        }

        public final ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }

        private void setKeyBytes(ByteString value) {
            GeneratedMessageLite.checkByteStringIsUtf8(value);
            key_ = value.toStringUtf8();
        }

        private void clearKey() {
            key_ = getDefaultInstance().getKey();
        }

        public final boolean hasValue() {
            return ((bitField0_ & 1) != 0);
        }

        public final ConsoleValueOuterClass.ConsoleValue getValue() {
            return value_ == null ? ConsoleValueOuterClass.ConsoleValue.getDefaultInstance() : value_;
        }

        private void setValue(ConsoleValueOuterClass.ConsoleValue value) {
            value.getClass();
            value_ = value;
            bitField0_ |= 1;
        }

        private void mergeValue(ConsoleValueOuterClass.ConsoleValue value) {
            value.getClass();
            if (value_ != null && value_ != ConsoleValueOuterClass.ConsoleValue.getDefaultInstance()) {
                value_ =
                    ConsoleValueOuterClass.ConsoleValue.newBuilder(value_).mergeFrom(value).buildPartial();
            } else {
                value_ = value;
            }
            bitField0_ |= 1;
        }

        private void clearValue() {
            value_ = null;
            bitField0_ &= ~1;
        }

        public final List<String> getCategoriesList() {
            return categories_;
        }

        public final int getCategoriesCount() {
            return categories_.size();
        }

        public final String getCategories(int index) {
            return categories_.get(index);
        }

        public final ByteString getCategoriesBytes(int index) {
            return ByteString.copyFromUtf8(categories_.get(index));
        }

        private void ensureCategoriesIsMutable() {
            {
                Internal.ProtobufList<String> tmp = categories_;
                if (tmp.isModifiable()) return;
                categories_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setCategories(int index, String value) {
            value.getClass();
            ensureCategoriesIsMutable();
            categories_.set(index, value);
        }

        private void addCategories(String value) {
            value.getClass();
            ensureCategoriesIsMutable();
            categories_.add(value);
        }

        private void addAllCategories(Iterable<String> values) {
            ensureCategoriesIsMutable();
            AbstractMessageLite.addAll(values, categories_);
        }

        private void clearCategories() {
            categories_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void addCategoriesBytes(ByteString value) {
            GeneratedMessageLite.checkByteStringIsUtf8(value);
            ensureCategoriesIsMutable();
            categories_.add(value.toStringUtf8());
        }

        public final boolean getInSI() {
            return inSI_;
        }

        private void setInSI(boolean value) {
            inSI_ = value;
        }

        private void clearInSI() {
            inSI_ = false;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Parameter();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bitField0_",
                            "key_",
                            "value_",
                            "categories_",
                            "inSI_"
                    };
                    // Encoded field layout used by the schema-based parser
                    String info =
                            "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u0208" +
                                    "\u0002\u1009\u0000\u0003\u021a\u0004\u0007";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Parameter> tmp = PARSER;
                    if (tmp == null) {
                        synchronized (Parameter.class) {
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
         * Builder for {@link Parameter}.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Parameter, Builder> implements ParameterOuterClass.ParameterOrBuilder {
            private Builder() {
                super(Parameter.DEFAULT_INSTANCE);
            }

            public final Builder setKey(String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            public final Builder setValue(ConsoleValueOuterClass.ConsoleValue value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

        }
    }

    public interface ParameterOrBuilder extends MessageLiteOrBuilder {
    }

}
