/*
 * Syncs a client by counting the distinct presets in the owner's handler keys that fall in the
 * same bank as preset 0, then sets that count as the step total and sends the values 0 and 64. The
 * target description reports how many of those objects have arrived.
 */
package blob.siview;

import blob.link.Session;
import blob.paths.EventRouter;
import blob.remote2.ClientController;
import blob.preset.Preset;
import blob.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public final class ObjectReceiver extends ClientController {

    protected ObjectReceiver(Session controller, EventRouter router) {
        super(controller, router);
    }

    @Override
    public final void runSync() {
        // The bank is the preset number shifted right by 8 bits; presets whose shifted value
        // matches are counted.
        int bank = Preset.resolve(0, 0) >> 8;

        Set<Integer> drives = new HashSet<Integer>();
        for (String key : owner.getHandlers().keySet()) {
            // Keys are slash-separated integers whose first part is the preset; repeated presets
            // collapse in the set.
            int[] ints = StringUtils.splitInts(key, '/');

            int preset = ints[0];
            if (preset >> 8 == bank) {
                drives.add(preset);
            }
        }
        int max = drives.size();

        totalSteps = max;

        sendValue(0);
        sendValue(64);
    }

    @Override
    public final String describeTarget() {
        return "Only received " + step + "/" + totalSteps + " objects";
    }
}
