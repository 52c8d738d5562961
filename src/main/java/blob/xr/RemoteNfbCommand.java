/*
 * Console session that differs only in what getXRemotePayload returns: the OSC-encoded string
 * '/xremotenfb'.
 */
package blob.xr;

import blob.oscconsole.ConsoleConnection;
import blob.oscconsole.ConsoleSession;
import blob.osc.OscWriter;

public final class RemoteNfbCommand extends ConsoleSession {
	public RemoteNfbCommand(ConsoleConnection p) {
		super(p);
	}

	@Override
	public final byte[] getXRemotePayload() {
		return OscWriter.encodeString("/xremotenfb");
	}
}
