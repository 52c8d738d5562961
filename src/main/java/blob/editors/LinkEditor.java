package blob.editors;

import blob.common.Pair;
import blob.mixer13.BusRouter;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.trackpanels.ValueBinding;

/**
 * The link editor of a track (tracks.TrackPipeline): the channel's link mode (128 linked with the
 * next channel, 1 with the previous one, 0 not linked) and the toggle that links it. While linked,
 * the pair is the track and its bus neighbour.
 */
public class LinkEditor extends ValueBinding {

    public LinkEditor(Track track, MixerBase<?> mixer) {
        super(track, mixer);
    }

    @Override
    public Pair<Track, Track> getNeighbors() {
        Integer linkMode = mode == null ? null : mode.getValue();
        if (linkMode == null || linkMode == 0) {
            return null;
        }
        return BusRouter.computeBusPair(track, mixer);
    }
}
