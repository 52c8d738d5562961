/*
 * Extends the effect block's model lookup with ids 57 to 59. It asks the parent first and checks
 * its own ids only when the parent returns an EmptyRack. Any other id still yields an EmptyRack.
 */
package blob.fx;

import blob.effects5.SpeakerProcessorFx;
import blob.effects5.TripleDeqEffect;
import blob.effects5.VelvetImager;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.mixer37.MixerBase;

public class ExtendedEffectsBlock extends EffectsBlock {

	public ExtendedEffectsBlock(Rack<?> rack, int index, MixerBase<?> session) {
		super(rack, index, session);
	}

	@Override
	public Module<?> findModule(int id) {
		Module<?> m = super.findModule(id);
		if (!(m instanceof EmptyRack)) {
			return m;
		}
		switch (id) {
			case 57:
				return new VelvetImager(this);
			case 58:
				return new TripleDeqEffect(this);
			case 59:
				return new SpeakerProcessorFx(this);
			default:
				return new EmptyRack(this);
		}
	}
}
