/*
 * Represents one insert effect slot: a boolean model for whether the slot works as an insert, plus
 * a numbered catalogue of sixty-one effect types. The constructor derives the slot's address from
 * the base path and its index, registers the insert flag with the mixer's controller and as
 * parameter "ins", and attaches two listeners, one per meter. findModule turns a type number into
 * a new module object, and getChannels probes those numbers upward from 0 to build the full list
 * of choices. The numbers are dense from 0 to 60, and getChannels relies on that.
 */
package blob.xair.fx;

import blob.channel8.AbstractChannel;
import blob.xair.mixers.MixerCore;
import blob.effects6.AmbienceEffect;
import blob.effects6.ChamberReverbEffect;
import blob.effects6.ChorusChamberEffect;
import blob.effects6.DelayChamber;
import blob.effects6.DelayChorus;
import blob.effects6.DelayFlanger;
import blob.effects6.DimensionC;
import blob.effects6.DualCombinator;
import blob.effects6.DualDeEsser;
import blob.effects6.DualEnhancer;
import blob.effects6.DualExciter;
import blob.effects6.DualFairComp;
import blob.effects6.DualGuitarAmp;
import blob.effects6.DualLeisureComp;
import blob.effects6.DualPitchShifter;
import blob.effects6.DualTubeStage;
import blob.effects6.DualUltimoComp;
import blob.effects6.DualXtecEq1;
import blob.effects6.DualXtecEq5;
import blob.effects6.EdisonEx1;
import blob.effects6.FairComp;
import blob.effects6.FlangerChamber;
import blob.effects6.GatedReverb;
import blob.effects6.HallReverbEffect;
import blob.effects6.LeisureCompEffect;
import blob.effects6.MidSideFairCompEffect;
import blob.effects6.ModulationDelayEffect;
import blob.effects6.MoodFilterEffect;
import blob.effects6.MultiBandCombinator;
import blob.effects6.MultiChannelEffect;
import blob.effects6.PlateReverbEffect;
import blob.effects6.PrecisionLimiter;
import blob.effects6.ReverseReverbEffect;
import blob.effects6.RhythmDelayEffect;
import blob.effects6.RichPlateReverbEffect;
import blob.effects6.RoomReverbEffect;
import blob.effects6.RotarySpeakerEffect;
import blob.effects6.SoundMaxer;
import blob.effects6.StereoChorus;
import blob.effects6.StereoDeEsser;
import blob.effects6.StereoDelay;
import blob.effects6.StereoEnhancer;
import blob.effects6.StereoExciter;
import blob.effects6.StereoFlanger;
import blob.effects6.StereoGuitarAmp;
import blob.effects6.StereoImager;
import blob.effects6.StereoPhaser;
import blob.effects6.StereoPitch;
import blob.effects6.StereoTubeStage;
import blob.effects6.StereoXtecEq1;
import blob.effects6.StereoXtecEq5Effect;
import blob.effects6.SuboctaverEffect;
import blob.effects6.TapDelayEffect;
import blob.effects6.TremoloPannerEffect;
import blob.effects6.UltimoCompEffect;
import blob.effects6.VintageReverbEffect;
import blob.effects6.VintageRoomEffect;
import blob.effects6.WaveDesignerEffect;
import blob.xrrouting.InputRouteBase;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.rack2.ModuleBank;
import blob.routing17.Endpoint;
import blob.xair.scale.LevelConverterFactory;
import blob.xair.scale.LinearDbConverter;

import java.util.ArrayList;
import java.util.List;

public final class InsertFxSlot extends AbstractChannel
{
	/**
	 * Controller-backed flag, created as false and kept in sync through the mixer's controller.
	 */
	public final Model<Boolean> insertEnabled;

	public InsertFxSlot (final FxSlotSet fx, final int index, final String basePath, final MixerCore mixer)
	{
		super (fx, index, basePath, mixer);

		// For base path "/fx/" and index 0 this gives "/fx/1", so the flag lives at
		// "/fx/1/insert"; slot numbers in the path are 1-based.
		final String currentDir = basePath + (index + 1);

		this.insertEnabled = mixer.adapterFactory.forBoolean (currentDir + "/insert", false);

		// Registered before the listeners are added.
		mixer.getController ().addHandler (this.insertEnabled);

		this.setParam ("ins", this.insertEnabled);

		// Two listeners, index 0 with the left meter and index 1 with the right, so each change to
		// the flag triggers two refreshes.
		this.insertEnabled.addListener (new InsertListener (this, 0, this.leftMeter, mixer));
		this.insertEnabled.addListener (new InsertListener (this, 1, this.rightMeter, mixer));
	}

