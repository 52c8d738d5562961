package blob.mixer20;

import blob.binding3.GatedFloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.view2.BaseView;
import blob.view2.TableView;

/**
 * Gate module whose parameter keys use the "7/<n>/" prefix plus the view phase.
 */
public final class DuckLayout extends AbstractModule<GateModule, BaseView<?, ?>>
{

    public DuckLayout(TableView view) {
        super(view);
    }

    public final GateModule buildRoot()
    {
        var fx = new GatedFloatProperty();
        var gateModule = new GateModule(fx);

        var s = module.params.forBoolean("7/6/" + view.phase, false);
        registry.addHandler(s);
        gateModule.setGateOn(s);
        // The gate output is forced to 0.0 while the on switch is off.
        fx.bindEnabled(s, 0.0f);        

        var a = module.params.forFloat("7/9/" + view.phase, 0.2f, keys.attack);
        registry.addHandler(a);
        gateModule.setGateAttack(a);

        var h = module.params.forFloat("7/11/" + view.phase, 0.2f, keys.hold);
        registry.addHandler(h);
        gateModule.setGateHold(h);

        var r = module.params.forFloat("7/10/" + view.phase, 0.2f, keys.release);
        registry.addHandler(r);
        gateModule.setGateRelease(r);

        // Threshold and range defaults are raw parameter values, not decibels.
        var t = module.params.forFloat("7/7/" + view.phase, 31487.0f, keys.compThreshold);
        registry.addHandler(t);
        gateModule.setGateThreshold(t);

        var ratio = module.params.forFloat("7/8/" + view.phase, 40448.0f, keys.ratio);
        registry.addHandler(ratio);
        gateModule.setGateRange(ratio);
        return gateModule;
    }
}
