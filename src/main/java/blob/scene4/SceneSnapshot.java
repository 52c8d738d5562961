/*
 * Describes which channels a restore touches and with which scope: each entry maps a stored
 * channel ref to the target member it is restored onto. create builds an identity mapping for
 * every device channel, applyState copies scopes in from a SceneState, and ChannelSection looks
 * entries up through find.
 */
package blob.scene4;

import blob.mixer37.MixerBase;
import blob.mixer14.ChannelList;
import blob.member.Member;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class SceneSnapshot {
    public int scope;
    public final List<SnapshotEntry> entries;

    public SceneSnapshot() {
        scope = -1;
        entries = new ArrayList<>();
    }

    public static SceneSnapshot create(final MixerBase<?> context) {
        final ChannelList<?> mapper = context.model.channelList;
        final SceneSnapshot snapshot = new SceneSnapshot();
        for (final Track model : context.channels) {
            final Member ref = Member.of(mapper, model.route.index);
            snapshot.entries.add(new SnapshotEntry(ref, ref, -1));
        }
        // The console scope is -2 while each entry gets -1, matching the values initDefaults
        // stores for a fresh scene.
        snapshot.scope = -2;
        return snapshot;
    }

    public final SnapshotEntry find(Member ref) {
        if (entries.isEmpty()) {
            return null;
        }
        for (SnapshotEntry entry : entries) {
            // The first entry with an equal ref wins; a null result makes ChannelSection skip that
            // channel.
            if (entry.ref.equals(ref)) {
                return entry;
            }
        }
        return null;
    }

    public final void applyState(SceneState state) {
        // Only scopes are copied, matched by ref; targets stay as they are, and state entries with
        // no snapshot entry are ignored.
        scope = state.scope;
        for (SceneState.StateEntry se : state.entries) {
            for (SnapshotEntry entry : entries) {
                if (entry.ref.equals(se.ref)) {
                    entry.scope = se.scope;
                }
            }
        }
    }

    public static final class SnapshotEntry {
        public int scope;
        public Member ref, target;

        public SnapshotEntry(Member ref, Member target, int scope) {
            this.ref = ref;
            this.target = target;
            this.scope = scope;
        }
    }
}
