/*
 * Holds the "Solo" channel that SoloSectionBuilder creates and returns it as the section's only
 * channel.
 */
package blob.mixer28;

import blob.mixer33.ChannelSource;
import blob.mixer34.DataModelNode;

public final class SoloSection
        extends DataModelNode
        implements ChannelSource {
    public Channel solo;

    // ---- Data Model ----

    @Override
    public final Channel[] getChannels() {
        return new Channel[] { solo };
    }
}
