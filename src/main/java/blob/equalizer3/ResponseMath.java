/*
 * Combines per-band responses into one dB curve by adding them as power. sumMagnitudes offsets
 * each enabled band by its gain. sumResponses also adds each band's primary handle level, clamped
 * by its limit. The static helpers add dB arrays element by element, add dB values as power and
 * turn power back into dB; the editor panel uses them for its filled range.
 */
package blob.equalizer3;

import blob.equalizer4.Band;
import blob.equalizer4.BandState;
import blob.chart.EqualizerView.BandPoint;
import blob.model3.Model;
import blob.binding3.FloatProperty;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;
import blob.timing3.BindingHelper;

final class ResponseMath extends FilterResponse {
    ResponseMath(int frequencyCount, BaseScale gainInfo) {
        super(frequencyCount, gainInfo);
    }

    @Override
    public final void sumMagnitudes(BandPoint[] points, float[] result, Band[] bands) {
        // Disabled bands keep a 0 dB offset but still add their magnitudes to the sum.
        float[] levelDb = new float[bands.length];
        for (int i = 0; i < points.length; i++) {
            Model<Float> binding = bands[i].getGain();
            BaseScale info = binding.getInfo();
            float gainDb = info.fractionToRaw(info.valueToFraction(binding.getValue().floatValue()));
            if (points[i].enabled) {
                levelDb[i] = gainDb;
            }
        }
        sumDbInto(points, levelDb, result);
    }

    public static void sumResponses(BandPoint[] points, float[] result, BandState[] bands2) {
        float[] levelDb = new float[bands2.length];
        // The loop runs over points, so bands2 needs at least as many entries.
        for (int i = 0; i < points.length; i++) {
            BandState band = bands2[i];
            Model<Float> binding = band.getGain();
            BaseScale info = binding.getInfo();
            float gainDb = info.fractionToRaw(info.valueToFraction(binding.getValue().floatValue()));
            FloatProperty property = band.getPrimaryHandle();
            float b = property.getValue();
            if (property.source != null) {
                // The handle value is converted to dB only when it has a source.
                b = property.source.toDb(b);
            }
            // The level is clamped between zero and the band's limit
            Model<Float> qBinding = band.getQ();
            if (qBinding != null) {
                float q = BindingHelper.readFloat(qBinding);
                if (q > 0.0f) {
                    // Example: with limit 6, a level of 9 becomes 6 and -2 becomes 0; with limit
                    // -6, -9 stays -6 and 3 becomes 0.
                    b = Math.max(0.0f, Math.min(b, q));
                } else {
                    b = Math.min(0.0f, Math.max(b, q));
                }
            }
            levelDb[i] = gainDb + b;
        }
        sumDbInto(points, levelDb, result);
    }

    // Adds the band responses as power and converts the sum back to decibels
    private static void sumDbInto(BandPoint[] points, float[] levelDb, float[] result) {
        for (int i = 0; i < result.length; i++) {
            float linearSum = 0.0f;
            for (int j = 0; j < points.length; j++) {
                linearSum += (float) Math.pow(10.0d, (double) ((points[j].magnitudes[i] + levelDb[j]) / 10.0f));
            }
            // Example: two bands at 0 dB give power 2, about 3.01 dB. With no points the sum is 0
            // and the result is negative infinity.
            result[i] = (float) (Math.log10(linearSum) * 10.0d);
        }
    }

    public static void addDbGains(float[] dest, float[] deltaDb) {
        for (int i = 0; i < dest.length; i++) {
            dest[i] = dest[i] + deltaDb[i];
        }
    }

    public static void addLinearPower(float[] dest, float[] gainsDb) {
        for (int i = 0; i < dest.length; i++) {
            dest[i] = dest[i] + ((float) Math.pow(10.0d, (double) (gainsDb[i] / 10.0f)));
        }
    }

    public static void powerToDb(float[] linearPower) {
        for (int i = 0; i < linearPower.length; i++) {
            // Any element of 0 or below gives a result that is not finite.
            linearPower[i] = (float) (Math.log10(linearPower[i]) * 10.0d);
        }
    }
}
