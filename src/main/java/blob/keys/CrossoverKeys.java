package blob.keys;

import blob.mixer34.Key;

/**
 * Parameter keys of a crossover: polarity and slope of the low and the high band.
 */
public final class CrossoverKeys {
    public static final Key<Boolean> lowInvert = Key.ofBoolean("lowInv");
    public static final Key<Boolean> highInvert = Key.ofBoolean("highInv");
    /** 0 gentle, 1 medium, 2 steep. */
    public static final Key<Float> lowSlope = Key.ofFloat("lowSlope");
    /** 0 gentle, 1 medium, 2 steep. */
    public static final Key<Float> highSlope = Key.ofFloat("highSlope");

    private CrossoverKeys() {
    }
}
