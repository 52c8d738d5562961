/*
 * Linear scale: the value is the fraction times the inherited scaleFactor, and back by division.
 */
package blob.dynparams;

import blob.dynamics3.RatioTable;

public final class GainStage extends RatioTable {
    @Override
    public float fractionToValue(float f) {
        return f * scaleFactor;
    }

    @Override
    public float valueToFraction(float v) {
        return v / scaleFactor;
    }
}
