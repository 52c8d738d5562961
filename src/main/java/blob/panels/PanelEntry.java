package blob.panels;

import blob.mapping2.ChannelFilter;
import blob.mixer14.Channel;

/**
 * One entry of a panel registry: the channel filter of one panel, matching the channel kinds that
 * show it (panel index, sub index, channels).
 */
public class PanelEntry extends ChannelFilter {

    public PanelEntry(int index, int start, Channel... channels) {
        super(index, start, channels);
    }

}
