package blob.request;

import blob.connstate.TopState;

/**
 * Fluent handle for a request; configure it, then call execute().
 */
public interface Handle
{
	Handle withState( TopState state );
	/**
	 * Makes the request cancel itself when the connection state changes away from the
	 * state it had when {@link #execute()} was called.
	 */
	Handle pin();
	void execute();
}
