/*
 * Hosts one effect position whose selected module is an index held in the modulator adapter. That
 * index maps to a display name through moduleNames and to a concrete Module through findModule.
 * The constructor registers eight Slot objects with the root controller's event router, one per
 * channel key, and effect modules reach their console controls through getSlot. Each Slot turns
 * incoming console messages into per-key LinkParamFactory values. When one of those values
 * changes, the Slot rebuilds its last message with the current values and sends it back through
 * setConsoleValue.
 */
package blob.effects4;

import blob.adapter2.DataAdapter;
import blob.binding3.FloatProperty;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.nn.LinkParamFactory;
import blob.nn.LinkValueHolder;
import blob.mixer39.MixerModule;
import blob.params2.KeyBuilder;
import blob.paths.EventRouter;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueMap;

public final class EffectHost extends EffectSlot
{
	private final List<Slot> slots = new ArrayList<>();

	public EffectHost(EffectRack effectRack, int fxID, KeyBuilder keyBuilder, MixerModule root)
	{
		super(effectRack, fxID, fxID);
		context = root;
		modulator = DataAdapter.of(0);
		modulator.addListener(this);

		final EventRouter router = root.getController();

		// Eight slots, channels 0 to 7, each keyed by fxID and channel; modules fetch them with
		// getSlot, so asking for channel 8 or more throws IndexOutOfBoundsException from the list.
		for (int channel = 0; channel < 8; channel++)
		{
			final Slot slot = new Slot(KeyBuilder.virtualInternalFxProperty(fxID, channel), router);
			slots.add(slot);
			router.addHandler(slot);
		}

		allocatePorts(8);

		// slotStates is already allocated here because field initializers run right after the
		// super call, before this body; every port from 0 to 108 gets its own property, so getPort
		// never returns null inside that range.
		for (int i = 0; i < slotStates.length; i++)
			slotStates[i] = new FloatProperty();

		nameParam = root.adapterFactory.forString(KeyBuilder.internalFxSink(fxID), "", new Validator[0]);
		router.addHandler(nameParam);
		// applyIndex(0) is called last, once slots, ports and the name parameter are in place,
		// with the same 0 the modulator starts at.
		applyIndex(0);
	}

	final MixerBase<?> context;
	/**
	 * Position in this array is the module index held by the modulator and used by findModule;
	 * entry 0 is the empty name for no module, and the numbering must stay in step with the cases
	 * in findModule.
	 */
	String[] moduleNames = new String[]
	{
		"",
		"EnlightenmentBass",
		"MultibandCompressor",
		"Ambience",
		"Automixer",
		"ChamberReverb",
		"DN780",
		"HallReverb",
		"PlateReverb",
		"VintageRoom",
		"M350Reverb",
		"Vss3",
		"VSS4",
		"Delay",
		"LostInEcho",
		"StereoDelay",
		"OceanEQ",
		"GEQ",
		"TC2290",
		"PIE",
		"Red3Comp",
		"2500",
		"BBX160a",
		"KTBusComp",
		"ChannelLimiter",
		"B1L",
		"DeEsser",
		"DualDeEsser",
		"KT1176LimitingAmp",
		"HD670",
		"HD2A",
		"MD4",
		"MultibandDynamics",
		"SmartDynamics",
		"SQ1Compressor",
		"Stressor",
		"TransientGate",
		"WaveDesigner",
		"Chorus",
		"Flanger",
		"Phaser",
		"PitchShifter",
		"RotarySpeaker",
		"UDVD",
		"Glow",
		"MHarmonics",
		"SubMonster",
	};

	/**
	 * Port storage read directly by getPort; valid port numbers are 0 to 108, and any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private final FloatProperty[] slotStates = new FloatProperty[109];
	
	public final Slot getSlot(int index) {return slots.get(index);}
	
	@Override
	public final FloatProperty getPort(int portNum) {return slotStates[portNum];}
	
	/**
	 * Linear search for the first equal name; a name not in the table falls back to index 0, the
	 * empty entry, so "Delay" gives 13 and an unknown name gives 0. The modulator is written only
	 * when the index differs, so reselecting the current module fires no change.
	 */
	final void setModule(String moduleName)
	{
		int index = 0;
		
		for (int i = 0; i < moduleNames.length; i++)
			if (moduleNames[i].equals(moduleName))
			{
				index = i;
				break;
			}

		if (index != modulator.getValue())
			modulator.setValue(index, null);
	}

