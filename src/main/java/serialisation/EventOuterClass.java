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

import serialisation.ActionEventOuterClass.ActionEvent;
import serialisation.MeterIndexEventOuterClass.MeterIndexEvent;
import serialisation.MeterIndexRequestOuterClass.MeterIndexRequest;
import serialisation.ParameterEventOuterClass.ParameterEvent;
import serialisation.ParameterRequestOuterClass.ParameterRequest;
import serialisation.VersionEventOuterClass.VersionEvent;
import serialisation.VersionRequestOuterClass.VersionRequest;

public final class EventOuterClass {
   public static final class Event extends GeneratedMessageLite<Event, Event.Builder> implements EventOrBuilder {
      private int typeCase_ = 0;
      private Object type_;
      public static final int ACTIONEVENT_FIELD_NUMBER = 1;
      public static final int PARAMETEREVENT_FIELD_NUMBER = 2;
      public static final int PARAMETERREQUEST_FIELD_NUMBER = 3;
      public static final int VERSIONEVENT_FIELD_NUMBER = 4;
      public static final int VERSIONREQUEST_FIELD_NUMBER = 5;
      public static final int METERINDEXREQUEST_FIELD_NUMBER = 6;
      public static final int METERINDEXEVENT_FIELD_NUMBER = 7;
      private static final Event DEFAULT_INSTANCE;
      private static volatile Parser<Event> PARSER;

      private Event() {
      }

      public final Event.TypeCase getTypeCase() {
         return Event.TypeCase.forNumber(this.typeCase_);
      }

      private void clearType() {
         this.typeCase_ = 0;
         this.type_ = null;
      }

      public final boolean hasActionEvent() {
         return this.typeCase_ == 1;
      }

      public final ActionEvent getActionEvent() {
         return this.typeCase_ == 1 ? (ActionEvent)this.type_ : ActionEvent.getDefaultInstance();
      }

      private void setActionEvent(ActionEvent value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 1;
      }

