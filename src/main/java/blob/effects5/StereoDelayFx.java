/*
 * Configures a stereo delay slot. The block's fxLevel is the mix, channel 0 is the base time,
 * channels 1 to 3 are three choice controls, and channels 4 to 9 hold offset, feedback and the cut
 * filters. The mode selector takes its display names from a lambda ConverterProvider, while factor
 * and pattern use converted choices.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.rack2.ModuleCategory;

public final class StereoDelayFx extends EffectSlotBase {
    public StereoDelayFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam(ParamKeys.mix, block.fxLevel);
        // Time spans 1 to 3000 ms; digits is set to 3 on the axis before it is bound.
        LinearAxis time = new LinearAxis(1, 3000, 1, " ms", 0, "Time", 0f);
        time.digits = 3;
        setParam("t", block.channels[0].floatBinding(time));

        final OptionFactory mixer1 = block.channels[1];
        // The lambda builds a new scale each time it is called. ST, X and M line up by position
        // with Stereo, Cross and Mono, so both arrays must keep the same order and length.
        final Model<Integer> mode = mixer1.createCustomSelector(new String[] {"ST", "X", "M"}, () -> new ChoiceScale("Mode", TextChoice.fromStrings(new String[] {"Stereo", "Cross", "Mono"})));

        setParam(ParamKeys.mode, mode);

        final OptionFactory factor2 = block.channels[2];
        // Ten factors from 1/4 to 2 are addressed by index 0 to 9; for example, index 5 is "1".
        final Model<Integer> factor = factor2.createConvertedChoice(
                new String[]{"1/4", "1/3", "1/2", "2/3", "3/4", "1", "5/4", "4/3", "3/2", "2"},
                "FACTOR",
                0
        );

        setParam("factor", factor);

        final OptionFactory pattern3 = block.channels[3];
        // Nine patterns take index 0 to 8, with "1:1" at index 4 and four ratios on each side of
        // it.
        final Model<Integer> pattern = pattern3.createConvertedChoice(
                new String[]{"1/2:1", "2/3:1", "3/4:1", "7/8:1", "1:1", "1:9/8", "1:5/4", "1:4/3", "1:3/2"},
                "PATTERN",
                0
        );

        setParam("pattern", pattern);
        // Offset spans -50 to +50 ms in whole steps.
        setParam("offset", block.channels[4].floatBinding(new LinearAxis(-50, 50, 1, " ms", 0, "Offset", 0f)));
        setParam("feed", block.channels[5].floatBinding(new DelayReverb.PercentParam("Feed")));
        // The feedback filters pass their own labels; the output filters on channels 8 and 9 use
        // the default ones.
        setParam("feedLcut", block.channels[6].floatBinding(new HallReverbEffect.LoCutParam("Feed Lo-Cut")));
        setParam("feedHcut", block.channels[7].floatBinding(new HallReverbEffect.HiCutParam("Feed Hi-Cut")));
        setParam("lc", block.channels[8].floatBinding(new HallReverbEffect.LoCutParam()));
        setParam("hi", block.channels[9].floatBinding(new HallReverbEffect.HiCutParam()));
    }

    @Override
    public String getModuleName() {
        return "Stereo Delay";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

    @Override
    public String getTag() {
        return "wing_fx_st-dl_sm";
    }
}
