package blob.balance;

import blob.bindings.ModelRef;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * The balance between the two levels of a linked pair: the louder side keeps its level and the
 * other side is turned down. Balance runs from -1 (left only) through 0 (equal) to 1 (right only);
 * levels are compared as fractions of their scale.
 */
public final class BalanceLaw {

    private final ModelRef<Float> left;
    private final ModelRef<Float> right;

    public BalanceLaw(ModelRef<Float> left, ModelRef<Float> right) {
        this.left= left;
        this.right= right;
    }

    public Model<Float> left() {
        return left.get();
    }

    public Model<Float> right() {
        return right.get();
    }

    /** The balance of the two levels as they stand. */
    public float balance() {
        float l= fraction(left.get());
        float r= fraction(right.get());
        if (l == r) return 0f;
        // The quieter side as a share of the louder one gives how far the balance has moved.
        return l > r ? r / l - 1f : 1f - l / r;
    }

    /**
     * Sets both levels for the given balance, keeping the louder level as the pair's level.
     */
    public void apply(float balance, Object sender) {
        float b= Math.max(-1f, Math.min(1f, balance));
        float level= Math.max(fraction(left.get()), fraction(right.get()));
        setFraction(left.get(), level * Math.min(1f, 1f - b), sender);
        setFraction(right.get(), level * Math.min(1f, 1f + b), sender);
    }

    private static float fraction(Model<Float> level) {
        Float value= level.getValue();
        if (value == null) return 0f;
        BaseScale scale= level.getInfo();
        return scale == null ? value : scale.valueToFraction(value);
    }

    private static void setFraction(Model<Float> level, float fraction, Object sender) {
        BaseScale scale= level.getInfo();
        level.setValue(scale == null ? fraction : scale.fractionToValue(fraction), sender);
    }
}
