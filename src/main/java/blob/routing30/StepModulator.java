/*
 * Item source that picks a mic input for a host track from a pattern device. The constructor takes
 * the selector from the first source sink's first group. createValue then finds the input group
 * whose key matches that selector and indexes into it by the route's effect index.
 */
package blob.routing30;

import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.tfdevice.TfMixerDevice;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.track.Track;

public final class StepModulator extends ItemSource {

	public StepModulator(Track host, TfMixerDevice pattern) {
		super();

		this.pattern = pattern;
		this.host = host;

		SignalGroupSink[] sinks = host.config.sources;
		if (sinks.length > 0) {
			this.selector = sinks[0].getFirstGroup().getPrimaryIndex();
		} else {
			// With no source sinks there is no selector, so createValue always returns the
			// default.
			this.selector = null;
		}
	}

	private final Model<Integer> selector;
	private final MixerBase<?> pattern;
	private final Track host;

	@Override
	public MicInput createValue() {

		if (selector == null) return MicInput.DEFAULT;

		if (host.route.source.mode == 1)
			return MicInput.DEFAULT;

		int selectedPattern = selector.getValue();

		for (ItemGroup group : pattern.inputGroups) {
			if (group.key == selectedPattern) {
				// The effect index wraps by group size: effect index 5 in a four-item group picks
				// item 1.
				int index = host.route.effectIndex % group.items.size();
				if (index >= pattern.headamps.size())
					return MicInput.DEFAULT;

				return group.items.get(index);
			}
		}

		return MicInput.DEFAULT;
	}

	@Override
	public void unbind() {
		if (selector == null) return;
		selector.addListener(this);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (selector == null) return;
		selector.removeListener(this);
	}
}
