package blob.routing;

import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * Send section of a channel view's track (compressor3.CompressorModule.createSends): the
 * channel's send level and send switch to each channel along its routes.
 */
public class SendSection extends DataModelNode {
    /** Send level and switch per send, in the order of the main mix sends. */
    public final Model<Float>[] levels;
    public final Model<Boolean>[] ons;

    @SuppressWarnings("unchecked")
    public SendSection(int mixes) {
        getProperties().key = "sends";
        getProperties().name = "Sends";
        this.levels = new Model[mixes];
        this.ons = new Model[mixes];
    }

    /** Sets the send at index. */
    public final void setSend(int index, Model<Float> level, Model<Boolean> on) {
        levels[index] = level;
        ons[index] = on;
        setParam("lvl" + (index + 1), level).name = "Send " + (index + 1);
        setParam("on" + (index + 1), on).name = "Send " + (index + 1) + " On";
    }
}
