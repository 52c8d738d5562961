/*
 * Receives the Device's events after sync: found nodes, parsed packets, setting values and raw UDP
 * data.
 */
package blob.sync;

import blob.netinfo.PacketListener;
import blob.schema.ElementTree;

public interface DeviceListener extends NodeListener, PacketListener<ElementTree> {
    void onSetting(String path, Object value);
    void onData(byte[] bytes, int length);
}
