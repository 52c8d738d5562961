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
    DataAdapter adapterFor(Track track, int index);
}
