/*
 * Converts controller display values into fractions through the bound model's scale and writes
 * them into the model, with a SmoothedInterval feeding it the changes.
 */
package blob.fader2;

import blob.model3.Model;
import blob.scale.BaseScale;
import blob.timing.SmoothedInterval;
import blob.timing.ValueListener;

/**
 * Forwards controller values to the model.
 */
public final class ValueRelay implements ValueListener {

    private Model<Float> source;
    public BaseScale curve;

    public final SmoothedInterval listener = new SmoothedInterval(this);

    public final void bind(Model<Float> value) {
        source = value;
        curve = value.getInfo();
    }

    @Override
    public final void onValueChanged(double displayValue) {
        // Values that arrive before bind are dropped.
        if (source == null) return;
        float newVal = curve.displayToFraction(displayValue);
        source.setValue(newVal, this);
    }
}
