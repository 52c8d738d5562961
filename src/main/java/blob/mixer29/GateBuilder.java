/*
 * Builds a gate module from six keys under the prefix plus "gate.". The bypass key is negated into
 * the on flag; it defaults to true, so the gate starts off. The threshold, depth (stored as
 * range), attack, hold and release keys each use their own gate scale from io.
 */
package blob.mixer29;

import blob.base2.NotBinding;
import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.strip5.ChannelStrip;

public final class GateBuilder extends AbstractModule<GateModule, ChannelStrip> {
    public GateBuilder(final ChannelStrip channelStrip) {
        super(channelStrip);
    }
    
    public final GateModule buildGate() {
        final GateModule gateModule;
        (gateModule = new GateModule()).state = new FloatProperty();
        final String string = this.factory.prefix + "gate.";
        gateModule.setGateOn(new NotBinding(this.boolParam(string + "bypass", true)));
        gateModule.setGateThreshold(this.floatParam(string + "thresh", this.io.gateThreshold));
        gateModule.setGateRange(this.floatParam(string + "depth", this.io.gateRange));
        gateModule.setGateAttack(this.floatParam(string + "attack", this.io.gateAttack));
        gateModule.setGateHold(this.floatParam(string + "hold", this.io.gateHold));
        gateModule.setGateRelease(this.floatParam(string + "release", this.io.gateRelease));
        return gateModule;
    }
}
