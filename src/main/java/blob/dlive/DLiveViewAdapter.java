/*
 * Session over a DeviceClient that only passes the client to DeviceSession.
 */
package blob.dlive;

import blob.network2.DeviceClient;
import blob.fl.DeviceSession;

public final class DLiveViewAdapter extends DeviceSession {
	public DLiveViewAdapter(DeviceClient client) {
		super(client);
	}
}
