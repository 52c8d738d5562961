/*
 * Exposes a single-slot flanger whose parameters are registered directly on the module rather than
 * in a list of numbered targets. reset reads only host slot 0 and binds on, phase invert and
 * through-zero toggles, delay, feedback, gain and mix sliders, LFO depth, rate, shape and spread,
 * and low and high damping and EQ controls.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class Flanger extends BaseEffect {
    protected Flanger(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final EffectHost.Slot ps = bank.getSlot(0);
        setParam(ParamKeys.on, ps.getParam("on").toggleBinding("On", 1));
        setParam("delay", ps.getParam("delay").sliderBinding("Delay", 0.1f, 10, 0.1f, false, " ms", 1, 0.5f));
        setParam("feedback", ps.getParam("feedback").sliderBinding("Feedback", -100, 100, 0.01f, false, " %", 2, 0.5f));
        // The slot's outputGain parameter is published under the shared ParamKeys.gain key, not
        // under outputGain.
        setParam(ParamKeys.gain, ps.getParam("outputGain").sliderBinding("Gain", -20, 20, 1, false, " dB", 0, 0.5f));
        setParam(ParamKeys.mix, ps.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
        setParam("phaseInvert", ps.getParam("phaseInvert").toggleBinding("Invert", 1));
        setParam("depth", ps.getParam("depth").sliderBinding("Depth", 0, 100, 1, false, " %", 0, 0.5f));
        // Rate and both damping sliders pass true with 400 in the third numeric position, as the
        // frequency sliders in the other effects do, unlike the percent and dB sliders here.
        setParam("rate", ps.getParam("rate").sliderBinding("Rate", 0.01f, 50, 400, true, " Hz", 2, 0.5f));
        setParam("lfoShape", ps.getParam("lfoShape").sliderBinding("LFO Shape", 0, 100, 1, false, " %", 0, 0.5f));
        setParam("spread", ps.getParam("spread").sliderBinding("Spread", 0, 180, 0.1f, false, "", 1, 0.5f));
        setParam("thruZero", ps.getParam("thruZero").toggleBinding("thruZero", 1));
        setParam("lfDampFreq", ps.getParam("lfDampFreq").sliderBinding("Lo Damp", 20, 1000, 400, true, " Hz", 0, 0.5f));
        setParam("hfDampFreq", ps.getParam("hfDampFreq").sliderBinding("Hi Damp", 1000, 20000, 400, true, " Hz", 0, 0.5f));
        setParam("lowEqGain", ps.getParam("lowEqGain").sliderBinding("Lo EQ Gain", -12, 12, 1, false, " dB", 0, 0.5f));
        setParam("highEqGain", ps.getParam("highEqGain").sliderBinding("Hi EQ Gain", -12, 12, 1, false, " dB", 0, 0.5f));
    }

    @Override
    public String getModuleName() {
        return "Flanger";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}
