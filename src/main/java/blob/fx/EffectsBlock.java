/*
 * Runs one effect slot of the rack, which holds a stored model name under "fx.<n>.mdl", a mix
 * level and 33 parameter controls. It swaps in the effect module that the chosen name maps to. A
 * ChoiceOption turns the name into an index into NAMES. The ItemPicker uses that index to ask
 * findModule for a fresh module, resets it, and on apply replaces this block's entry in the owning
 * rack. findModule ids match NAMES positions, and subclasses extend the range by overriding it.
 * getChannels builds the menu of selectable models from the same lookup.
 */
package blob.fx;

import blob.adapter2.AdapterFactory;
import blob.dynamics5.StripControls;
import blob.effects5.AngelAmp;
import blob.effects5.Ambience;
import blob.effects5.BbdDelay;
import blob.effects5.BluePlate;
import blob.effects5.BodyRez;
import blob.effects5.ChamberReverb;
import blob.effects5.ConcertReverb;
import blob.effects5.DelayReverb;
import blob.effects5.DeluxeAmp;
import blob.effects5.DimensionChorus;
import blob.effects5.DoubleVocal;
import blob.effects5.DualDeesser;
import blob.effects5.DualPitch;
import blob.effects5.ExciterEffect;
import blob.effects5.ExternalSource;
import blob.effects5.GatedReverbEffect;
import blob.effects5.GraphicEqEffect;
import blob.effects5.HallReverbEffect;
import blob.effects5.JazzCleanAmpEffect;
import blob.effects5.MoodFilter;
import blob.effects5.MultiBandCombinator;
import blob.effects5.OilcanDelay;
import blob.effects5.Phaser;
import blob.effects5.PiaEqualizer;
import blob.effects5.PitchFix;
import blob.effects5.PlateReverb;
import blob.effects5.PrecisionLimiter;
import blob.effects5.PsychoBass;
import blob.effects5.RackAmp;
import blob.effects5.ReverseReverb;
import blob.effects5.RoomReverb;
import blob.effects5.RotarySpeakerFx;
import blob.effects5.ShimmerReverbFx;
import blob.effects5.SpringReverbFx;
import blob.effects5.StereoChorusFx;
import blob.effects5.StereoDelayFx;
import blob.effects5.StereoFlangerFx;
import blob.effects5.StereoPitchFx;
import blob.effects5.SubMonsterFx;
import blob.effects5.SuboctaverFx;
import blob.effects5.TapeDelayFx;
import blob.effects5.TapeMachineFx;
import blob.effects5.TremoloPanner;
import blob.effects5.UkRockAmp;
import blob.effects5.UltraEnhancer;
import blob.effects5.UltratapDelay;
import blob.effects5.VRoom;
import blob.effects5.VintagePlate;
import blob.effects5.VintageReverb;
import blob.effects5.Vss3Reverb;
import blob.effect7.LevelsEffect;
import blob.equalizer2.FiveBandEq;
import blob.equalizer2.FourBandEq;
import blob.equalizer2.FourBandEqualizer;
import blob.equalizer2.HarmonicExciter;
import blob.equalizer2.ParametricEqualizer;
import blob.equalizer2.ThreeBandEqualizer;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.om.ChannelConfig;
import blob.od.ChoiceOption;
import blob.od.DependentToggle;
import blob.od.ItemPicker;
import blob.od.OptionFactory;
import blob.paths.EventRouter;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleCategory;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;
import blob.scale.BaseScale;
import blob.scene3.Stored;
import blob.validation.Validator;
import blob.mixer37.MixerBase;

import java.util.ArrayList;
import java.util.List;

public class EffectsBlock extends ModuleBank implements StripControls {

	/**
	 * Wraps a LevelsEffect that has no module of its own: reset builds a new effect through the
	 * factory and adopts its children, while the name, category and tag stay as given.
	 */
	public static final class EffectSlot<T extends LevelsEffect> extends Module<EffectsBlock> {

