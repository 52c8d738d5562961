/*
 * Router that stores each incoming value as its model's payload and encodes outgoing data with the
 * raw message encoder.
 */
package blob.paths;

import blob.adapter2.DataAdapter;
import blob.osc.MessageEncoders;
import blob.tree2.TaggedValue;
import blob.model3.Model;

public final class DefaultRouter extends EventRouter {
    public DefaultRouter() {
    }

    @Override
    public final Model<?> applyValue(TaggedValue event) {
        // An unknown name returns null and changes nothing; no exception handling wraps setPayload
        // here.
        Model<?> model = this.handlersById.get(event.name);
        if (model != null) {
            model.setPayload(event.value);
        }

        return model;
    }

    @Override
    public final byte[] encode(DataAdapter value) {
        return MessageEncoders.encodeRaw(value);
    }
}
