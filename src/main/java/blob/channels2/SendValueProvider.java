package blob.channels2;

import blob.adapter2.DataAdapter;
import blob.track.Track;

/**
 * Factory of send values to build send matrix view
 */
public interface SendValueProvider {

    /**
     * Get adapter over send for given track and send index
     *
     * @param track selected track
     * @param index send index
     * @return adapter over the send
     */
    default DataAdapter adapterFor(Track track, int index) {
        return provide(track, index);
    }

    /**
     * Same as {@link #adapterFor}; a provider implements one of the two names (the group list
     * panel's providers implement this one), and the other calls it.
     */
    default DataAdapter provide(Track track, int index) {
        return adapterFor(track, index);
    }
}
