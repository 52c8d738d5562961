/*
 * Editable view of a scene's scopes and channel names, produced by SceneManager.captureState and
 * written back by restoreState. applyTo rebuilds a snapshot's entries from it, mapping each stored
 * ref to the device channel it now resolves to.
 */
package blob.scene4;

import blob.mixer37.MixerBase;
import blob.mixer14.ChannelList;
import blob.member.Member;

import java.util.ArrayList;
import java.util.List;

public final class SceneState {
    public int scope;
    public final List<StateEntry> entries;

    public SceneState() {
        entries = new ArrayList<>();
    }

    public final void applyTo(SceneSnapshot snapshot, MixerBase<?> context) {
        // Clearing first leaves the snapshot holding only channels from this state that still
        // resolve.
        snapshot.entries.clear();
        final ChannelList<?> mapper = context.model.channelList;
        for (StateEntry se : entries) {
            final Member ref = se.ref;
            // Skip entries whose channel cannot be resolved
            final Member target;
            try {
                // The target is rebuilt from the resolved track's route index, the same form
                // SceneSnapshot.create uses.
                target = Member.of(mapper, se.ref.resolve(mapper, context).route.index);
            } catch (Member.NotFoundException | Member.InvalidException e) {
                continue;
            }
            snapshot.entries.add(new SceneSnapshot.SnapshotEntry(ref, target, se.scope));
        }
    }

    public static final class StateEntry {
        public int scope;

        public Member ref;

        public String name;

        public int position;
    }
}
