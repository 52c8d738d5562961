/*
 * Builds the two automix lanes X and Y and assigns each input channel to one of them from its
 * automix mode. Each lane's on/mute state is a boolean model at "/config/amixenable/X" or "/Y",
 * and each model is registered with the router. The constructor walks the input channels and reads
 * the automix channel each one's host holds under the amm key. A listener on that channel's mode
 * binding moves the channel to no lane, lane X or lane Y. Every channel wired this way goes into
 * one shared list, and both lanes report that list as their sends.
 */
package blob.automix;

import blob.mixer34.DataModelNode;
import blob.paths.EventRouter;
import blob.mixer11.Lane;
import blob.mixer11.Channel;
import blob.mixer11.Mixer;
import blob.mixer37.MixerBase;
import blob.settings3.Setting;
import blob.settings3.ItemList;
import blob.choice.Holder;
import blob.mixer13.ParamKeys;
import blob.track.Track;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class AutomixGroups extends DataModelNode implements Mixer {

	/**
	 * Order matters: a mode value minus one indexes this array, so mode 1 is X and mode 2 is Y.
	 */
	private final Lane[] members;
	/**
	 * Filled only by the constructor and returned as-is by every lane's getSends, so all lanes
	 * share this one list.
	 */
	private final List<Channel> groups = new ArrayList<>();

	public AutomixGroups(EventRouter router, MixerBase<?> mixer) {
		final Model<Boolean> enableX = mixer.adapterFactory.forBoolean("/config/amixenable/X", false);
		router.addHandler(enableX);
		final Model<Boolean> enableY = mixer.adapterFactory.forBoolean("/config/amixenable/Y", false);
		router.addHandler(enableY);
		members = new Lane[] { new GroupMember(this, "X", enableX), new GroupMember(this, "Y", enableY) };
		applyLanes(members);
		for (int index = 0; index < mixer.model.inputType.length; index++) {
			final Channel member;
			if ((member = mixer.channels[index].host.getParam(ParamKeys.MixParams.amm)) == null) {
				// A channel without an automix node ends the whole constructor, not only this
				// step. Channels after it get no listener, and the groups list holds only the
				// channels before it.
				return;
			}
			final Model<Integer> group;
			(group = member.getBinding(ParamKeys.mode)).addListener((integer, source) -> {
				// 0 removes the channel from automix, 1..n assign it to the matching group
				if (integer.intValue() == 0) {
					member.getLane().setValue((Lane) null, source);
					return;
				}
				final int laneIndex;
				// Example: mode 3 gives index 2, which is not below the two lanes, so the lane
				// stays as it was.
				if ((laneIndex = integer.intValue() - 1) >= members.length) {
					return;
				}
				member.getLane().setValue(members[laneIndex], source);
			});
			// Notifies with the current mode once, so a mode that was already set is applied to
			// the lane at construction.
			group.notifyChanged(null);
			groups.add(member);
		}
	}

	@Override
	public final List<Channel> getChannels() {
		return null;
	}

	@Override
	public final Model<Integer> getSelection() {
		return null;
	}

	@Override
	public final Lane[] getLanes() {
		return this.members;
	}

	@Override
	public final List<ItemList<Setting<?>>> getFilters() {
		// Returns a new empty list on every call.
		return new ArrayList<>();
	}

	/**
	 * A named lane whose on parameter and muted state are the same enable model passed in.
	 */
	public static final class GroupMember extends DataModelNode implements Lane {

		private final String name;
		final AutomixGroups owner;
		final Model<Boolean> fader;

		public GroupMember(final AutomixGroups owner, final String name, final Model<Boolean> fader) {
			this.owner = owner;
			this.fader = fader;
			this.name = name;
			setParam(ParamKeys.on, fader);
		}

		@Override
		public final String getLaneName() {
			return this.name;
		}

		@Override
		public final Model<Boolean> isMuted() {
			return this.fader;
		}

		@Override
		public final List<Channel> getSends() {
			// Returns the owner's own list, so channels added there show up in every lane.
			return this.owner.groups;
		}

		@Override
		public final List<Holder<Track>> getTracks() {
			return null;
		}
	}
}
