/*
 * Mixer controller that overrides MixerBase's factories: its model is an SiExpressionDevice, its
 * meters object is a DynamicsProcessor, and several features return null or empty lists. onPrepare
 * creates the address layout before the base preparation runs, because createMuteGroups formats
 * addresses through it. initSlots builds one FX send track per fxSendType entry, and those tracks
 * serve both block 2 and negative send indices.
 */
package blob.plugin2;

import blob.settings3.KeyedSetting;
import blob.slots2.Selection;
import blob.adapter2.AdapterFactory;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendSlot;
import blob.errors.MixerException;
import blob.ek.ChartScales;
import blob.mixer14.Block;
import blob.mutegroup.MuteGroupBase;
import blob.mutegroup.MuteGroupItem;
import blob.filter3.OptionSource;
import blob.gain2.DynamicsProcessor;
import blob.latency.DelayControl;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer32.NoSendRouting;
import blob.mixer32.SendRouting;
import blob.model3.Model;
import blob.params3.ParamFactory;
import blob.params4.ParameterBinding;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.siexp.ModulationBinder;
import blob.siexp.SiExpressionDevice;
import blob.siview.AddressFormatter;
import blob.siview.SiMessageFormatter;
import blob.decoder.SysexDecoder;
import blob.strips3.ChannelManager;
import blob.util.Supplier.Function2;
import blob.layers.ColorLayerSource;
import blob.layers.LayerSource;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginController extends MixerBase {
	/**
	 * Null until initSlots runs; channelsInBlock and getChannel index it.
	 */
	Track[] fxSendTracks;
	protected AddressFormatter layout;

	public PluginController(PartBase controller) {
		super(controller);
	}

	@Override
	public final LayerSource createBinding() {
		return new ColorLayerSource(this);
	}

	@Override
	public final void onPrepare(AppSettings cfg) throws MixerException {
		// Must run first so that layout is set before createMuteGroups reads it.
		layout = createLayout();
		super.onPrepare(cfg);
	}

	@Override
	public final void configureChannels(AppSettings cfg) {
		// Only the constructor's effects matter; the binder reference is discarded.
		new ModulationBinder(this);
	}

	@Override
	public final List<KeyedSetting> createKeyedSettings() {
		return new ArrayList<>();
	}

	@Override
	public ListenerHub createSceneModel() {
		return new SysexDecoder(this);
	}

	@Override
	public BatchBuilder createLevels(final Selection s) {
		final ChannelManager im = new ChannelManager(this, s);
		// Each call replaces fxSendTracks with tracks from this manager.
		initSlots(im);
		return im;
	}

	protected final void initSlots(ChannelManager im) {
		// Sized from the model's FX send block, so the model must already be an SiExpressionDevice
		// before any batch is built.
		fxSendTracks = new Track[((SiExpressionDevice) model).fxSendType.length];
		// Each slot gets its own im.fxSend.buildAll() result.
		for (int i = 0; i < fxSendTracks.length; ++i)
			fxSendTracks[i] = im.fxSend.buildAll();
	}

	@Override
	public final AdapterFactory createClock() {
		return new ParamFactory(controller);
	}

	@Override
	public final List<Track> channelsInBlock(final Block tabInfo) {
		if (tabInfo.number == 2)
			return Arrays.asList(fxSendTracks);
		return super.channelsInBlock(tabInfo);
	}

	@Override
	public final ItemSource createSource(final Track channel, final int part) {
		return new ParameterBinding(channel);
	}

	protected SiExpressionDevice initChannelProcessors() {
		return new SiExpressionDevice();
	}

	@Override
	public final SendRouting createInitializer() {
		return new NoSendRouting(model);
	}

	@Override
	public final Track getChannel(final SendSlot auxLocal) {
		// Negative send indices address the aux slots
		if (auxLocal.sendIndex < 0)
			return fxSendTracks[-auxLocal.sendIndex - 1];
		// Example: sendIndex -1 maps to fxSendTracks[0] and -3 to fxSendTracks[2]; zero and above
		// index channels.
		return channels[auxLocal.sendIndex];
	}

	@Override
	public final SceneNavigator createDynamics() {
		return null;
	}

	@Override
	public final ChartScales createMeters() {
		return new DynamicsProcessor(this);
	}

	@Override
	public final MuteGroupBase[] createMuteGroups(final AppSettings cfg) {
		// One group per slotCount, read from the model field, which the local model in the loop
		// then shadows.
		final MuteGroupBase[] v = new MuteGroupBase[((SiExpressionDevice) model).slotCount];
		for (int i = 0; i < v.length; ++i) {
			// Each group is backed by a boolean model at layout.formatAddress(i), starting false
			// and dispatched with 1 before it is wrapped.
			final Model model = adapterFactory.forBoolean(layout.formatAddress(i), false);
			controller.dispatch(model, 1);
			v[i] = new MuteGroupItem(model, i, cfg);
		}
		return v;
	}

	@Override
	public final List<ItemGroup> createInputGroups() {
		return new ArrayList<>();
	}

	@Override
	public final DelayControl createRta() {
		return null;
	}

	@Override
	public final OptionSource createScope() {
		return null;
	}

	@Override
	public final int getChannelCount() {
		// The channel count is fixed at 28 for every instance.
		return 28;
	}

	/**
	 * Overridable and called from onPrepare, so a subclass can change the address format.
	 */
	public AddressFormatter createLayout() {
		return new AddressFormatter();
	}

	public Function2<SiMessageFormatter, ChannelBuilder<?>> initDocument() {
		return SiMessageFormatter::new;
	}

	/**
	 * Delegates to initChannelProcessors, whose SiExpressionDevice return type matches the casts
	 * in initSlots and createMuteGroups.
	 */
	@Override
	public AbstractMixer createModel() {
		return initChannelProcessors();
	}
}
