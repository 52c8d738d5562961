/*
 * Receives a session's progress percentages, its completion and its failure messages.
 */
package blob.consolesync;

public interface SessionListener {
	void onProgress(int progress);

	void onDone();

	void onError(String message);
}
