/*
 * A test that MixerBase.filterChannels applies to each track to pick which ones it returns.
 */
package blob.mixer37;

import blob.track.Track;

public interface ChannelFilter {
    boolean includeChannel(Track channel);
}
