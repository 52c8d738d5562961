/*
 * Keeps two integer models, used as a center and a width on a 0 to 255 scale, in step with two
 * float level models on a 0 to 1 scale. A change to either integer model recomputes both levels. A
 * change to either level recomputes width as the absolute difference of the levels and center as
 * their average, each scaled by 255. The HoldTimer guard is checked on both paths, and a path
 * returns early when it reports a duplicate.
 */
package blob.balance;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.timing3.HoldTimer;

/** Stereo balance input */
public final class BalanceController implements DataListener {
    private final Model<Integer> leftValue;
    protected final Model<Integer> rightValue;
    protected final Model<Float> leftLevel;
    protected final Model<Float> rightLevel;

    /**
     * Shared by both update directions; its isDuplicate check decides whether an update goes on or
     * returns early.
     */
    final HoldTimer guard = new HoldTimer(1);

    public BalanceController(final Model<Integer> leftValue, final Model<Integer> rightValue,
                             final Model<Float> leftLevel, final Model<Float> rightLevel) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.leftLevel = leftLevel;
        this.rightLevel = rightLevel;
        leftValue.addListener(this);
        rightValue.addListener(this);
        final DataListener<Float> listener = (oldValue, level) -> {
            float width;
            // Null levels are ignored; otherwise the current values of both level models are read,
            // not just the one that changed.
            if (level == null || guard.isDuplicate(level)) return;
            final float start = leftLevel.getValue();
            width = Math.abs(rightLevel.getValue() - start);
            final float avg = (start + rightLevel.getValue()) * .5F;
            // Example: levels 0.2 and 0.6 give width 0.4 and average 0.4, and each becomes
            // round(0.4 * 255) = 102.
            rightValue.setValue(Math.round(width * 0xFF), this);
            leftValue.setValue(Math.round(avg * 0xFF), this);
        };
        leftLevel.addListener(listener);
        rightLevel.addListener(listener);
    }

    private void applyBalance(final Object newValue) {
        // Acts only when the incoming value is null and the guard does not report a duplicate;
        // otherwise nothing is written.
        if (newValue == null && !guard.isDuplicate(null)) {
            // Example: center 153 and width 51 give 0.6 and 0.2, so the levels become 0.5 and 0.7;
            // center 255 with width 128 clamps the right level to 1.
            final float center = MathUtil.clamp01(leftValue.getValue() / 255F);
            final float width = MathUtil.clamp01(rightValue.getValue() / 255F);
            leftLevel.setValue(MathUtil.clamp01(center - width * .5F), newValue);
            rightLevel.setValue(MathUtil.clamp01(center + width * .5F), newValue);
        }
    }

    @Override
    public final void dataChanged(final Object oldValue, final Object newValue) {
        applyBalance(newValue);
    }
}
