package blob.equalizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect7.EffectSpec;
import blob.rhythm.NearestIndex;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** The auto EQ's graphic-EQ gains, as autoeq.AutoEqPlugin asks EqualizerCurve.solveGains for them: the strongest deviation from the mean between 40 Hz and 15 kHz is cancelled by its nearest band, each band once, until what is left is under 1 dB. */
class GainSolverTest {

    @Test
    void nearestBandsCancelTheStrongestDeviationsAroundTheMean() {
        float[] bands = new float[10];
        for (int i = 0; i < bands.length; i++) bands[i] = 31.25f * (1 << i); // octave bands, 31.25 Hz to 16 kHz
        EffectSpec geq = (EffectSpec) Proxy.newProxyInstance(EffectSpec.class.getClassLoader(), new Class<?>[] {EffectSpec.class},
                (p, m, args) -> "getValues".equals(m.getName()) ? bands : null);
        Spectrum measured = new Spectrum();
        measured.points = new Spectrum.Point[31];
        for (int i = 0; i < 31; i++) measured.points[i] = new Spectrum.Point(0f, (float) (20 * Math.pow(10, i / 10.0)));
        measured.points[17].level = 6f;  // 1 kHz
        measured.points[23].level = -4f; // 4 kHz
        measured.points[0].level = 12f;  // 20 Hz: under 40 Hz, no band answers it
        float mean = measured.averageLevel();

        GainSolver.Result result = new EqualizerCurve(measured, 0f).solveGains(geq, new float[31]);

        assertEquals(bands.length, result.gains.length);
        assertEquals(-(6f - mean), result.gains[5], 0.001f); // the strongest, cancelled exactly
        assertTrue(result.gains[7] > 3.5f);
        assertEquals(0f, result.gains[0]);
        for (int i = 1; i < 31; i++) {
            float f = measured.points[i].frequency;
            int band = NearestIndex.nearestIndex(bands, f);
            if (f >= 40 && f <= 15000 && result.gains[band] == 0f) {
                assertTrue(Math.abs(result.spectrum.points[i].level - mean) < 1f, f + " Hz left at " + result.spectrum.points[i].level);
            }
        }
        assertTrue(Math.abs(result.spectrum.points[17].level - mean) < 1f);
        assertEquals(12f, result.spectrum.points[0].level, 0.1f);
    }
}
