package blob.equalizer;

import blob.effect7.EffectSpec;
import blob.equalizer.BandFitter.Band;
import blob.equalizer.BandFitter.BandSet;
import blob.equalizer.Spectrum.Point;
import blob.eqcurve.FilterResponse;
import blob.format.Formats;
import blob.rhythm.NearestIndex;
import blob.rhythm.MathUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Assigns gains to fixed-frequency equalizer bands by repeatedly
 * cancelling the strongest remaining deviation of the spectrum.
 */
public final class GainSolver {
    private final Set<Integer> usedIndices
            = new HashSet<>();
    private final Map<Integer, Integer> bandIndexMap
            = new HashMap<>();

    /**
     Match spectrum points against the nearest available bands
     and solve a gain for each band

     @param curve spectrum values to fit
     @param average level offset removed from the working spectrum
     @param neutrals baseline levels subtracted per point
     @param bands source of the band frequencies
     @return new band gains and the resulting spectrum
     */
    public final Result solveBandGains(Spectrum curve, float average,
                                       float[] neutrals, EffectSpec bands) {
        final Result result = new Result();
        result.spectrum = curve.copy();
        // copy spectrum here so that as levels are found
        // in the copy we can remove the levels from this curve and
        // update the static curve
        final Spectrum workingSpectrum = curve.copy();

        // remove background gain in the user curve
        // by offsetting levels
        for (int i = 0; i < workingSpectrum.points.length; i++) {
            final Point p = workingSpectrum.points[i];
            //  current = current - neutral
            p.level = p.level - neutrals[i];
        }
        // set band frequencies explicitly
        final float[] freqs = bands.getValues();
        result.gains = new float[freqs.length];
        // Each spectrum point maps to its nearest band, so several points can share one band; once
        // a band is used, all of its points are skipped.
        for (int i = 0; i < workingSpectrum.points.length; i++) {
            final Point p = workingSpectrum.points[i];
            final int band = NearestIndex.nearestIndex(freqs, p.frequency);
            bandIndexMap.put(i, band);

            // the description is built but not used
            StringBuilder SB = new StringBuilder();
            SB.append("RTA ").append(Formats.formatDecimal(p.frequency, 0, false));
            SB.append(" Hz -> ").append(Formats.formatDecimal(freqs[band], 0, false));
            SB.append(" Hz");
        }
        // shared bandwidth derived from the spacing of the first two bands
        final double dif = MathUtil.octaveDistance(freqs[1], freqs[0]);
        final float bandwidth
                = (float)MathUtil.octaveBandwidthFactor(dif);
        // working model we change at each iteration
        final BandSet bandSet
                = new BandSet(freqs.length);
        for (int i = 0; i < freqs.length; i++) {
            final Band b = bandSet.bands[i];
            b.frequency = freqs[i];
            b.gain = bandwidth;
        }

        final float[] workingFrequencies
                = workingSpectrum.getFrequencies();
        final float[] e = new float[workingSpectrum.points.length];
        final FilterResponse f = new FilterResponse(workingFrequencies);

        // Shifting by the average makes the search cancel deviations around the mean level rather
        // than absolute levels.
        workingSpectrum.shiftLevels(average);

        Peak peak;
        // Ends because each pass marks one band used; at most one peak per band is taken, and the
        // loop stops earlier once no free point deviates by 1 or more.
        while ((peak = findStrongestPeak(workingSpectrum)) != null) {
            final int i = bandIndexMap.get(peak.index);

            usedIndices.add(i);
            final Band b = bandSet.bands[i];
            // The band level is the negated deviation, so its response cancels the peak; that
            // response is added to both the working and the result spectrum.
            b.level = -peak.gain;

            f.computeShelfResponse(
                    b.frequency, b.level,
                    b.gain, e, 1.0);

            for (int i1 = 0; i1 < e.length; i1++) {
                workingSpectrum.points[i1].level += e[i1];
                result.spectrum.points[i1].level += e[i1];
            }
        }
        // Bands never chosen keep level 0.
        for (int i = 0; i < freqs.length; i++) {
            Band b = bandSet.bands[i];
            result.gains[i] = b.level;
        }
        return result;
    }

    /**
     * Only points from 40 to 15000 are considered, and only points whose band is still unused.
     */
    private Peak findStrongestPeak(Spectrum spectrum) {
        float maxValue = 0;
        float attenu = 0;
        Point strongestPoint = null;
        int pointIndex = 0;
        for (int i = 0; i < spectrum.points.length; i++) {
            Point sp = spectrum.points[i];
            if (sp.frequency < 40) continue;

            if (sp.frequency > 15000) continue;

            float value = sp.level;
            float mod = Math.abs(value);
            int index = bandIndexMap.get(i);

            if (usedIndices.contains(index))
                continue;

            if (mod > maxValue) {
                strongestPoint = sp;
                maxValue = mod;
                pointIndex = i;
                attenu = value;
            }
        }
        if (strongestPoint == null) return null;
        // Deviations under 1 are treated as already flat.
        if (maxValue < 1.0f) return null;

        return new Peak(pointIndex, attenu);
    }

    static final class Peak {
        final float gain;
        final int index;

        public Peak(int index, float gain) {
            this.gain = gain;
            this.index = index;
        }
    }

    public static final class Result {
        public float[] gains;
        public Spectrum spectrum;
    }
}
