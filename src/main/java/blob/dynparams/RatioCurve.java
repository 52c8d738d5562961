/*
 * Ratio choice scale with seven steps from 1.2:1 to 10:1. Its valueToFraction snaps a stored value
 * to an entry of a table built from the choices' choiceValue fields.
 */
package blob.dynparams;

import blob.ek.RatioAxis;
import blob.choice.TextChoice;
import blob.rhythm.Search;

public final class RatioCurve extends RatioAxis {
    /**
     * Sized from choices, which the superclass constructor has set before field initializers run.
     */
    private final int[] gainTable = new int[choices.length];

    public RatioCurve() {
        super(new TextChoice[]{
                new TextChoice("1.2:1", 0, 0),
                new TextChoice("1.5:1", 1, 10),
                new TextChoice("2:1", 2, 19),
                new TextChoice("3:1", 3, 20),
                new TextChoice("4:1", 4, 28),
                new TextChoice("6:1", 5, 37),
                new TextChoice("10:1", 6, 40)},
                new float[]{1.2F, 1.5F, 2.0F, 3.0F, 4.0F, 6.0F, 10.0F});
        for (int i = 0; i < choices.length; i++) {
            this.gainTable[i] = choices[i].choiceValue;
        }
    }

    @Override
    public float valueToFraction(float v) {
        // The result is the matched table position divided by scaleFactor, not an interpolated
        // fraction.
        int idx = Search.nearestIndex(this.gainTable, (int) v);
        return idx / this.scaleFactor;
    }
}
