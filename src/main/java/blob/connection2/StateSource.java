/*
 * Minimal contract for anything that reports a connection state; FixedStateSource always reports
 * CONNECTED and has nothing to close.
 */
package blob.connection2;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

import java.io.IOException;

public interface StateSource {
	Model<StatusEvent> getState();
	void disconnect() throws IOException;

	final class FixedStateSource implements StateSource {
		Model<StatusEvent> state = DataAdapter.of(new StatusEvent(ConnectionState.CONNECTED));

		@Override public final Model<StatusEvent> getState() { return state; }
		@Override public final void disconnect() {}
	}

}
