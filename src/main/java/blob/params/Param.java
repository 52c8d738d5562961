package blob.params;

/**
 * A named parameter of a view: its value and the mode the value is read in (for a strip address,
 * which level of the strip it shows: 0 the input level, 1 the output level).
 *
 * @param <T> the value type
 */
public final class Param<T> {
	/** The key of a track's mode switch (mixer3.MasterStrip's level button; Track.getParam). */
	public static final blob.mixer34.Key<Boolean> MODE = blob.mixer34.Key.ofBoolean("mode");

	public final String name;
	public T value;
	public int mode;

	public Param(String name, T value, int mode) {
		this.name = name;
		this.value = value;
		this.mode = mode;
	}
}
