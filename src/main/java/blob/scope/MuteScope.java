package blob.scope;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;

/**
 * The mute groups that a channel's mute state answers to: a channel that is assigned to an
 * engaged group counts as muted.
 */
public final class MuteScope {
    private final MuteGroupBase[] groups;

    /**
     * A mixer without mute groups passes null, which counts as no groups.
     */
    public MuteScope(final MuteGroupBase[] groups) {
        this.groups = groups == null ? new MuteGroupBase[0] : groups;
    }

    /**
     * Reads assigned and the groups by the same index; assignments past the last group are
     * ignored.
     */
    public boolean isMuted(final Model<Boolean>[] assigned) {
        for (int i = 0; i < assigned.length && i < groups.length; i++) {
            if (Boolean.TRUE.equals(assigned[i].getValue()) && Boolean.TRUE.equals(groups[i].muteSource.getValue())) {
                return true;
            }
        }
        return false;
    }

    public void addListener(final DataListener<Boolean> listener) {
        for (final MuteGroupBase group : groups) {
            group.muteSource.addListener(listener);
        }
    }

    public void removeListener(final DataListener<Boolean> listener) {
        for (final MuteGroupBase group : groups) {
            group.muteSource.removeListener(listener);
        }
    }
}
