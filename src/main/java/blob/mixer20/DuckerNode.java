/*
 * Builds a ducker gate module that either uses its own gate settings or follows an existing gate.
 * A DuckChannel supplies the module's own values. A gang switch then chooses, for threshold,
 * range, attack, hold, release and the sidechain source, between that channel's value and the one
 * from the gate module passed in. That gate module must already hold its values, because build
 * reads them directly.
 */
package blob.mixer20;

import blob.mixer34.Key;
import blob.labels.Descriptor;
import blob.fxrouting.FxRoutingModule;
import blob.controls3.MixerControl;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.mixer13.SourceChannel;
import blob.mixer13.SourceRouting;
import blob.nodes2.Node2;
import blob.equalizer4.Equalizer;
import blob.equalizer4.CurveFunction;
import blob.derived.SwitchedValue;
import blob.choice.Holder;
import blob.view2.BaseView;

public final class DuckerNode extends AbstractModule<GateModule, BaseView<FxRoutingModule, ?>> {
    public static final Key<Boolean> gangMode = Key.ofBoolean("gangMode");
    private final GateModule config;
    private final Descriptor routing;

    public DuckerNode(BaseView<FxRoutingModule, ?> view, GateModule config, Descriptor routing) {
        super(view);
        this.config = config;
        this.routing = routing;
    }

    public final GateModule build() {
        // The factory is cast to the fxrouting view type for DuckChannel. The new module reuses
        // that channel's inputs and its state object.
        final GateModule channel = new DuckChannel((BaseView<FxRoutingModule, ?>) this.factory, this.routing).buildRoot();
        final GateModule module;
        final Node2 properties = (module = new GateModule(channel.inputs)).getProperties();
        properties.category = 3;
        properties.name = "Ducker";
        module.state = channel.state;
        module.setGateOn(this.boolParam(this.routing.name(), false));
        // The gang switch comes from routing.model(), is stored under gangMode with order 29, and
        // is registered so it receives updates.
        final Model gang = this.paramSource.forBoolean(this.routing.model(), false);
        module.setParam(gangMode, gang).order = 29;
        this.registry.addHandler(gang);
        // Each value follows the configured gate while gang mode is on.
        module.setGateThreshold(new SwitchedValue(channel.gateThreshold).setSecondary(gang, this.config.gateThreshold));
        module.setGateRange(new SwitchedValue(channel.gateRange).setSecondary(gang, this.config.gateRange));
        module.setGateAttack(new SwitchedValue(channel.gateAttack).setSecondary(gang, this.config.gateAttack));
        module.setGateHold(new SwitchedValue(channel.gateHold).setSecondary(gang, this.config.gateHold));
        module.setGateRelease(new SwitchedValue(channel.gateRelease).setSecondary(gang, this.config.gateRelease));
        module.applyFilter(new DuckerSource(this.io.curve, channel.getSidechainSource(), this.config.getSidechainSource(), (Model<Boolean>) gang));
        return module;
    }
    
    /**
     * The ducker's sidechain source. Only the source value itself is switched by gang mode; the
     * selected index, source options and filter chain always come from the ducker's own channel
     * routing.
     */
    static final class DuckerSource extends SourceChannel {
        final SourceRouting source;

        private DuckerSource(CurveFunction filter, SourceRouting channel, SourceRouting gate, Model<Boolean> gangMode) {
            super(filter);
            this.source = channel;
            this.setSource(new SwitchedValue(channel.getSource()).setSecondary(gangMode, gate.getSource()));
        }

        @Override
        public final Model<Integer> getSelectedIndex() {
            return this.source.getSelectedIndex();
        }

        @Override
        public final Holder<MixerControl>[] getSourceOptions() {
            return this.source.getSourceOptions();
        }

        @Override
        public final Equalizer getFilterChain() {
            return this.source.getFilterChain();
        }
    }

}
