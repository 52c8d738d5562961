/*
 * Top-level app states. Each has two lists of allowed DownStates: initDownStates when the top
 * state is entered, and downStates while it stays. Together with the top transition table, these
 * lists constrain ConnectionStateMachine. In that table IDLE can only move to CONNECTING, and
 * every other state may repeat itself or drop to IDLE. CONNECTED cannot go back to CONNECTING, so
 * reconnects use RECONNECTING.
 */
package blob.connstate;

public enum TopState {
    /**
     * downStates is empty, so while IDLE stays the top state the down state cannot change.
     */
    IDLE(          "idle", new DownState[] {DownState.IDLE}, new DownState[0]),
    /**
     * Must be entered at SEARCHING or CONNECTING, but SEARCHING is not among its later down
     * states, and CONNECTED is reached only by switching the top state to CONNECTED.
     */
    CONNECTING(    "connecting", new DownState[] {DownState.SEARCHING, DownState.CONNECTING},
                                 new DownState[] {DownState.CONNECTING, DownState.PRE_PASSWORD, DownState.SYNCHRONIZING, DownState.SYNC_ERROR,
                                 DownState.POST_PASSWORD, DownState.CONNECTION_LOST}),
    /**
     * BACKGROUND_SYNC is allowed only under this top state.
     */
    CONNECTED(      "connected", new DownState[] {DownState.CONNECTED}, new DownState[] {DownState.CONNECTED, DownState.CONNECTION_LOST,
            DownState.BACKGROUND_SYNC}),

    /**
     * Neither password phase appears in either list.
     */
    RECONNECTING(     "reconnecting", new DownState[] {DownState.CONNECTING, DownState.CONNECTION_LOST},
            new DownState[] {DownState.CONNECTING, DownState.SYNCHRONIZING, DownState.SYNC_ERROR, DownState.CONNECTION_LOST});

    public final  String label;
    public final  DownState[] initDownStates;
    public final  DownState[] downStates;

    /** Transitions with states. From -> allowed targets */
    public static final Transition<TopState>[] TRANSITIONS = new Transition[] {
            new Transition<>(IDLE,          CONNECTING),
            new Transition<>(CONNECTING,    CONNECTING, IDLE, CONNECTED),
            new Transition<>(CONNECTED,     CONNECTED, IDLE, RECONNECTING),
            new Transition<>(RECONNECTING,  RECONNECTING, CONNECTED, IDLE)
    };

    TopState(String label, DownState[] initDownStates, DownState[] downStates) {
        this.label = label;
        this.initDownStates = initDownStates;
        this.downStates = downStates;
    }

    /**
     * Linear scan over a small array; a candidate that is not listed, including null, gives false.
     */
    public final boolean allowsInitDownState(DownState candidate) {
        for (var state: initDownStates) {
            if (state == candidate) {
                return true;
            }
        }
        return false;
    }

    public final boolean allowsDownState(DownState candidate) {
        for (var state: downStates) {
            if (state == candidate) {
                return true;
            }
        }
        return false;
    }
}
