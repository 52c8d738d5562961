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

    /** Whether the project runs offline (the selection's offline flag): no console paths are bound. */
    public final boolean offline;

    /** Whether the pipeline's channel block is stereo (the link mode is then kept as text). */
    public final boolean stereo;

    /**
     * The index range of the block's channels, as the pipeline's sequence counts them: from start
     * (0) to start + count, the last channel of the block.
     */
    public final IndexRange block;

    /** A range of channel indexes: the first and how many follow it. */
    public static final class IndexRange {
        public final int start;
        public final int count;

        public IndexRange(int start, int count) {
            this.start = start;
            this.count = count;
        }
    }

    public BasePipeline(BatchBuilder<C> branch, Channel flag, ChannelMap filters, PathBuilderFactory<T> builder) {
        super(branch, flag, filters);
        offline = settings.offline;

        // Built last, so the factory receives an already constructed pipeline.
        pathBuilder= builder.createPathBuilder(this);
        stereo= flag.stereo;
        block= new IndexRange(0, Math.max(0, flag.length - 1));
    }

}