	/**
	 * Every call builds a new module bound to this slot, so callers must not expect the same
	 * instance back; any number outside 0 to 60 gives null.
	 */
	@Override
	public final Module<?> findModule (final int index)
	{
		switch (index)
		{
		case 0:
			return new HallReverbEffect (this);

		case 1:
			return new AmbienceEffect (this);

		case 2:
			return new RichPlateReverbEffect (this);

		case 3:
			return new RoomReverbEffect (this);

		case 4:
			return new ChamberReverbEffect (this);

		case 5:
			return new PlateReverbEffect (this);

		case 6:
			return new VintageReverbEffect (this);

		case 7:
			return new VintageRoomEffect (this);

		case 8:
			return new GatedReverb (this);

		case 9:
			return new ReverseReverbEffect (this);

		case 10:
			return new StereoDelay (this);

		case 11:
			return new TapDelayEffect (this);

		case 12:
			return new RhythmDelayEffect (this);

		case 13:
			return new StereoChorus (this);

		case 14:
			return new StereoFlanger (this);

		case 15:
			return new StereoPhaser (this);

		case 16:
			return new DimensionC (this);

		case 17:
			return new MoodFilterEffect (this);

		case 18:
			return new RotarySpeakerEffect (this);

		case 19:
			return new TremoloPannerEffect (this);

		case 20:
			return new SuboctaverEffect (this);

		case 21:
			return new DelayChamber (this);

		case 22:
			return new ChorusChamberEffect (this);

		case 23:
			return new FlangerChamber (this);

		case 24:
			return new DelayChorus (this);

		case 25:
			return new DelayFlanger (this);

		case 26:
			return new ModulationDelayEffect (this);

		case 27:
			// Cases 27 to 30 share one class, set apart by a channel count of 2 or 1 and the given
			// display name.
			return new MultiChannelEffect (this, 2, "Dual GEQ");

		case 28:
			return new MultiChannelEffect (this, 1, "Stereo GEQ");

		case 29:
			return new MultiChannelEffect (this, 2, "Dual TruEQ");

		case 30:
			return new MultiChannelEffect (this, 1, "Stereo TruEQ");

		case 31:
			return new DualDeEsser (this);

		case 32:
			return new StereoDeEsser (this);

		case 33:
			return new StereoXtecEq1 (this);

		case 34:
			return new DualXtecEq1 (this);

		case 35:
			return new StereoXtecEq5Effect (this);

		case 36:
			return new DualXtecEq5 (this);

		case 37:
			return new WaveDesignerEffect (this);

		case 38:
			// This module alone gets a LinearDbConverter for its level mapping.
			return new PrecisionLimiter (this, new LinearDbConverter ());

		case 39:
			// Cases 39 and 40 get a LevelConverterFactory to build their band controls.
			return new MultiBandCombinator (this, 0, new LevelConverterFactory ());

		case 40:
			return new DualCombinator (this, new LevelConverterFactory ());

		case 41:
			// Cases 41, 44, 46 and 51 pass extra constructor arguments as shown; the other cases
			// pass only the slot.
			return new FairComp (this, 0, 0, true);

		case 42:
			return new MidSideFairCompEffect (this);

		case 43:
			return new DualFairComp (this);

		case 44:
			return new LeisureCompEffect (this, 0, 0);

		case 45:
			return new DualLeisureComp (this);

		case 46:
			return new UltimoCompEffect (this, 0, 0);

		case 47:
			return new DualUltimoComp (this);

		case 48:
			return new DualEnhancer (this);

		case 49:
			return new StereoEnhancer (this);

		case 50:
			return new DualExciter (this);

		case 51:
			return new StereoExciter (this, 0);

		case 52:
			return new StereoImager (this);

		case 53:
			return new EdisonEx1 (this);

		case 54:
			return new SoundMaxer (this);

		case 55:
			return new DualGuitarAmp (this);

		case 56:
			return new StereoGuitarAmp (this);

		case 57:
			return new DualTubeStage (this);

		case 58:
			return new StereoTubeStage (this);

		case 59:
			return new DualPitchShifter (this);

		case 60:
			return new StereoPitch (this);

		// The null here is what stops the scan in getChannels.
		default:
			return null;
		}
	}

	/**
	 * Probes indices from 0 and stops at the first null, so a gap in findModule's numbering would
	 * cut off every effect after it. With cases 0 to 60 the result has 61 entries, matching the
	 * list's initial capacity, and the loop bound of 100 only caps the scan. Each probe builds a
	 * full module, so this call creates 61 module objects.
	 */
	@Override
	public final ModuleInfo[] getChannels ()
	{
		final List<ModuleInfo> effects = new ArrayList<> (61);

		for (int i = 0; i < 100; ++i)
		{
			final Module<?> effect = this.findModule (i);
			if (effect == null)
				break;

			// Each entry pairs the module with its type number, so the list position equals the
			// number used by findModule.
			effects.add (new ModuleInfo (effect, i));
		}

		return effects.toArray (new ModuleInfo[0]);
	}
	
	/**
	 * Reacts to changes of the insert flag; the stored owner, index and meter endpoint are held
	 * but not read by refresh.
	 */
	static final class InsertListener implements DataListener<Boolean>
	{
		private final ModuleBank owner;
		private final int index;
		private final Endpoint handler;
		private final MixerBase<?> channel;

		public InsertListener (final InsertFxSlot owner, final int index, final Endpoint handler, final MixerBase<?> channel)
		{
			this.owner = owner;
			this.index = index;
			this.channel = channel;
			this.handler = handler;
		}

		private void refresh ()
		{
			// createLinker must return an InputRouteBase, or this cast throws ClassCastException.
			final var route = (InputRouteBase) this.channel.createLinker ();
		}

		@Override
		public final void dataChanged (final Boolean enabled, final Object refreshSource)
		{
			// Runs on every change, whatever the new value or source.
			this.refresh ();
		}
	}
}
