package blob.noop;

import blob.lifecycle.StartStopListener;

/**
 * Start/stop listener whose onStart and onStop both do nothing.
 */
public final class NoOpListener implements StartStopListener {

	@Override
	public final void onStart() {}

	@Override
	public final void onStop() {}
}
