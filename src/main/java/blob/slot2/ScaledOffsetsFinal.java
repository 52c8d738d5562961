package blob.slot2;

import blob.layout3.ChannelLayout;

/**
 * FX return slot codes of the input-module consoles: those of {@link BaseOffsetsAlt}.
 */
public final class ScaledOffsetsFinal extends BaseOffsetsAlt {

    public ScaledOffsetsFinal(ChannelLayout config, int number) {
        super(config, number);
    }
}
