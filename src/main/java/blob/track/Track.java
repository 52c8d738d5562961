package blob.track;

import blob.util2.SerialExecutor;
import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.ExclusiveToggle;
import blob.binding3.MaxFloatProperty;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mapping2.Label;
import blob.mapping2.Target2;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.equalizer4.BandEditor;
import blob.equalizer4.Equalizer;
import blob.link3.AbstractSendToggle;
import blob.sends.SendGroup;
import blob.effect7.BaseEffect;
import blob.effect7.EffectSpec;
import blob.effect7.IntControl;
import blob.effect7.LevelsEffect;
import blob.equalizer2.PeqModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer32.SendSelector;
import blob.mixer34.ListNode;
import blob.mixer34.RootNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mute.GroupMuteModel;
import blob.radio.DevicePathConfig;
import blob.scene3.Stored;
import blob.scope.MuteScope;
import blob.timing.IntervalTimer;
import blob.controls3.MixerControl;
import blob.nodes2.Node2;
import blob.options.SignalOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A mixer track whose processing blocks are attached as children of its own root node, each under
 * a fixed key and category.
 */
public abstract class Track extends SignalOptions implements SendSelector, MixerControl {
    public final RootNode host;

    @Stored(key = "cfg", flags = 1)
    public ChannelSettings config;
    @Stored(flags = 1)
    public AbstractSendToggle link;
    @Stored(flags = 1)
    public DelaySettings delay;
    @Stored(flags = 1)
    public PreFilter preamp;
    @Stored(flags = 2)
    private BaseEffect gate;
    private IntControl rawGate;
    @Stored(flags = 8)
    private BaseEffect dynamics;
    public IntControl rawDynamics;
    @Stored(flags = 4)
    public LevelsEffect eq;
    public BandEditor preSendEq;
    public IntControl rawEq;
    @Stored(flags = 4)
    private LevelsEffect graphicEq;
    public IntControl rawGeq;
    @Stored(key = "mix", flags = 16)
    public SendGroup mainMix;
    @Stored(flags = 1)
    public MuteDcaGroups groups;
    @Stored(flags = 1)
    protected InsertSlot[] inserts = {};
    public Model<Boolean> active;
    public DevicePathConfig output;
    public MaxFloatProperty pre = new MaxFloatProperty();
    public MaxFloatProperty post;
    public MaxFloatProperty aux = new MaxFloatProperty();
    public MaxFloatProperty extra;
    public MaxFloatProperty[] sendSlots = {};
    public Slot route;
    public JsonObject filter = new JsonObject();
    public SendSelector context = this;
    public boolean enabled = true;
    public final Model<List<Label>> items = DataAdapter.of(new ArrayList<>());
    public Target2 meter;
    /**
     * The strip's idle indicator: the level the strip shows while its processing is idle, which
     * a ducker's panel shows instead of its own state (trackpanels.GatePanel).
     */
    public final blob.binding3.FloatProperty idleIndicator = new blob.binding3.FloatProperty();
    /** The stereo link of the channel pair the track belongs to; null where the track has none. */
    public blob.mixer13.LinkState stereoLink;
    /** The channel's inline effect unit; null where it has none. */
    public Object effect;
    /** The channel's side chain; null where it has none. */
    public blob.mixer13.SideChain sideChain;
    /** The channel's event range (the start and end its events play between); null where it has none. */
    public Range range;
    /** Figures of the channel its builders set: the default key source. */
    public final Info info = new Info();
    /** The channel's parameter nodes by path, under its host. */
    public final Params params = new Params();
    /** The processors of the track's strip (built by the consoles that have them, mixer38.MixerDevice). */
    public final blob.processing.ProcessorChain strip = new blob.processing.ProcessorChain();
    /**
     * The send the track's monitor (aux) mix goes through; null where the console routes no
     * monitor mix (mixer37.MixerBase routes aux channels only when the first track has one).
     */
    public blob.sends.SendSlot monitorSlot;
    private blob.mixer13.Panner[] panners = {};
    /** Tells its listeners when the track's processing changes (a dynamics model swapped in). */
    private final ChangeEvent changeEvent = new ChangeEvent();

    public Track(final SerialExecutor serialExecutor) {
        host = new RootNode(serialExecutor);
    }

