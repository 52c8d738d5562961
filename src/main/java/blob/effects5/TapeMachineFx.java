/*
 * Binds a tape machine slot to block channels 0 to 4. What channel 4 holds depends on a flag fixed
 * when the slot is constructed.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class TapeMachineFx extends EffectSlotBase {
    /**
     * Chooses what channel 4 is: when true, an on/off toggle stored as "on"; when false, an output
     * gain stored as "outGain". Each reset sets only one of the two keys.
     */
    private final boolean hasOnSwitch;

    public TapeMachineFx(EffectsBlock block, boolean hasOnSwitch) {
        super(block);
        this.hasOnSwitch = hasOnSwitch;
    }

    @Override
    public void reset() {
        if(hasOnSwitch) {
            setParam("on", block.channels[4].toggleBinding("On", 1));
        } else {
            setParam("outGain", block.channels[4].floatBinding(new LinearAxis(-12f, 12f, .25f, " dB", 1, "Output", 0f)));
        }
        // Drive spans -5 to +25 dB and, like the output gain, moves in 0.25 dB steps.
        setParam("drive", block.channels[0].floatBinding(new LinearAxis(-5f, 25f, .25f, " dB", 1, "Drive", 0f)));
        setParam("speed", block.channels[1].floatBinding(new LabeledAxis(7.5f, 30f, 64, "", 0, "Speed", 0f)));
        // Lo Bump and Hi-Shelf are plain toggles on channels 2 and 3.
        setParam("lowBump", block.channels[2].toggleBinding("Lo Bump", 1));
        setParam("highShelv", block.channels[3].toggleBinding("Hi-Shelf", 1));
    }

    @Override
    public String getModuleName() {
        return "Tape Machine";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DISTORTION;
    }

    @Override
    public String getTag() {
        return "wing_fx_tape_sm";
    }
}
