/*
 * Drives a target time parameter from a source while enabled is on. Turning enabled on starts
 * listening to the source and applies the factor at once; turning it off stops listening. A
 * non-zero factor scales the source's display value by factor/1000 and writes it through the
 * target's scale; the Relative choice (zero) instead adds the source's change since the last
 * applied value to the target.
 */
package blob.rack2;

import blob.adapter2.DataAdapter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * 机架单位 MS 同步逻辑
 */
public final class TempoSync implements DataListener {

    public final Model<Boolean> enabled = DataAdapter.of(false);

    public final Model<Integer> factor;

    private final Model<Float> source;
    private final Model<Float> target;

    /**
     * Guards link so the listener is added only once while enabled.
     */
    private boolean synced = false;
    /**
     * Source value at the last applied change, the base for Relative deltas; starts at 0.
     */
    private float lastValue;

    public TempoSync(Model<Float> source, Model<Float> target) {
        this.source = source;
        this.target = target;

        // Starts at 1000, which copies the source display value unchanged. Example: a source
        // showing 500 with factor 2000 gives 1000 on the target; with 500 it gives 250.
        this.factor = DataAdapter.ofNumber(1000, new ChoiceScale("Factor", new TextChoice[]{
                new TextChoice("1", 0, 250),
                new TextChoice("1/2", 1, 500),
                new TextChoice("1/4.", 2, 666),
                new TextChoice("1/4", 3, 1000),
                new TextChoice("1/8.", 4, 1333),
                new TextChoice("1/8", 5, 2000),
                new TextChoice("Relative", 6, 0)
        }));

        this.factor.addListener((v, o) -> {
            if (this.enabled.getValue()) applyFactor();
        });
        this.enabled.addListener((v, o) -> {
            if (v) {
                this.link();
                this.applyFactor();
            } else {
                this.unlink();
            }
        });
    }

    /**
     * 立即应用同步系数
     */
    private void applyFactor() {
        final float ms = source.getInfo().toDisplay(source.getValue());
        final float f;

        if ((f = this.factor.getValue()) == 0) {
            // Relative 方式
            float delta = source.getValue() - lastValue;
            this.target.setValue(target.getValue() + delta, this);
        } else {
            float v = ms * (f / 1000.0f);
            BaseScale scale = this.target.getInfo();

            this.target.setValue(scale.displayToFraction(v), this);
        }
    }

    private void onSourceChanged(Float value, Object data) {
        // Ignores changes this object made itself.
        if (data == this) return;

        // Acts only when the reported value equals the source's current value; lastValue is
        // updated after applying so the same delta is not added twice.
        if (value == this.source.getValue().floatValue()) {
            applyFactor();
            lastValue = value;
        }
    }

    // region 绑定刷新

    private void link() {
        if (synced) return;

        this.synced = true;
        this.source.addListener(this);
    }

    private void unlink() {
        this.source.removeListener(this);
        this.synced = false;
    }

    @Override
    public final void dataChanged(Object newValue, Object data) {
        onSourceChanged((Float) newValue, data);
    }
    // endregion
}