		/**
		 * Stays null until reset first runs, and is replaced by a new instance on every reset.
		 */
		public T effect;
		public final int slotIndex;
		private final String name;
		private final ModuleCategory category;
		private final String key;
		private final EffectFactory<T> factory;

		public EffectSlot(EffectsBlock bank, EffectFactory<T> factory, int slotIndex, String name, ModuleCategory category, String key) {
			super(bank);
			this.factory = factory;
			this.slotIndex = slotIndex;
			this.name = name;
			this.category = category;
			this.key = key;
		}

		@Override
		public final void reset() {
			// The factory receives the owning block, and children is cleared before refilling so
			// that controls of the previous effect instance do not linger.
			effect = factory.create(this.bank);
			children.clear();
			children.addAll(effect.getChildren());
		}

		@Override
		public final String getModuleName() {
			return name;
		}

		@Override
		public final ModuleCategory getCategory() {
			return category;
		}

		@Override
		public final String getTag() {
			return key;
		}
	}

	/**
	 * Builds one effect bound to the given controls; EffectSlot passes its owning block here.
	 */
	public interface EffectFactory<T extends LevelsEffect> {
		T create(StripControls bank);
	}

	/**
	 * A name's position in this array is its model id: the ChoiceOption maps a stored name such as
	 * "HALL" to index 2, which findModule turns into a HallReverbEffect. The 65 entries cover ids
	 * 0 to 64, and "NONE" at 0 falls to the EmptyRack default.
	 */
	private static final String[] NAMES = {"NONE", "EXT", "HALL", "ROOM", "CHAMBER", "PLATE", "CONCERT", "AMBI", "V-ROOM", "V-REV", "V-PLATE", "GATED", "REVERSE", "DEL/REV", "SHIMMER", "SPRING", "DIMCRS", "CHORUS", "FLANGER", "ST-DL", "TAP-DL", "TAPE-DL", "OILCAN", "BBD-DL", "PITCH", "D-PITCH", "VSS3", "BPLATE", "GEQ", "PIA", "DOUBLE", "PCORR", "LIMITER", "DE-S2", "ENHANCE", "EXCITER", "P-BASS", "ROTARY", "PHASER", "PANNER", "TAPE", "MOOD", "SUB", "RACKAMP", "UKROCK", "ANGEL", "JAZZC", "DELUXE", "SOUL", "E88", "E84", "F110", "PULSAR", "MACH4", "BODY", "C5-CMB", "SUB-M", "V-IMG", "DEQ3", "SPKMAN", "*EVEN*", "*SOUL*", "*VINTAGE*", "*BUS*", "*MASTER*"};

	/**
	 * Float level stored under "fx.<n>.fxmix", defaulting to 100.
	 */
	@Stored(key = "fxLvl", depth = 2)
	public Model<Float> fxLevel;
	/**
	 * Filled in the constructor with 33 controls keyed "fx.<n>.1" to "fx.<n>.33", then handed to
	 * the ItemPicker.
	 */
	@Stored(key = "raw")
	public OptionFactory[] channels;

	public final ChannelConfig mixer;
	private final DependentToggle bypass;

