/*
 * Bridges models to a binary message link keyed by hashed names. On the outgoing side,
 * handleMessage encodes a model's current value as a property whose kind depends on the value's
 * type and size, then sends it to target. Float models added through onAdded go to the inherited
 * throttler instead of being sent at once. On the incoming side, receiveMessage looks up the
 * property's hash among the value models or the list models and hands the value over, reusing one
 * shared state object; sendMessage does the same with a fresh state.
 */
package blob.wingremote;

import blob.binding.Binding;
import blob.framing3.FrameUtil;
import blob.packet3.NameHash;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.paths.TimedRouter;
import blob.protocol.AsciiStringProperty;
import blob.protocol.ByteProperty;
import blob.protocol.EndMarker;
import blob.protocol.FloatProperty;
import blob.protocol.LengthPrefixedString;
import blob.protocol.ParamDescriptor;
import blob.protocol.Property;
import blob.protocol.ShortIntProperty;
import blob.protocol.StringProperty;
import blob.tree2.TaggedValue;
import blob.wingrequests.NameRequest;

import java.util.HashMap;
import java.util.Map;

public final class OscBridge extends TimedRouter {
    /**
     * Models keyed by the hash of their label; when two labels hash alike, only the later model is
     * kept.
     */
    private final Map<Integer, Model<?>> valueBindings = new HashMap<>();
    /**
     * Lists keyed by the hash of their name; also checked when an incoming field has no value
     * model.
     */
    final Map<Integer, ObservableList<?>> floatBindings = new HashMap<>();
    /**
     * One state object reused for every message passed to receiveMessage; its single children slot
     * holds the last property received.
     */
    private final TaggedValue bridgeState = new TaggedValue();

    OscBridge() {
        super(80);
        bridgeState.children = new Object[1];
        // Answers "nr" name requests with an end marker carrying the hash of the requested name.
        addAction(new Binding<>("nr", (request, sender) -> {
            var msg = new EndMarker();
            msg.fieldId = NameHash.hashName(request.name);
            target.send(FrameUtil.serialize(msg));
        }, NameRequest.class));
    }

    @Override
    public final void addTask(ObservableList<?> model) {
        // Registers the list with the base router first, then indexes it by hashed name for
        // incoming lookup.
        super.addTask(model);
        var key = model.getName();
        floatBindings.put(NameHash.hashName(key), model);
    }

    @Override
    public final void addHandler(Model<?> model) {
        var key = model.getLabel();
        // Indexes the model by the hash of its label for incoming lookup.
        valueBindings.put(NameHash.hashName(key), model);
    }

    @Override
    public final Map<String, Model<?>> getHandlers() {
        // Rebuilds a label-to-model map from the hashed index on each call.
        Map<String, Model<?>> labels = new HashMap<>();
        for (Model<?> model : valueBindings.values())
            labels.put(model.getLabel(), model);
        return labels;
    }

    public final void sendMessage(Property prop) {
        TaggedValue value = new TaggedValue();
        value.children = new Object[1];
        dispatch(prop, value);
    }

    public final void receiveMessage(Property msg) {
        dispatch(msg, bridgeState);
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Property prop, TaggedValue state) {
        // A parameter descriptor is routed by its groupId to a list model and given to that list's
        // loader as the state's value. Unknown groups are ignored.
        if (prop instanceof ParamDescriptor) {
            ParamDescriptor params = (ParamDescriptor) prop;
            ObservableList model = floatBindings.get(params.groupId);
            if (model == null)
                return;
            state.value = params;
            model.getLoader().setTag(state);
            return;
        }

        Model<Object> child = (Model<Object>) valueBindings.get(prop.fieldId);
        // No value model for this hash: if a list owns it, reply with an end marker for the same
        // field; otherwise drop the message.
        if (child == null) {
            if (floatBindings.get(prop.fieldId) == null)
                return;

            var msg = new EndMarker();
            msg.fieldId = prop.fieldId;
            target.send(FrameUtil.serialize(msg));
            return;
        }

        // The raw property goes into children[0] and its decoded value into value before the model
        // receives the state.
        state.children[0] = prop;
        state.value = prop.getValue();
        child.setPayload(state);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> void onAdded(Model<T> model) {
        // Float values are throttled by label; every other type is sent immediately.
        if ((model.getValue() instanceof Float))
            throttler.put(model.getLabel(), (Model<Object>) model);
        else
            handleMessage(model);
    }

    @Override
    public final void handleMessage(Model<?> model) {
        var nameHash = NameHash.hashName(model.getLabel());
        Object value = model.getValue();

        if ((value instanceof Boolean)) {
            var msg = new ByteProperty();
            msg.fieldId = nameHash;
            // Booleans are sent as one byte: 1 for true, 0 for false.
            msg.intValue = (((Boolean) value == true) ? 1 : 0);
            target.send(FrameUtil.serialize(msg));
            return;
        }

        if ((value instanceof Integer)) {
            var intValue = ((Integer) value);

            // Integers below 63, negatives included, go as a byte property; 63 and above go as a
            // short int property. So 10 is sent as a byte and 100 as a short.
            if (intValue < 63) {
                var msg = new ByteProperty();
                msg.fieldId = nameHash;
                msg.intValue = intValue;
                target.send(FrameUtil.serialize(msg));
                return;
            }

            var msg = new ShortIntProperty();
            msg.fieldId = nameHash;
            msg.intValue = intValue;
            target.send(FrameUtil.serialize(msg));
            return;
        }

        if ((value instanceof Float)) {
            var msg = new FloatProperty();
            msg.fieldId = nameHash;
            msg.floatValue = ((Float) value);
            target.send(FrameUtil.serialize(msg));
            return;
        }

        if ((value instanceof String)) {
            var strValue = ((String) value);

            // An empty string is sent as a string property with no text set. Strings under 64
            // characters go as length-prefixed strings, and longer ones as ASCII string
            // properties. Values of any other type send nothing.
            if (strValue.isEmpty()) {
                var msg = new StringProperty();
                msg.fieldId = nameHash;
                target.send(FrameUtil.serialize(msg));
                return;
            } else if (strValue.length() < 64) {
                var msg = new LengthPrefixedString();
                msg.fieldId = nameHash;
                msg.text = strValue;
                target.send(FrameUtil.serialize(msg));
                return;
            }

            var msg = new AsciiStringProperty();
            msg.fieldId = nameHash;
            msg.text = strValue;
            target.send(FrameUtil.serialize(msg));
        }
    }
}
