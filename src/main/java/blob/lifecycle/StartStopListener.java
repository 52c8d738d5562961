package blob.lifecycle;

/**
 * Told when something starts and when it stops.
 */
public interface StartStopListener {
	void onStart();

	void onStop();
}
