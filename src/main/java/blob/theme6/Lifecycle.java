/*
 * A start/stop contract with an activity check; NoOp does nothing and always reports inactive.
 */
package blob.theme6;

public interface Lifecycle {

	void start();

	void stop();

	boolean isActive();

	/**
	 * A lifecycle that does nothing.
	 */
	final class NoOp implements Lifecycle {

		@Override public final void start() {}

		@Override public final void stop() {}

		@Override public final boolean isActive()
		{   return false;
		}
	}
}
