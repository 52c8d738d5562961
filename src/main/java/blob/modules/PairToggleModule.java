/*
 * Builds a toggle that pairs this strip's track with the track at the next channel index. The
 * model listens to its own enabled flag, so every change of the pair parameter runs updatePairing,
 * which rewires both tracks and then calls initDocument on the owning processor.
 */
package blob.modules;

import blob.model3.DataListener;
import blob.channel11.ChannelStrip;
import blob.dynamics9.EffectProcessor;
import blob.mixer13.AbstractModule;
import blob.link3.AbstractSendToggle;
import blob.track.Track;
import blob.common.Pair;

public final class PairToggleModule extends AbstractModule<AbstractSendToggle, ChannelStrip> {
	
	public PairToggleModule(ChannelStrip stripIn) {
		super(stripIn);
	}
	
	/** Toggles the pairing of this strip's track with the next one. */
	public PairToggleModel build() {
		PairToggleModel toggleModel = new PairToggleModel(factory.output, factory.channelSet);
		toggleModel.setEnabled(boolParam(factory.parameters.pairPath(), false));
		toggleModel.enabled.addListener((DataListener) toggleModel);
		return toggleModel;
	}
	
	static final class PairToggleModel extends AbstractSendToggle implements DataListener {
		
		private final Track target;
		private final EffectProcessor owner;
		
		private PairToggleModel(Track target, EffectProcessor owner) {
			this.target = target;
			this.owner = owner;
		}
		
		@Override
		public void setActive(boolean b) {}
		
		@Override
		public Pair<Track, Track> createSendTargets() {
			// The target's route must not be the last channel, or index + 1 falls outside
			// owner.channels.
			Track paired = owner.channels[target.route.index + 1];
			return new Pair<>(target, paired);
		}
		
		private void updatePairing(Boolean pan) {
			Pair<Track, Track> c = createSendTargets();
			// When paired, the second track is disabled and the first route enabled; unpairing
			// reverses both and clears the borrowed pre and aux.
			c.second.enabled = !pan;
			c.first.route.enabled = pan;
			
			if (pan) {
				c.first.post = c.second.pre;
				c.first.extra = c.second.aux;
			} else {
				c.first.post = null;
				c.first.extra = null;
			}
			
			owner.initDocument();
		}
		
		@Override
		public void dataChanged(Object value, Object other) {
			updatePairing((Boolean) value);
		}
	}
}
