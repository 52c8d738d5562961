package serialisation;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Internal;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConsoleValueOuterClass {

    public interface ConsoleValueMapOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ConsoleValueListOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ConsoleValueOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class ConsoleValueMap extends GeneratedMessageLite<ConsoleValueMap, ConsoleValueMap.Builder> implements ConsoleValueMapOrBuilder {
        public static final int CONTENTS_FIELD_NUMBER = 1;
        private static final ConsoleValueMap DEFAULT_INSTANCE;
        private static volatile Parser<ConsoleValueMap> PARSER;
        private MapFieldLite<String, ConsoleValue> contents_ = MapFieldLite.emptyMapField();

        private ConsoleValueMap() {
        }

        public static ConsoleValueMap parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValueMap parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValueMap parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValueMap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValueMap parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValueMap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValueMap parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValueMap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConsoleValueMap parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValueMap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConsoleValueMap parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValueMap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ConsoleValueMap prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ConsoleValueMap getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConsoleValueMap> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private MapFieldLite<String, ConsoleValue> internalGetContents() {
            return contents_;
        }

        // Copies the map before the first write so a shared instance is never modified.
        private MapFieldLite<String, ConsoleValue> internalGetMutableContents() {
            if (!this.contents_.isMutable()) {
                this.contents_ = this.contents_.mutableCopy();
            }
            return this.contents_;
        }

        public final int getContentsCount() {
            return internalGetContents().size();
        }

        public final boolean containsContents(String str) {
            str.getClass();
            return internalGetContents().containsKey(str);
        }

        @Deprecated
        public final Map<String, ConsoleValue> getContents() {
            return getContentsMap();
        }

        public final Map<String, ConsoleValue> getContentsMap() {
            return Collections.unmodifiableMap(internalGetContents());
        }

        public final ConsoleValue getContentsOrDefault(String str, ConsoleValue def) {
            str.getClass();
            Map<String, ConsoleValue> map = internalGetContents();
            return map.containsKey(str) ? map.get(str) : def;
        }

        public final ConsoleValue getContentsOrThrow(String str) {
            str.getClass();
            Map<String, ConsoleValue> map = internalGetContents();
            if (map.containsKey(str)) {
                return map.get(str);
            }
            throw new IllegalArgumentException();
        }

        private Map<String, ConsoleValue> getMutableContentsMap() {
            return internalGetMutableContents();
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConsoleValueMap();
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012", new Object[]{"contents_", ContentsDefaultEntryHolder.contentsDefaultEntry});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ConsoleValueMap> liteParser = PARSER;
                    if (liteParser == null) {
                        synchronized (ConsoleValueMap.class) {
                            liteParser = PARSER;
                            if (liteParser == null) {
                                GeneratedMessageLite.DefaultInstanceBasedParser<ConsoleValueMap> newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                liteParser = newParser;
                                PARSER = newParser;
                            }
                        }
                    }
                    return liteParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                default:
                    throw null;
            }
        }

        static {
            ConsoleValueMap defaultInstance = new ConsoleValueMap();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(ConsoleValueMap.class, defaultInstance);
        }

        // Entry type of the contents map: string keys, ConsoleValue messages.
        static final class ContentsDefaultEntryHolder {
            static final MapEntryLite<String, ConsoleValue> contentsDefaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, ConsoleValue.getDefaultInstance());
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ConsoleValueMap, Builder> implements ConsoleValueMapOrBuilder {
            private Builder() {
                super(ConsoleValueMap.DEFAULT_INSTANCE);
            }

            public final Builder removeContents(String key) {
                key.getClass();
                copyOnWrite();
                instance.getMutableContentsMap().remove(key);
                return this;
            }

            public final Builder putContents(String key, ConsoleValue value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                instance.getMutableContentsMap().put(key, value);
                return this;
            }

            Builder(byte build) {
                this();
            }
        }
    }

    public static final class ConsoleValueList extends GeneratedMessageLite<ConsoleValueList, ConsoleValueList.Builder> implements ConsoleValueListOrBuilder {
        public static final int CONTENTS_FIELD_NUMBER = 1;
        private static final ConsoleValueList DEFAULT_INSTANCE;
        private static volatile Parser<ConsoleValueList> PARSER;
        private Internal.ProtobufList<ConsoleValue> contents_ = emptyProtobufList();

        private ConsoleValueList() {
        }

        public static ConsoleValueList parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValueList parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValueList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValueList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValueList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValueList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValueList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValueList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConsoleValueList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValueList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConsoleValueList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValueList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ConsoleValueList prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ConsoleValueList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConsoleValueList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final List<ConsoleValue> getContentsList() {
            return this.contents_;
        }

        public final List<? extends ConsoleValueOrBuilder> getContentsOrBuilderList() {
            return this.contents_;
        }

        public final int getContentsCount() {
            return this.contents_.size();
        }

        public final ConsoleValue getContents(int index) {
            return this.contents_.get(index);
        }

        public final ConsoleValueOrBuilder getContentsOrBuilder(int index) {
            return this.contents_.get(index);
        }

        private void ensureContentsIsMutable() {
            Internal.ProtobufList<ConsoleValue> current = this.contents_;
            if (!current.isModifiable()) {
                this.contents_ = GeneratedMessageLite.mutableCopy(current);
            }
        }

        private void setContents(int index, ConsoleValue value) {
            value.getClass();
            ensureContentsIsMutable();
            this.contents_.set(index, value);
        }

        private void addContents(ConsoleValue value) {
            value.getClass();
            ensureContentsIsMutable();
            this.contents_.add(value);
        }

        private void addContents(int index, ConsoleValue value) {
            value.getClass();
            ensureContentsIsMutable();
            this.contents_.add(index, value);
        }

        private void addAllContents(Iterable<? extends ConsoleValue> values) {
            ensureContentsIsMutable();
            AbstractMessageLite.addAll(values, this.contents_);
        }

        private void clearContents() {
            this.contents_ = emptyProtobufList();
        }

        private void removeContents(int index) {
            ensureContentsIsMutable();
            this.contents_.remove(index);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConsoleValueList();
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"contents_", ConsoleValue.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ConsoleValueList> liteParser = PARSER;
                    if (liteParser == null) {
                        synchronized (ConsoleValueList.class) {
                            liteParser = PARSER;
                            if (liteParser == null) {
                                GeneratedMessageLite.DefaultInstanceBasedParser<ConsoleValueList> newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                liteParser = newParser;
                                PARSER = newParser;
                            }
                        }
                    }
                    return liteParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                default:
                    throw null;
            }
        }

        static {
            ConsoleValueList defaultInstance = new ConsoleValueList();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(ConsoleValueList.class, defaultInstance);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ConsoleValueList, Builder> implements ConsoleValueListOrBuilder {
            private Builder() {
                super(ConsoleValueList.DEFAULT_INSTANCE);
            }

            public final int getContentsCount() {
                return instance.getContentsCount();
            }

            public final ConsoleValue getContents(int index) {
                return instance.getContents(index);
            }

            public final Builder addContents(ConsoleValue value) {
                copyOnWrite();
                instance.addContents(value);
                return this;
            }

            public final Builder addContents(int index, ConsoleValue value) {
                copyOnWrite();
                instance.addContents(index, value);
                return this;
            }

            public final Builder addContents(ConsoleValue.Builder builderForValue) {
                copyOnWrite();
                instance.addContents(builderForValue.build());
                return this;
            }

            public final Builder removeContents(int index) {
                copyOnWrite();
                instance.removeContents(index);
                return this;
            }

            Builder(byte build) {
                this();
            }
        }
    }

    public static final class ConsoleValue extends GeneratedMessageLite<ConsoleValue, ConsoleValue.Builder> implements ConsoleValueOrBuilder {
        public static final int BOOL_FIELD_NUMBER = 1;
        public static final int UUID_FIELD_NUMBER = 2;
        public static final int STRING_FIELD_NUMBER = 3;
        public static final int FLOAT_FIELD_NUMBER = 4;
        public static final int BYTES_FIELD_NUMBER = 5;
        public static final int INT32_FIELD_NUMBER = 6;
        public static final int KEY_FIELD_NUMBER = 7;
        public static final int PATHTYPE_FIELD_NUMBER = 8;
        public static final int MAP_FIELD_NUMBER = 9;
        public static final int LIST_FIELD_NUMBER = 10;
        private static final ConsoleValue DEFAULT_INSTANCE;
        private static volatile Parser<ConsoleValue> PARSER;
        private int valueCase_ = 0;
        private Object value_;

        public enum ValueCase {
            BOOL(1),
            UUID(2),
            STRING(3),
            FLOAT(4),
            BYTES(5),
            INT32(6),
            KEY(7),
            PATHTYPE(8),
            MAP(9),
            LIST(10),
            VALUE_NOT_SET(0);
            
            private final int number;

            private ValueCase(int value) {
                this.number = value;
            }

            public static ValueCase forNumber(int value) {
                switch (value) {
                    case 0:
                        return VALUE_NOT_SET;
                    case 1:
                        return BOOL;
                    case 2:
                        return UUID;
                    case 3:
                        return STRING;
                    case 4:
                        return FLOAT;
                    case 5:
                        return BYTES;
                    case 6:
                        return INT32;
                    case 7:
                        return KEY;
                    case 8:
                        return PATHTYPE;
                    case 9:
                        return MAP;
                    case 10:
                        return LIST;
                    default:
                        return null;
                }
            }
        }

        private ConsoleValue() {
        }

        public static ConsoleValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConsoleValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsoleValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConsoleValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConsoleValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConsoleValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ConsoleValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ConsoleValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConsoleValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final ValueCase getValueCase() {
            return ValueCase.forNumber(this.valueCase_);
        }

        private void clearValue() {
            this.valueCase_ = 0;
            this.value_ = null;
        }

        public final boolean hasBool() {
            return this.valueCase_ == 1;
        }

        public final boolean getBool() {
            if (this.valueCase_ == 1) {
                return ((Boolean) this.value_).booleanValue();
            }
            return false;
        }

        private void setBool(boolean value) {
            this.valueCase_ = 1;
            this.value_ = Boolean.valueOf(value);
        }

        private void clearBool() {
            if (this.valueCase_ == 1) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasUuid() {
            return this.valueCase_ == 2;
        }

        public final String getUuid() {
            String str = "";
            return this.valueCase_ == 2 ? (String) this.value_ : str;
        }

        private void setUuid(String value) {
            value.getClass();
            this.valueCase_ = 2;
            this.value_ = value;
        }

        public final ByteString getUuidBytes() {
            String str = "";
            if (this.valueCase_ == 2) {
                str = (String) this.value_;
            }
            return ByteString.copyFromUtf8(str);
        }

        private void setUuidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
            this.valueCase_ = 2;
        }

        private void clearUuid() {
            if (this.valueCase_ == 2) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasString() {
            return this.valueCase_ == 3;
        }

        public final String getString() {
            String str = "";
            return this.valueCase_ == 3 ? (String) this.value_ : str;
        }

        private void setString(String value) {
            value.getClass();
            this.valueCase_ = 3;
            this.value_ = value;
        }

        public final ByteString getStringBytes() {
            String str = "";
            if (this.valueCase_ == 3) {
                str = (String) this.value_;
            }
            return ByteString.copyFromUtf8(str);
        }

        private void setStringBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
            this.valueCase_ = 3;
        }

        private void clearString() {
            if (this.valueCase_ == 3) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasFloat() {
            return this.valueCase_ == 4;
        }

        public final float getFloat() {
            if (this.valueCase_ == 4) {
                return ((Float) this.value_).floatValue();
            }
            return 0.0f;
        }

        private void setFloat(float value) {
            this.valueCase_ = 4;
            this.value_ = Float.valueOf(value);
        }

        private void clearFloat() {
            if (this.valueCase_ == 4) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasBytes() {
            return this.valueCase_ == 5;
        }

        public final ByteString getBytes() {
            return this.valueCase_ == 5 ? (ByteString) this.value_ : ByteString.EMPTY;
        }

        private void setBytes(ByteString value) {
            value.getClass();
            this.valueCase_ = 5;
            this.value_ = value;
        }

        private void clearBytes() {
            if (this.valueCase_ == 5) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasInt32() {
            return this.valueCase_ == 6;
        }

        public final int getInt32() {
            if (this.valueCase_ == 6) {
                return ((Integer) this.value_).intValue();
            }
            return 0;
        }

        private void setInt32(int value) {
            this.valueCase_ = 6;
            this.value_ = Integer.valueOf(value);
        }

        private void clearInt32() {
            if (this.valueCase_ == 6) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasKey() {
            return this.valueCase_ == 7;
        }

        public final String getKey() {
            String str = "";
            return this.valueCase_ == 7 ? (String) this.value_ : str;
        }

        private void setKey(String value) {
            value.getClass();
            this.valueCase_ = 7;
            this.value_ = value;
        }

        public final ByteString getKeyBytes() {
            String str = "";
            if (this.valueCase_ == 7) {
                str = (String) this.value_;
            }
            return ByteString.copyFromUtf8(str);
        }

        private void setKeyBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
            this.valueCase_ = 7;
        }

        private void clearKey() {
            if (this.valueCase_ == 7) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasPathType() {
            return this.valueCase_ == 8;
        }

        public final KeyOuterClass.SubKey getPathType() {
            return this.valueCase_ == 8 ? (KeyOuterClass.SubKey) this.value_ : KeyOuterClass.SubKey.getDefaultInstance();
        }

        private void setPathType(KeyOuterClass.SubKey value) {
            value.getClass();
            this.value_ = value;
            this.valueCase_ = 8;
        }

        private void mergePathType(KeyOuterClass.SubKey value) {
            value.getClass();
            if (this.valueCase_ == 8 && this.value_ != KeyOuterClass.SubKey.getDefaultInstance()) {
                this.value_ = KeyOuterClass.SubKey.newBuilder((KeyOuterClass.SubKey) this.value_).mergeFrom(value).buildPartial();
            } else {
                this.value_ = value;
            }
            this.valueCase_ = 8;
        }

        private void clearPathType() {
            if (this.valueCase_ == 8) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasMap() {
            return this.valueCase_ == 9;
        }

        public final ConsoleValueMap getMap() {
            return this.valueCase_ == 9 ? (ConsoleValueMap) this.value_ : ConsoleValueMap.getDefaultInstance();
        }

        private void setMap(ConsoleValueMap value) {
            value.getClass();
            this.value_ = value;
            this.valueCase_ = 9;
        }

        private void mergeMap(ConsoleValueMap value) {
            value.getClass();
            if (this.valueCase_ == 9 && this.value_ != ConsoleValueMap.getDefaultInstance()) {
                this.value_ = ConsoleValueMap.newBuilder((ConsoleValueMap) this.value_).mergeFrom(value).buildPartial();
            } else {
                this.value_ = value;
            }
            this.valueCase_ = 9;
        }

        private void clearMap() {
            if (this.valueCase_ == 9) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        public final boolean hasList() {
            return this.valueCase_ == 10;
        }

        public final ConsoleValueList getList() {
            return this.valueCase_ == 10 ? (ConsoleValueList) this.value_ : ConsoleValueList.getDefaultInstance();
        }

        private void setList(ConsoleValueList value) {
            value.getClass();
            this.value_ = value;
            this.valueCase_ = 10;
        }

        private void mergeList(ConsoleValueList value) {
            value.getClass();
            if (this.valueCase_ == 10 && this.value_ != ConsoleValueList.getDefaultInstance()) {
                this.value_ = ConsoleValueList.newBuilder((ConsoleValueList) this.value_).mergeFrom(value).buildPartial();
            } else {
                this.value_ = value;
            }
            this.valueCase_ = 10;
        }

        private void clearList() {
            if (this.valueCase_ == 10) {
                this.valueCase_ = 0;
                this.value_ = null;
            }
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConsoleValue();
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0001\u0000\u0001\n\n\u0000\u0000\u0000\u0001:\u0000\u0002\u023b\u0000\u0003\u023b\u0000\u00044\u0000\u0005=\u0000\u00067\u0000\u0007\u023b\u0000\b<\u0000\t<\u0000\n<\u0000", new Object[]{"value_", "valueCase_", KeyOuterClass.SubKey.class, ConsoleValueMap.class, ConsoleValueList.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ConsoleValue> liteParser = PARSER;
                    if (liteParser == null) {
                        synchronized (ConsoleValue.class) {
                            liteParser = PARSER;
                            if (liteParser == null) {
                                GeneratedMessageLite.DefaultInstanceBasedParser<ConsoleValue> newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                liteParser = newParser;
                                PARSER = newParser;
                            }
                        }
                    }
                    return liteParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                default:
                    throw null;
            }
        }

        static {
            ConsoleValue defaultInstance = new ConsoleValue();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(ConsoleValue.class, defaultInstance);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ConsoleValue, Builder> implements ConsoleValueOrBuilder {
            private Builder() {
                super(ConsoleValue.DEFAULT_INSTANCE);
            }

            public final Builder setBool(boolean value) {
                copyOnWrite();
                instance.setBool(value);
                return this;
            }

            public final Builder setString(String value) {
                copyOnWrite();
                instance.setString(value);
                return this;
            }

            public final Builder setFloat(float value) {
                copyOnWrite();
                instance.setFloat(value);
                return this;
            }

            public final Builder setInt32(int value) {
                copyOnWrite();
                instance.setInt32(value);
                return this;
            }

            public final Builder setKey(String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            public final Builder setPathType(KeyOuterClass.SubKey.Builder builderForValue) {
                copyOnWrite();
                instance.setPathType(builderForValue.build());
                return this;
            }

            public final ConsoleValueMap getMap() {
                return instance.getMap();
            }

            public final Builder setMap(ConsoleValueMap value) {
                copyOnWrite();
                instance.setMap(value);
                return this;
            }

            public final Builder setMap(ConsoleValueMap.Builder builderForValue) {
                copyOnWrite();
                instance.setMap(builderForValue.build());
                return this;
            }

            public final Builder setList(ConsoleValueList value) {
                copyOnWrite();
                instance.setList(value);
                return this;
            }

            public final Builder setList(ConsoleValueList.Builder builderForValue) {
                copyOnWrite();
                instance.setList(builderForValue.build());
                return this;
            }

            Builder(byte build) {
                this();
            }
        }
    }
}
