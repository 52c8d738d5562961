/*
 * Holds one effect channel: 37 option bindings plus a name parameter, all registered with the
 * mixer's event router, and a mode model that this matrix listens to. findModule turns an index
 * into a fresh module instance. Two nested classes give the multiband and dynamic EQ modules their
 * band offsets. The matrix reports no sub-channels and is never active.
 */
package blob.chain2;

import blob.ek.DbConverter;
import blob.mixer37.MixerBase;
import blob.deesser2.DeEsser;
import blob.effect.AdtDoubler;
import blob.effect.Chorus;
import blob.effect.ChorusEffect;
import blob.effect.Flanger;
import blob.effect.GatedReverb;
import blob.effect.Phaser;
import blob.effect.SmrEmt250Reverb;
import blob.effect.SmrHallReverb;
import blob.effect.SmrPlateReverb;
import blob.effect.SmrRoomReverb;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.params7.NameParam;
import blob.paths.EventRouter;
import blob.od.OptionFactory;
import blob.modules5.DelayEffect;
import blob.modules5.DynEq4;
import blob.modules5.Hypabass;
import blob.modules5.MultiBand3;
import blob.modules5.MultiBand4;
import blob.modules5.MultiBandComp.BandOffsetSource;
import blob.modules5.MultiBandComp.MeterDbConverter;
import blob.rack4.Rack;
import blob.text2.TextStyle;

public final class ChannelMatrix extends Rack<MixerBase<?>> {

	public ChannelMatrix(ChannelBank parent, int index, TextStyle style, MixerBase mixer, Model level) {
		super(parent, index, index, new OptionFactory[37], mixer);

		this.level = level;

		EventRouter router = mixer.getController();
		// One binding for each slot of the 37-entry array passed to super. Each is labelled by the
		// style's offset for that slot and starts at 0.
		for (int i = 0; i < params.length; i++) {
			OptionFactory binding = new OptionFactory(router,
				style.labelFor(style.getStyleOffset(i)), 0f);
			params[i] = binding;
			router.addHandler(binding);
		}

			NameParam nameParam = new NameParam(router,
			style.labelFor(style.getStyleBase()));
		router.addHandler(nameParam);

		// The listener is attached before the starting value 3 is set, so the matrix is already
		// registered when that value is written.
		modulator = nameParam.mode;
		modulator.addListener(this);
		modulator.setValue(Integer.valueOf(3), null);
	}

	@Override
	public Module<?> findModule(int i) {
		// Each call builds a new module. Indices with no case, such as 0, 1 or 6, fall through to
		// an EmptyRack.
		switch (i) {
		case 2:
			return new SmrPlateReverb(this);
		case 3:
			return new SmrHallReverb(this);
		case 4:
			return new SmrEmt250Reverb(this);
		case 5:
			return new SmrRoomReverb(this);
		case 8:
			return new Chorus(this);
		case 7:
			return new Flanger(this);
		case 9:
			return new AdtDoubler(this);
		case 12:
			return new ChorusEffect(this);
		case 13:
			return new Hypabass(this);
		case 16:
			return new Phaser(this);
		case 30:
			return new MultiBand3(this, new ModeAdjustOptions());
		case 29:
			return new MultiBand4(this, new ModeAdjustOptions());
		case 28:
			return new DynEq4(this, new PlainLinkOptions());
		case 35:
			return new DelayEffect<>(this);

		case 21:
			return new DeEsser(this);

		case 14:
			return new GatedReverb(this);
		}
        	return new EmptyRack(this);
	}

	/**
	 * Band offsets for the dynamic EQ: primary is module plus 4 whatever the index, secondary is
	 * always 0, and neither dB converter is supplied.
	 */
	public static final class PlainLinkOptions implements BandOffsetSource {
		@Override
		public int primaryOffset(int module, int index) {
			return module + 4;
		}
		@Override
		public int secondaryOffset(int module, int index) {
			return 0;
		}
		@Override
		public DbConverter getPrimaryConverter() {
			return null;
		}
		@Override
		public DbConverter getSecondaryConverter() {
			return null;
		}
	}

	/**
	 * Band offsets for the multiband modules, where primary is always secondary plus 4. Module 2
	 * at index 3 gives secondary 3 and primary 7, while module 2 at index 1 gives 2 and 6.
	 */
	public static final class ModeAdjustOptions implements BandOffsetSource {
		@Override
		public int primaryOffset(int module, int index) {
			return secondaryOffset(module, index) + 4;
		}
		@Override
		public int secondaryOffset(int module, int index) {
			// module 2 is moved to 3 when the index is 3
			if (index == 3 && module == 2)
				return 3;
			return module;
		}
		@Override
		public DbConverter getPrimaryConverter() {
			return new MeterDbConverter();
		}
		@Override
		public DbConverter getSecondaryConverter() {
			return null;
		}
	}

	@Override
	public ModuleInfo[] getChannels() {
		return new ModuleInfo[0];
	}

	@Override
	public boolean isActive() {
		return false;
	}

	

}
