/*
 * Base for path builders that keep their source ChannelBuilder for subclasses.
 */
package blob.paths;

import blob.pipeline.ChannelBuilder;

public abstract class AbstractPathBuilder implements PathBuilder {
    protected final ChannelBuilder<?> source;

    public AbstractPathBuilder(ChannelBuilder<?> source) {
        this.source = source;
    }
}
