/*
 * Threshold scale from -72 to +12 in 0.5 steps, named "Thr" by default.
 */
package blob.dynparams;

import blob.range.DbRange;

public final class ThresholdParam extends DbRange {
    public ThresholdParam() {
        this("Thr");
    }

    public ThresholdParam(String name) {
        super(name, -72.0F, 12.0F, 0.5F, 1);
    }
}
