package blob.slot2;

import blob.layout3.ChannelLayout;

/**
 * FX return slot codes of the consoles built by the mixer manager ("FX Return Mixer", two
 * slots per return): the offsets of {@link blob.slot.SlotBase}.
 */
public final class BaseOffsets extends blob.slot.SlotBase {

    public BaseOffsets(ChannelLayout config, int number) {
        super(config, number);
    }
}
