/*
 * Builds one switchable effect engine and its parameters. Each engine reads from its own block of
 * preset parameters, chosen by its index: offset 0 holds the program name, offset 1 the enable
 * flag, offset 2 the mix level, and offsets 3 onward hold the per-program taps. A ChoiceOption
 * over the program name lists the selectable effects, and the engine listens to it. findModule
 * turns a choice index into the matching effect module.
 */
package blob.multifx;

import blob.paths.EventRouter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.scale.BaseScale;
import blob.preset.Preset;
import blob.busmixer.SceneBase;
import blob.ranges.ProcessorParams;
import blob.tuning.TuningParam;
import blob.validation.Validator;
import blob.effects7.Ambience;
import blob.effects7.Chamber;
import blob.effects7.Chorus;
import blob.effects7.Flanger;
import blob.effects7.TapeDelay;
import blob.effects7.Tremolo;
import blob.effects7.TwoDelay;
import blob.effects7.Vibrato;
import blob.effects7.VocalHall;
import blob.effects7.VocalPlate;
import blob.effects7.Detune;
import blob.effects7.DrumHall;
import blob.effects7.DrumPlate;
import blob.effects7.Gated;
import blob.effects7.LargeHall;
import blob.effects7.LargePlate;
import blob.effects7.ModDelay;
import blob.effects7.MonoDelay;
import blob.effects7.PhaserEffect;
import blob.effects7.PitchShiftEffect;
import blob.effects7.PongDelayEffect;
import blob.effects7.ReverseEffect;
import blob.effects7.ReverseDelayEffect;
import blob.effects7.RoomEffect;
import blob.effects7.RotaryEffect;
import blob.effects7.SmallHallEffect;
import blob.effects7.SmallPlateEffect;
import blob.effects7.SpringEffect;
import blob.effects7.StudioDelayPlugin;

public final class MultiFxEngine extends ModuleBank
{
	public final Model<Boolean> enabledParam;
	public final Model<Float> mixParam;
	public final TuningParam[] taps;
	/**
	 * Each name's position must match the case in findModule that builds that effect. For example,
	 * index 14 "Studio Delay" gives StudioDelayPlugin, and the 29 names cover indices 0 to 28.
	 */
	private static final String[] programNames = {
			"Small Hall",
			"Large Hall",
			"Drum Hall",
			"Vocal Hall",
			"Small Plate",
			"Large Plate",
			"Drum Plate",
			"Vocal Plate",
			"Chamber",
			"Room",
			"Ambience",
			"Gated",
			"Reverse",
			"Spring",
			"Studio Delay",
			"2-Tap Delay",
			"Modulated Delay",
			"Mono Delay",
			"Pong Delay",
			"Tape Delay",
			"Reverse Delay",
			"Chorus",
			"Flanger",
			"Phaser",
			"Tremolo / Pan",
			"Vibrato",
			"Rotary",
			"Pitch Shift",
			"Detune"
	};
	
	public MultiFxEngine(MultiFxBank bank, int i, SceneBase context)
	{
		super(bank,i);
		// The block is chosen by the engine index. Engine 0 uses 4004 and engine 7 uses 4011,
		// which sits just below the 4012 block used for mute groups.
		int base = Preset.paramBase(i + 4004);
		EventRouter router = context.getController();
		// The default "Small Hall" is programNames[0], so a fresh engine starts on the first
		// program.
		Model<String> program = context.adapterFactory.forString(Preset.format(base, 0), "Small Hall", new Validator[0]);
		router.addHandler(program);
		enabledParam = context.adapterFactory.forBoolean(Preset.format(base, 1), false);
		router.addHandler(enabledParam);
		// The third argument comes from the scene's meters cast to ProcessorParams; any other
		// meters type throws ClassCastException here.
		mixParam = context.adapterFactory.forFloat(Preset.format(base, 2), 0f, ((ProcessorParams)context.meters).mixParam);
		router.addHandler(mixParam);
		// The engine registers as a listener so it hears when the chosen program changes.
		modulator = new ChoiceOption(program,programNames,(BaseScale) null);
		modulator.addListener((DataListener) this);
		// Tap p takes offset p + 3, so the 263 taps fill offsets 3 to 265, directly after the
		// three fixed parameters.
		taps = new TuningParam[263];
		for (int p=0; p<taps.length; p++)
		{
			// slot 148 is not registered with the router
			boolean blank = (p == 148);
			// The tap at index 148 (offset 151) is still created and stored in the array, so reads
			// by index stay aligned.
			TuningParam tap = new TuningParam(router,Preset.format(base, p + 3),0);
			taps[p] = tap;
			if (!blank)
				router.addHandler(tap);
		}
		// Channels are built only after every parameter and tap exists and the modulator is
		// assigned.
		buildChannels(((ChoiceOption) modulator).getValues());
	}
	
	@Override
	public final Module<?> findModule(int choice)
	{
		// Any index outside 0 to 28 falls through to an EmptyRack instead of returning null.
		switch (choice) {
		case 0: return new SmallHallEffect(this);
		case 1: return new LargeHall(this);
		case 2: return new DrumHall(this);
		case 3: return new VocalHall(this);
		case 4: return new SmallPlateEffect(this);
		case 5: return new LargePlate(this);
		case 6: return new DrumPlate(this);
		case 7: return new VocalPlate(this);
		case 8: return new Chamber(this);
		case 9: return new RoomEffect(this);
		case 10: return new Ambience(this);
		case 11: return new Gated(this);
		case 12: return new ReverseEffect(this);
		case 13: return new SpringEffect(this);
		case 14: return new StudioDelayPlugin(this);
		case 15: return new TwoDelay(this);
		case 16: return new ModDelay(this);
		case 17: return new MonoDelay(this);
		case 18: return new PongDelayEffect(this);
		case 19: return new TapeDelay(this);
		case 20: return new ReverseDelayEffect(this);
		case 21: return new Chorus(this);
		case 22: return new Flanger(this);
		case 23: return new PhaserEffect(this);
		case 24: return new Tremolo(this);
		case 25: return new Vibrato(this);
		case 26: return new RotaryEffect(this);
		case 27: return new PitchShiftEffect(this);
		case 28: return new Detune(this);
		}
		return new EmptyRack(this);
	}
	
	@Override
	public final ModuleInfo[] getChannels()
	{
		// The bounds 0 and 28 are the first and last indices that findModule maps to a real
		// effect.
		return buildChannelRange(0, 28);
	}
}
