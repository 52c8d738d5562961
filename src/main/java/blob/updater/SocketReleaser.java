package blob.updater;

import blob.session5.SessionManager.AssetLoader;

import java.io.IOException;
import java.net.DatagramSocket;

/**
 * Binds UDP port 41824 once and closes it again, on the shared executor.
 */
public final class SocketReleaser implements Runnable {
	private static boolean releasing = false;

	private SocketReleaser() {
	}

	/**
	 * The flag is unsynchronized, so concurrent callers may still submit twice; it only drops
	 * repeat calls while one is pending.
	 */
	public static void scheduleRelease() {
		if (releasing) return;
		releasing = true;
		AssetLoader.getExecutor().submit(new SocketReleaser());
	}

	@Override
	public final void run() {
		try {
			// Binding fails with IOException if the port is still held, and then it is simply
			// skipped.
			new DatagramSocket(41824).close();
		} catch (IOException ignored) {
		}
		// Reset even on failure so a later call can schedule again.
		releasing = false;
	}
}
