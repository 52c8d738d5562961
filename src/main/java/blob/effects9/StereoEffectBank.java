/*
 * Rack of two EffectProgram banks: the constructor builds each through createChannel, and
 * createSlot exposes a bank's send input and two return outputs as a ParamSlot.
 */
package blob.effects9;

import blob.mixer37.MixerBase;
import blob.mixaddress.OscPaths;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.fx4.ParamSlot;

public class StereoEffectBank extends Rack<EffectProgram> {

    public StereoEffectBank(MixerBase host, OscPaths oscPaths) {
        this.initModules(2);
        this.banks = new EffectProgram[2];
        for (int i = 0; i < this.banks.length; ++i) {
            // createChannel runs inside the constructor, so an override runs before any subclass
            // field is initialised.
            this.banks[i] = this.createChannel(i, host, oscPaths);
        }
    }

    protected EffectProgram createChannel(int moduleIndex, MixerBase device, OscPaths oscPaths) {
        return new EffectProgram(this, moduleIndex, device, oscPaths);
    }

    @Override
    public final ParamSlot createSlot(int x, int y) {
        // x picks the bank and must be 0 or 1, as banks holds two.
        ModuleBank ch = this.banks[x];
        ParamSlot s = new ParamSlot(x, this);
        s.inputA = ch.inputs[0];
        s.outputA = ch.outputs[0];
        s.outputB = ch.outputs[1];
        return s;
    }
}
