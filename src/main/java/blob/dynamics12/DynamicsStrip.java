/*
 * Builds a plain gate module for a channel with no mode switching. The enable model drives both
 * the module and its GatedFloatProperty. Attack, hold, release, threshold and range come from the
 * handler, each defaulting to the matching context.meters value. A sidechain filter built from the
 * handler's gate filter is applied last.
 */
package blob.dynamics12;

import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.filtering.FilterBuilder;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.protocol.ParameterHandler;
import blob.view2.BaseView;

public final class DynamicsStrip<T extends ParameterHandler> extends AbstractModule<GateModule, BaseView<?, T>> {
    public DynamicsStrip(BaseView<?, T> audioProcessorView) {
        super(audioProcessorView);
    }

    @Override
    public GateModule create() {
        GatedFloatProperty gate = new GatedFloatProperty();
        GateModule gateModule = new GateModule(gate);
        // The module gets its own new state property, shared with nothing else.
        gateModule.state = new FloatProperty();

        Model<Boolean> gateOnSrc = boolParam(factory.handler.gateOn(), false);
        gateModule.setGateOn(gateOnSrc);
        // The property's enable is bound to the same gate-on model the module uses, so the two
        // cannot disagree.
        gate.bindEnabled(gateOnSrc, 0.0F);

        gateModule.setGateAttack(floatParam(factory.handler.gateAttack(), context.meters.gateAttack));
        gateModule.setGateHold(floatParam(factory.handler.gateHold(), context.meters.gateHold));
        gateModule.setGateRelease(floatParam(factory.handler.gateRelease(), context.meters.gateRelease));
        gateModule.setGateThreshold(floatParam(factory.handler.gateThreshold(), context.meters.gateThreshold));
        gateModule.setGateRange(floatParam(factory.handler.gateRange(), context.meters.gateRange));

        gateModule.applyFilter(new FilterBuilder(factory, factory.handler.gateFilter()).build());
        return gateModule;
    }
}
