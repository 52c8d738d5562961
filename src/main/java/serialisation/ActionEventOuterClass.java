package serialisation;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ActionEventOuterClass {
   /**
    * Protobuf type {@code ActionEvent}
    */
   public  static final class ActionEvent extends
       GeneratedMessageLite<
           ActionEvent, ActionEvent.ActionEventBuilder> implements
       ActionEventOrBuilder {
    private ActionEvent() {
    }
    private int typeCase_ = 0;
    private Object type_;
    public enum TypeCase {
       DEBUGEVENT(1),
       AUTOMATIONEVENT(2),
       TYPE_NOT_SET(0);

       private final int number;

       TypeCase(int number) {
         this.number = number;
       }

       public static TypeCase forNumber(int number) {
         switch (number) {
           case 1: return DEBUGEVENT;
           case 2: return AUTOMATIONEVENT;
           case 0: return TYPE_NOT_SET;
           default: return null;
         }
       }
     }

    public final TypeCase
    getTypeCase() {
      return TypeCase.forNumber(typeCase_);
    }

    private void clearType() {
      typeCase_ = 0;
      type_ = null;
    }

    public static final int DEBUGEVENT_FIELD_NUMBER = 1;
    /**
     * <code>.DebugEvent debugEvent = 1;</code>
     */
    public final boolean hasDebugEvent() {
      return typeCase_ == 1;
    }

    /**
     * <code>.DebugEvent debugEvent = 1;</code>
     */
    public final DebugEventOuterClass.DebugEvent getDebugEvent() {
      if (typeCase_ == 1) {
         return (DebugEventOuterClass.DebugEvent) type_;
      }
      return DebugEventOuterClass.DebugEvent.getDefaultInstance();
    }

    /**
     * <code>.DebugEvent debugEvent = 1;</code>
     */
    private void setDebugEvent(DebugEventOuterClass.DebugEvent value) {
      value.getClass();
      type_ = value;
      typeCase_ = 1;
    }
    /**
     * <code>.DebugEvent debugEvent = 1;</code>
     */
    private void mergeDebugEvent(DebugEventOuterClass.DebugEvent value) {
      value.getClass();
      if (typeCase_ == 1
                && type_ != DebugEventOuterClass.DebugEvent.getDefaultInstance()) {
          type_ = DebugEventOuterClass.DebugEvent.newBuilder((DebugEventOuterClass.DebugEvent) type_)
          .mergeFrom(value).buildPartial();
      }else {
        type_ = value;
      }
      typeCase_ = 1;
    }
    /**
     * <code>.DebugEvent debugEvent = 1;</code>
     */
    private void clearDebugEvent() {
    if (typeCase_ == 1) {
        typeCase_ = 0;
        type_ = null;
      }
    }

    public static final int AUTOMATIONEVENT_FIELD_NUMBER = 2;
    /**
     * <code>.AutomationEvent automationEvent = 2;</code>
     */
    public final boolean hasAutomationEvent() {
      return typeCase_ == 2;
    }

    /**
     * <code>.AutomationEvent automationEvent = 2;</code>
     */
    public final AutomationEventOuterClass.AutomationEvent getAutomationEvent() {
      if (typeCase_ == 2) {
         return (AutomationEventOuterClass.AutomationEvent) type_;
      }
      return AutomationEventOuterClass.AutomationEvent.getDefaultInstance();
    }

    /**
     * <code>.AutomationEvent automationEvent = 2;</code>
     */
    private void setAutomationEvent(AutomationEventOuterClass.AutomationEvent value) {
      value.getClass();
      type_ = value;
      typeCase_ = 2;
    }
    /**
     * <code>.AutomationEvent automationEvent = 2;</code>
     */
    private void mergeAutomationEvent(AutomationEventOuterClass.AutomationEvent value) {
      value.getClass();
      if (typeCase_ == 2
                && type_ != AutomationEventOuterClass.AutomationEvent.getDefaultInstance()) {
          type_ = AutomationEventOuterClass.AutomationEvent.newBuilder((AutomationEventOuterClass.AutomationEvent) type_)
          .mergeFrom(value).buildPartial();
      }else {
        type_ = value;
      }
      typeCase_ = 2;
    }
    /**
     * <code>.AutomationEvent automationEvent = 2;</code>
     */
    private void clearAutomationEvent() {
    if (typeCase_ == 2) {
        typeCase_ = 0;
        type_ = null;
      }
    }

    public static ActionEvent parseFrom(
        ByteBuffer data) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActionEvent parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActionEvent parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActionEvent parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActionEvent parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActionEvent parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActionEvent parseFrom(InputStream input) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ActionEvent parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActionEvent parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException
        {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ActionEvent parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActionEvent parseFrom(
        CodedInputStream input) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ActionEvent parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ActionEventBuilder newBuilder() {
      return (ActionEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static ActionEventBuilder newBuilder(ActionEvent prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ActionEvent}
     */
    public  static final class ActionEventBuilder extends
        GeneratedMessageLite.Builder<
          ActionEvent, ActionEventBuilder> implements
        ActionEventOrBuilder {
      // Construct using ActionEventOuterClass.ActionEvent.newBuilder()
      private ActionEventBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ActionEvent();
        }
        case NEW_BUILDER: {
          return new ActionEventBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "type_",
              "typeCase_",
              DebugEventOuterClass.DebugEvent.class,
              AutomationEventOuterClass.AutomationEvent.class,
            };
            String info =
                "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002" +
                "<\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ActionEvent> parser = PARSER;
          if (parser == null) {
            synchronized (ActionEvent.class) {
              parser = PARSER;
              if (parser == null) {
                PARSER = parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ActionEvent>(
                        DEFAULT_INSTANCE);
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      default: {
        throw null;
      }
      }
    }


    private static final ActionEvent DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ActionEvent();
      GeneratedMessageLite.registerDefaultInstance(
        ActionEvent.class, DEFAULT_INSTANCE);
    }

    public static ActionEvent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ActionEvent> PARSER;

    public static Parser<ActionEvent> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ActionEventOrBuilder extends
      MessageLiteOrBuilder {

  }
}
