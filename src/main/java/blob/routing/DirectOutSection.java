package blob.routing;

import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * Direct-out section of a channel view's track (compressor3.CompressorModule.createDirectOut):
 * the direct output's level and switch. The session's channel views build none.
 */
public class DirectOutSection extends DataModelNode {
    public Model<Float> level;
    public Model<Boolean> on;

    public DirectOutSection() {
        getProperties().key = "dOut";
        getProperties().name = "Direct Out";
    }

    public final void setLevel(Model<Float> level) {
        this.level = level;
        setParam("lvl", level).name = "Level";
    }

    public final void setOn(Model<Boolean> on) {
        this.on = on;
        setParam("on", on).name = "On";
    }
}
