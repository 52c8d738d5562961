package blob.equalizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import blob.eqcurve.FilterResponse;
import org.junit.jupiter.api.Test;

/** The auto EQ's band fit, as EqualizerCurve.computeBands asks for it: each band goes to the largest deviation from the target between 40 Hz and 15 kHz, with the level that cancels it and the best Q on the scale's grid, until what is left is under 1 dB. */
class BandFitterTest {

    @Test
    void bandCancelsTheLargestDeviationAndLeftoverBandsKeepTheirDefaults() {
        float[] hz = new float[31];
        for (int i = 0; i < hz.length; i++) hz[i] = (float) (20 * Math.pow(10, i / 10.0)); // 20 Hz to 20 kHz
        float[] bump = new float[hz.length];
        new FilterResponse(hz).computeShelfResponse(hz[17], 6f, 2f, bump, 1.0); // a 6 dB peak, Q 2, at 1 kHz
        float[] target = new float[hz.length];
        Spectrum measured = new Spectrum();
        measured.points = new Spectrum.Point[hz.length];
        for (int i = 0; i < hz.length; i++) {
            target[i] = 3f;
            measured.points[i] = new Spectrum.Point(bump[i] + 3f + 2f, hz[i]); // target, the 2 dB gain, the bump
        }
        measured.points[0].level = 30f; // under 40 Hz: not for a band

        BandFitter.BandSet fit = new BandFitter(new NumericScale(0.5f, 10.5f, 0.1f)).fitBands(measured, 2f, target, 2);

        assertEquals(hz[17], fit.bands[0].frequency);
        assertEquals(-6f, fit.bands[0].level, 0.01f);
        assertEquals(2f, fit.bands[0].gain, 0.01f);
        assertEquals(30f, fit.bands[1].frequency);
        assertEquals(0f, fit.bands[1].level);
        assertEquals(1f, fit.bands[1].gain);
        assertEquals(5f, fit.spectrum.points[17].level, 0.01f); // the measured curve with the fitted bands applied
        assertEquals(5f, fit.spectrum.points[25].level, 0.01f);
        assertEquals(5f + bump[17], measured.points[17].level); // the caller's spectrum stays as it was
    }
}
