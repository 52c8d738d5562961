package blob.pipeline;

import blob.binding3.MaxFloatProperty;
import blob.ek.ChartScales;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mapping2.Target2;
import blob.mixer37.MixerBase;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.InputStage;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.slots2.Selection;
import blob.sends.SendGroupBuilder;
import blob.link3.AbstractSendToggle;
import blob.track.Slot;
import blob.track.Track;
import blob.nodes2.GroupNode;
import blob.nodes2.Node2;

/**
 * Builds the tracks of a single channel.
 *
 * @param <T> mixer type
 */
public abstract class ChannelBuilder<T extends MixerBase> {
	/**
	 * Mixer passed to the batch builder; clock, lookup, context and ownerData are all read from it
	 * once at construction.
	 */
	public final T					channelSet;
	public final ChartScales		clock;
	public final EventRouter lookup;
	/**
	 * Assigment occurs via {@link #advance} or by {@link #reset}
	 */
	public int													sequence;
	public int													count;
	protected final BatchBuilder<T>			owner;
	protected final ChannelMap					filters;
	public final Channel							channel;
	public final Selection						settings;
	protected String										label;
	// Set by prepareFlags for the current build
	protected boolean										hasDecoration;
	private boolean										hasSource;
	public final boolean							isSingle;
	// Outputs for the current cycle
	public Track												output, previousOutput;// Produced by this builder
	// Context
	public AbstractMixer ownerData;
	public final Node2 context;

	/**
	 * Creates a builder for the given channel.
	 *
	 * @param owner batch builder this builder belongs to
	 * @param channel channel concerned
	 * @param filters filters of the channels
	 */
	public ChannelBuilder(BatchBuilder<T> owner, Channel channel, final ChannelMap filters) {
		this.owner = owner;
		this.channel = channel;
		this.filters = filters;
		this.channelSet = owner.source;
		this.ownerData = owner.source.model;
		this.isSingle = owner.enabled;
		this.settings = owner.options;
		this.clock = channelSet.meters;
		this.lookup = channelSet.getController();
		// The label is derived from sequence, which is still 0 here, so the first label is "1".
		this.label = nextKey();
		this.context = channelSet.getChannelRoot();
	}

	public Track buildAll() {
		// Keeps the track of the previous call so a subclass can still reach it after output is
		// replaced.
		previousOutput = output;
		prepareFlags();
		output = createOutput();
		// Group node keyed by the current count
		GroupNode group = new GroupNode();
		// The group key is the batch slot this output will fill, since count was set to the
		// writer's fill level before building.
		group.key = String.valueOf(count);
			group.children = context.getChildren();
		output.host.setProperties(group);

		// Routing
		output.route = createConfig();
		// Stereo channels get their own post and extra level properties because createConfig
		// copies channel.stereo into muted.
		if (output.route.muted) {
			output.post = new MaxFloatProperty();
			output.extra = new MaxFloatProperty();
		}

		output.setPreamp(createStyle());
		output.setConfig(createParams());

		SendGroupBuilder<?> extra = createExtra();
		// Bake values follow hasSource, so a single build that the selection rejects gets no baked
		// values.
		if (extra != null) output.setMainMix(extra.withBakeValues(hasSource).build());
		output.setGroups(createHeader());

		// Gate, dynamics, EQ, delay and inserts are built only when prepareFlags allowed
		// decoration for this build.
		if (hasDecoration) {
			output.setGate(createFilterB());
			output.setRawGate(createFilterA());
			output.setDynamics(createFilterD());
			output.setRawDynamics(createFilterC());
			output.setEq(createFilterF());
			output.setRawEq(createFilterE());
			output.setGraphicEq(createFilterH());
			output.setRawGeq(createFilterG());
			output.setDelay(createFilterI());
			// Inserts
			if (!settings.valid) {
				output.setActive(createMaskFlag());
				output.setInserts(createExtras());
			}

			BaseEffect gate = output.getGate();
			// A gate or dynamics effect with no state of its own falls back to the output's pre
			// property.
			if (gate != null && gate.state == null) gate.state = output.pre;
			BaseEffect dynamics = output.getDynamics();
			if (dynamics != null && dynamics.state == null) dynamics.state = output.pre;
		}

		// Target
		output.meter = createTarget();

		// Extra
		output.setLink(createFooter());
		// A builder without a link footer may give a link editor as the track's link.
		if (output.link == null) output.setLink(createLinkEditor());

		// Subclasses see the finished output here, before it is added to the host.
		attach(output);

		output.host.addChild(new InputStage(output, channelSet), false);
		output.host.attach(channelSet, channelSet.session.getSync());
		// Advancing last means the next call builds with count and sequence one higher, and with
		// the matching label.
		advance();

		// The groups are refreshed straight away only in single mode; batch mode does not refresh
		// them here.
		if (isSingle && output.groups != null) output.groups.refreshSources();

		return output;
	}

