package blob.stripbrowser;

import blob.channelstrip.ChannelStrip;

import java.util.List;

/**
 * The channel strips the mixer view shows now, left to right; the strip row (StripList) updates
 * it whenever it binds its strips.
 */
public final class StripBrowser {
    /** The strips shown, bound to the current layer's channels; empty before the mixer shows. */
    public ChannelStrip[] strips = new ChannelStrip[0];

    public void setStrips(List<ChannelStrip> shown) {
        this.strips = shown.toArray(new ChannelStrip[0]);
    }
}
