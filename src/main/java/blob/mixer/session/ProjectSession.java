package blob.mixer.session;

import blob.compressor3.ChannelParamPaths;
import blob.compressor3.CompressorFactory;
import blob.controls2.WaveformControls;
import blob.device10.PartBase;
import blob.ek.ChartScales;
import blob.filter3.OptionSource;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.kq.ModeController;
import blob.kr.EnabledItemsProvider;
import blob.ks.CueControls;
import blob.kt.CueModeBuilder;
import blob.latency.DelayControl;
import blob.locator.Locator;
import blob.mixer31.AbstractMixer;
import blob.mixer33.ChannelSettings;
import blob.mixer37.MixerBase;
import blob.mutegroup.MuteGroupBase;
import blob.params.ParamSet;
import blob.paths.EventRouter;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.preset2.StaticLabels;
import blob.preset2.StreamWriter;
import blob.quconfig.Qu5Config;
import blob.qufx.ChannelGroup;
import blob.qumix.LevelView;
import blob.qumix.MatrixBuilder;
import blob.quparams.Presets;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing6.SignalRouter;
import blob.routing6.SignalSourceMultiplexer;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.show.FxPresets;
import blob.show.PresetFlags;
import blob.show.PresetManager;
import blob.show.Show;
import blob.slots2.Selection;
import blob.track.Track;
import blob.util.Supplier;

import java.util.List;

/**
 * The session of one Qu console part (built by Qu5Unit): a Qu5Config model, the six-chain FX rack,
 * the show with its cues, the local signal router and the cue/bank/show controls registered as
 * "bc".
 */
public final class ProjectSession extends MixerBase<AbstractMixer> {
	/** Path labels of the Qu protocol, shared by the FX chains and the source multiplexer. */
	public final StaticLabels engine = StaticLabels.defaultLabels();
	/** The show (scenes and cues); null until the dynamics are created. */
	public Show cues;
	/** The local signal router: the console's inputs and outputs; built in configureChannels. */
	public SignalRouter monitor;
	/** The signal generator of the Sig Gen page and of preset2.PresetWriter; built in configureChannels. */
	public WaveformControls sigGen;

	public ProjectSession(PartBase part) {
		super(part);
		// The show and its cues read the protocol's labels as the mixer's ChannelStrings.
		locator.register(engine);
	}

	@Override
	protected final AbstractMixer createModel() {
		return new Qu5Config(context);
	}

	/**
	 * The resolver of the channel views' parameter paths: it gives each channel view
	 * (compressor3.CompressorModule) the paths of its channel.
	 */
	public static Supplier.Function2<ParamSet, ChannelBuilder<?>> initDocument() {
		return ChannelParamPaths::new;
	}

	@Override
	public final int getChannelCount() {
		return model.inputType.length;
	}

	@Override
	public final StreamWriter createSceneModel() {
		return new StreamWriter(this);
	}

	@Override
	protected final BatchBuilder createLevels(Selection selection) {
		return new CompressorFactory(this, selection);
	}

	@Override
	public final ItemSource createSource(Track track, int gateType) {
		return new LevelView(track, this, gateType);
	}

	@Override
	protected final ChartScales createMeters() {
		return new Presets(this);
	}

	@Override
	protected final List<ItemGroup> createInputGroups() {
		return new MatrixBuilder(this).buildMatrices();
	}

	/**
	 * None: the code names no mute group paths of the Qu protocol.
	 */
	@Override
	protected final MuteGroupBase[] createMuteGroups(AppSettings settings) {
		return new MuteGroupBase[0];
	}

	@Override
	protected final Rack<?> createEffects() {
		return new ChannelGroup(this);
	}

	@Override
	protected final SceneNavigator createDynamics() {
		cues = new CueModeBuilder(this, engine).build();
		return cues;
	}

	@Override
	protected final DelayControl createRta() {
		return new ModeController(this);
	}

	/**
	 * The console's user list: SessionHandler fills it from the params messages the console sends,
	 * and the web API reads the users and checks logins against it.
	 */
	@Override
	protected final OptionSource createScope() {
		return new EnabledItemsProvider();
	}

	/**
	 * The router's inputs and outputs are the section width and height of the Qu config.
	 */
	@Override
	protected final void configureChannels(AppSettings settings) {
		Qu5Config config = (Qu5Config) model;
		monitor = new SignalRouter(config.sectionWidth, config.sectionHeight, this);
		sigGen = new WaveformControls(this, engine);
		locator.register(new CueControls(this));
		locator.register(new SignalSourceMultiplexer(this));
		// The library of presets under "presets" (its scope flags read by preset2.PresetWriter) and the
		// FX library's factory list under "fxPresets" (popups/FxLibraryPage through mixer7.MixerModule).
		PresetFlags flags = new PresetFlags(this, engine);
		locator.register(new PresetManager(this, engine, flags));
		locator.register(new FxPresets(this, engine, flags));
	}

	@Override
	public final ChannelSettings[] getExtensions() {
		return sigGen == null ? new ChannelSettings[0] : new ChannelSettings[] {sigGen};
	}

	@Override
	public final ConsoleRouter createLinker() {
		return monitor;
	}

	/** The input stereo configuration changed: the channel slots are laid out again. */
	public final void syncRecordArm(Integer mask) {
		relayout();
	}

	/** The stereo return configuration changed: the channel slots are laid out again. */
	public final void syncSoloState(Integer mask) {
		relayout();
	}

	/** The mix configuration changed: the channel slots are laid out again. */
	public final void syncMuteState(Integer mask) {
		relayout();
	}

	/**
	 * Rebuilds the slots and reconnects, as a change of the channel configuration needs. The cue
	 * controls exist only from configureChannels on, after the first initSlots; connect does
	 * nothing until the session is initialized.
	 */
	private synchronized void relayout() {
		initSlots();
		connect();
	}
}