    /**
     * A null config is stored but never attached to the host.
     */
    public final void setConfig(final ChannelSettings config) {
        this.config = config;
        if (config != null) {
            final Node2 properties = config.getProperties();
            properties.key = "cfg";
            properties.name = "Config";
            properties.category = 2;
            host.addChild(config, false);
        }
    }

    public final void setPreamp(final PreFilter preamp) {
        this.preamp = preamp;
        if (preamp != null) {
            final Node2 properties = preamp.getProperties();
            properties.key = "preamp";
            properties.name = "Preamp";
            properties.category = 2;
            host.addChild(preamp, false);
        }
    }

    /**
     * Unlike most setters this one has no null check, so a null mainMix throws here.
     */
    public final void setMainMix(final SendGroup mainMix) {
        this.mainMix = mainMix;
        final Node2 properties = mainMix.getProperties();
        properties.key = ParamKeys.mix.name;
        properties.name = "Main";
        properties.category = 7;
        host.addChild(mainMix, false);
    }

    public final void setLink(final AbstractSendToggle link) {
        this.link = link;
        if (link != null) {
            final Node2 properties = link.getProperties();
            properties.key = "link";
            properties.name = "Link";
            properties.category = 2;
            host.addChild(link, false);
        }
    }

    public final void setGroups(final MuteDcaGroups groups) {
        this.groups = groups;
        if (groups != null) {
            final Node2 properties = groups.getProperties();
            properties.key = "grp";
            properties.name = "Groups";
            properties.category = 9;
            host.addChild(groups, false);
        }
    }

    /**
     * Returns an empty array instead of null when there is no preamp.
     */
    public final Band[] getEffectSlots() {
        if (preamp == null) {
            return new Band[0];
        }
        return preamp.filters;
    }

    /**
     * Delay is attached under ParamKeys.delay instead of a key set on its properties.
     */
    public final void setDelay(final DelaySettings delay) {
        this.delay = delay;
        if (delay != null) {
            final Node2 properties = delay.getProperties();
            properties.name = "Delay";
            properties.category = 16;
            host.addNode(delay, ParamKeys.delay);
        }
    }

    /**
     * The raw controls are mirrored and hidden, and each declares the key of the block it stands
     * in for; here that is "gate".
     */
    public final void setRawGate(final IntControl rawGate) {
        this.rawGate = rawGate;
        if (rawGate != null) {
            final Node2 properties = rawGate.getProperties();
            properties.key = "rawGate";
            final Node2 mirrored = properties.setMirrored().clearVisible();
            mirrored.category = 3;
            mirrored.replaces = "gate";
            host.addChild(rawGate, false);
        }
    }

    public final void setRawDynamics(final IntControl rawDynamics) {
        this.rawDynamics = rawDynamics;
        if (rawDynamics != null) {
            final Node2 properties = rawDynamics.getProperties();
            properties.key = "rawDyn";
            final Node2 mirrored = properties.setMirrored().clearVisible();
            mirrored.category = 5;
            mirrored.replaces = "dyn";
            host.addChild(rawDynamics, false);
        }
    }

    public final void setRawEq(final IntControl rawEq) {
        this.rawEq = rawEq;
        if (rawEq != null) {
            final Node2 properties = rawEq.getProperties();
            properties.key = "rawEq";
            final Node2 mirrored = properties.setMirrored().clearVisible();
            mirrored.category = 4;
            mirrored.replaces = "peq";
            host.addChild(rawEq, false);
        }
    }

    public final void setRawGeq(final IntControl rawGeq) {
        this.rawGeq = rawGeq;
        if (rawGeq != null) {
            final Node2 properties = rawGeq.getProperties();
            properties.key = "rawGeq";
            final Node2 mirrored = properties.setMirrored().clearVisible();
            mirrored.category = 4;
            mirrored.replaces = "geq";
            host.addChild(rawGeq, false);
        }
    }

    /**
     * There is no null check here, so preSendEq must be non-null.
     */
    public final void setPreSendEq(final PeqModule preSendEq) {
        this.preSendEq = preSendEq;
        final Node2 properties = preSendEq.getProperties();
        properties.key = "preSndEq";
        properties.name = "Sends EQ";
        properties.category = 4;
        host.addChild(preSendEq, false);
    }

