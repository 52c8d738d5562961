package blob.equalizer;

import blob.equalizer4.Band;
import blob.effect7.EffectSpec;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.rhythm.MathUtil;

import java.util.Arrays;

/**
 * Fits equalizer bands to a target spectrum curve and writes
 * the fitted values back into band parameters.
 */
public final class EqualizerCurve {
    private final Spectrum curve;
    private final float gain;

    public EqualizerCurve(Spectrum curve, float gain) {
        this.curve = curve;
        this.gain = gain;
    }

    /** fit one band per equalizer node to our curve, sorted by frequency */
    public final BandFitter.BandSet computeBands(
            Track track, BaseScale SCALES, float[] slopeGains) {
        final Band[] bands = track.eq.getNodes();
        final BandFitter ef = new BandFitter(SCALES);
        final BandFitter.BandSet EBS;
        EBS = ef.fitBands(curve, gain, slopeGains, bands.length);

        // The comparator truncates the frequency difference to int, so bands less than 1 Hz apart
        // compare as equal and keep their fitted order.
        Arrays.sort(EBS.bands, (z1, z2) -> (int)(z1.frequency - z2.frequency));

        return EBS;
    }

    /**
     * The fitted level goes to the gain model, the frequency to the frequency model and the fitted
     * bandwidth to the Q model.
     */
    public final void applyBands(Band band, BandFitter.Band ebs) {
        updateParameter(ebs.level, band.getGain());
        updateParameter(ebs.frequency, band.getFreq());
        updateParameter(ebs.gain, band.getQ());
    }

    /** solve per-band gains for the curve, offset by its average level */
    public final GainSolver.Result solveGains(EffectSpec se, float[] slopeGains) {
        final float levelDiff = curve.averageLevel();
        final GainSolver gs = new GainSolver();
        return gs.solveBandGains(curve, levelDiff, slopeGains, se);
    }

    /**
     * Converts a raw value to a fraction of the model's scale, snaps it and clamps it to 0..1
     * before writing, so out-of-range fits land on the scale's ends.
     */
    private void updateParameter(float freq,
                                 Model<Float> q) {
        final BaseScale gainMap = q.getInfo();
        final float fraction = gainMap.valueToPosition(freq);
        final float snapped = gainMap.snap(fraction);
        final float constrained = MathUtil.clamp01(snapped);

        q.setValue(Float.valueOf(gainMap.fractionToValue(constrained)), this);
    }
}
