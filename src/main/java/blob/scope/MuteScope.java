package blob.scope;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;

/**
 * The mute groups of a mixer as a channel's mute state sees them: a channel is muted by a group
 * when it is assigned to it and the group is engaged.
 */
public final class MuteScope {
    private final MuteGroupBase[] groups;

    public MuteScope(final MuteGroupBase[] groups) {
        this.groups = groups;
    }

    /**
     * Whether a group is engaged that the channel is assigned to; assigned[i] is the channel's
     * assignment to group i.
     */
    public boolean isMuted(final Model<Boolean>[] assigned) {
        if (groups == null) {
            return false;
        }
        final int count = Math.min(groups.length, assigned.length);
        for (int i = 0; i < count; i++) {
            if (Boolean.TRUE.equals(assigned[i].getValue())
                    && Boolean.TRUE.equals(groups[i].muteSource.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** Listens to every group's mute switch. */
    public void addListener(final DataListener<Boolean> listener) {
        if (groups == null) {
            return;
        }
        for (final MuteGroupBase group : groups) {
            group.muteSource.addListener(listener);
        }
    }

    public void removeListener(final DataListener<Boolean> listener) {
        if (groups == null) {
            return;
        }
        for (final MuteGroupBase group : groups) {
            group.muteSource.removeListener(listener);
        }
    }
}
