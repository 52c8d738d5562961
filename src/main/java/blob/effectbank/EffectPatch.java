/*
 * Maps numeric effect ids to module pages for one effect slot. findModule builds a module for a
 * given id, and getChannels supplies the list of ids offered for the slot. Each id in that list
 * other than 0 has its own case in findModule, while 0, like any unlisted id, yields an EmptyRack.
 * Adding an effect therefore means adding both a case here and an entry in getChannels.
 */
package blob.effectbank;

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
import blob.dynamics2.ParamEffectModule;
import blob.mixer17.MixerBase;
import blob.model3.Model;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.modules5.BbdDelayPage;
import blob.modules5.DelayEffect;
import blob.modules5.DynEq4;
import blob.modules5.Hypabass;
import blob.modules5.MultiBand3;
import blob.modules5.MultiBand4;
import blob.chain2.ChannelMatrix.ModeAdjustOptions;
import blob.chain2.ChannelMatrix.PlainLinkOptions;
import blob.blocks.ParamBlockBuilder;
import blob.modules4.DimensionChorusModule;
import blob.modules4.EchoModule;
import blob.modules4.PitchDoublerModule;
import blob.modules4.TransientController;

public final class EffectPatch extends ParamEffectModule
{
	public EffectPatch( BaseEffectFactory factory, int slotIndex, int effectIndex, ParamBlockBuilder paramBlockBuilder,
						MixerBase mixerBase, Model model)
	{
		super( factory, slotIndex, effectIndex, paramBlockBuilder, mixerBase, 37, model);
	}

	@Override
	public final Module<?> findModule( int id)
	{
		// Every call constructs a new module, so two calls with the same id never return a shared
		// instance.
		switch (id) {
			case 2: // SMR Room
				return new SmrRoomReverb( this);
			case 3: // SMR Plate
				return new SmrPlateReverb( this);
			case 4: // SMR Hall
				return new SmrHallReverb( this);
			case 5: // SMR EMT 250
				return new SmrEmt250Reverb( this);
			case 14: // Gated Reverb
				return new GatedReverb( this);

			case 13:
				return new Hypabass( this);

			case 8:
				return new Chorus( this);
			case 12:
				return new ChorusEffect( this);
			case 7:
				return new Flanger( this);
			case 16:
				return new Phaser( this);

			case 35:
				return new DelayEffect<>( this);
			case 34:
				return new BbdDelayPage( this);

			case 9:
				return new AdtDoubler( this);
			case 26:
				return new PitchDoublerModule( this);

			case 25: // 2x pitch shifter
				return new VocalShift( this);
			case 39:
				return new DimensionChorusModule( this);
			case 36:
				return new EchoModule( this);

			// MultiBand3, MultiBand4 and DynEq4 are the only cases that also take an options
			// object, and each call builds a new one.
			case 30:
				return new MultiBand3( this, new ModeAdjustOptions());
			case 29:
				return new MultiBand4( this, new ModeAdjustOptions());
			case 31:
				return new TransientController( this);
			case 21:
				return new DeEsser( this);
			case 28:
				return new DynEq4( this, new PlainLinkOptions());
		}
		// any other id gets an empty rack
		return new EmptyRack( this);
	}

	@Override
	public final ModuleInfo[] getChannels()
	{
		// The leading 0 has no case in findModule, so it produces an EmptyRack; each of the other
		// 22 ids matches exactly one case there.
		return buildChannels( new int[] {0, 3, 4, 5, 2,
			35, 9, 34, 36,
			8, 7, 16, 12,
			13, 14, 21,
			31, 39,
			26, 25,
			30, 29, 28});
	}
}
