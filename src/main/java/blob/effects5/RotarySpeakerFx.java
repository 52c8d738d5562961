/*
 * Configures a rotary-speaker effect slot by binding eight controls of its effects block to named
 * parameters each time reset runs, using channel indices 0 to 7. Speed is a three-way choice. The
 * other seven controls are float bindings whose axes set range, unit and label.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.rack2.ModuleCategory;

public final class RotarySpeakerFx extends EffectSlotBase {
    public RotarySpeakerFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        OptionFactory mixer = block.channels[0];
        // Choice index 0, 1 and 2 maps by position to STOP, SLOW and FAST, so reordering the array
        // changes what stored values mean.
        Model<Integer> spdCtl = mixer.createConvertedChoice(new String[] { "STOP", "SLOW", "FAST" }, "Speed", 0);

        setParam("spdCtl", spdCtl);
        // Lo Speed spans 0.1 to 4 Hz and Hi Speed spans 4 to 10 Hz, so the two ranges meet at 4
        // Hz.
        setParam("loSpeed", block.channels[1].floatBinding(new LabeledAxis(0.1f, 4f, 50, " Hz", 2, "Lo Speed", 0f)));
        setParam("hiSpeed", block.channels[2].floatBinding(new LabeledAxis(4f, 10f, 50, " Hz", 1, "Hi Speed", 0f)));
        setParam("bal", block.channels[3].floatBinding(new RoomReverb.FeedParam("Balance")));
        // Mix here is an ordinary channel (4), not the block's fxLevel model that the reverb and
        // delay slots bind.
        setParam("mix", block.channels[4].floatBinding(new DelayReverb.PercentParam("Mix")));
        setParam("distance", block.channels[5].floatBinding(new DelayReverb.PercentParam("Distance")));
        setParam("drumAccel", block.channels[6].floatBinding(new DelayReverb.PercentParam("Drum Accel.")));
        setParam("hornAccel", block.channels[7].floatBinding(new DelayReverb.PercentParam("Horn Accel.")));
    }

    @Override
    public String getModuleName() {
        return "Rotary Speaker";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    @Override
    public String getTag() {
        return "wing_fx_rotary_sm";
    }
}
