package blob.tracks;

import blob.effect7.ChannelSet;
import blob.mixer37.MixerBase;
import blob.log.Log;
import blob.osc.AlternateOscAddressApi;
import blob.mixaddress.OscAddressApi;
import blob.pipelines.Pipeline;
import blob.pipelines.PipelineSource;

public final class PipelineFactory extends PipelineSource<MixerBase<?>> {

    private final FxChain filters;
    private final boolean alternateAddresses;

    public PipelineFactory(MixerBase<?> mixer, Log log) {
        super(mixer, log);
        alternateAddresses= mixer.usesAlternateAddresses();

        filters= new FxChain(mixer.layout, mixer.getContext());
    }

    @Override
    public final Pipeline<MixerBase<?>> create(ChannelSet flag) {
        // Every pipeline shares one filter map; the address API is chosen per pipeline by the flag
        // read once at construction.
        return new TrackPipeline(this, flag, filters, pipeline -> {
            if (alternateAddresses) {
                return new AlternateOscAddressApi(pipeline);
            }

            return new OscAddressApi(pipeline);
        });
    }

}
