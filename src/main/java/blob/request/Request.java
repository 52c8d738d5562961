/*
 * A pending request that sends an added notification for its two arguments when the connection's
 * top state matches its target. execute runs on the manager's executor. If the state already
 * matches, it completes at once; otherwise it registers for state changes. Every end of a request
 * removes it from the manager's pending list.
 */
package blob.request;

import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.mixer37.MixerBase;

public final class Request implements StateListener, Handle {

	final int type;

	final Object firstArg, secondArg;
	private final RequestManager owner;
	private TopState currentState;
	private TopState targetState;
	private boolean held;
	
	public Request( final MixerBase firstArg, final MixerBase secondArg, RequestManager owner ) {
		this.type = 1;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.owner = owner;
	}
	
	@Override
	public final void execute() {

		owner.clock.runOnThread( () -> {
			
			currentState = owner.stateMachine.state.top;
			
			if( currentState == targetState ) {
				complete();
				owner.release( this );
				return;
			}
			owner.stateMachine.addListener( this );
		});
	}

	private void complete() {
		
		owner.dispatcher.notifyAdded( type, firstArg, secondArg );
	}

	@Override
	public final void onStateChanged( final TransitionPair transition, Object mixer ) {

		// Compares the previous top state, not the new one, with the target, so completion fires
		// on a change out of the target state.
		if( transition.previous.top == targetState ) {
			
			complete();

			owner.stateMachine.removeListener( this );
			owner.release( this );
		}
		else if( held && transition.previous.top != currentState ) {
			
			// A pinned request whose previous top state differs from the one read in execute drops
			// out without notifying.
			owner.stateMachine.removeListener( this );
			owner.release( this );
		}
	}

	@Override
	public final Handle pin() {
		
		held = true;
		return this;
	}

	@Override
	public final Handle withState( final TopState state ) {
		
		targetState = state;
		return this;
	}

	public final static class NoOpRequest implements Handle
	{
		public NoOpRequest() {}
		
		@Override
		public final Handle withState( final TopState state ) { return this; }

		@Override
		public final Handle pin() { return this; }
		
		@Override
		public final void execute() {}
	}
}
