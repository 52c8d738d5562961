/*
 * Binds a suboctaver slot to three block channels: a range choice on channel 0 and two octave
 * levels on channels 1 and 2.
 */
package blob.effects5;

import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.rack2.ModuleCategory;

public final class SuboctaverFx extends EffectSlotBase {
    public SuboctaverFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        final OptionFactory mixer = block.channels[0];
        // Choice index 0, 1 and 2 maps by position to LOW, MID and HIGH, so the order of the array
        // fixes what stored values mean.
        final Model<Integer> range = mixer.createConvertedChoice(new String[] { "LOW", "MID", "HIGH" }, "Range", 0);

        setParam("range", range);
        // Both octave levels use percentage axes with their own labels.
        setParam("octave1", block.channels[1].floatBinding(new DelayReverb.PercentParam("Oct. 1")));
        setParam("octave2", block.channels[2].floatBinding(new DelayReverb.PercentParam("Oct. 2")));
    }

    @Override
    public String getModuleName() {
        return "Suboctaver";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MISC;
    }

    @Override
    public String getTag() {
        return "wing_fx_sub_sm";
    }
}