	/**
	 * Order matters here: mixer is assigned before fxLevel reads mixer.mixParam, and channels is
	 * filled before the ItemPicker receives it.
	 */
	public EffectsBlock(Rack<?> rack, int index, MixerBase<?> session) {
		super(rack, index);
		allocatePorts(2);
		bypass = new DependentToggle(session, index);
		channels = new OptionFactory[33];
		mixer = (ChannelConfig) session.meters;

		final EventRouter router = session.getController();
		final AdapterFactory adapters = session.adapterFactory;

		// Keys are 1-based: block index 0 uses "fx.1", which gives "fx.1.mdl" and parameter keys
		// "fx.1.1" through "fx.1.33".
		final String bankKey = "fx." + (index + 1);
		// Blocks 0 to 7 default to the HALL model, and later blocks default to NONE.
		final Model<String> mdl = adapters.forString(bankKey + ".mdl", index < 8 ? "HALL" : "NONE", new Validator[0]);
		router.addHandler(mdl);
		final ChoiceOption mdlOpt = new ChoiceOption(mdl, NAMES, (BaseScale) null);
		fxLevel = adapters.forFloat(bankKey + ".fxmix", 100f, mixer.mixParam);
		router.addHandler(fxLevel);
		for (int i = 0; i < channels.length; i++) {
			OptionFactory b = new OptionFactory(router, bankKey + "." + (i + 1), 0f);
			b.setListener((r, raw) -> {});
			router.addHandler(b);
			channels[i] = b;
		}
		// The picker gets the model option and the parameter controls, and calls back into this
		// block to build, choose and apply modules.
		modulator = new ItemPicker<>(mdlOpt, channels, session.isReady(), session.session.getEventBus(), new ItemPicker.PickerCallbacks() {

			// Builds a new module for the id and resets it, so that an EffectSlot has its effect
			// and children in place before the picker uses it; a null from findModule is passed on
			// as null.
			private Module<?> moduleAt(int index) {
				final Module<?> mod = findModule(index);
				if (mod == null) {
					return null;
				}
				mod.reset();
				return mod;
			}

			private void propagate(Module<?> slot) {
				// Puts the applied module into the owning rack at this block's bank index,
				// replacing whatever was there.
				rack.replaceModule(getBankIndex(), slot);
			}

			@Override
			public final void onNodeChosen(ParamNode nod) {
				((Module<?>) nod).propagateSlot(0, null);
			}

			@Override
			public final void onNodeApplied(ParamNode del) {
				propagate((Module<?>) del);
			}

			@Override
			public final DataModelNode findNode(int id) {
				// Nothing is cached, so every lookup yields a newly built module.
				return moduleAt(id);
			}
		});

		// The stored model index is applied only after the picker is installed as the integer
		// source, so the block starts on the model that was saved.
		configureIntSource(modulator);
		applyIndex(mdlOpt.currentIndex());
	}