    /**
     * The key and name are set only when the effect is not yet attached to a node. Passing the
     * current instance again changes nothing, and a different one replaces the old child in place.
     */
    public final void setEq(final LevelsEffect levelsEffect) {
        if (levelsEffect != null && levelsEffect.getParent() == null) {
            final Node2 properties = levelsEffect.getProperties();
            properties.key = "peq";
            properties.name = "EQ 1";
            properties.category = 4;
        }
        if (eq == levelsEffect) {
            return;
        }
        final LevelsEffect eq1 = eq;
        eq = levelsEffect;
        host.replaceChild(eq1, levelsEffect);
    }

    /**
     * The old output is replaced on the host even when either side is null.
     */
    public final void setOutput(final DevicePathConfig output) {
        final DevicePathConfig output2 = this.output;
        this.output = output;
        host.replaceChild(output2, output);
    }

    public LevelsEffect getGraphicEq() {
        return graphicEq;
    }

    public final void setGraphicEq(final LevelsEffect levelsEffect) {
        if (levelsEffect != null && levelsEffect.getParent() == null) {
            final Node2 properties = levelsEffect.getProperties();
            properties.key = "geq";
            properties.name = "EQ 2";
            properties.category = 4;
        }
        if (graphicEq == levelsEffect) {
            return;
        }
        final LevelsEffect eq21 = graphicEq;
        graphicEq = levelsEffect;
        host.replaceChild(eq21, levelsEffect);
    }

    public BaseEffect getGate() {
        return gate;
    }

    /**
     * Same pattern as setEq: label an unattached effect, skip the same instance, otherwise swap
     * the old child for the new one.
     */
    public void setGate(final BaseEffect gate) {
        if (gate != null && gate.getParent() == null) {
            final Node2 properties = gate.getProperties();
            properties.key = "gate";
            properties.name = "Gate";
            properties.category = 3;
        }
        if (this.gate == gate) {
            return;
        }
        final BaseEffect gate2 = this.gate;
        this.gate = gate;
        host.replaceChild(gate2, gate);
    }

    public BaseEffect getDynamics() {
        return dynamics;
    }

    public void setDynamics(final BaseEffect dynamics) {
        if (dynamics != null && dynamics.getParent() == null) {
            final Node2 properties = dynamics.getProperties();
            properties.key = "dyn";
            properties.name = "Dynamics";
            properties.category = 5;
        }
        if (this.dynamics == dynamics) {
            return;
        }
        final BaseEffect dynamics2 = this.dynamics;
        this.dynamics = dynamics;
        host.replaceChild(dynamics2, dynamics);
    }

    /**
     * Puts the processor picked by the track's gate-slot mode switch (the raw gate, which stands in
     * for "gate") into the gate slot.
     */
    public final void selectProcessor(final BaseEffect processor) {
        setGate(processor);
    }

    /**
     * Puts the processor picked by the track's dynamics-slot mode switch (the raw dynamics, which
     * stands in for "dyn") into the dynamics slot.
     */
    public final void selectAltProcessor(final BaseEffect processor) {
        setDynamics(processor);
    }

    /**
     * Solo is bound to the active model and the parameter is then disabled, so it shows up without
     * being editable.
     */
    public final void setActive(final Model<Boolean> active) {
        this.active = active;
        if (active != null) {
            final Node2 param = host.setParam(ParamKeys.solo, active);
            param.category = 2;
            param.setEnabled(false);
        }
    }

    public final InsertSlot[] getInserts() {
        return inserts;
    }

    /** The channel's effect unit when it is one the scene decoder can set, else null. */
    public final blob.effects.Effect getEffectSlot() {
        return effect instanceof blob.effects.Effect ? (blob.effects.Effect) effect : null;
    }

    /** The channel's compressor: its dynamics when they are one, else null. */
    public final blob.processing.Compressor getCompressor() {
        final BaseEffect dynamics = getDynamics();
        return dynamics instanceof blob.processing.Compressor ? (blob.processing.Compressor) dynamics : null;
    }

    /** The channel's dynamics section (the host's "dynamics" node) when it has one, else null. */
    public final blob.dynamics.DynamicsModule getDynamicsModule() {
        final blob.mixer34.Node2 node = host.getChild(blob.dynamics.DynamicsModule.KEY);
        return node instanceof blob.dynamics.DynamicsModule ? (blob.dynamics.DynamicsModule) node : null;
    }

    /** The channel's panner patches, first the main one; none unless a builder sets them. */
    public final blob.mixer13.Panner[] getPanners() {
        return panners;
    }

    public final void setPanners(final blob.mixer13.Panner[] panners) {
        this.panners = panners;
    }

