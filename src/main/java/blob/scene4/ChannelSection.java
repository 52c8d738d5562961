/*
 * Builds and runs the channel part of a scene restore. load turns each stored channel entry that
 * the snapshot can match into ChannelItem steps, then lets SceneGroup load them all, and the
 * inherited commit runs the items in queue order. Each ChannelItem feeds its stored channel
 * settings to a ChannelRegistry during load. During commit it resolves its target member to a
 * track and restores those settings onto it with its own scope.
 */
package blob.scene4;

import blob.channel14.ChannelRegistry;
import blob.mixer37.MixerBase;
import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;
import blob.progress.ProgressTracker;
import blob.member.Member;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;
import blob.track.Track;
import blob.util.BitUtils;

import java.util.ArrayList;

public final class ChannelSection extends SceneGroup {
    ChannelSection(SceneManager.SceneData data, MixerBase<?> context) {
        super(data, context, new ArrayList<SceneStep>());
    }

    @Override
    public final String label() {
        return "CH";
    }

    @Override
    public final void load(SceneSnapshot snapshot) throws SettingsException {
        final ChannelList mapper = context.model.channelList;
        // Clearing first keeps a repeated load from queuing the same channels twice.
        steps.clear();
        // First pass: entries with bit 1 of their scope set are queued with scope 2048
        for (final SceneManager.ChannelEntry entry : data.channels) {
            final SceneSnapshot.SnapshotEntry snap = snapshot.find(entry.ref);
            if (snap == null) {
                continue;
            }
            // Both passes look entries up by ref, so a channel whose snapshot scope has bit 1 set
            // gets two items: a scope-2048 item ahead of every second-pass item, and a later one
            // with its own scope.
            if (BitUtils.isBitSet(snap.scope, 1)) {
                steps.add(new ChannelItem(data, context, snap.target, entry, mapper,
                        2048));
            }
        }
        // Second pass: every matched entry is queued with its own scope
        for (final SceneManager.ChannelEntry entry : data.channels) {
            final SceneSnapshot.SnapshotEntry snap = snapshot.find(entry.ref);
            if (snap == null) {
                continue;
            }
            steps.add(new ChannelItem(data, context, snap.target, entry, mapper, snap.scope));
        }
        // Items are loaded only after both passes, so each queued ChannelItem, including both
        // copies of one channel, builds its own ChannelRegistry.
        super.load(snapshot);
    }

    /**
     * One restore step for one channel: entry holds the stored settings, channel is the snapshot's
     * target member, and index is the scope handed to restoreScope.
     */
    static final class ChannelItem extends SceneItem {
        final ChannelList<Block> mapper;
        final SceneManager.ChannelEntry entry;
        private ChannelRegistry worker;
        /**
         * Set by commit; label reads it to choose its form.
         */
        private Track handle;

        final Member channel;
        final int index;

        ChannelItem(final SceneManager.SceneData data, MixerBase<?> context, Member channel,
                    final SceneManager.ChannelEntry entry, ChannelList<Block> mapper,
                    int index) {
            super(data, context);
            this.channel = channel;
            this.mapper = mapper;
            this.entry = entry;
            this.index = index;
        }

        @Override
        public final String label() {
            // Until commit has resolved the track, the label falls back to the member's type and
            // offset.
            if (handle == null) {
                return "Ch" + channel.type + "," + channel.offset;
            }
            return handle.toString();
        }

        @Override
        public final void load(SceneSnapshot snapshot) throws SettingsException {
            worker = new ChannelRegistry(context);
            worker.setSettings(entry.data);
        }

        @Override
        public final int weight() {
            return 1;
        }

        @Override
        public final void commit(ProgressTracker tracker) throws PresetException {
            try {
                try {
                    // A resolution failure becomes a PresetException with one error, which
                    // SceneGroup prefixes with this item's label; handle is still null then, so
                    // the type/offset label is used.
                    handle = channel.resolve(mapper, context);
                } catch (Member.NotFoundException e) {
                    ArrayList<String> errors = new ArrayList<>();
                    errors.add("Channel type not available: " + Channel.typeName(channel.type));
                    throw new PresetException(errors, new ArrayList<String>());
                } catch (Member.InvalidException e) {
                    ArrayList<String> errors = new ArrayList<>();
                    errors.add("Channel " + channel.offset + " of type " + Channel.typeName(channel.type)
                            + " not available");
                    throw new PresetException(errors, new ArrayList<String>());
                }
                // A disabled track is skipped without any error, and the finally block still
                // advances the tracker.
                if (!handle.isEnabled()) {
                    return;
                }
                worker.restoreScope(handle, index);
            } finally {
                // Advancing in finally keeps the tracker's count in line with weight even when
                // resolving throws.
                tracker.advance();
            }
        }
    }
}
