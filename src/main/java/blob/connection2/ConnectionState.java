/*
 * Connection phases reported through StatusEvent, from SEARCHING to ERROR.
 */
package blob.connection2;

public enum ConnectionState {
	SEARCHING, CONNECTING, CONNECTED, DISCONNECTED, ERROR
}
