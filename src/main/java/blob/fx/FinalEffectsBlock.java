/*
 * Extends the lookup once more with ids 60 to 64, which match the starred names at the end of
 * NAMES. Through the chain of parents, every id from 1 to 64 resolves to a module, and getChannels
 * offers them all.
 */
package blob.fx;

import blob.effects5.BusChannel;
import blob.effects5.EvenChannelEffect;
import blob.effects5.MasteringChannelEffect;
import blob.effects5.SoulChannelFx;
import blob.effects5.VintageChannelStrip;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.mixer37.MixerBase;
import blob.rack2.Rack;

public final class FinalEffectsBlock extends ExtendedEffectsBlock {

	public FinalEffectsBlock(Rack<?> rack, int index, MixerBase<?> session) {
		super(rack, index, session);
	}

	@Override
	public final Module<?> findModule(int id) {
		// Parent ids take precedence; only an EmptyRack from the parent lets these cases run.
		Module<?> m = super.findModule(id);
		if (!(m instanceof EmptyRack)) {
			return m;
		}
		switch (id) {
			case 60:
				return new EvenChannelEffect(this);
			case 61:
				return new SoulChannelFx(this);
			case 62:
				return new VintageChannelStrip(this);
			case 63:
				return new BusChannel(this);
			case 64:
				return new MasteringChannelEffect(this);
			default:
				return new EmptyRack(this);
		}
	}
}
