/*
 * Links a position number to a console slot index. Positions from 49 upward count through the mix,
 * matrix and main channel groups. A position resolves to the channel at that offset, then to
 * whichever Holder in the console's slots currently holds that track. start() caches the console
 * and its follow settings before ServiceBinding starts. Unmatched cases give -1 toward slots and 0
 * toward positions.
 */
package blob.oc;

import blob.mixservice.ServiceContext;
import blob.choice.Holder;
import blob.binding5.ServiceBinding;
import blob.mixer37.FollowSettings;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.track.Track;
import blob.controls3.MixerControl;

public final class ChannelSelector extends ServiceBinding {
    private MixerBase<?> sourceData;
    private FollowSettings settings;

    public ChannelSelector(ServiceContext context) {
        super(context);
    }


    @Override
    public final void start() {
        sourceData = context.getConsole();
        settings = sourceData.follow;
        super.start();
    }

    @Override
    public final Model<Boolean> createSecondaryFlag() {
        return settings.getChFollowSolo();
    }

    @Override
    public final Model<Boolean> createPrimaryFlag() {
        return settings.getChFollowSolo();
    }

    @Override
    public final Model<Integer> createPrimaryIndex() {
        return settings.getHeadampGainMax();
    }

    @Override
    public final int mapToSecondary(int n) {
        if (n == 0) {
            return -1;
        }
        // positions from 49 on index the three channel groups in turn
        int remaining = n - 49;
        Channel[] chs;
        for (Channel ch : chs = channelArray()) {
            if (remaining >= ch.length) {
                remaining -= ch.length;
            } else {
                // Only reached in the first group, when n is below 49 and remaining is negative.
                if (remaining < 0) {
                    return -1;
                }
                int trackIdx = ch.start + remaining;
                Track t;
                t = sourceData.channels[trackIdx];
                // Returns the index of the slot currently holding that track; if no slot holds it,
                // the result is -1.
                for (Holder<?> h1 : sourceData.slots) {
                    if (h1.get() == t) {
                        return h1.index;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    @Override
    public final int mapToPrimary(int index) {
        // -1 and -2 are not slot indices, so they map to position 0.
        if (index == -1 || index == -2) {
            return 0;
        }
        for (Holder<?> h : sourceData.slots) {
            // The held object is used both as a MixerControl, to require isRouted(), and as a
            // Track.
            if (h.index == index && ((MixerControl) h.get()).isRouted()) {
                return trackIndex((Track) h.get());
            }
        }
        return 0;
    }

    private int trackIndex(Track track) {
        // Inverse of mapToSecondary: a track routed to offset 2 of the second group, after a first
        // group of length 16, gives 49 + 16 + 2 = 67.
        int pos = 49;
        for (Channel ch : channelArray()) {
            if (ch == track.route.owner) {
                return pos + (track.route.index - ch.start);
            }
            pos = pos + ch.length;
        }
        return 0;
    }

    private Channel[] channelArray() {
        return new Channel[]{sourceData.model.mixType, sourceData.model.matrixType, sourceData.model.mainType};
    }
}
