package blob.params10;

import blob.ek.NumericScale;

class ThresholdParam extends NumericScale {

    public ThresholdParam() {
        // Threshold from -90 dB to +6 dB in 0.2 dB steps.
        super( ( -90f ), 6f, 0.2f, " dB", 1 );
        super.unit = "Thr";
    }
}
