package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer31.ConsoleSpec;

/**
 * The texts and ids of the UFX send mixer: the slot layout of the base channel, its rows placed
 * after those of the console's FX sends (mono and stereo), so the UFX sends' entries follow the
 * FX sends' entries.
 */
public final class OffsetLayout extends SlotBase {

    /**
     * @param config the console layout
     * @param spec the console type (its colours); the ids do not depend on it
     * @param channel the UFX send
     */
    public OffsetLayout(ChannelLayout config, ConsoleSpec spec, int channel) {
        super(config, channel + config.fxSendType.length + config.stFxSend.length);
    }
}
