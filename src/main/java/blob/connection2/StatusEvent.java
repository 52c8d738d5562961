/*
 * Immutable pair of state and message; the one-argument constructor uses an empty message rather
 * than null.
 */
package blob.connection2;

public final class StatusEvent {
	public final ConnectionState state;
	public final String
	message;
	
	public StatusEvent(ConnectionState state) {
		this.state = state;
		this.message = "";
	}
	
	public StatusEvent(ConnectionState state, String message) {
		this.state = state;
		this.message = message;
	}
	
}
