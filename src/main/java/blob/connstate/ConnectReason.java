/*
 * Four reasons a connection can be started, from a first connect to the start of a foreground
 * sync.
 */
package blob.connstate;

public enum ConnectReason {
    OTHER,
    FIRST_CONNECT,
    RE_CONNECTED,
    FOREGROUND_SYNC_START,
}
