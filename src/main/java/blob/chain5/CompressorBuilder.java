/*
 * Builds a GateModule whose threshold, range, attack, hold and release are keyed float parameters,
 * each with its own io scale.
 */
package blob.chain5;

import blob.base2.NotBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;

/**
 * Class to create gate processor
 */
public final class CompressorBuilder extends AbstractModule<GateModule, ChainProcessor> {
    public CompressorBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final GateModule build() {
        GateModule gate = new GateModule();

        // The stored flag defaults to true and is inverted, so the gate starts off.
        gate.setGateOn(new NotBinding(boolParam(factory.keys.getEndPoint(), true)));
        gate.setGateThreshold(floatParam(factory.keys.getControlPoints(), io.gateThreshold));
        gate.setGateRange(floatParam(factory.keys.getBounds(), io.gateRange));
        gate.setGateAttack(floatParam(factory.keys.getLength(), io.gateAttack));
        gate.setGateHold(floatParam(factory.keys.getWidth(), io.gateHold));
        gate.setGateRelease(floatParam(factory.keys.getHeight(), io.gateRelease));

        return gate;
    }
}
