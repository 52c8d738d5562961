/*
 * Makes each member channel's main-mix on model observe the on models of the tracks that belong to
 * its group. One MemberSync is created per position in the channel range. Each one listens to the
 * group source at that same position on every track that has groups. Any change rebuilds that
 * member's observer list from a full rescan of the owner's tracks.
 */
package blob.console9;

import java.util.ArrayList;
import java.util.List;

public final class GroupSync {
	final blob.mixer37.MixerBase<?> owner;

	public GroupSync(blob.mixer39.MixerModule mixer, blob.mixer14.Channel channel) {
		this.owner = mixer;
		// Member i wraps mixer.channels[channel.start + i]; start 8 and length 2 wrap channels 8
		// and 9.
		MemberSync[] members = new MemberSync[channel.length];
		for (int i = 0; i < channel.length; i++) {
			members[i] = new MemberSync(i, mixer.channels[channel.start + i]);
		}

		blob.track.Track[] tracks;
		int length = (tracks = mixer.channels).length;
		for (int i = 0; i < length; i++) {
			blob.mixer13.MuteDcaGroups groups;
			if ((groups = tracks[i].groups) != null) {
				blob.model3.Model[] sources = groups.getSources(2);
				// Source j is wired to member j, so a source's index selects the group member it
				// drives.
				for (int j = 0; j < sources.length; j++) {
					sources[j].addListener(members[j]);
				}
			}
		}

	}

	final class MemberSync implements blob.model3.DataListener {
		final private int index;
		final private blob.track.Track channel;
		final private blob.model4.MajorityValue group;

		MemberSync(int index, blob.track.Track channel) {
			this.index = index;
			this.channel = channel;
			// the channel's on model
			this.group = (blob.model4.MajorityValue) channel.mainMix.on;
		}
		
		// Brings the observers of the group in line with the tracks whose group source at this index is set
		private void syncMembers() {
			List observers = this.group.getObservers();
			List<blob.model3.Model> active = new ArrayList<>();
			blob.track.Track[] tracks;
			int length = (tracks = GroupSync.this.owner.channels).length;
			for (int i = 0; i < length; i++) {
				blob.track.Track track;
				blob.mixer13.MuteDcaGroups groups;
				if ((groups = (track = tracks[i]).groups) != null) {
					blob.model3.Model[] sources = groups.getSources(2);
					// The index check skips tracks with fewer group sources than this member's
					// position.
					if (this.index < sources.length && (Boolean) sources[this.index].getValue()) {
						active.add(track.mainMix.on);
					}
				}
			}
			// Stale entries are collected first and removed afterwards, so the list from
			// getObservers is not changed while this loop walks it.
			List<blob.model3.Model> stale = new ArrayList<>();
			for (blob.model3.Model model : (List<blob.model3.Model>) observers) {
				if (!active.contains(model)) {
					stale.add(model);
				}
			}
			for (blob.model3.Model model : stale) {
				this.group.removeObserver(model);
			}
			// Only models not yet observed are added, so a track that stays active is not
			// registered twice.
			for (blob.model3.Model model : active) {
				if (!observers.contains(model)) {
					this.group.addObserver(model);
				}
			}
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			Boolean enabled = (Boolean) value;
			// Each change triggers a rescan that reads every source's current value, rather than
			// applying only the changed one.
			this.syncMembers();
		}

	}
	
}
