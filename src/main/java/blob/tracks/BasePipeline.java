package blob.tracks;

import blob.effect7.ChannelSet;
import blob.mixer37.MixerBase;
import blob.mapping2.ChannelMap;
import blob.paths.PathBuilder;
import blob.paths.PathBuilderFactory;
import blob.pipelines.Pipeline;
import blob.pipelines.PipelineSource;

public abstract class BasePipeline<T extends PathBuilder, C extends MixerBase<?>> extends Pipeline<C> {

    public final T pathBuilder;

    public BasePipeline(PipelineSource<C> branch, ChannelSet flag, ChannelMap filters, PathBuilderFactory<T> builder) {
        super(branch, flag, filters);

        // Built last, so the factory receives an already constructed pipeline.
        pathBuilder= (T) builder.createPathBuilder(this);
    }

}
