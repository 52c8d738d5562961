/*
 * Fits equalizer bands to a spectrum one at a time. After subtracting the per-point flatness
 * baseline and the gain offset, each pass takes the point with the largest absolute level and
 * places a band there with the opposite level. It grid-searches that band's gain, then adds the
 * band's shelf response back into the working curve, so the next pass sees only what remains. One
 * FilterResponse and one response buffer are shared by searchGain and fitBands.
 */
package blob.equalizer;

import blob.equalizer.Spectrum.Point;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;

/**
 * fits set of bands to a set of values
 *
 */
public final class BandFitter {
    /**
     * Maps a grid fraction in 0..1 to the raw gain value tried in searchGain.
     */
    private final BaseScale curveFunction;

    public BandFitter(BaseScale curveFunction) {
        this.curveFunction = curveFunction;
    }

    public final BandSet fitBands(Spectrum spectrum,
                                  float gain, float[] flatness, int bandCount) {
        // Every band is pre-created, so bands left unfitted keep the Band defaults.
        final BandSet BS = new BandSet(bandCount);
        BS.spectrum = spectrum.copy();
        // copy spectrum here so that as levels are found
        // in the copy we can remove the levels from this curve and
        // update the static curve
        final Spectrum workingSpectrum
                = spectrum.copy();

        // remove background gain in the user curve
        // by offsetting levels
        for (int i = 0; i < workingSpectrum.points.length; i++) {
            final Point p = workingSpectrum.points[i];
            //  current = current - neutral
            p.level = p.level - flatness[i];
        }
        final float[] frequencies
                = workingSpectrum.getFrequencies();
        final float[] response = new float[workingSpectrum.points.length];

        final FilterResponse filter
                = new FilterResponse(frequencies);

        workingSpectrum.shiftLevels(gain);

        for (int i = 0; i < bandCount; i++) {
            final Band band = BS.bands[i];
            final Point peak = findLargestPoint(workingSpectrum);
            // No point in range reaches a magnitude of 1, so the rest of the bands stay at their
            // defaults.
            if (peak == null) break;

            band.frequency = peak.frequency;
            // Negated so the band cancels the peak, e.g. a peak at +4 gives a band level of -4.
            band.level = -peak.level;
            searchGain(band, workingSpectrum, filter, response);
            // The response is recomputed because searchGain leaves the buffer holding its last
            // grid step (fraction 1), not the chosen gain.
            filter.computeShelfResponse(
                    band.frequency, band.level, band.gain, response, 1.0);

            for (int i1 = 0; i1 < response.length; i1++) {
                // The result spectrum started from the unadjusted input, so it receives only the
                // band responses.
                workingSpectrum.points[i1].level += response[i1];
                BS.spectrum.points[i1].level += response[i1];
            }
        }

        return BS;
    }

    private void searchGain(Band band,
                            Spectrum workingSpectrum,
                            FilterResponse calculator,
                            float[] response) {
        // Grid search over 21 scale fractions, 0, 0.05 … 1.
        int size = 20;
        float lowLimit = 0.0f;
        float upLimit = 1.0f;
        float stepSize = (upLimit - lowLimit) / (float) size;
        float bestParameter = 0;
        double bestValue = Double.MAX_VALUE;
        for (int step = 0;
             step <= size;
             step++) {
            final float t = curveFunction.fractionToRaw(lowLimit + step * stepSize);
            calculator.computeShelfResponse(
                    band.frequency, band.level,
                    t, response, 1.0);
            double score = 0;
            for (int i = 0; i < response.length; i++) {
                float dif = response[i];
                Spectrum.Point wp = workingSpectrum.points[i];
                // Residual after adding the band; a perfect cancel at every point scores 0.
                score += Math.pow(dif + wp.level, 2.0);
            }
            // Strict comparison keeps the earliest fraction on ties, e.g. equal scores at 0.10 and
            // 0.15 keep 0.10.
            if (score < bestValue) {
                bestParameter = t;
                bestValue = score;
            }
        }
        band.gain = bestParameter;
    }

    /** point with the largest absolute level between 40 and 15000, or null below 1 */
    private static Point findLargestPoint(Spectrum spectrum) {
        // Starting at 0 with a strict comparison means an all-zero range finds nothing, and equal
        // magnitudes keep the lower-index point.
        float maxValue = 0;
        float level = 0;
        Point largestPoint = null;
        for (int i = 0; i < spectrum.points.length; i++) {
            Point sp = spectrum.points[i];
            if (sp.frequency < 40) continue;

            if (sp.frequency > 15000) continue;

            float value = sp.level;
            float mod = Math.abs(value);
            if (mod > maxValue) {
                largestPoint = sp;
                maxValue = mod;
                level = value;
            }
        }
        if (largestPoint == null) return null;
        if (maxValue < 1.0f) return null;

        // A fresh Point, so later edits to the band cannot change the spectrum.
        return new Point(level, largestPoint.frequency);
    }

    public static final class BandSet {
        public Band[] bands;
        public Spectrum spectrum;

        public BandSet(int bandCount) {
            bands = new Band[bandCount];
            for (int i = 0; i < bandCount; i++) {
                bands[i] = new Band();
            }
        }
    }

    public static final class Band {
        public float level = 0;
        public float frequency = 30;
        public float gain = 1.0f;
    }
}
