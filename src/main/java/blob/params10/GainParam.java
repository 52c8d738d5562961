/*
 * Compressor gain scale, -24 to 48 dB, starting at one third of its travel.
 */
package blob.params10;

import blob.ek.NumericScale;

final class GainParam extends NumericScale {

    public GainParam() {
        super( ( -24f ), 48f, 0.2f, " dB", 1 );

        super.value = 0.33333334f;
        super.unit = "Gain";
    }
}