      private void mergeActionEvent(ActionEvent value) {
         value.getClass();
         if (this.typeCase_ == 1 && this.type_ != ActionEvent.getDefaultInstance()) {
            this.type_ = ActionEvent.newBuilder((ActionEvent)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 1;
      }

      private void clearActionEvent() {
         if (this.typeCase_ == 1) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public final boolean hasParameterEvent() {
         return this.typeCase_ == 2;
      }

      public final ParameterEvent getParameterEvent() {
         return this.typeCase_ == 2 ? (ParameterEvent)this.type_ : ParameterEvent.getDefaultInstance();
      }

      private void setParameterEvent(ParameterEvent value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 2;
      }

      private void mergeParameterEvent(ParameterEvent value) {
         value.getClass();
         if (this.typeCase_ == 2 && this.type_ != ParameterEvent.getDefaultInstance()) {
            this.type_ = ParameterEvent.newBuilder((ParameterEvent)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 2;
      }

      private void clearParameterEvent() {
         if (this.typeCase_ == 2) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public final boolean hasParameterRequest() {
         return this.typeCase_ == 3;
      }

      public final ParameterRequest getParameterRequest() {
         return this.typeCase_ == 3 ? (ParameterRequest)this.type_ : ParameterRequest.getDefaultInstance();
      }

      private void setParameterRequest(ParameterRequest value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 3;
      }

      private void mergeParameterRequest(ParameterRequest value) {
         value.getClass();
         if (this.typeCase_ == 3 && this.type_ != ParameterRequest.getDefaultInstance()) {
            this.type_ = ParameterRequest.newBuilder((ParameterRequest)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 3;
      }

      private void clearParameterRequest() {
         if (this.typeCase_ == 3) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public final boolean hasVersionEvent() {
         return this.typeCase_ == 4;
      }

      public final VersionEvent getVersionEvent() {
         return this.typeCase_ == 4 ? (VersionEvent)this.type_ : VersionEvent.getDefaultInstance();
      }

      private void setVersionEvent(VersionEvent value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 4;
      }

      private void mergeVersionEvent(VersionEvent value) {
         value.getClass();
         if (this.typeCase_ == 4 && this.type_ != VersionEvent.getDefaultInstance()) {
            this.type_ = VersionEvent.newBuilder((VersionEvent)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 4;
      }

      private void clearVersionEvent() {
         if (this.typeCase_ == 4) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public final boolean hasVersionRequest() {
         return this.typeCase_ == 5;
      }

      public final VersionRequest getVersionRequest() {
         return this.typeCase_ == 5 ? (VersionRequest)this.type_ : VersionRequest.getDefaultInstance();
      }

      private void setVersionRequest(VersionRequest value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 5;
      }

      private void mergeVersionRequest(VersionRequest value) {
         value.getClass();
         if (this.typeCase_ == 5 && this.type_ != VersionRequest.getDefaultInstance()) {
            this.type_ = VersionRequest.newBuilder((VersionRequest)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 5;
      }

      private void clearVersionRequest() {
         if (this.typeCase_ == 5) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public final boolean hasMeterIndexRequest() {
         return this.typeCase_ == 6;
      }

      public final MeterIndexRequest getMeterIndexRequest() {
         return this.typeCase_ == 6 ? (MeterIndexRequest)this.type_ : MeterIndexRequest.getDefaultInstance();
      }

      private void setMeterIndexRequest(MeterIndexRequest value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 6;
      }

      private void mergeMeterIndexRequest(MeterIndexRequest value) {
         value.getClass();
         if (this.typeCase_ == 6 && this.type_ != MeterIndexRequest.getDefaultInstance()) {
            this.type_ = MeterIndexRequest.newBuilder((MeterIndexRequest)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 6;
      }

      private void clearMeterIndexRequest() {
         if (this.typeCase_ == 6) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public final boolean hasMeterIndexEvent() {
         return this.typeCase_ == 7;
      }

      public final MeterIndexEvent getMeterIndexEvent() {
         return this.typeCase_ == 7 ? (MeterIndexEvent)this.type_ : MeterIndexEvent.getDefaultInstance();
      }

      private void setMeterIndexEvent(MeterIndexEvent value) {
         value.getClass();
         this.type_ = value;
         this.typeCase_ = 7;
      }

      private void mergeMeterIndexEvent(MeterIndexEvent value) {
         value.getClass();
         if (this.typeCase_ == 7 && this.type_ != MeterIndexEvent.getDefaultInstance()) {
            this.type_ = MeterIndexEvent.newBuilder((MeterIndexEvent)this.type_).mergeFrom(value).buildPartial();
         } else {
            this.type_ = value;
         }

         this.typeCase_ = 7;
      }

      private void clearMeterIndexEvent() {
         if (this.typeCase_ == 7) {
            this.typeCase_ = 0;
            this.type_ = null;
         }

      }

      public static Event parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static Event parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Event parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static Event parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Event parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static Event parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Event parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Event.Builder newBuilder() {
         return DEFAULT_INSTANCE.createBuilder();
      }

      public static Event.Builder newBuilder(Event prototype) {
         return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static Event getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<Event> parser() {
         return ((GeneratedMessageLite<Event, ?>)DEFAULT_INSTANCE).getParserForType();
      }

      static {
         Event defaultInstance = new Event();
         DEFAULT_INSTANCE = defaultInstance;
         GeneratedMessageLite.registerDefaultInstance(Event.class, defaultInstance);
      }

      // Answers the protobuf runtime's per-message requests (new instance, builder, schema, parser).
      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new Event();
         case NEW_BUILDER:
            return new Event.Builder((byte)0);
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"type_", "typeCase_", ActionEvent.class, ParameterEvent.class, ParameterRequest.class, VersionEvent.class, VersionRequest.class, MeterIndexRequest.class, MeterIndexEvent.class};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0001\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<Event> parser = PARSER;
            if (parser == null) {
               synchronized(Event.class) {
                  parser = PARSER;
                  if (parser == null) {
                     PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         default:
            throw null;
         }
      }

      public static final class Builder extends GeneratedMessageLite.Builder<Event, Event.Builder> implements EventOrBuilder {
         private Builder() {
            super(Event.DEFAULT_INSTANCE);
         }

         public Event.Builder setParameterEvent(ParameterEvent value) {
            this.copyOnWrite();
            this.instance.setParameterEvent(value);
            return this;
         }

         public Event.Builder setParameterRequest(ParameterRequest.ParameterRequestBuilder builderForValue) {
            this.copyOnWrite();
            this.instance.setParameterRequest(builderForValue.build());
            return this;
         }

         Builder(byte x0) {
            this();
         }
      }

      public static enum TypeCase {
         ACTIONEVENT(1),
         PARAMETEREVENT(2),
         PARAMETERREQUEST(3),
         VERSIONEVENT(4),
         VERSIONREQUEST(5),
         METERINDEXREQUEST(6),
         METERINDEXEVENT(7),
         TYPE_NOT_SET(0);

         private final int value;

         private TypeCase(int value) {
            this.value = value;
         }

         public static Event.TypeCase forNumber(int value) {
            switch(value) {
            case 0:
               return TYPE_NOT_SET;
            case 1:
               return ACTIONEVENT;
            case 2:
               return PARAMETEREVENT;
            case 3:
               return PARAMETERREQUEST;
            case 4:
               return VERSIONEVENT;
            case 5:
               return VERSIONREQUEST;
            case 6:
               return METERINDEXREQUEST;
            case 7:
               return METERINDEXEVENT;
            default:
               return null;
            }
         }
      }
   }

   public interface EventOrBuilder extends MessageLiteOrBuilder {
   }
}
