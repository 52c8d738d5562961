package blob.strip;

import blob.dynamics9.EffectProcessor;
import blob.merge.LinkedSource;
import blob.mixer37.MicInput;
import blob.track.Track;

/**
 * Input source of a channel on the {@link EffectProcessor} consoles. The channel's input patch is
 * one flat source index (0 is None, then the analog inputs from 1, as consolerouting.RoutingChannels
 * numbers them), so an analog source resolves to its headamp in input group 0.
 */
public final class ChannelStrip extends LinkedSource {

    public ChannelStrip(EffectProcessor mixer, Track track, int index) {
        super(mixer, track, index);
    }

    /**
     * The patch has no group index, so only the source index counts: source n (from 1) is item
     * n - 1 of the analog group, and None, an index past the analog inputs or any other source
     * family (stereo in, player, Dante, slots, USB) has no headamp here and gives the default.
     */
    @Override
    public final MicInput getSample(int port, int index) {
        if (index < 1) {
            return MicInput.DEFAULT;
        }
        return this.sampleFrom(0, index - 1, this.source);
    }
}
