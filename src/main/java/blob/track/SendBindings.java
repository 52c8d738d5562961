/*
 * Finds, for a track's route, the send switch that each console channel holds for the route's
 * owner. collectSendBindings pairs each channel with its boolean source model, and
 * collectEnabledSends keeps only the channels whose model is currently true.
 */
package blob.track;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class SendBindings {
    public static List<Pair<Track, Model<Boolean>>> collectSendBindings(final Track track, final MixerBase<?> mixerBase) {
        final Slot route = track.route;
        // The route's offset within its owning channel picks the source entry. For example, route
        // index 10 with owner start 8 reads source 2.
        final int index = route.index - route.owner.start;
        final ArrayList<Pair<Track, Model<Boolean>>> collection = new ArrayList<Pair<Track, Model<Boolean>>>();
        final Track[] channels = mixerBase.channels;
        for (int length = channels.length, i = 0; i < length; ++i) {
            final Track track2 = channels[i];
            final MuteDcaGroups groups = track2.groups;
            // A channel is left out when it has no groups, when it has no group entry for the
            // owner's number, or when it has too few sources for the offset.
            if (groups != null) {
                final MuteDcaGroups.GroupInfo info = groups.findGroupInfo(route.owner.number);
                if (info != null) {
                    final Model<Boolean>[] sources = groups.getSources(info.index);
                    if (index < sources.length) {
                        collection.add(new Pair<Track, Model<Boolean>>(track2, sources[index]));
                    }
                }
            }
        }
        return collection;
    }

    public static List<Track> collectEnabledSends(final Track track, final MixerBase<?> mixerBase) {
        final List<Pair<Track, Model<Boolean>>> collectSendBindings = collectSendBindings(track, mixerBase);
        final ArrayList<Track> collection = new ArrayList<Track>();
        for (final Pair<Track, Model<Boolean>> pair : collectSendBindings) {
            if (pair.second.getValue()) {
                collection.add(pair.first);
            }
        }
        return collection;
    }
}
