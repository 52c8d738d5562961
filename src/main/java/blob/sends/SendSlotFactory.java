/*
 * Base for modules that produce the send at a given index for one channel position. The current
 * field holds a slot for subclasses, and getSendAt is left for them to implement.
 */
package blob.sends;

import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.mixer13.FactoryModule;

/**
 * Creates SendSlot instances
 */
public abstract class SendSlotFactory<FACTORY extends ChannelBuilder<?>> extends FactoryModule<FACTORY> {
    protected final Channel position;
    protected SendSlot current;

    public SendSlotFactory(FACTORY factory, Channel position) {
        super(factory);
        this.position = position;
    }

    public abstract SendSlot getSendAt(int index);

}