    /**
     * The track's ports, one per insert slot, each tied to the endpoint that selects what the
     * insert carries; a track without inserts has none.
     */
    public final blob.keys.PortBinding[] getPortBindings() {
        final blob.keys.PortBinding[] ports = new blob.keys.PortBinding[inserts.length];
        for (int i = 0; i < inserts.length; i++) {
            ports[i] = new blob.keys.PortBinding(inserts[i].processor);
        }
        return ports;
    }

    /**
     * An empty array is stored but adds no insert list to the host.
     */
    public final void setInserts(final InsertSlot[] inserts) {
        this.inserts = inserts;
        if (inserts.length == 0) {
            return;
        }
        final ListNode<InsertSlot> listNode = new ListNode<>(InsertSlot.class);
        for (final InsertSlot insertSlot : inserts) {
            listNode.addChild(insertSlot, false);
        }
        final Node2 properties = listNode.getProperties();
        properties.name = "Inserts";
        properties.category = 15;
        host.addNode(listNode, ParamKeys.RackParams.insX);
    }

    /**
     * Returns null instead of an empty splitter when there are no bands.
     */
    public BandContainer createSplitter() {
        final Equalizer.BandListener bandListener = new Equalizer.BandListener(this);
        if (bandListener.getBands().length == 0) {
            return null;
        }
        return bandListener;
    }

    /**
     * With groups present, mute combines the main mix mute with the group mutes for the scope;
     * otherwise it is the main mix mute alone. mainMix must be set in both cases.
     */
    public final Model<Boolean> getMuteState(final MuteScope scope) {
        if (groups != null) {
            return new GroupMuteModel(mainMix.on, groups.getMuteSources(), scope);
        }
        return mainMix.on;
    }

    /**
     * The main mix on switch as a mute light shows it: while a mute group or DCA mutes the track
     * (groups.enabled), the timer drives the value instead; null when the track has no main mix
     * or its main mix no on switch (the Fairlight's inputs).
     */
    public final Model<Boolean> getEnabledFor(final IntervalTimer timer) {
        if (mainMix == null || mainMix.on == null) {
            return null;
        }
        return new ExclusiveToggle(mainMix.on, groups != null ? groups.enabled : null, timer);
    }

    @Override
    public final MaxFloatProperty getPrimary(final Track track) {
        return pre;
    }

    @Override
    public final MaxFloatProperty getSecondary(final Track track) {
        return post;
    }

    /**
     * Resolved through context, which starts out as this track and may point elsewhere.
     */
    public final MaxFloatProperty getPreSends() {
        return context.getPrimary(this);
    }

    public final MaxFloatProperty getPostSends() {
        return context.getSecondary(this);
    }

    public boolean hasPreamp() {
        if (preamp == null) {
            return false;
        }
        if (preamp.trim != null) {
            return true;
        }
        return false;
    }

