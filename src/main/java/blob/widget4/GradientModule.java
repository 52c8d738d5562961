/*
 * Builds a gate for a track and switches the track between two views of it according to a mode
 * value. build binds the gate parameters into a ModeWrapper and adds a sidechain filter made of a
 * low-cut and a high-cut band. It then hands the result to a GradientState that listens to the
 * mode model. On each notification GradientState installs either the gate itself or a fresh
 * ColorWrapper that reuses the gate's threshold, attack, release and filter plus the shared start
 * and end scales.
 */
package blob.widget4;

import blob.mixaccess.MixAccessNode;
import blob.balance.BalanceController;
import blob.adapter2.DataAdapter;
import blob.effect7.ChannelSet;
import blob.effect7.IntControl;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.SourceChannel;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

/**
 * Gate module for a track.
 *
 * The selected mode decides whether GradientState shows the gate
 * itself (modes 0 and 1) or a dynamics view built from the gate's
 * settings.
 */
public final class GradientModule
    extends AbstractModule<GradientModule.GradientState, MixAccessNode> {

    public GradientModule(MixAccessNode host) {
        super(host);
    }

    public GradientState build() {
        // factory.output is the track that GradientState later hands the gate or the dynamics view
        // to.
        GradientState gr = new GradientState(factory.output);

        ModeWrapper mode = new ModeWrapper(gr);
        mode.state = new FloatProperty();
        mode.setGateOn(boolParam(factory.access.getEndPoint(), true));
        mode.setGateThreshold(floatParam(factory.access.getControlPoints(), io.gateThreshold));
        mode.setGateAttack(floatParam(factory.access.getLength(), io.gateAttack));
        mode.setGateHold(floatParam(factory.access.getWidth(), io.gateHold));
        mode.setGateRelease(floatParam(factory.access.getHeight(), io.gateRelease));
        mode.setGateRange(floatParam(factory.access.getBounds(), io.gateRange));

        gr.startScale = bindValue(factory.access.gateStart(), ids.startRange);
        gr.endScale = bindValue(factory.access.gateEnd(), ids.endRange);
        gr.modeControl = mode;

        gr.modeValue = choiceParam(factory.access.gateDuckCompPath(), 0, io.getParam("gm"));
        gr.modeValue.addListener(gr);

        // These two choice models and the two band frequencies are tied together through
        // BalanceController; the controller object itself is not kept.
        Model kept = choiceParam(factory.access.gateCentreFreqPath(), 0, null);
        Model removed = choiceParam(factory.access.gateFreqWidthPath(), 0, null);

        SourceChannel filter = new SourceChannel(io.curve);
        Equalizer eq = new Equalizer();

        BandNode lo = new BandNode.LowCutBand();
        lo.setFreq(DataAdapter.ofNumber(0f, io.getScale("scF")));

        BandNode hi = new BandNode.HighCutBand();
        hi.setFreq(DataAdapter.ofNumber(1f, io.getScale("scF")));

        new BalanceController(kept, removed,
            lo.getFreq(), hi.getFreq());

        eq.setBands(new Band[] { lo, hi });
        filter.setFilterChain(eq);

        mode.applyFilter(filter);
        // Fires the listener once at build time, so the track shows a view before any mode change.
        // The filter is attached first, so a dynamics view built here gets the filter.
        gr.modeValue.notifyChanged(null);
        return gr;
    }

    /**
     * The gate shown in modes 0 and 1; its channel count and enabled channels come from the
     * GradientState it wraps.
     */
    static final class ModeWrapper extends GateModule {
        private final ChannelSet delegate;

        private ModeWrapper(GradientState gr) {
            this.delegate = gr;
        }

        @Override
        public int getChannelCount() {
            return delegate.getChannelCount();
        }

        @Override
        public boolean isChannelEnabled(int channel) {
            return delegate.isChannelEnabled(channel);
        }
    }

    /**
     * Dynamics settings whose channel count and enabled channels come from another ChannelSet;
     * used here for the non-gate view and by StateToggle for its settings.
     */
    static final class ColorWrapper
        extends DynamicsSettings {

        private final ChannelSet delegate;

        ColorWrapper(ChannelSet delegate) {
            this.delegate = delegate;
        }

        @Override
        public int getChannelCount() {
            return delegate.getChannelCount();
        }

        @Override
        public boolean isChannelEnabled(int channel) {
            return delegate.isChannelEnabled(channel);
        }
    }

    public static final class GradientState
        extends DataModelNode
        implements DataListener, IntControl, ChannelSet {

        GateModule modeControl;
        Model<Integer> modeValue;

        Model<Float> startScale;
        Model<Float> endScale;

        private final Track host;

        public GradientState(Track host) {
            this.host = host;
        }

        @Override
        public Model<Integer> getIntSource() {
            return modeValue;
        }

        private void applyMode(Integer channel) {
            // Any mode other than 0 and 1 switches away from the gate. For example, mode 2
            // installs a new ColorWrapper on the track, while mode 1 uses the ModeWrapper.
            boolean shouldClear = channel != 0 && channel != 1;

            if (shouldClear) {
                // Show a dynamics view that shares the gate's bindings
                ColorWrapper state = new ColorWrapper(this);
                state.setOn(modeControl.getEnabled());
                state.setThreshold(modeControl.gateThreshold);
                state.setAttack(modeControl.gateAttack);
                state.setRelease(modeControl.gateRelease);
                state.setStart(startScale);
                state.setEnd(endScale);
                state.setSidechain(modeControl.gateFilter);
                host.setGate(state);
            } else {
                // Setting the same gate again is avoided; sync refreshes the one already
                // installed.
                if (host.getGate() == modeControl) {
                    host.getGate().sync();
                } else {
                    host.setGate(modeControl);
                }
            }
        }

        @Override
        public int getChannelCount() {
            // Mode 1 reports 4 channels, mode 2 reports 2, and every other mode reports 0, so mode
            // 0 yields 0.
            return modeValue.getValue() == 1 ? 4 :
                   modeValue.getValue() == 2 ? 2 : 0;
        }

        @Override
        public boolean isChannelEnabled(int channel) {
            // Independent of the mode: only channels 0 and 4 count as enabled, the same two
            // channels that selectChannel acts on.
            return channel == 0 || channel == 4;
        }

        @Override
        public void selectChannel(int channel) {
            // Channel 0 selects mode 0 and channel 4 selects mode 1, with this object passed as
            // the source of the change; any other channel leaves the mode unchanged.
            if (channel == 0) {
                modeValue.setValue(0, this);
            }
            if (channel == 4) {
                modeValue.setValue(1, this);
            }
        }

        @Override
        public void dataChanged(Object oldValue, Object newValue) {
            Integer channel = (Integer) oldValue;
            applyMode(channel);
        }
    }
}