	/**
	 * Indexes moduleNames with the modulator value directly, so that value must lie between 0 and
	 * 46 or this throws ArrayIndexOutOfBoundsException.
	 */
	final String getModuleName()
	{
		final int index = modulator.getValue();
		return moduleNames[index];
	}
	
	/**
	 * Builds a new module on every call, handing it this host so it can reach slots and ports;
	 * indices without a case, such as 0, 4, 31, 32 or anything above 46, get an EmptyRack.
	 */
	@Override
	public final Module<?> findModule(int index)
	{
		final Module<?> module;
		
		switch (index)
		{
			case 1: module = new EnlightenmentBass(this); break;
			case 2: module = new CompressorModule(this); break;
			case 3: module = new AmbientReverb(this); break;
			case 5: module = new ChamberReverb(this); break;
			case 6: module = new Reverberator(this); break;
			case 7: module = new HallReverbPreset(this); break;
			case 8: module = new PlateReverbModule(this); break;
			case 9: module = new VintageReverb(this); break;
			case 10: module = new TcM350Delay(this); break;
			case 11: module = new Vss3Reverb(this); break;
			case 12: module = new Vss4Reverb(this); break;
			case 13: module = new DelayModule(this); break;
			case 14: module = new LostInEchoPreset(this); break;
			case 15: module = new StereoDelay(this); break;
			case 16: module = new OceanEq(this); break;
			case 17: module = new GraphicEqPreset(this); break;
			case 18: module = new Tc2290Delay(this); break;
			case 19: module = new PieModule(this); break;
			case 20: module = new RCompModule(this); break;
			case 21: module = new Pia2500Module(this); break;
			case 22: module = new BbxCompressor(this); break;
			case 23: module = new KtBusCompressorPreset(this); break;
			case 24: module = new ChannelLimiter(this); break;
			case 25: module = new B1LCompressor(this); break;
			case 26: module = new DeEsser(this); break;
			case 27: module = new DualDeEsser(this); break;
			case 28: module = new Kt1176LimiterPreset(this); break;
			case 29: module = new Hd670CompressorPreset(this); break;
			case 30: module = new Hd2aCompressorPreset(this); break;
			case 33: module = new SmartDynamics(this); break;
			case 34: module = new Sq1Compressor(this); break;
			case 35: module = new Stressor(this); break;
			case 36: module = new TransientGate(this); break;
			case 37: module = new WaveDesignerEffect(this); break;
			case 38: module = new Chorus(this); break;
			case 39: module = new Flanger(this); break;
			case 40: module = new PhaserModule(this); break;
			case 41: module = new PitchShifterModule(this); break;
			case 42: module = new RotarySpeakerModule(this); break;
			case 43: module = new VoiceDoubler(this); break;
			case 44: module = new GlowDistortionPreset(this); break;
			case 45: module = new HarmonicsModule(this); break;
			case 46: module = new SubMonster(this); break;

			default: module = new EmptyRack(this); break;
		}
		
		return module;
	}

	/**
	 * An EmptyRack entry at index 0 goes first, then one entry per moduleNames index whose
	 * findModule result is not an EmptyRack; index 0 itself yields an EmptyRack, so it is not
	 * listed twice, giving 43 modules plus the empty entry. Each call constructs a module for all
	 * 47 indices.
	 */
	@Override
	public final ModuleInfo[] getChannels()
	{
		final List<ModuleInfo> items = new ArrayList<>();
		items.add(new ModuleInfo(new EmptyRack(this), 0));
		
		for (int i = 0; i < moduleNames.length; i++)
		{
			final Module<?> module =  findModule(i);

			if (!(module instanceof EmptyRack))
				items.add(new ModuleInfo(module, i));
		}
		
		final ModuleInfo[] itemsA = items.toArray(new ModuleInfo[0]);
		return itemsA;
	}
	
