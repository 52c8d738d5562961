/*
 * Wraps an integer model and exposes a derived integer. The source value goes through the source's
 * scale to a raw preset number, and that number is mapped to one of two fixed sets chosen by the
 * flag. Writes never change the source, because toSource returns the source's current value.
 */
package blob.equalizer3;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.ek.LabelScale;

public final class SlopeIconMapper extends DelegatingModel {
    private final BaseScale scale;
    private final boolean lowShelf;

    public SlopeIconMapper(Model<Integer> model, boolean z) {
        super(model);
        this.lowShelf = z;
        this.scale = model.getInfo();
    }

    @Override
    public final BaseScale getInfo() {
        // A new LabelScale on each call, not the source's scale.
        return new LabelScale("");
    }

    private Integer currentValue() {
        return (Integer) this.source.getValue();
    }

    // Translates the source value into one of two sets of numbers, chosen by the flag
    private Integer iconFor(Integer frequencyIndex) {
        // Example: a raw value of 63 maps to 10 with the flag set and to 14 without it; unlisted
        // values give 7 or 11.
        int preset = (int) this.scale.fractionToRaw(this.scale.valueToFraction(frequencyIndex.intValue()));
        if (this.lowShelf) {
            switch (preset) {
                case 62:
                    return 9;
                case 63:
                    return 10;
                case 64:
                    return 18;
                case 65:
                    return 8;
                default:
                    return 7;
            }
        }
        switch (preset) {
            case 62:
                return 13;
            case 63:
                return 14;
            case 64:
                return 17;
            case 65:
                return 12;
            default:
                return 11;
        }
    }

    @Override
    public final Object fromSource(Object sourceValue) {
        return iconFor((Integer) sourceValue);
    }

    @Override
    public final Object toSource(Object delegatedValue) {
        return currentValue();
    }
}
