package blob.mute;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scope.MuteScope;

/**
 * A channel's on state as the mutes leave it: on only while its own on switch is on and no mute
 * group that it is assigned to is engaged. Writes go to the channel's own on switch.
 */
public final class GroupMuteModel extends DelegatingModel<Boolean, Boolean> {
    private final Model<Boolean>[] assigned;
    private final MuteScope scope;

    public GroupMuteModel(final Model<Boolean> on, final Model<Boolean>[] assigned, final MuteScope scope) {
        super(on);
        this.assigned = assigned;
        this.scope = scope;
    }

    @Override
    protected final Boolean fromSource(final Boolean on) {
        return Boolean.TRUE.equals(on) && !scope.isMuted(assigned);
    }

    @Override
    public final Boolean toSource(final Boolean value) {
        return value;
    }

    /**
     * Listens to the on switch, the assignments and the groups while this has listeners.
     */
    @Override
    public final void attachSource() {
        source.addListener(this);
        for (final Model<Boolean> model : assigned) {
            model.addListener(this);
        }
        scope.addListener(this);
    }

    @Override
    public final void detachSource() {
        source.removeListener(this);
        for (final Model<Boolean> model : assigned) {
            model.removeListener(this);
        }
        scope.removeListener(this);
    }
}
