package blob.sidechain3;

import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.equalizer4.CurveFunction;
import blob.mixer13.SourceChannel;
import blob.mixer37.MixerBase;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Sidechain routing of one channel's compressor: the source node the sidechain panel builder
 * fills with the key source, the filter band and the equalizer. Its sources are the mixer's input
 * channels numbered by position; the channel's own track comes first with -1, the value the key
 * source's sentinel codec turns the channel's own index into.
 */
public final class RoutingProvider extends SourceChannel {
    private final Track host;
    private final MixerBase<?> mixer;

    public RoutingProvider(CurveFunction curve, Track host, MixerBase<?> mixer) {
        super(curve);
        this.host = host;
        this.mixer = mixer;
    }

    @Override
    public final Holder<MixerControl>[] getSourceOptions() {
        List<Holder<MixerControl>> sources = new ArrayList<>();
        List<Track> inputs = mixer.channelsInBlock(mixer.model.inputType);
        for (int i = 0; i < inputs.size(); i++) {
            Track track = inputs.get(i);
            if (track == host) {
                sources.add(0, Holder.of(track, -1));
            } else {
                sources.add(Holder.of(track, i));
            }
        }
        return sources.toArray(new Holder[0]);
    }
}
