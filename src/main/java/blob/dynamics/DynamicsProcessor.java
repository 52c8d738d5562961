package blob.dynamics;

import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.range.DbRange;
import blob.scale.BaseScale;

/**
 * The scale set of the GLD and iLive consoles: the scales of {@link blob.gain2.DynamicsProcessor},
 * but the gate threshold and depth, the compressor threshold and the EQ gain read the fixed-point
 * dB codes (0x8000 is 0 dB, 256 a dB) that their channel builders send (eq.LimiterBuilder,
 * CompressorBuilder, ThresholdPointController), on the ranges of the dLive's set
 * (dynparams.DynamicsParams on range.CompressorParams), whose builders they share.
 */
public class DynamicsProcessor extends blob.gain2.DynamicsProcessor {

    public DynamicsProcessor(MixerBase<?> controller) {
        super(controller);
    }

    @Override
    public BaseScale createGateThreshold() {
        return new DbRange("Thr", -72.0F, 12.0F, 0.5F, 1, 1.0F);
    }

    @Override
    public BaseScale createGateRange() {
        // The depth is sent as a positive gain and shown without a sign.
        return new DbRange("Depth", 0.0F, 60.0F, 0.5F, 1, 0.5F) {
            @Override
            public final String formatNumber(float fraction) {
                return Formats.formatDecimal(this.fractionToRaw(fraction), this.decimals, false);
            }
        };
    }

    @Override
    public BaseScale createCompThreshold() {
        return new DbRange("Thr", -46.0F, 18.0F, 0.5F, 1, 1.0F);
    }

    @Override
    public BaseScale createEqGain() {
        return new DbRange("Gain", -15.0F, 15.0F, 0.1F, 1);
    }
}
