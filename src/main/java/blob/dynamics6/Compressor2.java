/*
 * Binds slots 0 to 7 of a DynamicsUnit to threshold, a table-based ratio, attack and release, plus
 * four extra controls: auto-fast, anti-log, a gain-reduction limit switch and its level. The ratio
 * uses a table scale whose position lookup is overridden to snap to the nearest table entry.
 */
package blob.dynamics6;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.TableScale;
import blob.rhythm.NearestIndex;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class Compressor2 extends BaseModule {
    public final Model<Boolean> autoFast;
    public final Model<Boolean> antiLog;
    public final Model<Boolean> grLimitOn;
    public final Model<Float> grLimit;

    public Compressor2(DynamicsUnit context) {
        super(context);
        setThreshold(context.rawParams[0].floatBinding(new LinearAxis(-50.0f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f)));
        // The table lists seven positive ratios followed by five negative values. Entries are not
        // sorted, so the position follows table order rather than numeric order.
        setRatio(context.rawParams[1].floatBinding(new TableScale(
                new float[]{1.2f, 1.3f, 1.6f, 2.0f, 3.0f, 5.0f, 10.0f, -0.3f, -1.0f, -2.0f, -3.0f, -4.0f},
                "", "Ratio") {
            @Override
            public final float valueToPosition(float value) {
                // Finds the index of the table entry nearest to value and divides it by maxIndex.
                // Example: 3.0 matches index 4, so the result is 4 divided by maxIndex.
                return NearestIndex.nearestIndex(this.table, value) / this.maxIndex;
            }
        }));
        // Attack spans 0.4 to 150 ms, and release on the next line spans 5 to 1200 ms.
        setAttack(context.rawParams[2].floatBinding(new LabeledAxis(0.4f, 150.0f, 65.0f, " ms", 1, "Attack", 0.5f)));
        setRelease(context.rawParams[3].floatBinding(new LabeledAxis(5.0f, 1200.0f, 65.0f, " ms", 1, "Release", 0.5f)));
        this.autoFast = context.rawParams[4].switchBinding(null, 0, 1);
        setParam("autoFast", this.autoFast);
        this.antiLog = context.rawParams[5].switchBinding(null, 0, 1);
        setParam("antiLog", this.antiLog);
        this.grLimitOn = context.rawParams[6].switchBinding(null, 0, 1);
        setParam("grLimitOn", this.grLimitOn);
        // The gain-reduction limit spans -21 to 0 dB. It is a separate model from its on switch at
        // slot 6.
        this.grLimit = context.rawParams[7].floatBinding(new LinearAxis(-21.0f, 0.0f, 0.5f, " dB", 1, "Gr limit", 1.0f));
        setParam("grLimit", this.grLimit);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(getThreshold(), getRatio());
    }
}
