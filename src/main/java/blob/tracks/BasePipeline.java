package blob.tracks;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.mapping2.ChannelMap;
import blob.paths.PathBuilder;
import blob.paths.PathBuilderFactory;
import blob.pipeline.ChannelBuilder;
import blob.pipeline.BatchBuilder;

public abstract class BasePipeline<T extends PathBuilder, C extends MixerBase<?>> extends ChannelBuilder<C> {

    public final T pathBuilder;

    public BasePipeline(BatchBuilder<C> branch, Channel flag, ChannelMap filters, PathBuilderFactory<T> builder) {
        super(branch, flag, filters);

        // Built last, so the factory receives an already constructed pipeline.
        pathBuilder= (T) builder.createPathBuilder(this);
    }

}
