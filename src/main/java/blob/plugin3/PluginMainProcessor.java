/*
 * Mixer subclass that prepares the device model, registers the processor factory and supplies the
 * factories the base class asks for. onPrepare loads an optional preset into the model and
 * registers a ProcessorFactory with the locator. onConfigured reuses that preset for the send
 * flags and fetches the factory for the rack module, so onPrepare must run first. createModel
 * makes the model and also keeps it in the settings field. createInputGroups lays out one input
 * per device channel, with placeholders for empty devices.
 */
package blob.plugin3;

import blob.adapter2.AdapterFactory;
import blob.rack3.RackModule;
import blob.pipeline.BatchBuilder;
import blob.callbacks.Callback;
import blob.chain4.EffectChainFactory;
import blob.ek.ChartScales;
import blob.network2.DeviceClient;
import blob.mixer17.MixerBase;
import blob.console.RtaFactory;
import blob.ip.ChannelInfo;
import blob.ip.DeviceSettings;
import blob.mixer31.AbstractMixer;
import blob.errors.MixerException;
import blob.mixer19.ProcessorFactory;
import blob.filter3.OptionSource;
import blob.mixer32.ListenerHub;
import blob.mixer32.SendRouting;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.layout3.ChannelLayout;
import blob.merge.LinkedSource;
import blob.sends.MixerSendRouting;
import blob.mixer37.MicInput;
import blob.mutegroup.MuteGroupBase;
import blob.surface4.ExtendedOffsets;
import blob.surface4.ZeroOffsets;
import blob.rack2.ParamGroup;
import blob.rack2.Rack;
import blob.racks.RackBuilder;
import blob.mixer18.ChannelFactory;
import blob.mixer18.ChannelRegistry;
import blob.mixer18.ConsoleSettings;
import blob.routing17.ConsoleRouter;
import blob.scales.ChannelChartScales;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.settings.AppSettings;
import blob.setup.MixerSetup;
import blob.signal2.FloatSignalSource;
import blob.threeband.ThreeBandSetup;
import blob.iq.StateTracker;
import blob.storage.StorageManager;
import blob.track.Track;
import blob.pafl.ParamWatcher;
import blob.wrapper.WrappedProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PluginMainProcessor extends MixerBase {
	/**
	 * Rack module returned by createLinker. It stays null in read-only mode and until onConfigured
	 * runs.
	 */
	private RackModule modelBank;
	/**
	 * Preset read in onPrepare and reused in onConfigured; null when none was loaded.
	 */
	private ConsoleSettings loadedPreset;
	/** The model again, as the device settings the rack routing reads; set when it is created. */
	public DeviceSettings settings;

	public PluginMainProcessor(MixerSetup setup) {
		super(setup);
	}

	@Override public final SendRouting createInitializer() {
		return new MixerSendRouting((ChannelLayout) model);
	}

	@Override public final AdapterFactory createClock() {
		return new FloatSignalSource(controller);
	}

	@Override public final void onPrepare(AppSettings settings) throws MixerException {
		loadedPreset = loadConfig(settings);
		if (loadedPreset != null)
			((DeviceSettings) model).applySettings(loadedPreset);

		Callback listener = transport.getConfig();
		ChannelRegistry registry = new ChannelRegistry();
		// Without a device client the factory gets a new empty registry; with one it shares the
		// client's sender statistics.
		if (listener instanceof DeviceClient) {
			registry = ((DeviceClient) listener).sender.stats;
		}
		ProcessorFactory f = new ProcessorFactory(registry, (ChannelLayout) model);
		// Registered here so that onConfigured and createInputGroups can fetch it back by class.
		locator.register(f);

		if (settings.projectState.valid) {
			Iterator iterator = settings.projectState.slots.iterator();
			while (iterator.hasNext()) {
				Slot slot = (Slot) iterator.next();
				// Slot values are resolved to channel indices.
				slot.current = resolveIndex(slot.value);
			}
		}
	}

	@Override public final void onConfigured(StorageManager processor, AppSettings settings) {
		super.onConfigured(processor, settings);
		if (loadedPreset != null)
			setEnabledFlags(loadedPreset.inputSendMix);
		else {
			// without a loaded preset only the last entry is enabled
			byte[] sends = new byte[((DeviceSettings) model).inputType.length / 2];
			sends[sends.length - 1] = 1;
			setEnabledFlags(sends);
		}

		// read-only: no rack module
		if (config.readOnly) return;

		ChannelFactory controls = (ProcessorFactory) locator.get(ProcessorFactory.class);
		// Reached only when not read-only; the cast throws ClassCastException if the route slot is
		// not ZeroOffsets.
		modelBank = new RackModule((ZeroOffsets) controls.createRouteSlot(), controller, this);
	}

	@Override public final Rack<?> createEffects() {
		return new RackBuilder(this);
	}

	@Override public final void configureChannels(AppSettings settings) {
		// Only a project without valid saved state gets a new level group and RTA; the
		// ParamWatcher is created either way.
		if (!settings.projectState.valid) {
			effects.level = new ParamGroup(effects, session.getEventBus());
			setRta(RtaFactory.create(this));
		}

		new ParamWatcher(this);
	}

	@Override public final ListenerHub createSceneModel() {
		return new StateTracker(this);
	}

	// Factory methods and configuration builders

	@Override public final BatchBuilder createLevels(Selection selection) {
		return new EffectChainFactory(this, selection);
	}

	@Override public final ItemSource createSource(Track name, int widgetId) {
		return new LinkedSource(this, name, widgetId);
	}

	@Override public final ConsoleRouter createLinker() {
		return modelBank;
	}

	private DeviceSettings initDocument() {
		// Each call makes a new DeviceSettings for the context index and overwrites the settings
		// field with it.
		return settings = new DeviceSettings(context.index);
	}

	/**
	 * No dynamics navigator here, and createScope likewise returns null.
	 */
	@Override public final SceneNavigator createDynamics() {
		return null;
	}

	@Override public final ChartScales createMeters() {
		return new ChannelChartScales(this);
	}

	@Override public final MuteGroupBase[] createMuteGroups(AppSettings o) {
		return new MuteGroupBase[0];
	}

	/**
	 * Everything goes into one group with index 0. For entries with counts 2, then counts 0 and
	 * weight 3, it adds two ThreeBandSetup inputs for device 0, then three MicInput placeholders.
	 * deviceIndex advances even for empty entries, so it always equals the entry's position in the
	 * list.
	 */
	@Override public final List<ItemGroup> createInputGroups() {
		ProcessorFactory controls = locator.get(ProcessorFactory.class);
		List<ItemGroup> display = new ArrayList<>();
		ItemGroup group = new ItemGroup(0);
		display.add(group);
		int deviceIndex = 0;
		for (ChannelInfo channel : ((DeviceSettings) model).channels) {
			int nChannels = channel.counts;
			int channelIndex;
			for (channelIndex = 0; channelIndex < nChannels; channelIndex++) {
				ExtendedOffsets offsets = controls.stageboxInput(deviceIndex, channelIndex);
				group.items.add(new ThreeBandSetup(offsets, controller, adapterFactory, meters));
			}

			// no channels of this type: fill the space with placeholder inputs
			if (nChannels == 0) {
				for (channelIndex = 0; channelIndex < channel.weight; channelIndex++)
					group.items.add(new MicInput());
			}
			deviceIndex++;
		}
		return display;
	}

	@Override public final DelayControl createRta() {
		return new WrappedProcessor(this);
	}

	@Override public final OptionSource createScope() {
		return null;
	}

	@Override public final int getChannelCount() {
		// Fixed at 28 whatever model is loaded.
		return 28;
	}

	@Override public final AbstractMixer createModel() {
		return initDocument();
	}
}
