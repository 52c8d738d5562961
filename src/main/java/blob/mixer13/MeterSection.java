package blob.mixer13;

import blob.binding3.MaxFloatProperty;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.track.Track;

/**
 * Meter section of a channel view's track (compressor3.CompressorModule.createMeter): the track's
 * pre and post meters and the meter point they are taken at.
 */
public class MeterSection extends DataModelNode {
    /** The meters of the track, as the console sends them. */
    public final MaxFloatProperty pre, post;
    /** Where the meter is taken (0 the input, higher values later in the channel). */
    public Model<Integer> meterPoint;

    public MeterSection(Track track) {
        getProperties().key = "meter";
        getProperties().name = "Meter";
        this.pre = track.pre;
        this.post = track.post;
    }

    public final void setMeterPoint(Model<Integer> meterPoint) {
        this.meterPoint = meterPoint;
        setParam("mp", meterPoint).name = "Meter Point";
    }
}
