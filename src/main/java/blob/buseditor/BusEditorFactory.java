package blob.buseditor;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.NotBinding;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.mixer37.MixerBase;
import blob.mixnet.MixPathNames;
import blob.model3.Model;
import blob.paths.PathBuilder;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.slots2.Selection;
import blob.track.Slot;
import blob.track.Track;
import blob.trackpanels.DynamicsPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tracks of a touch-mix console (touchmix.MixEngine) on its "<channel>.Control.0.*"
 * parameter names (mixnet.MixPathNames): each channel gets its name, its input trim and phase,
 * and its main fader, mute and sends, an input channel also its gate ("Gate.0.*"), compressor
 * ("Comp.0.*") and EQ ("EQ.n.*"); the console's voice tracks come from {@link #trackFactory}.
 */
public final class BusEditorFactory extends BatchBuilder<MixerBase<?>> {

    /** Makes the console's voice tracks (the block its engine backs by them). */
    public final TrackFactory trackFactory;

    /** Every channel of the console, with no feature filters. */
    private final ChannelMap channels;

    public BusEditorFactory(MixerBase<?> mixer, Selection selection) {
        super(mixer, selection);
        this.trackFactory = new TrackFactory(mixer);
        this.channels = new AllChannels(mixer);
    }

    @Override
    protected final ChannelBuilder<MixerBase<?>> createBuilder(Channel ch) {
        return new Strip(this, ch, channels);
    }

    /** Makes a standard track on the console's event bus for each call, the next voice of the FX send block. */
    public static final class TrackFactory {
        private final MixerBase<?> mixer;
        private int sequence;

        TrackFactory(MixerBase<?> mixer) {
            this.mixer = mixer;
        }

        public Track create() {
            Track track = new Track.Standard(mixer.session.getEventBus());
            // Named as the builders name a strip (the block's label and number), as the sends panel shows it.
            String name = mixer.model.fxSendType.label + " " + (sequence + 1);
            track.config = new ChannelSettings();
            track.config.setName(new BindableAdapter<String>(DataAdapter.ofString(name), name));
            // Routed in the FX send block as strips3.FxSendChannel routes FX send strips: -1, -2, ...
            track.route = new Slot(-1 - sequence++, mixer.model.fxSendType);
            return track;
        }
    }

    /** The map of every channel of the console, none with a filter. */
    private static final class AllChannels extends ChannelMap {
        AllChannels(MixerBase<?> mixer) {
            fill(new ArrayList<>(), mixer.model);
        }
    }

    /** One channel's track, bound to the channel's parameter names. */
    static final class Strip extends ChannelBuilder<MixerBase<?>> {
        private final MixPathNames paths;

        Strip(BatchBuilder<MixerBase<?>> owner, Channel channel, ChannelMap filters) {
            super(owner, channel, filters);
            this.paths = new MixPathNames(this);
        }

        private <T> Model<T> registered(Model<T> model) {
            lookup.addHandler(model);
            return model;
        }

        private Model<Boolean> mute() {
            return registered(channelSet.adapterFactory.forBoolean(paths.verticalLine(), false));
        }

        /** The channel's mute: the track is active while it is not muted. */
        @Override
        protected final Model<Boolean> createMaskFlag() {
            return mute();
        }

