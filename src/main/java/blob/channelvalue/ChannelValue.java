/*
 * Resolves a track's input to a MicInput using two index models taken from the first routable
 * group of the track's first configured source. createValue matches the secondary index against
 * the keys of the device's input groups, then uses the primary index as a position in that group's
 * items. It falls back to MicInput.DEFAULT whenever either step fails. The listener methods attach
 * or detach this source on both index models.
 */
package blob.channelvalue;

import blob.slmixer.MixerDevice;
import blob.routing17.Routable;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.SignalGroupSink;
import blob.track.Track;

public final class ChannelValue extends ItemSource {

	private final MixerBase<?> device;
	private final Model<Integer> slotIndex;
	private final Model<Integer> channelIndex;

	public ChannelValue(Track track, MixerDevice device) {
		this.device = device;
		SignalGroupSink[] groups = track.config.sources;
		// A track with no configured sources leaves both models null; the other methods test
		// channelIndex for null and then treat the input as unresolved.
		if (groups.length > 0) {
			Routable group = groups[0].getFirstGroup();
			slotIndex = group.getPrimaryIndex();
			channelIndex = group.getSecondaryIndex();
		} else {
			slotIndex = null;
			channelIndex = null;
		}
	}

	@Override
	public MicInput createValue() {
		if (channelIndex == null) {
			return MicInput.DEFAULT;
		}
		// For example, a secondary index of 3 and a primary index of 2 return the third item of
		// the group whose key is 3. A primary index of 5 in a four-item group returns DEFAULT, as
		// does a key that no group has.
		int groupKey = channelIndex.getValue();
		for (ItemGroup group : device.inputGroups) {
			if (group.key == groupKey) {
				int index = slotIndex.getValue();
				if (index < 0 || index >= group.items.size()) {
					return MicInput.DEFAULT;
				}
				return group.items.get(index);
			}
		}
		return MicInput.DEFAULT;
	}

	@Override
	public void unbind() {
		if (channelIndex == null) {
			return;
		}
		channelIndex.addListener(this);
		slotIndex.addListener(this);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (channelIndex == null) {
			return;
		}
		channelIndex.removeListener(this);
		slotIndex.removeListener(this);
	}

}
