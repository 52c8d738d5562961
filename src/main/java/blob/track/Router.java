/*
 * Picks the track after or before a given index in the console's channel array. When the user
 * settings turn on layer switching, the session's selection tracker is asked first, with a step of
 * 1 or -1. A result of -1 falls back to scanning the array for enabled tracks.
 */
package blob.track;

import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.config5.SettingsAccess;
import blob.layers.SelectionTracker;

public final class Router {
    private final ServiceContext context;
    private final MixerBase<?> trackSource;
    private final Owner owner;

    public Router(final ServiceContext context, final Owner owner) {
        this.context = context;
        this.trackSource = context.getConsole();
        this.owner = owner;
    }

    public final Track nextTrack(int n) {
        final SelectionTracker selectionTracker = context.getSession().getLayerState();
        if (context.getConfig().userAppSettings.isUseLayersForChannelSwitching()) {
            final int n2;
            if ((n2 = selectionTracker.findNext(1, n)) == -1) {
                return findNextEnabled(n);
            }
            return trackSource.channels[n2];
        }
        return findNextEnabled(n);
    }

    /**
     * When the layer lookup fails, this falls back to findPreviousEnabled.
     */
    public final Track previousTrack(final int n) {
        final SettingsAccess settings = context.getConfig().userAppSettings;
        final SelectionTracker selectionTracker = context.getSession().getLayerState();
        if (settings.isUseLayersForChannelSwitching()) {
            final int n3;
            if ((n3 = selectionTracker.findNext(-1, n)) == -1) {
                return findPreviousEnabled(n);
            }
            return trackSource.channels[n3];
        } else {
            return findPreviousEnabled(n);
        }
    }

    // Wraps around to the first track once the end is reached.
    private Track findNextEnabled(int i) {
        while (true) {
            final int length = trackSource.channels.length;
            ++i;
            while (i < length) {
                final Track track;
                if ((track = trackSource.channels[i]).isEnabled()) {
                    return track;
                }
                ++i;
            }
            // Setting -1 lets the next ++i start again at index 0. For example, with 4 tracks and
            // a start at index 3, the inner loop finds nothing, so the scan restarts at 0.
            i = -1;
        }
    }

    private Track findPreviousEnabled(int i) {
        while (--i >= 0) {
            final Track track;
            if ((track = trackSource.channels[i]).isEnabled()) {
                return track;
            }
        }
        // Once the scan goes below index 0, it restarts through previousTrack from the array
        // length, so the layer lookup runs again before the scan moves down from the last track.
        // For example, from index 0 with 4 tracks, the scan resumes at index 3.
        return previousTrack(trackSource.channels.length);
    }

    public interface Owner {
    }
}
