package blob.effects5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.eqcurve.FilterResponse;
import blob.ek.LinearAxis;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.ParamGroup;
import blob.equalizer4.Scales;
import blob.effect7.EffectSpec;
import blob.format.Formats;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.timing3.BindingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphic EQ slot: one level for each of the 31 third-octave bands on channels 0 to 30 and the
 * TruEQ switch on channel 31. It has no movable bands, so it draws no parametric curve.
 */
public final class GraphicEqEffect extends EffectSlotBase implements EffectSpec {

    /**
     * 1 while TruEQ is on, 0 while it is off.
     */
    public Model<Integer> type;
    private final List<Model<Float>> levels = new ArrayList<>();

    public GraphicEqEffect(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        levels.clear();
        final float[] bands = ParamGroup.DEFAULT_BANDS;
        for (int i = 0; i < bands.length; i++) {
            // Each band cuts or boosts by up to 15 dB in half-dB steps and starts flat.
            final Model<Float> level = block.channels[i].floatBinding(new LinearAxis(
                -15, 15, 0.5f, " dB", 1, Formats.formatFrequency(bands[i]), 0.5f));
            levels.add(level);
            setParam("g" + (i + 1), level);
        }
        type = block.channels[31].integerBinding(new ChoiceScale("TruEQ", new TextChoice[] {
            new TextChoice("Off", 0, 0),
            new TextChoice("On", 1, 1)}));
        setParam("type", type);
    }

    @Override
    public String getModuleName() {
        return "Graphic EQ";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.EQ;
    }

    @Override
    public String getTag() {
        return "wing_fx_geq_sm";
    }

    /**
     * The slot is on while its insert is on.
     */
    @Override
    public Model<Boolean> getEnabled() {
        return block.bypassControl();
    }

    @Override
    public List<Model<Float>> getLevels() {
        return levels;
    }

    @Override
    public List<Model<Float>> getLevelBindings() {
        return levels;
    }

    /**
     * The band frequencies in Hz, one for each level.
     */
    @Override
    public float[] getValues() {
        return ParamGroup.DEFAULT_BANDS;
    }

    @Override
    public BandNode[] getChannels() {
        return new BandNode[0];
    }

    /**
     * Sets every band back to 0 dB.
     */
    @Override
    public void applyTo(Object payload) {
        for (Model<Float> level : levels) {
            BindingHelper.setNormalizedFloat(level, 0.0F, payload);
        }
    }

    /**
     * A graphic EQ's processing type, 5, as equalizer4.ParamGroup answers it: the feedback page
     * offers detection on it by this type.
     */
    @Override
    public int getChannelCount() {
        return 5;
    }

    @Override
    public boolean isChannelEnabled(int channel) {
        return channel == 5;
    }

    /**
     * The slot has a single channel, so there is nothing to switch to.
     */
    @Override
    public void selectChannel(int channel) {
    }

    @Override
    public CurveFunction getCurve() {
        return null;
    }

    @Override
    public boolean processBand(FilterResponse response, float[] points, Band band, int index,
            boolean fallback) {
        return false;
    }

    @Override
    public float responseFor(Scales scales, Band band, int index) {
        return 0.0F;
    }

    @Override
    public float attenuationFor(Scales scales, Band band, int index) {
        return 0.0F;
    }

    @Override
    public void updateBand(Band band, int index, Object source) {
    }
}
