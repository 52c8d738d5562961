/*
 * Creates a path builder of type T for a source ChannelBuilder.
 */
package blob.paths;

import blob.pipeline.ChannelBuilder;

public interface PathBuilderFactory<T extends PathBuilder> {
    T createPathBuilder(ChannelBuilder<?> source);
}