	protected Target2 createTarget() {
		return new Target2(output);
	}

	/**
	 * Runs before each build. In multi mode both flags are on. In single mode both depend on
	 * whether the selection matches the current sequence, and decoration also needs the source
	 * slot.
	 */
	protected final void prepareFlags() {
		// Chained assignment: both flags start as the inverse of isSingle.
		hasSource = hasDecoration = !isSingle;// Normally on for multi
		if (isSingle) {
			boolean on = isActive();
			hasDecoration = on && this.settings.slots.source;
			hasSource = on;
		}
	}

	/**
	 * Called for each built output once all outputs of the batch exist.
	 */
	public void applyOutput(int index, Track output, Track[] array) {
		// The default only runs the meter target; subclasses may use the index and the full array.
		output.meter.run();
	}

	public final boolean isFiltered() {
		return hasSource;
	}

	/** Registers the model with this channel's router, as lookup.register does. */
	public final void register(Model<?> model) {
		lookup.addHandler(model);
	}

	public String describe() {
		return channel.label + " " + label;
	}

	/**
	 * Hook called with the output before it is attached to the mixer.
	 */
	public void attach(Track unit) {}

	// Hooks
	protected abstract Model<Boolean> createMaskFlag();

	public Slot createConfig() {
		Slot route = new Slot(count, channel);
		// The route is keyed by count, the slot in the batch, not by sequence.
		route.muted = channel.stereo;
		return route;
	}

	protected abstract ChannelSettings createParams();

	protected abstract PreFilter createStyle();

	protected abstract SendGroupBuilder<?> createExtra();

	protected IntControl createFilterA() {
		return null;
	}

	protected abstract GateModule createFilterB();

	protected IntControl createFilterC() {
		return null;
	}

	protected abstract DynamicsSettings createFilterD();

	protected IntControl createFilterE() {
		return null;
	}

	protected abstract BandEditor createFilterF();

	protected IntControl createFilterG() {
		return null;
	}

	protected abstract ParamGroup createFilterH();

	protected abstract DelaySettings createFilterI();

	/**
	 * Channels numbered 8 get an auxiliary track, all others a standard one.
	 */
	public Track createOutput() {
		// This number test picks the track kind; every other number yields a standard track.
		if (channel.number == 8) return new Track.Auxiliary(channelSet.session.getEventBus(), false);
		else return new Track.Standard(channelSet.session.getEventBus());
	}

	protected abstract MuteDcaGroups createHeader();

	protected AbstractSendToggle createFooter() {
		return null;
	}

	/**
	 * The track's link editor (its link mode and link toggle), which becomes the track's link
	 * where the footer gave none; a builder without one gives null.
	 */
	public AbstractSendToggle createLinkEditor() {
		return null;
	}

	protected InsertSlot[] createExtras() {
		return new InsertSlot[0];
	}

	// Counters
	public String nextKey() {
		// Labels are one-based: sequence 0 gives "1" and sequence 4 gives "5".
		return String.valueOf(sequence + 1);
	}

	public void advance() {
		sequence++;
		count++;
		label = nextKey();
	}

	/**
	 * Used by the batch after building to restart numbering at index with count at total, e.g.
	 * reset(0, 6) gives label "1" and count 6.
	 */
	public void reset(int index, int total) {
		sequence = index;
		count = total;
		label = nextKey();
	}

	// Filters
	public boolean hasChannel(int number) {
		// This assumes the map was filled for this channel; an unmapped channel makes get return
		// null and the loop throws.
		for (ChannelFilter c : filters.get(channel)) {
			if (c.index == number) return true;
		}
		return false;
	}

	public final ChannelFilter findChannel(int number) {
		return filters.getFilter(channel, number);
	}

	private boolean isActive() {
		return settings.matches(channel, sequence, channelSet.model);
	}
}
