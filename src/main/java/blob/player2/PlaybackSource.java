package blob.player2;

import blob.model3.Model;

/**
 * Track position and readiness of a player.
 */
public interface PlaybackSource {
	/**
	 * The players name some of these methods differently; each one implements one name of a pair
	 * (or of the three position setters), and the others call it.
	 */
	public default Model<Integer> getTrackNumber() { return getRemainingTime(); }
	public default Model<Integer> getRemainingTime() { return getTrackNumber(); }
	public Model<Integer> getElapsedTime();
	public Model<Integer> getTotalTime();
	public default boolean isReady() { return isAvailable(); }
	public default boolean isAvailable() { return isReady(); }
	public default void setActive(int state) { setPosition(state); }
	public default void setPosition(int position) { setSelection(position); }
	public default void setSelection(int position) { setActive(position); }
}
