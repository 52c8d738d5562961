/*
 * Implements GainControl with no effect. getGain returns null, ensure and release do nothing, and
 * both switch queries return the same wrapped model, which starts false.
 */
package blob.autogain;

import blob.adapter2.DataAdapter;
import blob.base2.NonNullBinding;
import blob.model3.Model;
import blob.track.Track;

public final class NullGainControl implements GainControl {

	Model<Boolean> enabled = NonNullBinding.wrap(DataAdapter.of(Boolean.FALSE));

	@Override
	public final Gain getGain(Track target) {
		return null;
	}

	@Override
	public final Model<Boolean> autoEnabled() {
		return enabled;
	}

	@Override
	public final Model<Boolean> cacheEnabled() {
		return enabled;
	}

	@Override
	public final void ensureGain(Track target) {
		
	}

	@Override
	public final void releaseGain(Track target) {
		
	}

	
}
