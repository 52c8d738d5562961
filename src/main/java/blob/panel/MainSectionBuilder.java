package blob.panel;

import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.table2.ResourceChannelBuilder;

/**
 * Gate of one strip of a delay-line mixer (map id 7): its seven fields in order, on, threshold,
 * range, attack, hold, release and the side-chain filter.
 */
public final class MainSectionBuilder extends AbstractModule<GateModule, ResourceChannelBuilder> {

    public MainSectionBuilder(final ResourceChannelBuilder strip) {
        super(strip);
    }

    @Override
    public final GateModule build() {
        final GateModule gate = new GateModule(new FloatProperty());
        gate.inputs.setValue(0F);
        gate.setGateOn(boolParam(String.valueOf(factory.resourceSet.sizeOffset7()), false));
        gate.setGateThreshold(floatParam(String.valueOf(factory.resourceSet.sizeOffset7Next1()), io.gateThreshold));
        gate.setGateRange(floatParam(String.valueOf(factory.resourceSet.sizeOffset7Next2()), io.gateRange));
        gate.setGateAttack(floatParam(String.valueOf(factory.resourceSet.sizeOffset7Next3()), io.gateAttack));
        gate.setGateHold(floatParam(String.valueOf(factory.resourceSet.sizeOffset7Next4()), io.gateHold));
        gate.setGateRelease(floatParam(String.valueOf(factory.resourceSet.sizeOffset7Next5()), io.gateRelease));
        gate.setGateSidechain(floatParam(String.valueOf(factory.resourceSet.sizeOffset7Next6()), io.lowCutFreq));
        return gate;
    }
}
