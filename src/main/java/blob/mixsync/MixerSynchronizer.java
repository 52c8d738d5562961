package blob.mixsync;

import blob.mixer38.MixerDevice;
import blob.model3.Model;
import blob.protocol.MessageProcessor;
import blob.sync7.SyncWaiter;
import blob.sync7.Syncable;

/**
 * Restores values on a mixer38 console (mixer38.MixerDevice.createMeterView): each value is stored
 * on the session's event bus and the caller waits until the console has taken it, as
 * sync7.SyncWaiter does for the other consoles; the models' labels are the keys of the device's
 * message processor.
 */
public final class MixerSynchronizer implements Syncable {

    private final SyncWaiter waiter;
    private final MessageProcessor processor;

    public MixerSynchronizer(MixerDevice device, MessageProcessor processor) {
        this.waiter = new SyncWaiter(device.getController(), device.session.getEventBus());
        this.processor = processor;
    }

    /** The message processor whose keys the restored models are bound to. */
    public MessageProcessor getProcessor() {
        return processor;
    }

    @Override
    public void prepare() {
        waiter.prepare();
    }

    @Override
    public void store(Model model, Object value) {
        waiter.store(model, value);
    }

    @Override
    public void cancel() {
        waiter.cancel();
    }
}
