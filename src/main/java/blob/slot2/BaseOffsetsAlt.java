package blob.slot2;

import blob.layout3.ChannelLayout;

/**
 * FX return slot codes of the AHFX consoles ("FX Return Mixer", two slots per return): the
 * offsets of {@link blob.slot.SlotBase}.
 */
public class BaseOffsetsAlt extends blob.slot.SlotBase {

    public BaseOffsetsAlt(ChannelLayout config, int number) {
        super(config, number);
    }
}
