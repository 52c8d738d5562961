/*
 * Holds USB and SD storage state models, each state starting at 2 with an empty label. The
 * constructor ignores its host argument and only calls EventRouterHolder.unused().
 */
package blob.recorder2;

import blob.adapter2.DataAdapter;
import blob.encoder.DualByteState;
import blob.host.ControlHost;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.prefs.IntPref;
import blob.util.BitUtils;

public final class StorageStatusMonitor implements DataListener {
    final Model<Integer> usbState = DataAdapter.of(2);
    final Model<String> usbLabel = DataAdapter.ofString("");
    final Model<Integer> sdState = DataAdapter.of(2);
    final Model<String> sdLabel = DataAdapter.ofString("");

    public StorageStatusMonitor(ControlHost recorderHandle) {
        EventRouterHolder.unused();
    }
}
