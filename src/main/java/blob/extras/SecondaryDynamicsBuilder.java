package blob.extras;

import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds a channel view's secondary dynamics (the output limiter of the mixes and mains), bound to
 * the handler's secondary dynamics paths: on, threshold, ratio, attack, release, gain and type.
 */
public final class SecondaryDynamicsBuilder extends AbstractModule<SecondaryDynamics, BaseView<?, ParamSet>> {

    public SecondaryDynamicsBuilder(BaseView<?, ParamSet> view) {
        super(view);
    }

    @Override
    public final SecondaryDynamics build() {
        GatedFloatProperty gate = new GatedFloatProperty();
        SecondaryDynamics dynamics = new SecondaryDynamics(gate);
        dynamics.state = new FloatProperty();
        ParamSet paths = factory.handler;

        // The dynamics report 0 while they are off.
        Model<Boolean> on = boolParam(paths.getSecondary(0), false);
        dynamics.setOn(on);
        gate.bindEnabled(on, 0.0F);

        dynamics.setThreshold(floatParam(paths.getSecondary(1), io.compThreshold));
        dynamics.setRatio(floatParam(paths.getSecondary(2), io.compRatio));
        dynamics.setAttack(floatParam(paths.getSecondary(3), io.compAttack));
        dynamics.setRelease(floatParam(paths.getSecondary(4), io.compRelease));
        dynamics.setGain(floatParam(paths.getSecondary(5), io.compGain));
        Model<Integer> type = paramSource.forInt(paths.getSecondary(6), 0);
        registry.addHandler(type);
        dynamics.setMode(type);
        return dynamics;
    }
}
