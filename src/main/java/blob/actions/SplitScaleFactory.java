package blob.actions;

import blob.ek.ConverterProvider;
import blob.mixer37.MixerBase;
import blob.track.Track;

/**
 * Makes a scale of one end of a track's channel split on its console (trackpanels.TrackHeaderPanel):
 * the start ({@link StartAction.Factory}) or the end ({@link EndAction.Factory}).
 */
public abstract class SplitScaleFactory implements ConverterProvider {
    protected final MixerBase<?> mixer;
    private final Track track;
    protected final int offset;

    protected SplitScaleFactory(MixerBase<?> mixer, Track track, int offset) {
        this.mixer = mixer;
        this.track = track;
        this.offset = offset;
    }

    /** The track whose split the scale is for. */
    public final Track getTrack() {
        return track;
    }
}
