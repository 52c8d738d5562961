/*
 * Binds five consecutive bank taps, 220 to 224, to the phaser's named parameters each time reset
 * runs. Every tap gets its codec assigned before a number or choice parameter is created from it
 * and registered with setParam under its key. The category and module name are fixed constants.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.multifx.MultiFxEngine;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;

public final class PhaserEffect extends EffectBase {
    public PhaserEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        TuningParam depthTap = bank.taps[221];
        depthTap.codec = Codecs.integerCodec;
        setParam("depth", depthTap.createNumber("Depth", 0, 99, 1, false, "", 0, 0));
        TuningParam regenTap = bank.taps[222];
        regenTap.codec = Codecs.integerCodec;
        setParam("regen", regenTap.createNumber("Regen", -99, 99, 1, false, "", 0, 0));
        TuningParam speedTap = bank.taps[220];
        speedTap.codec = Codecs.doubleCodec;
        // Speed is the only parameter here that has a double codec, a fractional lower bound of
        // 0.05 and true as its fifth argument. It is registered after depth and regen, although
        // its tap, 220, comes first.
        setParam("speed", speedTap.createNumber("Speed", 0.05f, 16, 50, true, " Hz", 2, 0));
        TuningParam waveformTap = bank.taps[223];
        waveformTap.codec = Codecs.integerCodec;
        setParam("waveform", waveformTap.createChoice(new ChoiceScale("Waveform", new TextChoice[] {
                new TextChoice("Triangle", 0, 0),
                new TextChoice("Sine", 1, 1),
                new TextChoice("Step Tri", 2, 2),
                new TextChoice("Random", 3, 3)})));

        TuningParam stagesTap = bank.taps[224];
        stagesTap.codec = Codecs.integerCodec;
        // Each stage choice keeps its index as the second argument and its stage count as the
        // third, so index 2 stores 12.
        setParam("stages", stagesTap.createChoice(new ChoiceScale("Stages", new TextChoice[] {
                new TextChoice("4", 0, 4), new TextChoice("8", 1, 8), new TextChoice("12", 2, 12)})));
    }

    @Override
    public final String getModuleName() {
        return "Phaser";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}
