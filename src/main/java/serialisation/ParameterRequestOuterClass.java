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

public final class ParameterRequestOuterClass {
	public interface ParameterRequestOrBuilder extends MessageLiteOrBuilder {
	}

	public static final class ParameterRequest
	extends GeneratedMessageLite<ParameterRequest, ParameterRequest.ParameterRequestBuilder>
	implements ParameterRequestOrBuilder {
		private ParameterRequest() {
		}

		/** Enum describing which field is initialized */
		public enum TypeCase {
			SUBSCRIBE(1),
			UNSUBSCRIBE(2),
			TYPE_NOT_SET(0);
			private final int number;

			private TypeCase(int value) {
				number = value;
			}

			public static TypeCase forNumber(int value) {
				switch (value) {
				case 1: return SUBSCRIBE;
				case 2: return UNSUBSCRIBE;
				case 0: return TYPE_NOT_SET;
				default: return null;
				}
			}
		}

		private int typeCase_ = 0;
		private java.lang.Object type_;
		public TypeCase getTypeCase() {
			return TypeCase.forNumber(typeCase_);
		}

		private void clearType() {
			typeCase_ = 0;
			type_ = null;
		}

		public static final int SUBSCRIBE_FIELD_NUMBER = 1;
		public boolean hasSubscribe() {
			return typeCase_ == 1;
		}
		public ParameterRequestOuterClass.ParameterRequest.Subscribe getSubscribe() {
			if (typeCase_ == 1) {
				return (Subscribe) type_;
			}
			return Subscribe.getDefaultInstance();
		}
		private void setSubscribe(Subscribe value) {
			value.getClass();
			type_ = value;
			typeCase_ = 1;
		}
		private void mergeSubscribe(Subscribe value) {
			value.getClass();
			if (typeCase_ == 1
					&& type_ != Subscribe.getDefaultInstance()) {
				type_ = Subscribe.newBuilder((Subscribe) type_)
						.mergeFrom(value).buildPartial();
			} else {
				type_ = value;
			}
			typeCase_ = 1;
		}
		private void clearSubscribe() {
			if (typeCase_ == 1) {
				typeCase_ = 0;
				type_ = null;
			}
		}

		public static final int UNSUBSCRIBE_FIELD_NUMBER = 2;
		public boolean hasUnsubscribe() {
			return typeCase_ == 2;
		}
		public ParameterRequestOuterClass.ParameterRequest.Unsubscribe getUnsubscribe() {
			if (typeCase_ == 2) {
				return (Unsubscribe) type_;
			}
			return Unsubscribe.getDefaultInstance();
		}
		private void setUnsubscribe(Unsubscribe value) {
			value.getClass();
			type_ = value;
			typeCase_ = 2;
		}
		private void mergeUnsubscribe(Unsubscribe value) {
			value.getClass();
			if (typeCase_ == 2
					&& type_ != Unsubscribe.getDefaultInstance()) {
				type_ = Unsubscribe.newBuilder((Unsubscribe) type_)
						.mergeFrom(value).buildPartial();
			} else {
				type_ = value;
			}
			typeCase_ = 2;
		}
		private void clearUnsubscribe() {
			if (typeCase_ == 2) {
				typeCase_ = 0;
				type_ = null;
			}
		}

		public static final int IDENTIFIER_FIELD_NUMBER = 3;
		private ParameterRequestOuterClass.ParameterRequest.Identifier identifier_;
		public boolean hasIdentifier() {
			return ((bitField0_ & 0x00000001) != 0);
		}
		public ParameterRequestOuterClass.ParameterRequest.Identifier getIdentifier() {
			return identifier_ == null ? Identifier.getDefaultInstance() : identifier_;
		}
		private void setIdentifier(Identifier value) {
			value.getClass();
			identifier_ = value;
			bitField0_ |= 0x00000001;
		}
		private void mergeIdentifier(Identifier value) {
			value.getClass();
			if (identifier_ != null &&
					identifier_ != Identifier.getDefaultInstance()) {
				identifier_ =
						Identifier.newBuilder(identifier_).mergeFrom(value).buildPartial();
			} else {
				identifier_ = value;
			}
			bitField0_ |= 0x00000001;
		}
		private void clearIdentifier() {
			identifier_ = null;
			bitField0_ = (bitField0_ & ~0x00000001);
		}

		public static final int CONTEXTID_FIELD_NUMBER = 4;
		private int contextID_;
		public int getContextID() {
			return contextID_;
		}
		private void setContextID(int value) {

			contextID_ = value;
		}
		private void clearContextID() {

			contextID_ = 0;
		}

		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				ByteBuffer data)
				throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				ByteBuffer data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(byte[] data)
		throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(InputStream input)
		throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseDelimitedFrom(InputStream input)
		throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				CodedInputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}
		public static ParameterRequestOuterClass.ParameterRequest parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static ParameterRequestOuterClass.ParameterRequest.ParameterRequestBuilder newBuilder() {
			return (ParameterRequestBuilder) DEFAULT_INSTANCE.createBuilder();
		}
		public static ParameterRequestOuterClass.ParameterRequest.ParameterRequestBuilder newBuilder(ParameterRequestOuterClass.ParameterRequest prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}



		/** The identifier of the parameter in one of the possible forms */
		public static final class Identifier
		extends GeneratedMessageLite<Identifier, Identifier.IdentifierBuilder>
		implements IdentifierOrBuilder {
			private Identifier() {
			}

			/** Enum describing which field is initialized */
			public enum MethodCase {
				CATEGORY(3),
				KEY(4),
				METHOD_NOT_SET(0);
				private final int number;

				private MethodCase(int value) {
					number = value;
				}

				public static MethodCase forNumber(int value) {
					switch (value) {
					case 3: return CATEGORY;
					case 4: return KEY;
					case 0: return METHOD_NOT_SET;
					default: return null;
					}
				}
			}

			private int methodCase_ = 0;
			private java.lang.Object method_;
			public MethodCase getMethodCase() {
				return MethodCase.forNumber(methodCase_);
			}

			private void clearMethod() {
				methodCase_ = 0;
				method_ = null;
			}

			public static final int CATEGORY_FIELD_NUMBER = 3;
			public boolean hasCategory() {
				return methodCase_ == 3;
			}
			public java.lang.String getCategory() {
				java.lang.String ref = "";
				if (methodCase_ == 3) {
					ref = (java.lang.String) method_;
				}
				return ref;
			}
			private void setCategory(
					java.lang.String value) {
				value.getClass();
				methodCase_ = 3;
				method_ = value;
			}
			public ByteString
			getCategoryBytes() {
				java.lang.String ref = "";
				if (methodCase_ == 3) {
					ref = (java.lang.String) method_;
				}
				return ByteString.copyFromUtf8(ref);
			}
			private void setCategoryBytes(
					ByteString value) {
				checkByteStringIsUtf8(value);
				method_ = value.toStringUtf8();
				methodCase_ = 3;
			}
			private void clearCategory() {
				if (methodCase_ == 3) {
					methodCase_ = 0;
					method_ = null;
				}
			}

			public static final int KEY_FIELD_NUMBER = 4;
			public boolean hasKey() {
				return methodCase_ == 4;
			}
			public java.lang.String getKey() {
				java.lang.String ref = "";
				if (methodCase_ == 4) {
					ref = (java.lang.String) method_;
				}
				return ref;
			}
			private void setKey(
					java.lang.String value) {
				value.getClass();
				methodCase_ = 4;
				method_ = value;
			}
			public ByteString
			getKeyBytes() {
				java.lang.String ref = "";
				if (methodCase_ == 4) {
					ref = (java.lang.String) method_;
				}
				return ByteString.copyFromUtf8(ref);
			}
			private void setKeyBytes(
					ByteString value) {
				checkByteStringIsUtf8(value);
				method_ = value.toStringUtf8();
				methodCase_ = 4;
			}
			private void clearKey() {
				if (methodCase_ == 4) {
					methodCase_ = 0;
					method_ = null;
				}
			}


			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					ByteBuffer data)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					ByteBuffer data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(InputStream input)
			throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseDelimitedFrom(InputStream input)
			throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseDelimitedFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					CodedInputStream input)
					throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier parseFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}

			public static ParameterRequestOuterClass.ParameterRequest.Identifier.IdentifierBuilder newBuilder() {
				return (IdentifierBuilder) DEFAULT_INSTANCE.createBuilder();
			}
			public static ParameterRequestOuterClass.ParameterRequest.Identifier.IdentifierBuilder newBuilder(ParameterRequestOuterClass.ParameterRequest.Identifier prototype) {
				return DEFAULT_INSTANCE.createBuilder(prototype);
			}
			/** The identifier of the parameter in one of the possible forms */
			public static final class IdentifierBuilder extends
			GeneratedMessageLite.Builder<
			Identifier, IdentifierBuilder> implements
			IdentifierOrBuilder {
				// Construct using ParameterRequestOuterClass.ParameterRequest.Identifier.newBuilder()
				private IdentifierBuilder() {
					super(DEFAULT_INSTANCE);
				}

				public IdentifierBuilder setKey(java.lang.String value) {
					copyOnWrite();
					instance.setKey(value);
					return this;
				}

			}
			@java.lang.Override
			@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
			public final java.lang.Object dynamicMethod(
					GeneratedMessageLite.MethodToInvoke method,
					java.lang.Object arg0, java.lang.Object arg1) {
				switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new Identifier();
				}
				case NEW_BUILDER: {
					return new IdentifierBuilder();
				}
				case BUILD_MESSAGE_INFO: {
					java.lang.Object[] objects = new java.lang.Object[] {
							"method_",
							"methodCase_",
					};
					// Encoded field layout for the lite runtime
					java.lang.String info =
							"\u0000\u0002\u0001\u0000\u0003\u0004\u0002\u0000\u0000\u0000\u0003\u023b\u0000" +
									"\u0004\u023b\u0000";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<Identifier> parser = PARSER;
					if (parser == null) {
						synchronized (Identifier.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser<Identifier>(
												DEFAULT_INSTANCE);
							}
						}
					}
					return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {
					return (byte) 1;
				}
				default:
					throw null;
				}
			}


			private static final ParameterRequestOuterClass.ParameterRequest.Identifier DEFAULT_INSTANCE;
			static {
				Identifier defaultInstance = new Identifier();
				DEFAULT_INSTANCE = defaultInstance;
				GeneratedMessageLite.registerDefaultInstance(
						Identifier.class, defaultInstance);
			}

			public static ParameterRequestOuterClass.ParameterRequest.Identifier getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			private static volatile Parser<Identifier> PARSER;

			public static Parser<Identifier> parser() {
				return DEFAULT_INSTANCE.getParserForType();
			}
		}
		public interface IdentifierOrBuilder extends
		MessageLiteOrBuilder {

		}

		public static final class Unsubscribe extends
		GeneratedMessageLite<Unsubscribe, Unsubscribe.UnsubscribeBuilder> implements
		UnsubscribeOrBuilder {

			private Unsubscribe() {
			}

			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					ByteBuffer data)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					ByteBuffer data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(InputStream input)
			throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseDelimitedFrom(InputStream input)
			throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseDelimitedFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					CodedInputStream input)
					throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe parseFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}

			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe.UnsubscribeBuilder newBuilder() {
				return (UnsubscribeBuilder) DEFAULT_INSTANCE.createBuilder();
			}
			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe.UnsubscribeBuilder newBuilder(ParameterRequestOuterClass.ParameterRequest.Unsubscribe prototype) {
				return DEFAULT_INSTANCE.createBuilder(prototype);
			}

			public static final class UnsubscribeBuilder extends
			GeneratedMessageLite.Builder<
			Unsubscribe, UnsubscribeBuilder> implements
			UnsubscribeOrBuilder {
				// Construct using ParameterRequestOuterClass.ParameterRequest.Unsubscribe.newBuilder()
				private UnsubscribeBuilder() {
					super(DEFAULT_INSTANCE);
				}

			}

			@java.lang.Override
			@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
			public final java.lang.Object dynamicMethod(
					GeneratedMessageLite.MethodToInvoke method,
					java.lang.Object arg0, java.lang.Object arg1) {
				switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new Unsubscribe();
				}
				case NEW_BUILDER: {
					return new UnsubscribeBuilder();
				}
				case BUILD_MESSAGE_INFO: {
					// A message without fields
					java.lang.String info =
							"\u0000\u0000";
					return newMessageInfo(DEFAULT_INSTANCE, info, null);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<Unsubscribe> parser = PARSER;
					if (parser == null) {
						synchronized (Unsubscribe.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser<Unsubscribe>(
												DEFAULT_INSTANCE);
							}
						}
					}
					return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {
					return (byte) 1;
				}
				default:
					throw null;
				}
			}

			private static final ParameterRequestOuterClass.ParameterRequest.Unsubscribe DEFAULT_INSTANCE;
			static {
				Unsubscribe defaultInstance = new Unsubscribe();
				DEFAULT_INSTANCE = defaultInstance;
				GeneratedMessageLite.registerDefaultInstance(
						Unsubscribe.class, defaultInstance);
			}

			public static ParameterRequestOuterClass.ParameterRequest.Unsubscribe getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			private static volatile Parser<Unsubscribe> PARSER;

			public static Parser<Unsubscribe> parser() {
				return DEFAULT_INSTANCE.getParserForType();
			}
		}
		public interface UnsubscribeOrBuilder extends
		MessageLiteOrBuilder {

		}

		public static final class Subscribe extends
		GeneratedMessageLite<Subscribe, Subscribe.SubscribeBuilder> implements
		SubscribeOrBuilder {

			public static final int NOTIFY_FIELD_NUMBER = 1;
			private boolean notify_;
			public boolean getNotify() {
				return notify_;
			}
			private void setNotify(boolean value) {

				notify_ = value;
			}
			private void clearNotify() {

				notify_ = false;
			}

			@java.lang.Override
			@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
			public final java.lang.Object dynamicMethod(
					GeneratedMessageLite.MethodToInvoke method,
					java.lang.Object arg0, java.lang.Object arg1) {
				switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new Subscribe();
				}
				case NEW_BUILDER: {
					return new SubscribeBuilder();
				}
				case BUILD_MESSAGE_INFO: {
					java.lang.Object[] objects = new java.lang.Object[] {
							"notify_",
					};
					// Encoded field layout for the lite runtime
					java.lang.String info =
							"\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<Subscribe> parser = PARSER;
					if (parser == null) {
						synchronized (Subscribe.class) {
							parser = PARSER;
							if (parser == null) {
								PARSER = parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser<Subscribe>(
												DEFAULT_INSTANCE);
							}
						}
					}
					return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {
					return (byte) 1;
				}
				default:
					throw null;
				}
			}

			private Subscribe() {
			}

			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					ByteBuffer data)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					ByteBuffer data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(InputStream input)
			throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseDelimitedFrom(InputStream input)
			throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseDelimitedFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					CodedInputStream input)
					throws IOException {
				return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe parseFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}

			public static ParameterRequestOuterClass.ParameterRequest.Subscribe.SubscribeBuilder newBuilder() {
				return (SubscribeBuilder) DEFAULT_INSTANCE.createBuilder();
			}
			public static ParameterRequestOuterClass.ParameterRequest.Subscribe.SubscribeBuilder newBuilder(ParameterRequestOuterClass.ParameterRequest.Subscribe prototype) {
				return DEFAULT_INSTANCE.createBuilder(prototype);
			}

			private static final ParameterRequestOuterClass.ParameterRequest.Subscribe DEFAULT_INSTANCE;
			static {
				Subscribe defaultInstance = new Subscribe();
				DEFAULT_INSTANCE = defaultInstance;
				GeneratedMessageLite.registerDefaultInstance(
						Subscribe.class, defaultInstance);
			}

			public static ParameterRequestOuterClass.ParameterRequest.Subscribe getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			private static volatile Parser<Subscribe> PARSER;

			public static Parser<Subscribe> parser() {
				return DEFAULT_INSTANCE.getParserForType();
			}
			public static final class SubscribeBuilder extends
			GeneratedMessageLite.Builder<
			Subscribe, SubscribeBuilder> implements
			SubscribeOrBuilder {
				// Construct using ParameterRequestOuterClass.ParameterRequest.Subscribe.newBuilder()
				private SubscribeBuilder() {
					super(DEFAULT_INSTANCE);
				}

				public SubscribeBuilder setNotify(boolean value) {
					copyOnWrite();
					instance.setNotify(value);
					return this;
				}

			}

		}
		public interface SubscribeOrBuilder extends
		MessageLiteOrBuilder {

		}


		public static final class ParameterRequestBuilder extends
		GeneratedMessageLite.Builder<
		ParameterRequest, ParameterRequestBuilder> implements
		ParameterRequestOuterClass.ParameterRequestOrBuilder {
			// Construct using ParameterRequestOuterClass.ParameterRequest.newBuilder()
			private ParameterRequestBuilder() {
				super(DEFAULT_INSTANCE);
			}

			public ParameterRequestBuilder setSubscribe(ParameterRequestOuterClass.ParameterRequest.Subscribe value) {
				copyOnWrite();
				instance.setSubscribe(value);
				return this;
			}

			public ParameterRequestBuilder setIdentifier(ParameterRequestOuterClass.ParameterRequest.Identifier value) {
				copyOnWrite();
				instance.setIdentifier(value);
				return this;
			}

			public ParameterRequestBuilder clearContextID2() {
				copyOnWrite();
				instance.setContextID(0);
				return this;
			}

		}

		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		public final java.lang.Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				java.lang.Object arg0, java.lang.Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new ParameterRequest();
			}
			case NEW_BUILDER: {
				return new ParameterRequestBuilder();
			}
			case BUILD_MESSAGE_INFO: {
				java.lang.Object[] objects = new java.lang.Object[] {
						"type_",
						"typeCase_",
						"bitField0_",
						Subscribe.class,
						Unsubscribe.class,
						"identifier_",
						"contextID_",
				};
				// Encoded field layout for the lite runtime
				java.lang.String info =
						"\u0000\u0004\u0001\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001<\u0000\u0002" +
								"<\u0000\u0003\u1009\u0000\u0004\u000b";
				return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				Parser<ParameterRequest> parser = PARSER;
				if (parser == null) {
					synchronized (ParameterRequest.class) {
						parser = PARSER;
						if (parser == null) {
							PARSER = parser =
									new GeneratedMessageLite.DefaultInstanceBasedParser<ParameterRequest>(
											DEFAULT_INSTANCE);
						}
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				return (byte) 1;
			}
			default:
				throw null;
			}
		}

		private int bitField0_;

		private static final ParameterRequest DEFAULT_INSTANCE;
		static {
			ParameterRequest defaultInstance = new ParameterRequest();
			DEFAULT_INSTANCE = defaultInstance;
			GeneratedMessageLite.registerDefaultInstance(
					ParameterRequest.class, defaultInstance);
		}

		public static ParameterRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile Parser<ParameterRequest> PARSER;

		public static Parser<ParameterRequest> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

}
