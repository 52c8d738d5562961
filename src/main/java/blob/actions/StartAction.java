package blob.actions;

import blob.ek.NumericScale;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;
import blob.track.Track;

/**
 * The scale of a channel split's start (trackpanels.TrackHeaderPanel): the index of the first
 * channel the split covers, from 0 to the console's last channel, in steps of one. The offset
 * moves the range up for a split that starts past the first channels.
 */
public final class StartAction extends NumericScale {

    public StartAction(MixerBase<?> mixer, int offset) {
        super(offset, offset + Math.max(0, mixer.channels.length - 1), 1f);
    }

    /** Makes the start scale of a track's split on its console. */
    public static final class Factory extends SplitScaleFactory {
        public Factory(MixerBase<?> mixer, Track track, int offset) {
            super(mixer, track, offset);
        }

        @Override
        public BaseScale getConverter() {
            return new StartAction(mixer, offset);
        }
    }
}
