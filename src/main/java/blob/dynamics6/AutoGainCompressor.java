/*
 * Binds slot 0 as a 0 to 10 gain-reduction slider held in the threshold role, and slot 1 as an
 * auto-gain toggle under "ag". Only the threshold is reported as a level.
 */
package blob.dynamics6;

import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class AutoGainCompressor extends BaseModule {
    public Model<Boolean> autoGain;

    AutoGainCompressor(DynamicsUnit u) {
        super(u);
        this.setThreshold(u.rawParams[0].sliderBinding("GR", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
        this.autoGain = u.rawParams[1].toggleBinding("Auto Gain", 1);
        setParam("ag", this.autoGain);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.getThreshold());
    }
}
