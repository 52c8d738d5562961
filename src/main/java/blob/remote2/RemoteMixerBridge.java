/*
 * Timed router that turns model changes into parameter messages sent over the client's link
 * session. bind takes the session from the RemoteClient it is bound to, so it must run before any
 * value is sent. Float models are queued in the throttler by label, while other values are sent at
 * once through handleMessage.
 */
package blob.remote2;

import blob.amf0.Codec;
import blob.binding2.TypedBinding;
import blob.connection.BaseConnection;
import blob.frame2.ParameterMessage;
import blob.link.Session;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.TimedRouter;
import blob.util.StringUtils;

public final class RemoteMixerBridge extends TimedRouter {
    private Session connection;
    private final ParameterMessage model;

    public RemoteMixerBridge() {
        super(180);
        model = new ParameterMessage();
        model.initHeader();
    }

    @Override
    public final void bind(final BaseConnection<?, ?> connected, final MixerBase<?> mixer) {
        super.bind(connected, mixer);
        connection = ((RemoteClient) connected).getConnection();
    }

    @Override
    public final <T> void onAdded(final Model<T> model) {
        final Object value = model.getValue();
        final String label = model.getLabel();
        // Float values go through the throttler, everything else is sent at once
        if (value instanceof Float) {
            throttler.put(label, model);
            return;
        }
        handleMessage(model);
    }

    @Override
    public final void handleMessage(final Model<?> model) {
        final TypedBinding binding;
        final Object value = (binding = (TypedBinding) model).getValue();
        final int[] ids;
        // The label is split on '/': the first number is the destination address and the second
        // the parameter id, so 12/5 sets parameter 5 at address 12.
        final int targetId = (ids = StringUtils.splitInts(binding.getLabel(), '/'))[0];
        final int paramId = ids[1];
        // One message object is reused, so filling, sending and clearing it happen under its lock,
        // and the clear leaves it empty for the next call.
        synchronized (this.model) {
            this.model.params.add(createEntry(paramId, value, (TypedBinding<?>) binding));
            this.model.header.setDestAddr(targetId);
            connection.send(this.model);
            this.model.params.clear();
        }
    }

    private static ParameterMessage.Parameter2 createEntry(final int id, final Object value, final TypedBinding<?> binding) {
        final Codec codec = binding.getCodec();
        // The binding's codec converts the value and is stored in the entry alongside it.
        return ParameterMessage.Parameter2.of(id, codec.convert(value), codec);
    }
}
