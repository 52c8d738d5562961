/*
 * Pairs the new and the old connection state of one change. The predicates compare their top and
 * down parts, and resolveEvent maps the pair to a connect reason.
 */
package blob.connstate;

/**
 * Holds the two connection states of a state change and answers questions about them.
 */
public final class TransitionPair {
	
	public final StateEvent current;
	public final StateEvent previous;
	
	public TransitionPair(StateEvent current, StateEvent previous) {
		this.current = current;
		this.previous = previous;
	}
	
	/**
	 * True when the previous state had this phase and the current one does not.
	 */
	public final boolean enteredPhase(DownState down) {
		return current.down != down && previous.down == down;
	}
	
	public final boolean enteredStatus(TopState top) {
		return current.top != top && previous.top == top;
	}
	
	public final boolean isPhaseTransition(DownState down1, DownState down0) {
		return current.down == down1 && previous.down == down0;
	}
	
	public final boolean isStatusTransition(TopState top1, TopState top0) {
		return current.top == top1 && previous.top == top0;
	}
	
	public final ConnectReason resolveEvent() {
		
		// Leaving the connected phase, unless the new phase is background sync, gives a reason
		// chosen by the current top state. Otherwise, leaving synchronizing counts as the sync
		// start.
		if( enteredPhase( DownState.CONNECTED ) && current.down != DownState.BACKGROUND_SYNC ) {
			if( current.top == TopState.RECONNECTING ) return ConnectReason.RE_CONNECTED;
			return ConnectReason.FIRST_CONNECT;
		}
		if( enteredPhase( DownState.SYNCHRONIZING ) ) return ConnectReason.FOREGROUND_SYNC_START;
		
		return ConnectReason.OTHER;
	}
}
