package blob.scale;

/** Holds a unit name so the interface method getUnit() can return it. */
public abstract class LabeledScale extends BaseScale {
    /**
     * Returned as-is by getUnit(); stays null until assigned.
     */
    public String unit;
    public float value;
    public int digits = 0;

    public LabeledScale(  float step ) {
        super( step );
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public int getDigits() {
        return digits;
    }
}
