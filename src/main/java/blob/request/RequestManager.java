/*
 * Tracks pending requests under a lock on the list. acquire registers a new request unless one
 * with the same argument pair is pending, and requests call release themselves when done.
 */
package blob.request;

import blob.util2.SerialExecutor;
import blob.events.EventDispatcher;
import blob.events.EventSink;
import blob.connstate.ConnectionStateMachine;
import blob.mixer37.MixerBase;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pending requests and hands out a no-op handle for duplicates.
 */
public final class RequestManager {

	private final List<Request> requests = new ArrayList<>();
	 
	final ConnectionStateMachine stateMachine;
	final EventSink dispatcher; 
	final SerialExecutor clock;

	public RequestManager( EventDispatcher dispatcher, ConnectionStateMachine stateMachine, SerialExecutor clock ) {
		this.clock = clock;
		this.dispatcher = dispatcher;
		this.stateMachine = stateMachine;
	}
	
	/**
	 * Returns a no-op handle if an equal request is already pending.
	 */
	public final Handle acquire( MixerBase a, MixerBase b ) {
		
		synchronized( requests ) {
			
			for( final Request prev : requests ) {
				// Arguments match by identity. A duplicate gets a do-nothing handle whose settings
				// and execute have no effect.
				if( 1 == prev.type && prev.firstArg == a && prev.secondArg == b ) return new Request.NoOpRequest();
			}
			
			final Request req = new Request( a, b, this );
			requests.add( req );
			return req;
		}
	}

	final void release( final Request request ) {

		synchronized( requests ) {
			requests.remove( request );
		}
	}
}
