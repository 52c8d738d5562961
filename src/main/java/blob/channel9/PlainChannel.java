/*
 * Library entry with only the name model inherited from Channel, used for the r/ table.
 */
package blob.channel9;

import blob.mixerapp.CoreMixerApp;
import blob.paths.EventRouter;

public final class PlainChannel extends Channel {
    public PlainChannel(int index, String pre, CoreMixerApp core,
            EventRouter router, int dispatches) {
        super(index, pre, core, router, dispatches);
    }
}