    public boolean hasMainMix() {
        if (mainMix != null && mainMix.sends.length > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        if (config != null) {
            return config.nameValue.getValueOrDefault();
        }
        return "-";
    }

    /**
     * graphicEq takes priority; eq counts only when it has exactly 5 channels.
     */
    public EffectSpec getEffectFor(final MixerBase<?> mixerBase) {
        if (graphicEq != null) {
            return graphicEq;
        }
        if (eq != null && eq.getChannelCount() == 5) {
            return eq;
        }
        return null;
    }

    public IntControl getRawGate() {
        return rawGate;
    }

    /**
     * A standalone track with no executor, whose route slot has index -1 and no owner bank.
     */
    public static Standard createNamed(final String s) {
        final Standard standard = new Standard(null);
        standard.config = new ChannelSettings();
        standard.config.setName(new BindableAdapter<String>(DataAdapter.ofString(s), s));
        standard.route = new Slot(-1, null);
        return standard;
    }

    public abstract boolean isAuxiliary();

    @Override
    public final BindableAdapter<String> getName() {
        return config.nameValue;
    }

    @Override
    public final Model<Integer> getRange() {
        return config.color;
    }

    /** The track's input source: its gain (mixer3.MasterStrip's fader after the output level). */
    public final InputSource source = new InputSource();

    /** The input source of a track. */
    public static final class InputSource {
        /** The input gain; its model stays null until a builder that has an input gain sets it. */
        public final ModelRef<Float> gain = new ModelRef<>();
    }

    /** A model that a builder may set later. */
    public static final class ModelRef<T> {
        private Model<T> model;

        /** The model, or null while none is set. */
        public Model<T> model() {
            return model;
        }

        public void set(final Model<T> model) {
            this.model = model;
        }
    }

    /** The model bound under the key on the track's node (its host), or null. */
    public final <T> Model<T> getParam(final blob.mixer34.Key<T> key) {
        return host.readParam(key);
    }

    /**
     * The on switch of the main mix's send in the given section (mixer37.MixerBase reads section
     * channelstore.ChannelStorage.SECTION_SEND_2 as the main mix link), or the main mix's own on
     * switch where the main mix has no send there; null without a main mix.
     */
    public final Model<Boolean> getSend(final int section) {
        if (mainMix == null) {
            return null;
        }
        if (mainMix.sends != null && section >= 0 && section < mainMix.sends.length && mainMix.sends[section] != null) {
            return mainMix.sends[section].on;
        }
        return mainMix.on;
    }

    public boolean hasSidechain() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the track is offered in routing lists: it is enabled and its route is not hidden. */
    public final boolean isRoutable() {
        return isEnabled() && (route == null || !route.hidden);
    }

    @Override
    public final boolean isRouted() {
        return true;
    }

    /**
     * The target shares this track's children and components by reference, so nothing is copied.
     * Its old children are dropped first. preSendEq, output and sendSlots are not carried over.
     */
    public final void copyStateTo(final Track track) {
        track.host.getChildren().clear();
        track.host.getChildren().addAll(host.getChildren());
        track.route = route;
        track.config = config;
        track.link = link;
        track.delay = delay;
        track.preamp = preamp;
        track.rawGate = rawGate;
        track.gate = gate;
        track.dynamics = dynamics;
        track.rawDynamics = rawDynamics;
        track.eq = eq;
        track.rawEq = rawEq;
        track.graphicEq = graphicEq;
        track.rawGeq = rawGeq;
        track.mainMix = mainMix;
        track.groups = groups;
        track.inserts = inserts;
        track.active = active;
        track.pre = pre;
        track.post = post;
        track.aux = aux;
        track.extra = extra;
    }

    public static final class Standard extends Track {
        public Standard(final SerialExecutor serialExecutor) {
            super(serialExecutor);
        }

        @Override
        public final boolean isAuxiliary() {
            return false;
        }
    }

    /**
     * When b is false, the pre and aux meters are cleared to null.
     */
    public static final class Auxiliary extends Track {
        public Auxiliary(final SerialExecutor serialExecutor, final boolean b) {
            super(serialExecutor);
            if (!b) {
                pre = null;
                aux = null;
            }
        }

        @Override
        public final boolean isAuxiliary() {
            return true;
        }
    }

    /** The track's change event; the dynamics builders fire it once a model is in place. */
    public final ChangeEvent getChangeEvent() {
        return changeEvent;
    }

    /** The same change event, under the name the processors register their listeners by. */
    public final ChangeEvent getDispatcher() {
        return changeEvent;
    }

    /**
     * Listeners of a track's processing changes; each listener is held once and gets the fired
     * payload as the value, with no update info.
     */
    public static final class ChangeEvent {
        private final List<DataListener> listeners = new ArrayList<>();

        public void addHandler(final DataListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeHandler(final DataListener listener) {
            listeners.remove(listener);
        }

        public void fire(final Object payload) {
            for (final DataListener listener : new ArrayList<>(listeners)) {
                listener.dataChanged(payload, null);
            }
        }
    }

    /** The start and end of a channel's event range. */
    public static final class Range {
        private final Model<Integer> start;
        private final Model<Integer> end;

        public Range(final Model<Integer> start, final Model<Integer> end) {
            this.start = start;
            this.end = end;
        }

        public Model<Integer> getStart() {
            return start;
        }

        public Model<Integer> getEnd() {
            return end;
        }
    }

    /** Figures of a channel that its builders set. */
    public static final class Info {
        /** The key source a processor takes when none is stored: 0, the channel itself, unless set. */
        public int defaultSource;
    }

    /** Looks the channel's parameter nodes up by path. */
    public final class Params {
        /**
         * The node at the path (each element a child's key, from the host down); a missing node
         * gives a detached empty one.
         */
        public blob.mixer34.DataModelNode get(final Object[] path) {
            blob.mixer34.DataModelNode node = host;
            for (final Object key : path) {
                node = node.getNode(String.valueOf(key));
            }
            return node;
        }
    }
}
