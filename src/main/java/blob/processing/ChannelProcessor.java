package blob.processing;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.sends.SendSlot;

/**
 * One processor of a channel strip on the mixer38 consoles: the send of the strip's track into one
 * mix, with the send's level as its fader and the send's on switch as its mute, and the strip's
 * solo switch. The strip's processors are held in the track's {@link ProcessorChain}.
 */
public abstract class ChannelProcessor extends SendSlot {

    /** The index of the track whose strip this processor belongs to. */
    public final int trackIndex;
    public final Model<Float> fader;
    public final Model<Boolean> mute;
    /** The strip's solo switch in this mix. */
    public final Model<Boolean> solo = DataAdapter.of(Boolean.FALSE);

    protected ChannelProcessor(int trackIndex, SendSlot send) {
        super(send.on, send.level, send.sendIndex);
        this.trackIndex = trackIndex;
        this.fader = send.level;
        this.mute = send.on;
    }
}
