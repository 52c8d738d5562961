/*
 * Adapts the shared mixer base to this console: each override builds one component, and several
 * return null, an empty list or zero. configureChannels creates the local input module and the
 * reconnect listener, which createLinker and dispose later use. createLevels fills the voice track
 * array that channelsInBlock and getChannel read. onPrepare builds the StripLabels helper that
 * createMuteGroups reads for its paths, runs the base preparation, and then rejects any slot whose
 * mix number is beyond the model's outputs.
 */
package blob.touchmix;

import blob.slots2.Slot;
import blob.slots2.Selection;
import blob.localinput.LocalInputModule;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.sends.SendSlot;
import blob.mixer14.Block;
import blob.errors.MixerException;
import blob.mixer13.BusConfigurator;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer32.NoSendRouting;
import blob.mixer32.SendRouting;
import blob.mutegroup.MuteGroupBase;
import blob.control2.VoiceController;
import blob.mixer37.MixerBase;
import blob.link3.ReconnectListener;
import blob.effect4.SlotBank;
import blob.ek.ChartScales;
import blob.filter3.OptionSource;
import blob.latency.DelayControl;
import blob.mixmodel.TouchMixModel;
import blob.mixnet.MixStateSync;
import blob.mixnet.StripLabels;
import blob.model3.Model;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.buseditor.BusEditorFactory;
import blob.pipeline.BatchBuilder;
import blob.touchmixscales.ParamTable;
import blob.touchmixdevice.MixSlot;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;
import blob.layers.ColorLayerSource;
import blob.layers.LayerSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A touchmix, with handling specific to that instrument
 
*/
public final class MixEngine extends MixerBase
{
	/**
	 * Set in configureChannels and handed out by createLinker, so it is null until
	 * configureChannels has run.
	 */
	LocalInputModule display;
	/**
	 * Filled by createLevels; channelsInBlock and getChannel index into it, so both need
	 * createLevels to have run first.
	 */
	Track [] voices; 
	StripLabels scheduler;
	/**
	 * Created in configureChannels; dispose calls unregister on it, so disposing before
	 * configureChannels would throw a NullPointerException.
	 */
	private ReconnectListener monitor;
	
	public MixEngine(MixSlot slot)
	{
		super(slot);
	}

	@Override
	public final void dispose(AppSettings settings)
	{
		super.dispose(settings);
		// The base teardown runs first, then the listener stops receiving events from the session
		// queue.
		monitor.unregister();
	}
	
	@Override
	public final ListenerHub createSceneModel()
	{
		return new MixStateSync(this);
	}

	@Override
	public final List<Track> channelsInBlock(Block block)
	{
		// Block number 2 lists the voice tracks as a fixed-size list view of the array; every
		// other block uses the base mapping.
		if (block.number == 2)
			return Arrays.asList(voices);
		else
			return super.channelsInBlock(block);
	}

	@Override
	public final void onPrepare(AppSettings settings) throws MixerException
	{
		// Built before the base preparation; createMuteGroups reads its mute paths.
		scheduler = new StripLabels();
		super.onPrepare(settings);
		// Valid mix numbers are 0 to outputCount - 1; with 8 mix types and 2 stereo mixes,
		// outputCount is 10, so 9 passes and 10 throws.
		int outputCount = ((TouchMixModel) model).mixType.length+((TouchMixModel) model).stereoMix.length;
		for (Slot slot : settings.projectState.slots)
			if (slot.current >= outputCount)
				throw new MixerException("Mix "+ slot.current +" not available");
	}

	@Override
	public final LayerSource createBinding()
	{
		return new ColorLayerSource(this);
	}
	
	@Override
	public final void configureChannels(AppSettings settings)
	{
		display = new LocalInputModule(this);
		BusConfigurator.applyBusConfigs(this);
		monitor = new ReconnectListener(this, session.getEventQueue());
	}

	/** Builds the editor and creates one track per voice bus entry */
	@Override
	public final BatchBuilder createLevels(Selection selection)
	{
		BusEditorFactory editor = new BusEditorFactory(this, selection);
		// One track per fxSendType entry, each made by the editor's track factory; calling this
		// again replaces the earlier array.
		voices = new Track[((TouchMixModel) model).fxSendType.length];
		for (int i = 0; i < voices.length; i++)
			voices[i] = editor.trackFactory.create();
		return editor;
	}

	@Override
	public final ItemSource createSource(Track track, int number)
	{
		return new VoiceController(track);
	}
	
	@Override
	public final ConsoleRouter createLinker()
	{
		return display;
	}

	@Override
	public final Rack<?> createEffects()
	{
		return new SlotBank(this);
	}

	private TouchMixModel initDocument()
	{
		// The casts of model to TouchMixModel elsewhere in this class need model to be of this
		// type.
		return new TouchMixModel(context);
	}

	@Override
	public final SendRouting createInitializer()
	{
		SendRouting r = new NoSendRouting(model);
		// Both the mix type and main type models get selector value 1.
		r.setSelector(((TouchMixModel) model).mixType, 1);
		r.setSelector(((TouchMixModel) model).mainType, 1);
		return r;
	}

	@Override
	public final Track getChannel(SendSlot slot)
	{
		// A negative send index names a voice track: -1 gives voices[0] and -3 gives voices[2]; an
		// index past the array throws ArrayIndexOutOfBoundsException.
		if (slot.sendIndex < 0)
			return voices[-slot.sendIndex-1];
		
		return super.getChannel(slot);
	}

	@Override
	public final SceneNavigator createDynamics()
	{
		return null;
	}
	
	@Override
	public final ChartScales createMeters()
	{
		return new ParamTable(this);
	}
	
	@Override
	public final MuteGroupBase[] createMuteGroups(AppSettings settings)
	{
		// One validator pair is shared by all eight name models: NullOption plus a 20-character
		// limit.
		Validator[] vs = {new NullOption(), new MaxLengthValidator(20)};
		
		MuteGroupBase[] gs = new MuteGroupBase[8];
		for (int i = 0; i < gs.length; i++)
		{
			// Group i uses index i for its mute path, its name path and its group number; each
			// model is registered with the controller before it is wrapped.
			Model mute = adapterFactory.forBoolean(scheduler.muteParamPath(i), false);
			controller.addHandler(mute);
			Model name = adapterFactory.forString(scheduler.muteNamePath(i), "", vs);
			controller.addHandler(name);
			gs[i] = new MuteGroupBase(mute, name, i);
		}
		
		return gs;
	}

	/** No item groups */
	@Override
	public final List<ItemGroup> createInputGroups()
	{
		return new ArrayList<ItemGroup>();
	}

	/** No delay control */
	@Override
	public final DelayControl createRta()
	{
		return null;
	}

	@Override
	public final OptionSource createScope()
	{
		return null;
	}

	@Override
	public final int getChannelCount()
	{
		return 0;
	}

	@Override
	public final AbstractMixer createModel()
	{
		return initDocument();
	}
}
