package blob.panels;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.List;

/**
 * The panel filters of a console: a channel map filled once from its panel entries, handed to
 * the channel builders as their filters.
 */
public class PanelRegistry extends ChannelMap {

    /**
     * Same as {@link ChannelMap#fill}: gives each channel of the console layout the entries that
     * match it.
     */
    protected final void addAll(List<ChannelFilter> entries, AbstractMixer layout) {
        fill(entries, layout);
    }

}
