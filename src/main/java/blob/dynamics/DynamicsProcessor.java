package blob.dynamics;

import blob.dynamics3.HighcutParam;
import blob.dynamics3.LevelParam;
import blob.dynamics3.LinearScale;
import blob.dynamics3.LowcutParam;
import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.range.DbRange;
import blob.range.FreqRange;
import blob.range.GainRange;
import blob.range.PanRange;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;

/**
 * The scale set of the GLD and iLive consoles: the scales of {@link blob.gain2.DynamicsProcessor},
 * but the gate threshold and depth, the compressor threshold and the EQ gain read the fixed-point
 * dB codes (0x8000 is 0 dB, 256 a dB) that their channel builders send (eq.LimiterBuilder,
 * CompressorBuilder, ThresholdPointController), on the ranges of the dLive's set
 * (dynparams.DynamicsParams on range.CompressorParams), whose builders they share; the EQ
 * frequency and Q read the same builders' codes as the dLive's set does (range.FreqRange, the
 * codes 10699..56622 for 20 Hz..20 kHz, and dynamics3.LinearScale), the head amps
 * (threeband.ThreeBandSetup) their fixed-point gain on the dLive's preamp scale (range.GainRange),
 * and the compressor's parallel path level and key filters on the dLive's "pPathLvl", "scLc" and
 * "scHc" scales (dynamics3.DynamicsProcessor); the pans of the channels and their stereo sends
 * (eq.ChannelStageBuilder, TapSlotBuilder) on the dLive's pan scale (range.PanRange, codes 0..74).
 */
public class DynamicsProcessor extends blob.gain2.DynamicsProcessor {

    private final BaseScale headampGain = new GainRange();

    public DynamicsProcessor(MixerBase<?> controller) {
        super(controller);
        // The compressor's parallel path level and the key filters, by the names the shared
        // builders look up (eq.CompressorBuilder, crossover.CrossoverBuilder), on the dLive's scales.
        scalesByName.put("scLc", new LowcutParam());
        scalesByName.put("scHc", new HighcutParam());
        scalesByName.put("pPathLvl", new LevelParam());
    }

    /** The pan's codes 0..74 (the channel builders start it at 0x25, the centre), as the dLive's. */
    @Override
    public LabeledScale createPan() {
        return new PanRange();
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

    @Override
    public BaseScale createFreqScale() {
        return new FreqRange();
    }

    @Override
    public BaseScale createQValue() {
        return new LinearScale();
    }

    /**
     * The bus delays (mixes, groups, matrices; processors2.DynamicsProcessor): the set gives no long
     * delay scale of its own, so they take the channel delay's scale.
     */
    @Override
    public BaseScale createDelayRange() {
        return createDelayTime();
    }

    @Override
    public BaseScale getDefaultScale() {
        return headampGain;
    }
}
