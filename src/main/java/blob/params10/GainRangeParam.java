/*
 * EQ gain scale, -20 to 20 dB, starting at mid travel.
 */
package blob.params10;

import blob.ek.NumericScale;

final class GainRangeParam extends NumericScale {

    public GainRangeParam() {
        super( -20f, 20f, .2f, " dB", 1 );
        super.value = .5f;
        super.unit = "Gain";
    }
}
