/*
 * Declares a filter slot whose reset binds fourteen block channels, 0 to 13, in a fixed order to
 * float axes and choice lists, and stores each under a key. Several axes are borrowed from other
 * slot classes (RackAmp.AmpParam, RoomReverb.FeedParam, DelayReverb.PercentParam), so those
 * classes set their ranges. Unlike the reverbs, mix here is channel 9, not the block's fxLevel.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.format.Formats;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class MoodFilter extends EffectSlotBase {

    public MoodFilter(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model vc;

        String title;
        String options[];

        // The anonymous subclass replaces the displayed text. formatValue turns the stored
        // fraction back into a raw value with fractionToRaw and prints it through
        // Formats.formatCount instead of using the axis's own formatting.
        vc = block.channels[0].floatBinding(new LabeledAxis(20, 15000, 100, "", 0, "Base", 0)
        {
            @Override
            public String formatValue(float value) {
                return Formats.formatCount(fractionToRaw(value));
            }
        });
        setParam("base", vc);

        title = "Type";
        // A choice's position in this array is its index, so 0 is LP and 3 is NOTCH; reordering or
        // inserting entries changes what stored values mean.
        options = new String[] { "LP", "HP", "BP", "NOTCH" };
        vc = block.channels[1].createConvertedChoice(options, title, 0);

        setParam("type", vc);

        title = "Slope";
        options = new String[] { "12", "24" };
        vc = block.channels[2].createConvertedChoice(options, title, 0);

        setParam("slope", vc);

        // Reso and drive reuse AmpParam, with bounds 0 and 10 and step 0.1. Env reuses FeedParam,
        // with bounds -100 and 100 and a percent suffix.
        setParam("reso", block.channels[3].floatBinding(new RackAmp.AmpParam("Reso")));
        setParam("drive", block.channels[4].floatBinding(new RackAmp.AmpParam("Drive")));
        setParam("env", block.channels[5].floatBinding(new RoomReverb.FeedParam("Env")));

        vc = block.channels[6].floatBinding(new LabeledAxis(10, 250, 100, " ms", 0, "Attack", 0));
        setParam(ParamKeys.DynamicsParams.attack, vc);

        vc = block.channels[7].floatBinding(new LabeledAxis(1, 500, 100, " ms", 0, "Hold", 0));
        setParam(ParamKeys.DynamicsParams.hold, vc);

        vc = block.channels[8].floatBinding(new LabeledAxis(10, 500, 100, " ms", 0, "Release", 0));
        setParam(ParamKeys.DynamicsParams.release, vc);

        setParam("mix", block.channels[9].floatBinding(new DelayReverb.PercentParam("Mix")));
        setParam("lfo", block.channels[10].floatBinding(new DelayReverb.PercentParam("LFO")));

        setParam("speed", block.channels[11].floatBinding(new LabeledAxis(
            0.05f, 20f, 300, " Hz", 2, "Speed", 0)));

        setParam("phase", block.channels[12].floatBinding(
            new LinearAxis(0, 180, 1, "", 0, "Phase", 0)
        ));

        title = "LFO Wave";
        // Selection is by position here too, so SAW+ is index 2 and RND is index 6.
        options = new String[] { "TRI", "SIN", "SAW+", "SAW-", "RMP", "SQU", "RND" };

        setParam("lfoWave", block.channels[13].createConvertedChoice(
            options, title, 0
        ));
    }

    @Override
    public String getModuleName() {
        return "Mood Filter";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.FILTER;
    }

    @Override
    public String getTag() {
        return "wing_fx_mood_sm";
    }
}