	@Override
	public Module<?> findModule(int id) {
		// Each call builds a new instance. Ids 1 to 56 are handled here; 0, negative and larger
		// ids give an EmptyRack, which the subclasses take as "not handled" before checking their
		// own ids.
		switch (id) {
			case 1:
				return new ExternalSource(this);
			case 2:
				return new HallReverbEffect(this);
			case 3:
				return new RoomReverb(this);
			case 4:
				return new ChamberReverb(this);
			case 5:
				return new PlateReverb(this);
			case 6:
				return new ConcertReverb(this);
			case 7:
				return new Ambience(this);
			case 8:
				return new VRoom(this);
			case 9:
				return new VintageReverb(this);
			case 10:
				return new VintagePlate(this);
			case 11:
				return new GatedReverbEffect(this);
			case 12:
				return new ReverseReverb(this);
			case 13:
				return new DelayReverb(this);
			case 14:
				return new ShimmerReverbFx(this);
			case 15:
				return new SpringReverbFx(this);
			case 16:
				return new DimensionChorus(this);
			case 17:
				return new StereoChorusFx(this);
			case 18:
				return new StereoFlangerFx(this);
			case 19:
				return new StereoDelayFx(this);
			case 20:
				return new UltratapDelay(this);
			case 21:
				return new TapeDelayFx(this);
			case 22:
				return new OilcanDelay(this);
			case 23:
				return new BbdDelay(this);
			case 24:
				return new StereoPitchFx(this);
			case 25:
				return new DualPitch(this);
			case 26:
				return new Vss3Reverb(this);
			case 27:
				return new BluePlate(this);
			case 28:
				return new GraphicEqEffect(this);
			case 29:
				return new PiaEqualizer(this);
			case 30:
				return new DoubleVocal(this);
			case 31:
				return new PitchFix(this);
			case 32:
				return new PrecisionLimiter(this, 0);
			case 33:
				return new DualDeesser(this);
			case 34:
				return new UltraEnhancer(this, 0, false);
			case 35:
				return new ExciterEffect(this);
			case 36:
				return new PsychoBass(this);
			case 37:
				return new RotarySpeakerFx(this);
			case 38:
				return new Phaser(this);
			case 39:
				return new TremoloPanner(this);
			case 40:
				return new TapeMachineFx(this, false);
			case 41:
				return new MoodFilter(this);
			case 42:
				return new SuboctaverFx(this);
			case 43:
				return new RackAmp(this);
			case 44:
				return new UkRockAmp(this);
			case 45:
				return new AngelAmp(this);
			case 46:
				return new JazzCleanAmpEffect(this);
			case 47:
				return new DeluxeAmp(this);
			case 48:
				// Ids 48 to 53 wrap equalizer classes in EffectSlot, which supplies the name,
				// category and tag, with slot indexes 1 to 6 in order.
				return new EffectSlot<>(this, channel -> new FourBandEq(channel, true, mixer, 0), 1, "Soul Analogue", ModuleCategory.EQ, "wing_fx_soul_eq_sm");
			case 49:
				return new EffectSlot<>(this, FourBandEqualizer::new, 2, "E88", ModuleCategory.EQ, "wing_fx_even88e_sm");
			case 50:
				return new EffectSlot<>(this, channel -> new ThreeBandEqualizer(channel, true, mixer), 3, "E84", ModuleCategory.EQ, "wing_fx_even84e_sm");
			case 51:
				return new EffectSlot<>(this, ParametricEqualizer::new, 4, "F110", ModuleCategory.EQ, "wing_fx_fort110_sm");
			case 52:
				return new EffectSlot<>(this, channel -> new FiveBandEq(channel, 1), 5, "Pulsar", ModuleCategory.EQ, "wing_fx_pulsar_sm");
			case 53:
				return new EffectSlot<>(this, channel -> new HarmonicExciter(channel, true, true, 0), 6, "Mach 4", ModuleCategory.EQ, "wing_fx_mach_eq_sm");
			case 54:
				return new BodyRez(this);
			case 55:
				return new MultiBandCombinator(this);
			case 56:
				return new SubMonsterFx(this);
			default:
				return new EmptyRack(this);
		}
	}

	@Override
	public final ModuleInfo[] getChannels() {
		List<ModuleInfo> mdls = new ArrayList<>();
		mdls.add(new ModuleInfo("None", ModuleCategory.MISC, 0));
		mdls.add(new ModuleInfo("External", ModuleCategory.MISC, 1));
		// Blocks 0 to 7 list ids from 2 upward, and later blocks start at 28; for example, block 9
		// of the base class lists None, External and ids 28 to 56.
		int ctgId = bankIndex < 8 ? 2 : 28;
		for (int i = ctgId; i < 65; i++) {
			Module<?> md = findModule(i);
			if (!(md instanceof EmptyRack)) {
				mdls.add(new ModuleInfo(md, i));
			}
		}
		return mdls.toArray(new ModuleInfo[0]);
	}

	@Override
	public final OptionFactory[] bandControls() {
		// Returns the array held in channels itself, so callers work on the same controls.
		return channels;
	}

	@Override
	public final Model<Boolean> bypassControl() {
		return bypass;
	}

	@Override
	public final Model<Float> frequencyControl() {
		// This block has no frequency or Q control, so callers get null from both.
		return null;
	}

	@Override
	public final Model<Float> qControl() {
		return null;
	}

	@Override
	public final Model<Integer> getIntSource() {
		// Returns the ItemPicker built in the constructor.
		return modulator;
	}
}
