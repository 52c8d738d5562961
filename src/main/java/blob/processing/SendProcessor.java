package blob.processing;

import blob.sends.SendSlot;

/**
 * The processor of one send of a track's main mix, as the mixer38 consoles build their strips'
 * processors (mixer38.MixerDevice).
 */
public final class SendProcessor extends AbstractChannelProcessor {

    public SendProcessor(int trackIndex, SendSlot send) {
        super(trackIndex, send);
    }
}
