/*
 * Routes parameter models to and from OSC messages for the session in target. The sndOsc action
 * forwards a BinaryPayload's bytes unchanged. onAdded and processWithPriority encode models for
 * sending. applyValue matches incoming messages to registered models by address and updates the
 * match.
 */
package blob.oscconsole;

import blob.binding.Binding;
import blob.paths.EventRouter;
import blob.crash.CrashHandler;
import blob.adapter2.DataAdapter;
import blob.tree2.TaggedValue;
import blob.model3.Model;
import blob.payloads.BinaryPayload;
import blob.osc.MessageEncoders;
import blob.text.PathUtils;

public final class OscDispatcher extends EventRouter {
    public OscDispatcher() {
        addAction(new Binding<BinaryPayload>("sndOsc", (payload, context) -> {
            target.send(payload.data);
        }, BinaryPayload.class));
    }
    @Override
    public final <T> void onAdded(Model<T> params) {
        byte[] payload = MessageEncoders.encodeMessage(params);
        target.send(payload);
        // The encoded message has already gone once. Labels starting with /-action stop here, and
        // all others are sent a second time.
        if (params.getLabel().startsWith("/-action")) {
            return;
        }
        target.send( payload);
    }
    @Override
    public final <T> void processWithPriority(Model<T> param, int i) {
        // Priority 0 sends the integer encoding once; any other value takes the onAdded path, so
        // it may be sent twice.
        if (i == 0) {
            target.send(MessageEncoders.encodeIntMessage(param));
        } else {
            onAdded(param);
        }
    }

    @Override
    public final Model<?> applyValue(TaggedValue message) {
        Model<?> addressHandler = handlersById.get(message.name);
        if (addressHandler == null) {
            // Fallback for a message named node with a String value: it is looked up as /node
            // followed by the normalized value.
            if (message.name.equals("node") && message.value instanceof String) {
                addressHandler = handlersById.get(
                        "/node"+PathUtils.normalize((String) message.value));
            }
        }
        if (addressHandler != null) {
            // An exception from setTag is passed to CrashHandler, and the method then returns null
            // as for an unmatched message.
            try {
                addressHandler.setTag(message);
                return addressHandler;
            } catch (Exception ex) {
                CrashHandler.handleThrowable(ex);
            }
        }
        return null;
    }

    @Override
    public final byte[] encode(DataAdapter parameter) {
        return MessageEncoders.encodeRaw(parameter);
    }
}
