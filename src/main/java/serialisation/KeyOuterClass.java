package serialisation;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf-lite holder of the SubKey message, the key that names a channel by its path and type.
 */
public final class KeyOuterClass {

    /**
     * Names a channel by its group type and its position inside the group (field 1: path, field 2:
     * type).
     */
    public static final class SubKey extends GeneratedMessageLite<SubKey, SubKey.Builder> implements KeyOuterClass.SubKeyOrBuilder {
        static {
            SubKey defaultInstance = new SubKey();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(SubKey.class, defaultInstance);
        }

        private static volatile Parser<SubKey> PARSER;
        private static final SubKey DEFAULT_INSTANCE;
        private int path_;
        private int type_;

        private SubKey() {
        }

        public static SubKey.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static SubKey.Builder newBuilder(SubKey prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static SubKey getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public final int getPath() {
            return path_;
        }

        private void setPath(int value) {
            path_ = value;
        }

        public final int getType() {
            return type_;
        }

        private void setType(int value) {
            type_ = value;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SubKey();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "path_",
                            "type_"
                    };
                    // Encoded field layout used by the schema-based parser: two int32 fields
                    String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SubKey> tmp = PARSER;
                    if (tmp == null) {
                        synchronized (SubKey.class) {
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
         * Builder for {@link SubKey}.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SubKey, Builder> implements KeyOuterClass.SubKeyOrBuilder {
            private Builder() {
                super(SubKey.DEFAULT_INSTANCE);
            }

            public final int getPath() {
                return instance.getPath();
            }

            public final Builder setPath(int value) {
                copyOnWrite();
                instance.setPath(value);
                return this;
            }

            public final Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
        }
    }

    public interface SubKeyOrBuilder extends MessageLiteOrBuilder {
    }

}
