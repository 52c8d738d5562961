package blob.fs;

import blob.mixer37.MixerBase;
import blob.routing17.ConsoleRouter;

/**
 * Base of the routers of an Allen&Heath device: the mixer's sources and targets under the group
 * ids of a device layout, exchanged with the device in the records of one codec.
 */
public abstract class RoutingBase extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {

    /** The group ids of the device. */
    public final DeviceBase config;

    protected RoutingBase(MixerBase<?> mixer, DeviceBase config) {
        super(mixer);
        this.config = config;
    }

    /** The record codec of the device's routing buffers. */
    public abstract Codec createParams();
}