 	/**
 	 * Per-channel store that is both a router handler for its console key and a listener on each
 	 * of its parameter factories, so values come in through applyValue and go back out through
 	 * dataChanged.
 	 */
 	public final class Slot extends LinkValueHolder implements DataListener<Object>
	{
		public Slot(String key, EventRouter router)
		{
			super(key, router);
		}

		/**
		 * Console control name to factory; a key keeps one factory for the life of the slot,
		 * shared by every module binding and every incoming message.
		 */
		public final Map<String, LinkParamFactory> params = new HashMap<>();

		/**
		 * Created on first request with value 0f; the listener is added after that setValue, so
		 * seeding a new factory does not call dataChanged.
		 */
		public final LinkParamFactory getParam(String key)
		{
			LinkParamFactory factory = params.get(key);

			if (factory == null)
			{
				factory = new LinkParamFactory();
				factory.setValue(0f, this);
				factory.addListener(this);
				params.put(key, factory);
			}

			return factory;
		}

		/**
		 * Most recent message that carried a controls map; dataChanged uses it as the template for
		 * outgoing messages and does nothing while it is null.
		 */
		private ConsoleValue lastValue;
		
		@Override
		public final void applyValue(ConsoleValue value)
		{
			// Messages that are not maps, or maps with no controls entry, are ignored and leave
			// lastValue as it was.
			if (!value.hasMap())
				return;

			final ConsoleValue controls = value.getMap().getContentsMap().get("controls");

			if (controls == null)
				return;

			// Stored before the loop, so any dataChanged raised by the setValue calls below
			// rebuilds from this message rather than the previous one.
			lastValue = value;

			for (Map.Entry<String, ConsoleValue> element: controls.getMap().getContentsMap().entrySet())
			{
				final String key = element.getKey();

				if (key.isEmpty())
					continue;

				// The factory is fetched before the type check, so every non-empty key in the
				// message gets an entry in params even when its value type is skipped; dataChanged
				// relies on this when it looks keys up.
				final DataAdapter adapter = getParam(key);
				final ConsoleValue p = element.getValue();
				final Object pV;

				if (p.hasFloat())
					pV = p.getFloat();
				else if (p.hasInt32())
					pV = p.getInt32();
				else if (p.hasBool())
					pV = p.getBool();
				else
					continue;

				// Values are compared as boxed objects, so a float 1.0 and an int 1 count as
				// different and the write goes through.
				if (!pV.equals(adapter.getValue()))
					adapter.setValue(pV, null);
			}
		}

		/**
		 * Only keys present in the last message are sent, each typed by its current Java value.
		 * Example: last controls {threshold: float -20, ratio: float 4}; after the threshold
		 * factory changes to -12, the outgoing controls hold threshold -12 and ratio 4.
		 */
		@Override
		public final void dataChanged(Object oldVal, Object newVal)
		{
			if (lastValue == null)
				return;

			if (newVal == null)
				return;

			final ConsoleValue controls = lastValue.getMap().getContentsMap().get("controls");

			// Starts from a copy of the old controls map, so an entry whose current value is not
			// Float, Integer or Boolean keeps its old content.
			final ConsoleValueMap.Builder contentBuilder = controls.getMap().toBuilder();

			for (Map.Entry<String, ConsoleValue> element: controls.getMap().getContentsMap().entrySet())
			{
				final String key = element.getKey();

				if (key.isEmpty())
					continue;

				final Object value = params.get(element.getKey()).getValue();
				final ConsoleValue.Builder valueBuilder = ConsoleValue.newBuilder();

				if (value instanceof Float)
					valueBuilder.setFloat((float) value);
				else if (value instanceof Integer)
					valueBuilder.setInt32((int) value);
				else if (value instanceof Boolean)
					valueBuilder.setBool((boolean) value);
				else
					continue;

				contentBuilder.putContents(element.getKey(), valueBuilder.build());
			}

			// The whole last message is copied and only its controls entry replaced, so other
			// entries of the outer map go out unchanged.
			final ConsoleValue.Builder valueBuilder = lastValue.toBuilder();

			valueBuilder.setMap(valueBuilder
					.getMap()
					.toBuilder()
					.putContents("controls", ConsoleValue
							.newBuilder()
							.setMap(contentBuilder)
							.build()));

			setConsoleValue(valueBuilder.build());
		}

	}
}
