package blob.mixer13;

import blob.model3.Model;
import blob.track.Track;
import blob.util2.SerialExecutor;

/**
 * Output section of a channel view (compressor3.CompressorModule.createOutput): the channel's
 * track itself, with the fader level, pan and mute it is driven by, and the meter layout
 * (rows, channel count) of the console it belongs to.
 */
public class OutputSection extends Track {
    private final boolean auxiliary;
    /** Rows of the console's meter layout, and how many channels it shows. */
    public final int meterRows, channelCount;
    public Model<Float> level, pan;
    public Model<Boolean> mute;

    public OutputSection(SerialExecutor executor, boolean auxiliary, int meterRows, int channelCount) {
        super(executor);
        this.auxiliary = auxiliary;
        this.meterRows = meterRows;
        this.channelCount = channelCount;
    }

    @Override
    public final boolean isAuxiliary() {
        return auxiliary;
    }
}
