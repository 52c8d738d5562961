package blob.sections;

import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.params.ParamSet;
import blob.sidechain3.SidechainPanelBuilder;
import blob.view2.BaseView;

/**
 * Builds a channel view's gate as a gate module bound to the handler's gate paths. Range, hold and
 * the key (side-chain) filter are bound only when their switch is set before build.
 *
 * @param <T> type of the view's handler
 */
public final class GateSectionBuilder<T extends ParamSet> extends AbstractModule<GateModule, BaseView<?, T>> {
    /** Binds the gate's range. */
    public boolean rangeEnabled;
    /** Binds the gate's hold time. */
    public boolean holdEnabled;
    /** Adds the gate's key filter. */
    public boolean keyEnabled;

    public GateSectionBuilder(BaseView<?, T> view) {
        super(view);
    }

    @Override
    public GateModule build() {
        GatedFloatProperty gate = new GatedFloatProperty();
        GateModule gateModule = new GateModule(gate);
        gateModule.state = new FloatProperty();

        // The gate follows its on switch, so a gate that is off reports 0.
        Model<Boolean> gateOn = boolParam(factory.handler.getGateOn(), false);
        gateModule.setGateOn(gateOn);
        gate.bindEnabled(gateOn, 0.0F);

        gateModule.setGateThreshold(floatParam(factory.handler.getGateThreshold(), io.gateThreshold));
        gateModule.setGateAttack(floatParam(factory.handler.getGateAttack(), io.gateAttack));
        gateModule.setGateRelease(floatParam(factory.handler.getGateRelease(), io.gateRelease));
        if (rangeEnabled) {
            gateModule.setGateRange(floatParam(factory.handler.getGateRange(), io.gateRange));
        }
        if (holdEnabled) {
            gateModule.setGateHold(floatParam(factory.handler.getGateHold(), io.gateHold));
        }
        if (keyEnabled) {
            gateModule.applyFilter(new SidechainPanelBuilder(factory, factory.handler.getGateKey()).build());
        }
        return gateModule;
    }
}
