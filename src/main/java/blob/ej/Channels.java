/*
 * Groups tracks and hands out, per group entry and track, the Boolean model tied to that entry. A
 * ChannelGroup filters tracks and, as a ChannelNodeProvider, lists ChannelInfo rows and makes a
 * ChannelNode for an index; the node's enabledFor gives the model for a track, or null where
 * ChannelSelector finds no slot. MuteGroupTree works on the mixer's mute groups, ChannelTree on
 * one routing block's channels and ChannelSelector on a track's send slots. ChannelChoice and
 * ChannelSelector, once given setEnabled(true), bind their model against its siblings through
 * ExclusiveBoolBinding.
 */
package blob.ej;

import blob.model3.Model;
import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.ExclusiveBoolBinding;
import blob.mixer37.ChannelFilter;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.MuteDcaGroups;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.mixer14.Block;
import blob.mutegroup.MuteGroupBase;

import java.util.ArrayList;
import java.util.List;

public final class Channels {

	public interface ChannelInfo {
		DataAdapter getTypeInfo();
		BindableAdapter getChannelType();
		Model<Integer> getIndex();
		Track getChannel();
	}

	public interface ChannelNode {
		ChannelInfo getInfo();
		Model<Boolean> enabledFor(Track track);

		/**
		 * Calls enabledFor once per track in list order; an empty list gives an empty array.
		 */
		default Model<Boolean>[] enabledFor(List<Track> tracks) {
			Model<Boolean>[] enabled = new Model[tracks.size()];
			for (int i = 0; i < enabled.length; i++) {
				enabled[i] = enabledFor(tracks.get(i));
			}
			return enabled;
		}

		void setEnabled(boolean enabled);
	}

	/**
	 * Lists the infos of a group's channels and creates the node for an index.
	 */
	public interface ChannelNodeProvider  {
		List<ChannelInfo> getNodes();
		ChannelNode getNode(int ix);
	}

	public interface ChannelGroup extends ChannelFilter, ChannelNodeProvider {}


	/**
	 * Groups tracks by mute group: tracks with mute sources pass the filter, and each mute group
	 * that is not muted gets an info row.
	 */
	public static final class MuteGroupTree implements ChannelGroup {

		private final MixerBase<?> mixer;

		public MuteGroupTree(MixerBase<?> mixer) {
			this.mixer = mixer;
		}

		@Override
		public final boolean includeChannel(Track channel) {
			if (channel.groups != null && channel.groups.hasMuteSources()) {
				return true;
			}
			return false;
		}

		@Override
		public final List<ChannelInfo> getNodes() {
			MuteGroupBase[] groups = mixer.muteGroups;
			List<ChannelInfo> result = new ArrayList<>(groups.length);
			for (MuteGroupBase group : groups) {
				// Muted groups get no row, so a row's position equals its mute group index only up
				// to the first muted group.
				if (!group.muted) {
					result.add(new FilteredChannelRef(group));
				}
			}
			return result;
		}

		@Override
		public final ChannelNode getNode(int ix) {
			return new ChannelOption(ix, mixer);
		}

	}

	/**
	 * Node for the mute group at index; for a track it returns that track's mute source at the
	 * same index, and setEnabled does nothing.
	 */
	final static class ChannelOption implements ChannelNode {

		private final int index;
		private final MixerBase<?> mixer;

		ChannelOption(int index, MixerBase<?> mixer) {
			this.index = index;
			this.mixer = mixer;
		}

		
		@Override
		public final Model<Boolean> enabledFor(final Track track) {
			return track.groups.getMuteSources()[index];
		}

		@Override
		public final ChannelInfo getInfo() {
			return new FilteredChannelRef(mixer.muteGroups[index]);
		}

		@Override
		public final void setEnabled(boolean enabled) {}
		
	}

	/**
	 * Shows a mute group through its label source; it has no index model or track, so those
	 * getters return null.
	 */
	static final class FilteredChannelRef implements ChannelInfo {

		private final MuteGroupBase group;

		private FilteredChannelRef(MuteGroupBase group) {
			this.group = group;
		}

		@Override
		public final DataAdapter getTypeInfo() {
			return group.labelSource.toAdapter();
		}
		
		@Override
		public final BindableAdapter getChannelType() {
			return group.labelSource;
		}

		@Override
		public final Model<Integer> getIndex() {
			return null;
		}

		@Override
		public final Track getChannel() {
			return null;
		}
	}

	/**
	 * Groups tracks by one routing block: tracks whose groups know the block pass the filter, and
	 * rows come from the block's channels.
	 */
	public static final class ChannelTree implements ChannelGroup {

		private final MixerBase<?> mixer;
		private Block block;
		
		public ChannelTree(MixerBase<?> mixer, int routeBlock) {
			this.mixer = mixer;
			// The input type block is the default; the first channel list block numbered
			// routeBlock replaces it, so an unmatched number keeps the default.
			this.block = mixer.model.inputType;
			for (Block b : mixer.model.channelList) {
				if (b.number == routeBlock) {
					block = b;
					break;
				}
			}
		}

		@Override
		public final boolean includeChannel(Track channel) {
			if (channel.groups == null) return false;
			return channel.groups.findGroupInfo(block.number) != null;
		}

