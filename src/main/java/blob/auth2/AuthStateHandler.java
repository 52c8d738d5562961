/*
 * Moves the connection state machine past the password steps: a pre-password lower state goes to
 * connecting while synchronizing, a post-password one to fully connected, and any other state is
 * left as it is.
 */
package blob.auth2;

import blob.connstate.ConnectionStateMachine;
import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.TopState;

/**
 * Moves the state machine on from the password phases.
 */
public final class AuthStateHandler {
	
	public static void handleState( ConnectionStateMachine sm, Object mixer )
	{
		final StateEvent event = sm.state;
		
		if( event.down == DownState.PRE_PASSWORD  ) sm.transitionTo( new StateEvent( TopState.CONNECTING, DownState.SYNCHRONIZING ), mixer );
		else
		if( event.down == DownState.POST_PASSWORD ) sm.transitionTo( new StateEvent( TopState.CONNECTED,  DownState.CONNECTED    ), mixer );
	}
}
