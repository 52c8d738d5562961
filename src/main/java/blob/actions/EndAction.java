package blob.actions;

import blob.ek.NumericScale;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;
import blob.track.Track;

/**
 * The scale of a channel split's end (trackpanels.TrackHeaderPanel): an index from the split's
 * offset up to OPEN_END, the value an input channel's split starts with (the split then runs to
 * the end of the channels), in steps of one.
 */
public final class EndAction extends NumericScale {
    /** The end value of a split that runs to the last channel. */
    public static final int OPEN_END = 81920;

    public EndAction(MixerBase<?> mixer, int offset) {
        super(offset, OPEN_END, 1f);
    }

    /** Makes the end scale of a track's split on its console. */
    public static final class Factory extends SplitScaleFactory {
        public Factory(MixerBase<?> mixer, Track track, int offset) {
            super(mixer, track, offset);
        }

        @Override
        public BaseScale getConverter() {
            return new EndAction(mixer, offset);
        }
    }
}
