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

        // Gate enable is the inverse of a bypass that defaults to true.
        gate.setGateOn(new NotBinding(bindParam(factory.keys.endPoint(), true)));
        gate.setGateThreshold(bindParam(factory.keys.controlPoints(), io.gateThreshold));
        gate.setGateRange(bindParam(factory.keys.bounds(), io.gateRange));
        gate.setGateAttack(bindParam(factory.keys.length(), io.gateAttack));
        gate.setGateHold(bindParam(factory.keys.width(), io.gateHold));
        gate.setGateRelease(bindParam(factory.keys.height(), io.gateRelease));

        return gate;
    }
}
