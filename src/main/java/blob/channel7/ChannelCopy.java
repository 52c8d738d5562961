/*
 * Copies one channel to each target channel through the parent batch loop, adding a mode bit field
 * to every copy request. When bit 10 of the mode is set, each dispatch also copies the source
 * track's DCA and mute group flags onto the target track. It does this by staging the values,
 * index by index, on a sync object that the session creates. The session's channel array is
 * indexed by the same numbers used as source and target.
 */
package blob.channel7;

import blob.qi.CopyController;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.MuteDcaGroups;
import blob.sync7.Syncable;
import blob.track.Track;
import blob.util.BitUtils;

import java.util.List;
import java.util.concurrent.TimeoutException;

public final class ChannelCopy extends ChannelBatch {
    private final int mode;

    public ChannelCopy(final CopyController host, final int channelNumber, final List<Integer> channels,
            final int mode) {
        super(host, "channel", channelNumber, channels);
        this.mode = mode;
    }

    @Override
    protected final void dispatch(final int target) throws TimeoutException {
        this.host.getCopyHandle().waitForCallback(
                () -> this.host.sendCopyWithFlags(this.label, this.channelNumber, target, this.mode));

        // Bit 10 of the mode also copies the group assignments
        if (BitUtils.isBitSet(this.mode, 10)) {
            final MixerBase session = this.host.session;
            final Track source = session.channels[this.channelNumber];
            final Track destination = session.channels[target];
            // If either track has no group models, the dispatch ends after the plain copy and
            // nothing is staged.
            if (destination.groups == null || source.groups == null) {
                return;
            }

            // A new sync object is created for each target, so each target's group states are
            // staged separately.
            final Syncable sync = session.createMeterView();
            final MuteDcaGroups targetGroups = destination.groups;
            final MuteDcaGroups sourceGroups = source.groups;
            copyStates(targetGroups.getDcaSources(), sourceGroups.getDcaSources(), sync);
            copyStates(targetGroups.getMuteSources(), sourceGroups.getMuteSources(), sync);
        }
    }

    /**
     * Pairs the arrays by index and walks the length of targets, so sources must be at least that
     * long. Each target receives the source's current value through the sync object rather than
     * being set directly.
     */
    private static void copyStates(final Model<Boolean>[] targets, final Model<Boolean>[] sources,
            final Syncable sync) {
        for (int i = 0; i < targets.length; i++) {
            final Model<Boolean> target = targets[i];
            sync.store(target, sources[i].getValue());
        }
    }
}
