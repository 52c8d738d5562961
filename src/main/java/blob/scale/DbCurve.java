package blob.scale;

/**
 * Maps a processor's reading to decibels, e.g. for its gain reduction display.
 */
public interface DbCurve {
	float toDb(float value);
}
