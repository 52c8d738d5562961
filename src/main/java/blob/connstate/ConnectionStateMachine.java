/*
 * Holds the current compound app state and applies changes one at a time on a serial executor.
 * transitionTo drops an event equal to the current one and checks the rest against the TopState
 * and DownState rules. It then records the old state and notifies every listener with the old and
 * new pair. A rejected transition is only tracked as analytics, and the caller gets no error.
 */
package blob.connstate;

import blob.telemetry.Analytics;
import blob.telemetry.TelemetryEvents;
import blob.util2.SerialExecutor;
import blob.devson.DevsonException;
import blob.log.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConnectionStateMachine {
    // machine
    private final SerialExecutor             executor;
    /**
     * Read directly by other classes, as in machine.eventQueue.state.down; it is written only
     * inside executor tasks.
     */
    public StateEvent                  state = new StateEvent(TopState.IDLE, DownState.IDLE);
    // historical
    public StateEvent                  previousState = new StateEvent(TopState.IDLE, DownState.IDLE);

    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop is
     * running.
     */
    private final List<StateListener>          listeners = new CopyOnWriteArrayList<>();

    private static final Log                   LOG = new Log(4, "AppStateMachine");

    /**
     * Inits the machine with the provided event bus for state transitions and
     * notifications.
     *
     * @param executor the event handler for serializing state events to avoid
     *                  conflicts and to perform the actual action of state transition.
     */
    public ConnectionStateMachine(SerialExecutor executor) {
        this.executor = executor;
    }

    public final void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public final void transitionTo(final StateEvent newState, final Object source) {
        // Returns at once; the check and the update run later on the executor, in submission
        // order. Equality includes extras, so the same top and down with a new message still go
        // through.
        executor.offerTask(() -> {
            if (state.equals(newState)) {
                return;
            }
            try {
                checkTransition(newState, source);
            }
            catch (DevsonException e) {
                Analytics.getInstance().track(TelemetryEvents.stateChangeErrorEvent(e.getMessage()));
                return;
            }
            // objects are not reused, so we can keep a reference without copying
            StateEvent old = state;
            // previousState follows only real top or down changes; an extras-only update, such as
            // a new progress value, leaves it unchanged.
            if (old.top != newState.top || old.down != newState.down) {
                Analytics.getInstance().track(TelemetryEvents.stateChangeEvent(state, newState));
                previousState = old;
            }
            state = newState;

            TransitionPair updateSet = new TransitionPair(old, newState);

            // Listeners run on the executor thread, in the order they were added.
            for (StateListener listener: listeners) {
                listener.onStateChanged(updateSet, source);
            }
        });
    }

    public final void sendStateTo(StateListener listener) {
        // Calls the listener directly on the caller's thread, not through the executor, with the
        // machine as source.
        listener.onStateChanged(new TransitionPair(previousState, state), this);
    }

    private void checkTransition(StateEvent newState, Object source) throws DevsonException {
        // Only top and down matter here, so an extras-only change passes at once. Otherwise the
        // checks run in order. Example: CONNECTED:CONNECTED to RECONNECTING:CONNECTING passes the
        // top table, CONNECTING is an initial down state of RECONNECTING, and CONNECTED to
        // CONNECTING is in the down table.
        if (state.top == newState.top && state.down == newState.down) {
            return;
        }
        if (!Transition.isTransitionAllowed(TopState.TRANSITIONS, state.top, newState.top)) {
            throw new DevsonException("Top state transition from " + state + " to " + newState + " not allowed | " + source);
        }

        // While the top state stays the same, the down state must be in its downStates; when the
        // top state changes, the down state must be in the new state's initDownStates.
        if (state.top == newState.top && !newState.top.allowsDownState(newState.down)) {
            throw new DevsonException("Top state doesn't allow down state: " + newState + " | " + source);
        }

        if (state.top != newState.top && !newState.top.allowsInitDownState(newState.down)) {
            throw new DevsonException("Top state doesn't allow init down state: " + newState + " | " + source);
        }

        if (!Transition.isTransitionAllowed(DownState.TRANSITIONS, state.down, newState.down)) {
            throw new DevsonException("Down state transition from " + state + " to " + newState + " not allowed | " + source);
        }
    }
}
