package blob.control3;

import blob.ek.LabelScale;

/** Generic range specification from min and max values (int). Takes float input */
public final class NormalizedRange extends LabelScale {
    private float min = 0, span = 1;

    public NormalizedRange() {
        super("");
    }

    /**
     * Maps [min, max] linearly onto [0, 1]; for example 0..127 gives span 127 and step 1/127.
     * Equal min and max make span zero and the divisions below infinite.
     */
    public final void setRange(int min, int max) {
        this.span = max - min;
        this.min = min;
        step = 1 / span;
    }

    @Override
    public final float fractionToRaw(float value) {
        // Inverse of valueToPosition: 0.5 with min 0 and span 127 gives 63.5.
        return value * span + min;
    }

    @Override
    public final float valueToPosition(float value) {
        return (value - min) / span;
    }
}
