/*
 * Sub-states of a connection attempt, each with a short label, plus a table of which sub-state may
 * follow which. The table lets every state other than IDLE fall back to IDLE. SYNC_ERROR and
 * CONNECTION_LOST can only restart at CONNECTING or stop at IDLE. The two password phases sit on
 * either side of SYNCHRONIZING.
 */
package blob.connstate;

import blob.util.StringUtils;

/**
 * Sub-state of the app within a {@link TopState}.
 */
public enum DownState {
    IDLE("idle"),
    /** Search is active */
    SEARCHING("searching"),
    /** Connecting to server */
    CONNECTING("connecting"),
    /**
     * Entered only from CONNECTING, and left for SYNCHRONIZING, a lost connection or IDLE.
     */
    PRE_PASSWORD("prePass"),
    /** Connected to server, syncing data */
    SYNCHRONIZING("syncing"),
    /**
     * Reached only from SYNCHRONIZING; ConnectionController moves here when a first connect
     * finishes syncing with scope options left.
     */
    POST_PASSWORD("postPass"),
    /**
     * Used for a manual sync while connected; it is reachable only from CONNECTED and returns
     * there.
     */
    BACKGROUND_SYNC("backgroundSync"),
    /** Synchronization error */
    SYNC_ERROR("syncError"),
    /** Connection is open */
    CONNECTED("connected"),
    CONNECTION_LOST("connectionLost");

    public final String label;

    /** Transitions with states. From -> allowed targets */
    public static final Transition<DownState>[] TRANSITIONS = new Transition[] {
        new Transition<>(IDLE,          SEARCHING, CONNECTING),
        new Transition<>(SEARCHING,     CONNECTING, IDLE),
        new Transition<>(CONNECTING,    PRE_PASSWORD, SYNCHRONIZING, CONNECTION_LOST, IDLE),
        new Transition<>(PRE_PASSWORD,  SYNCHRONIZING, CONNECTION_LOST, IDLE),
        new Transition<>(SYNCHRONIZING, CONNECTED, POST_PASSWORD, CONNECTION_LOST, SYNC_ERROR, IDLE),
        new Transition<>(POST_PASSWORD, CONNECTED, CONNECTION_LOST, IDLE),
        new Transition<>(SYNC_ERROR,    CONNECTING, IDLE),
        new Transition<>(CONNECTED,     BACKGROUND_SYNC, CONNECTING, CONNECTION_LOST, IDLE),
        new Transition<>(BACKGROUND_SYNC, CONNECTED, CONNECTION_LOST, IDLE),
        new Transition<>(CONNECTION_LOST, CONNECTING, IDLE)
    };

    DownState(String label) {
        this.label = label;
    }

    /**
     * Built from the constant name in lower case, not from label; for PRE_PASSWORD, capitalize
     * receives pre_password.
     */
    public final String getLabel() {
        return StringUtils.capitalize(name().toLowerCase());
    }
}
