package blob.scale;

/** Holds a unit name so the interface method getUnit() can return it. */
public abstract class LabeledScale extends BaseScale {
    /**
     * Returned as-is by getUnit(); stays null until assigned.
     */
    public String unit;
    /** The name shown beside the value; when unset, the unit stands in for it. */
    public String label;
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
    public String getLabel() {
        return label != null ? label : getUnit();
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
