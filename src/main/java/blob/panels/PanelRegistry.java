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

}
