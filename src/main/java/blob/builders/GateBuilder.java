package blob.builders;

import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.protocol.ChannelLabels;
import blob.view2.BaseView;

/**
 * Builds a phone-app strip's gate: the on switch, threshold, range, attack, hold and release,
 * bound to the paths of the strip's {@link ChannelLabels}.
 */
public final class GateBuilder extends AbstractModule<GateModule, BaseView<?, ChannelLabels>> {

    public GateBuilder(BaseView<?, ChannelLabels> view) {
        super(view);
    }

    @Override
    public final GateModule build() {
        ChannelLabels keys = factory.handler;
        GateModule gateModule = new GateModule();
        gateModule.state = new FloatProperty();
        gateModule.setGateOn(boolParam(keys.gateOnKey(), false));
        gateModule.setGateThreshold(floatParam(keys.gateThresholdKey(), io.gateThreshold));
        gateModule.setGateRange(floatParam(keys.gateRangeKey(), io.gateRange));
        gateModule.setGateAttack(floatParam(keys.gateAttackKey(), io.gateAttack));
        gateModule.setGateHold(floatParam(keys.gateHoldKey(), io.gateHold));
        gateModule.setGateRelease(floatParam(keys.gateReleaseKey(), io.gateRelease));
        return gateModule;
    }
}
