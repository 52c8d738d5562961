/*
 * Package-private compressor strip for a DynamicsUnit: raw param 0 holds a labelled threshold axis
 * and raw param 1 a 16-step ratio choice named "Comp".
 */
package blob.dynamics6;

import blob.ek.LabeledAxis;
import blob.model3.Model;
import blob.util.CollectionUtils;
import java.util.List;

public final class ThresholdCompressor extends BaseModule {
    ThresholdCompressor(DynamicsUnit ctx) {
        super(ctx);
        setThreshold(ctx.rawParams[0].floatBinding(new LabeledAxis(0.01f, 5, 65, "", 2, "Thr", 0.5f)));

        setRatio(ctx.rawParams[1].createFloatChoice(new float[]{1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2.0f, 2.5f, 3, 3.5f, 4, 5, 6, 8, 10, 20, 50}, "Comp"));
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(getThreshold(), getRatio());
    }
}
