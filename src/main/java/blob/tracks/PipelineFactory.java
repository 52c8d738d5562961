/*
 * Creates one TrackPipeline per channel, all sharing a single FxChain built once from the mixer's
 * model and context. The address scheme is fixed at construction: when the mixer uses alternate
 * addresses each pipeline gets CurrentMixerPaths, otherwise MixerParamPaths.
 */
package blob.tracks;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.mixaddress.CurrentMixerPaths;
import blob.mixaddress.MixerParamPaths;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

public final class PipelineFactory extends BatchBuilder<MixerBase<?>> {

    private final FxChain filters;
    private final boolean alternateAddresses;

    public PipelineFactory(MixerBase<?> mixer, Selection selection) {
        super(mixer, selection);
        alternateAddresses= mixer.usesAlternateAddresses();

        filters= new FxChain(mixer.model, mixer.getContext());
    }

    @Override
    public final ChannelBuilder<MixerBase<?>> createBuilder(Channel flag) {
        // The lambda is the path builder factory; BasePipeline calls it with the new pipeline
        // itself.
        return new TrackPipeline(this, flag, filters, pipeline -> {
            if (alternateAddresses) {
                return new CurrentMixerPaths(pipeline);
            }

            return new MixerParamPaths(pipeline);
        });
    }

}
