/*
 * Wraps a ProcessorBase as a gate module. The constructor binds the source's raw slots 0 to 6 to
 * the gate on/off control (taken from the source's bypass control), threshold, range, attack,
 * hold, release, an accent value and a five-way ratio selector. It then applies the source's key
 * parameter as a filter when one exists. Channel selection and enablement are forwarded to the
 * source, so the wrapper keeps no channel state of its own. A nested compact variant binds slots 0
 * to 4 the same way from a DynamicsUnit, with no accent or ratio, and reports a fixed channel
 * count of four.
 */
package blob.dynamics6;

import blob.base2.FloatIntConverter2;
import blob.dynamics5.ProcessorBase;
import blob.mixer34.Key;
import blob.dbscale.LinearMinus60Db;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.binding3.FloatProperty;

public final class AccentCompressor extends GateModule {
    public final ProcessorBase source;
    public final Model<Float> accent;

    /**
     * Float key "acc" under which the constructor registers the accent model.
     */
    public static final Key<Float> ACCENT_KEY = Key.ofFloat("acc");

    public AccentCompressor(final ProcessorBase src) {
        super(src.getEventBus());
        this.state = new FloatProperty();
        this.inputs.source = new LinearMinus60Db();
        this.source = src;
        setGateOn(this.source.bypassControl());
        // Slot index follows the order threshold 0, range 1, attack 2, hold 3, release 4, and the
        // context supplies each scale. Reordering these lines changes which raw value drives which
        // gate control.
        setGateThreshold(this.source.rawParams[0].floatBinding(this.source.context.gateThreshold));
        setGateRange(this.source.rawParams[1].floatBinding(this.source.context.gateRange));
        setGateAttack(this.source.rawParams[2].floatBinding(this.source.context.gateAttack));
        setGateHold(this.source.rawParams[3].floatBinding(this.source.context.gateHold));
        setGateRelease(this.source.rawParams[4].floatBinding(this.source.context.gateRelease));
        // Slot 5 is the accent value. Its scale is looked up in the source context by the name
        // "accent", and the model is registered under ACCENT_KEY on the next line.
        this.accent = this.source.rawParams[5].floatBinding(this.source.context.getScale("accent"));
        setParam(AccentCompressor.ACCENT_KEY, this.accent);
        // Slot 6 becomes a selector over five labels, from "1:1.5" through "gate".
        // FloatIntConverter2 wraps that integer selector before it is handed to setGateSidechain.
        final OptionFactory.SelectorOption selector = this.source.rawParams[6].createSelectorWithConverter(new String[]{"1:1.5", "1:2", "1:3", "1:4", "gate"}, "Ratio", 1.0f);
        setGateSidechain(new FloatIntConverter2(selector));
        // The key parameter is optional. When it is null, no filter is applied here.
        if (this.source.keyParam != null) {
            this.applyFilter(this.source.keyParam);
        }
    }

    @Override
    public final void selectChannel(final int id) {
        this.source.selectChannel(id);
    }

    @Override
    public final boolean isChannelEnabled(final int ch) {
        return this.source.isChannelEnabled(ch);
    }

    /**
     * Gate module built from a DynamicsUnit's side state instead of an event bus. It binds only
     * slots 0 to 4 and takes its hold scale by the name "dh" instead of the context's gateHold. It
     * has no accent or ratio control.
     */
    public static final class CompactVariant extends GateModule {
        public final ProcessorBase source;

        public CompactVariant(final DynamicsUnit u) {
            super(u.sideState);
            this.state = new FloatProperty();
            this.inputs.source = new LinearMinus60Db();
            this.source = u;
            setGateOn(this.source.bypassControl());
            setGateThreshold(this.source.rawParams[0].floatBinding(this.source.context.gateThreshold));
            setGateRange(this.source.rawParams[1].floatBinding(this.source.context.gateRange));
            setGateAttack(this.source.rawParams[2].floatBinding(this.source.context.gateAttack));
            setGateHold(this.source.rawParams[3].floatBinding(this.source.context.getScale("dh")));
            setGateRelease(this.source.rawParams[4].floatBinding(this.source.context.gateRelease));
            if (this.source.keyParam != null) {
                this.applyFilter(this.source.keyParam);
            }
        }

        @Override
        public final void selectChannel(final int id) {
            this.source.selectChannel(id);
        }

        @Override
        public final int getChannelCount() {
            // Always four, whatever the wrapped unit holds.
            return 4;
        }

    }
}
