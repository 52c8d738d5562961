/*
 * Serves one effect program. It hands a list of twenty effect names to the parent, builds a fresh
 * module for a numbered effect type, and keeps three float properties that are returned as ports.
 * TfEffectContext creates one of these per channel.
 */
package blob.fx7;

import blob.binding3.FloatProperty;
import blob.effects9.DelayLCREffect;
import blob.effects9.EffectProgram;
import blob.effects9.MonoDelayEffect;
import blob.mixaddress.OscPaths;
import blob.mixer37.MixerBase;
import blob.rack2.EmptyRack;
import blob.rack2.Module;

public final class EffectFactory extends EffectProgram {

    /**
     * Each name's position is the case number in findModule that builds its module.
     */
    private static final String[] effectNames = {
        "ReverbHall", "ReverbRoom", "ReverbStage", "ReverbPlate", "EarlyRef", "GateReverb",
        "ReverseGate", "Delay->Reverb", "MonoDelay", "StereoDelay", "SingleDelay", "PingPongDelay",
        "DelayLCR", "Echo", "Chorus", "Flange", "Symphonic", "Phaser", "DualPitch", "MultiBandComp"
    };
    private final FloatProperty[] slotStates;

    public EffectFactory(TfEffectContext tfEffectContext, int i, MixerBase mixerBase, OscPaths oscPaths) {
        super(tfEffectContext, i, mixerBase, effectNames);
        // Every property is created up front, so getPort never returns null for an index from 0 to
        // 2.
        this.slotStates = new FloatProperty[3];
        for(int i2 = 0; i2 < this.slotStates.length; i2++) {
            this.slotStates[i2] = new FloatProperty();
        }
    }

    @Override
    public final FloatProperty getPort(int i) {
        // Only 0 to 2 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return this.slotStates[i];
    }

    @Override
    public final Module<?> findModule(int i) {
        // Every call returns a new instance. Class names do not follow the labels: case 13
        // ("Echo") builds DelayTimesEffect and case 18 ("DualPitch") builds BusParams. Numbers
        // outside 0 to 19 give an EmptyRack.
        switch(i) {
            case 0: return new ReverbHall(this);
            case 1: return new ReverbRoom(this);
            case 2: return new ReverbStage(this);
            case 3: return new ReverbPlate(this);
            case 4: return new EarlyRefEffect(this);
            case 5: return new GatedReverbEffect(this);
            case 6: return new ReversedGate(this);
            case 7: return new DelayReverbEffect(this);
            case 8: return new MonoDelayEffect(this);
            case 9: return new DualDelay(this);
            case 10: return new OutputDelay(this);
            case 11: return new Delay(this);
            case 12: return new DelayLCREffect(this);
            case 13: return new DelayTimesEffect(this);
            case 14: return new ModulationParams(this);
            case 15: return new ModulationEffect(this);
            case 16: return new ModulatedDelay(this);
            case 17: return new Phaser(this);
            case 18: return new BusParams(this);
            case 19: return new MultiBandCompressor(this);
            default: return new EmptyRack(this);
        }
    }
}