        @Override
        protected final ChannelSettings createParams() {
            ChannelSettings settings = new ChannelSettings();
            Model<String> name = registered(channelSet.adapterFactory.forString(paths.closePath(), ""));
            settings.setName(new BindableAdapter<String>(name, describe()));
            // The console keeps no colour: the strip's colour is the program's own, as nodes.LabelNode gives it.
            settings.setColor(DataAdapter.ofNumberStoreConverter(null, null, 7, null, clock::getSecondaryAlt));
            if (isInput()) {
                // The input's source: 0 its analog input, 1 its track, as localinput.LocalInputModule lists them.
                settings.setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{new RouteKey(registered(channelSet.adapterFactory.forInt(paths.sourcePath(), 0)), "")})});
            }
            return settings;
        }

        @Override
        protected final PreFilter createStyle() {
            PreFilter input = new PreFilter();
            input.setTrim(registered(channelSet.adapterFactory.forFloatDefault(paths.arcTo(), clock.trim)));
            input.setInvert(registered(channelSet.adapterFactory.forBoolean(paths.smoothCurveTo(), false)));
            return input;
        }

        @Override
        protected final SendGroupBuilder<?> createExtra() {
            return new MainMix(this);
        }

        /** Whether the strip is an input channel, the strips with a gate, a compressor and an EQ. */
        private boolean isInput() {
            return channel == ownerData.inputType;
        }

        @Override
        protected final GateModule createFilterB() {
            return isInput() ? new Gate(this, paths).build() : null;
        }

        @Override
        protected final DynamicsSettings createFilterD() {
            return isInput() ? new Comp(this, paths).build() : null;
        }

        @Override
        protected final BandEditor createFilterF() {
            return isInput() ? new Eq(this, paths).build() : null;
        }

        @Override
        protected final ParamGroup createFilterH() {
            return null;
        }

        /**
         * An input's delay on its "Delay Enable" and "Delay Time" paths, on the console's one delay
         * scale (its scale set gives no long delay scale, which the outputs' delays take).
         */
        @Override
        protected final DelaySettings createFilterI() {
            return isInput() ? new DynamicsPanel(this, paths).build() : null;
        }

        @Override
        protected final MuteDcaGroups createHeader() {
            return null;
        }
    }

    /**
     * A strip's main fader, its on switch (the inverse of its mute), its assign to the stereo main
     * and its pan where it has routes, and its sends on the routes.
     */
    static final class MainMix extends SendGroupBuilder<Strip> {
        MainMix(Strip strip) {
            super(strip);
        }

        @Override
        protected final SendGroup create() {
            SendGroup group = new SendGroup();
            group.setFader(floatParam(factory.paths.horizontalLine(), io.levelScale));
            group.setOn(new NotBinding(boolParam(factory.paths.verticalLine(), false)));
            if (!factory.channel.routes.isEmpty()) {
                // A channel that feeds the mixes also has its assign to the stereo main ("Control.0.Assign").
                group.setStereo(boolParam(factory.paths.moveTo(), true));
                // Its pan ("Control.0.Pan"; an FX return's width, "Control.0.Width").
                group.setPan(floatParam(factory.paths.lineTo(), io.pan));
            }
            List<SendSlot> sends = new ArrayList<>();
            for (Segment route : factory.channel.routes) {
                Channel target = route.channel;
                for (int i = 0; i < target.length; i++) {
                    // The FX send block (start -1) is addressed downward, -1, -2, ..., as its voices are routed.
                    SendSlot send = new SendSlot(target.start < 0 ? target.start - i : target.start + i);
                    send.setLevel(floatParam(factory.paths.cubicTo(target, i, 0), io.levelScale));
                    send.setOn(boolParam(factory.paths.addPoint(target, i, 0), true));
                    sends.add(send);
                }
            }
            group.sends = sends.toArray(new SendSlot[0]);
            return group;
        }
    }

    /**
     * A strip's gate on the console's paths, as trackpanels.GatePanel builds one: on, threshold,
     * range, attack, hold and release (no threshold where the paths give none, no hold where the
     * console's scales give none: a null scale marks a control the console lacks).
     */
    public static final class Gate extends AbstractModule<GateModule, ChannelBuilder<?>> {
        private final PathBuilder paths;

        public Gate(ChannelBuilder<?> strip, PathBuilder paths) {
            super(strip);
            this.paths = paths;
        }

        @Override
        protected final GateModule create() {
            GatedFloatProperty meter = new GatedFloatProperty();
            GateModule gate = new GateModule(meter);
            gate.state = new FloatProperty();
            Model<Boolean> on = boolParam(paths.getEndPoint(), false);
            gate.setGateOn(on);
            meter.bindEnabled(on, 0f);
            if (paths.getControlPoints() != null) {
                gate.setGateThreshold(floatParam(paths.getControlPoints(), io.gateThreshold));
            }
            gate.setGateRange(floatParam(paths.getBounds(), io.gateRange));
            gate.setGateAttack(floatParam(paths.getLength(), io.gateAttack));
            if (io.gateHold != null) {
                gate.setGateHold(floatParam(paths.getWidth(), io.gateHold));
            }
            gate.setGateRelease(floatParam(paths.getHeight(), io.gateRelease));
            return gate;
        }
    }

    /** A strip's compressor on the console's paths, as trackpanels.CompPanel builds one: on, threshold, ratio, attack, release and gain. */
    public static final class Comp extends AbstractModule<DynamicsSettings, ChannelBuilder<?>> {
        private final PathBuilder paths;

        public Comp(ChannelBuilder<?> strip, PathBuilder paths) {
            super(strip);
            this.paths = paths;
        }

        @Override
        protected final DynamicsSettings create() {
            GatedFloatProperty meter = new GatedFloatProperty();
            DynamicsSettings comp = new DynamicsSettings(meter);
            comp.state = new FloatProperty();
            Model<Boolean> on = boolParam(paths.getScale(), false);
            comp.setOn(on);
            meter.bindEnabled(on, 0f);
            comp.setThreshold(floatParam(paths.getOffsetX(), io.compThreshold));
            comp.setRatio(floatParam(paths.getOffsetY(), io.compRatio));
            comp.setAttack(floatParam(paths.getSeparator(), io.compAttack));
            comp.setRelease(floatParam(paths.getPrefix(), io.compRelease));
            comp.setGain(floatParam(paths.getMarker(), io.compGain));
            return comp;
        }
    }

    /** A strip's parametric EQ on the console's paths, as trackpanels.BandEditorBuilder builds one: the EQ switch and each band's frequency, gain and Q. */
    public static final class Eq extends AbstractModule<BandEditor, ChannelBuilder<?>> {
        /** The bands of an input channel's EQ. */
        static final int BANDS = 4;

        private final PathBuilder paths;

        public Eq(ChannelBuilder<?> strip, PathBuilder paths) {
            super(strip);
            this.paths = paths;
        }

        @Override
        protected final BandEditor create() {
            BandEditor editor = new BandEditor(io.curve);
            editor.setEnabled(boolParam(paths.getNumberFormat(), true));
            BandNode[] bands = new BandNode[BANDS];
            for (int i = 0; i < BANDS; i++) {
                BandNode band = new BandNode(i, editor);
                band.setFreq(floatParam(paths.formatCoordinate(i, BANDS), io.freqScale));
                band.setGain(floatParam(paths.formatPair(i, BANDS), io.eqGain));
                band.setQ(floatParam(paths.formatRange(i, BANDS), io.qValue));
                bands[i] = band;
            }
            editor.setBands(bands);
            editor.applyTo(null);
            return editor;
        }
    }
}
