package blob.mixer13;

import blob.model3.Model;
import blob.output.OutputParams;

/**
 * Output section of a channel view (compressor3.CompressorModule.createOutput): the node ("out")
 * of the channel's output values, the fader level, pan and mute, where mix channels add their mix
 * mode switch, with the meter layout (rows, channel count) of the console it belongs to. The view
 * adds it to the channel's track (view2.BaseView.attach).
 */
public class OutputSection extends OutputParams {
    /** Rows of the console's meter layout, and how many channels it shows. */
    public final int meterRows, channelCount;
    public Model<Float> pan;
    public Model<Boolean> mute;

    public OutputSection(int meterRows, int channelCount) {
        this.meterRows = meterRows;
        this.channelCount = channelCount;
        getProperties().key = "out";
        getProperties().name = "Output";
    }
}
