/*
 * Builds a gate module from six parameters: an on switch plus attack, hold, release, threshold and
 * range. Each is created under a key "7/<n>/" followed by factory.count, registered with the
 * registry and then attached to the gate.
 */
package blob.mixer20;

import blob.binding3.GatedFloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.view2.BaseView;
import blob.view2.TableView;

public final class DuckLayout extends AbstractModule<GateModule, BaseView<?, ?>>
{

    public DuckLayout(TableView view) {
        super(view);
    }

    public final GateModule buildRoot()
    {
        var fx = new GatedFloatProperty();
        var gateModule = new GateModule(fx);

        var s = factory.params.forBoolean("7/6/" + factory.count, false);
        registry.addHandler(s);
        gateModule.setGateOn(s);
        // Binds the gated property's enabling to the on switch, passing 0.0f as the bound value;
        // the switch starts false.
        fx.bindEnabled(s, 0.0f);        

        var a = factory.params.forFloat("7/9/" + factory.count, 0.2f, io.gateAttack);
        registry.addHandler(a);
        gateModule.setGateAttack(a);

        var h = factory.params.forFloat("7/11/" + factory.count, 0.2f, io.gateHold);
        registry.addHandler(h);
        gateModule.setGateHold(h);

        var r = factory.params.forFloat("7/10/" + factory.count, 0.2f, io.gateRelease);
        registry.addHandler(r);
        gateModule.setGateRelease(r);

        // Threshold and range defaults are raw values passed through with their scales, unlike the
        // 0.2f time defaults.
        var t = factory.params.forFloat("7/7/" + factory.count, 31487.0f, io.gateThreshold);
        registry.addHandler(t);
        gateModule.setGateThreshold(t);

        var ratio = factory.params.forFloat("7/8/" + factory.count, 40448.0f, io.gateRange);
        registry.addHandler(ratio);
        gateModule.setGateRange(ratio);
        return gateModule;
    }
}
