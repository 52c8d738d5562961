/*
 * Configures a speaker-processing slot on block channels 0 to 23: cut filters with selectable
 * slopes, a tilt EQ, phase, polarity, distance and position, one dynamic-EQ band and a limiter.
 * The slot acts as its own ConverterProvider, so both filter-type selectors get their display
 * scale from getConverter. The dynamic-EQ band is added as a child module, not as a set of
 * parameters.
 */
package blob.effects5;

import blob.ek.ConverterProvider;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics6.MultiBand;
import blob.fx.EffectSlotBase;
import blob.fx.ExtendedEffectsBlock;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.scale.BaseScale;

public final class SpeakerProcessorFx extends EffectSlotBase implements ConverterProvider {
    public SpeakerProcessorFx(ExtendedEffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam("lc", block.channels[0].floatBinding(block.mixer.lowCutFreq));
        // The 11 short codes line up by position with the 11 TextChoice entries in getConverter,
        // so both lists must keep the same order; for example "LR24" is index 8, paired with
        // "Linkwitz-Riley 24".
        setParam("hpfType", block.channels[1].createCustomSelector(new String[] {"FLAT", "BW6", "BW12", "BS12", "LR12", "BW18", "BW24", "BS24", "LR24", "BW48", "LR48"}, this));
        // The hi-cut takes the mixer's full frequency scale, as the channel hi-cuts do.
        setParam("hi", block.channels[2].floatBinding(block.mixer.freqScale));
        // Uses the same codes and the same converter as the lo-cut type, so any change to the list
        // has to be made in both selectors.
        setParam("lpfType", block.channels[3].createCustomSelector(new String[] {"FLAT", "BW6", "BW12", "BS12", "LR12", "BW18", "BW24", "BS24", "LR24", "BW48", "LR48"}, this));
        setParam("tiltFreq", block.channels[4].sliderBinding("Tilt freq", 100f, 10_000f, 120f, true, " Hz", 0, 0f));
        // Tilt gain and position have ranges symmetric about zero and pass 0.5 as the last
        // argument; the one-sided ranges pass 0.
        setParam("tiltGain", block.channels[5].sliderBinding("Tile gain", -6f, 6f, .1f, false, " dB", 1, .5f));
        setParam("phase", block.channels[6].sliderBinding("Phase", 0f, 180f, 5f, false, "", 0, 0f));
        setParam("invert", block.channels[7].toggleBinding("Invert", 1));
        setParam("distance", block.channels[8].sliderBinding("Distance", 0f, 5f, .01f, false, "m", 2, 0f));
        setParam("position", block.channels[9].sliderBinding("Position", -5f, 5f, .01f, false, "m", 2, .5f));

        // Kept in a local because the same model is registered as "dynOn" and also passed to the
        // dynamic-EQ band below.
        final Model<Boolean> dynOn = block.channels[10].toggleBinding("Dyn EQ", 1);

        setParam("dynOn", dynOn);

        // The band receives the dynOn model and the channel number 11; the limiter controls resume
        // at channel 20.
        MultiBand.Band dynEqBand = new MultiBand.Band(block, 0, block.mixer, 11, dynOn);
        dynEqBand.getProperties().name = "dynEq";
        dynEqBand.getProperties().key = "dynEq";
        addChild(dynEqBand, false);

        setParam("limit", block.channels[20].toggleBinding("Limit", 1));
        setParam("limitThr", block.channels[21].sliderBinding("Limit thr", -24f, 0f, .1f, false, " dB", 1, 0f));
        setParam("limitRms", block.channels[22].toggleBinding("Limit RMS", 1));
        setParam("limitRelease", block.channels[23].sliderBinding("Limit rel", 50f, 2000f, 120f, true, " ms", 0, 0f));
    }

    @Override
    public String getModuleName() {
        return "Speaker Processor";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MISC;
    }

    @Override
    public String getTag() {
        return "wing_fx_spkpro_sm";
    }

    /**
     * Builds a new ChoiceScale on every call; each TextChoice carries its index twice, from 0 to
     * 10, matching the selector code positions.
     */
    @Override
    public BaseScale getConverter() {
        return new ChoiceScale("Filter", new TextChoice[] {
                new TextChoice("Flat", 0, 0),
                new TextChoice("Butterworth 6", 1, 1),
                new TextChoice("Butterworth 12", 2, 2),
                new TextChoice("Bessel 12", 3, 3),
                new TextChoice("Linkwitz-Riley 12", 4, 4),
                new TextChoice("Butterworth 18", 5, 5),
                new TextChoice("Butterworth 24", 6, 6),
                new TextChoice("Bessel 24", 7, 7),
                new TextChoice("Linkwitz-Riley 24", 8, 8),
                new TextChoice("Butterworth 48", 9, 9),
                new TextChoice("Linkwitz-Riley 48", 10, 10),
        });
    }
}