		@Override
		public final List<ChannelInfo> getNodes() {
			List<Track> channels = mixer.channelsInBlock(block);
			List<ChannelInfo> result = new ArrayList<>(channels.size());
			
			for (Track c : channels) {
				result.add(new ChannelRef(c));
			}
			
			return result;
		}

		@Override
		public final ChannelNode getNode(int ix) {
			return new ChannelChoice(ix, mixer, block);
		}
		
	}

	/**
	 * Node for the channel at index within the block; setEnabled(true) makes enabledFor bind that
	 * member against the block's other members.
	 */
	static final class ChannelChoice implements ChannelNode {

		private final int index;
		private final MixerBase<?> mixer;
		private final Block block;
		private boolean exclusive;
		
		ChannelChoice(int index, MixerBase<?> mixer, Block b) {
			this.index = index;
			this.mixer = mixer;
			this.block = b;
		}

		@Override
		public final Model<Boolean> enabledFor(final Track track) {
			MuteDcaGroups groups = track.groups;
			// Expects a track that ChannelTree.includeChannel accepts, since the block's group
			// info must be found here.
			int groupIndex = groups.findGroupInfo(block.number).index;
			Model<Boolean>[] members = groups.getSources(groupIndex);
			// Example: four members and index 1 bind members[1] against members 0, 2 and 3; each
			// call builds a new binding.
			if (exclusive) {
				List<Model<Boolean>> otherMembers = new ArrayList<>();
				for (int i = 0; i < members.length; i++) {
					if (i == index) continue;
					otherMembers.add(members[i]);
				}
				Model<Boolean> m = new ExclusiveBoolBinding(members[index], otherMembers);
				return m;
			}
			return members[index];
		}

		@Override
		public final ChannelInfo getInfo() {
			List<Track> channels = mixer.channelsInBlock(block);
			return new ChannelRef(channels.get(index));
		}

		@Override
		public final void setEnabled(boolean enabled) {
			this.exclusive = enabled;
		}

	}

	/**
	 * Node and filter for one track's route: number is its route index and block is the channel
	 * list entry of its route owner.
	 */
	public static final class ChannelSelector implements ChannelNode, ChannelFilter {

		private final Track track;
		private final int number;
		private final Block block;
		public boolean active;

		public ChannelSelector(Track t, MixerBase<?> mixer) {
			this.track = t;
			this.number = t.route.index;
			int blockNumber = t.route.owner.number;
			this.block = mixer.model.channelList.getById(blockNumber);
		}
		
		@Override
		public final Model<Boolean> enabledFor(Track t) {
			// Active mode binds the slot whose send index is number against rivals: other slots
			// inside the block with the same group-send status, plus the main mix enable when the
			// block is number 5 or the slot is a group send.
			if (active) {
				boolean groupSlot = false;
				boolean mainOut = block.number == 5;
				if (!mainOut) {
					for (SendSlot s : t.mainMix.sends) {
						if (s.sendIndex != number) continue;
						groupSlot = isGroupSend(s);
						break;
					}
				}
				List<Model<Boolean>> enables = new ArrayList<>();
				if ((mainOut || groupSlot == true) && t.mainMix.getEnabled() != null) {
					enables.add(t.mainMix.getEnabled());
				}
				Model<Boolean> self = null;
				for (SendSlot s : t.mainMix.sends) {
					if (s.sendIndex == number) {
						self = s.on;
						continue;
					}
					
					if (block.containsIndex(s.sendIndex)) {
						if (groupSlot ==  isGroupSend(s)) {
							if (s.on != null) {
								enables.add(s.on);
							}
						}
					}
				}
				if (self == null) return null;
				return new ExclusiveBoolBinding(self, enables);
			}
			// Otherwise the matching slot's own on model is returned, or null when the track has
			// no such slot.
			SendSlot s = findSlot(t);
			return s != null ? s.on : null;
		}

		// a slot counts as a group send when its selected send point is a group
		private static boolean isGroupSend(SendSlot slot) {
			if (slot.tap == null) {
				return false;
			}
			return ((SendPoint) slot.tap.getInfo().valueAt(slot.tap.getValue().intValue())).isGroup();
		}

		public final SendSlot findSlot(Track t) {
			return t.mainMix.getSendSlot(number);
		}

		@Override
		public final ChannelInfo getInfo() {
			return new ChannelRef(track);
		}

		@Override
		public final void setEnabled(boolean enabled) {
			this.active = enabled;
		}

		@Override
		public final boolean includeChannel(Track channel) {
			return channel.route.owner.hasRouteTo(block.number);
		}

	}
	
	/**
	 * Shows a track from its config: nameValue as type and adapter, and getIndex gives the color
	 * model.
	 */
	static final class ChannelRef implements ChannelInfo {

		private final Track c;
		
		private ChannelRef(Track c) {
			this.c = c;
		}

		@Override
		public final DataAdapter getTypeInfo() {
			return c.config.nameValue.toAdapter();
		}

		@Override
		public final BindableAdapter getChannelType() {
			return c.config.nameValue;
		}

		@Override
		public final Model<Integer> getIndex() {
			return c.config.color;
		}

		@Override
		public final Track getChannel() {
			return c;
		}
	}

}
