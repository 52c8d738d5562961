package blob.player2;

import blob.model3.Model;

/**
 * Track position and readiness of a player.
 */
public interface PlaybackSource {
	public Model<Integer> getTrackNumber();
	public Model<Integer> getElapsedTime();
	public Model<Integer> getTotalTime();
	public boolean isReady();
	public void setActive(int state);
}
