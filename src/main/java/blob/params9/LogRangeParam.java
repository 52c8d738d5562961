/*
 * A logarithmic scale whose top end tracks a level model: before each conversion, logRange is
 * recomputed from floor + span × level, so level 0 ends the range at floor and level 1 at max.
 */
package blob.params9;

import blob.ek.LogNamedScale;
import blob.model3.Model;

public final class LogRangeParam extends LogNamedScale {

    private final Model<Float> level;
    private final float span;
    private final float floor;

    public LogRangeParam(Model<Float> level, float min, float floor,
            float max, String name, String unit) {
        super(min, floor, 500f, name, 0, unit);
        this.floor = floor;
        span = max - this.floor;
        this.level = level;
    }


    // The logarithmic range follows the current level before each conversion
    @Override
    public final float fractionToRaw(float fraction) {
        // Example: floor 100, max 1000 and level 0.5 give a top of 550.
        logRange = (float)(Math.log10(floor + span * level.getValue())
                - logMin);
        return super.fractionToRaw(fraction);
    }


    @Override
    public final float valueToPosition(float value) {
        logRange = (float)(Math.log10(floor + span * level.getValue())
                - logMin);
        return super.valueToPosition(value);
    }
}
