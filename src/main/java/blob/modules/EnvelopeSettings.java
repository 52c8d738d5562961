package blob.modules;

import blob.equalizer4.Band;
import blob.mixer34.Key;
import blob.model3.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings an envelope module builds: the optional time flag and level models, further
 * parameters stored under their keys, and the envelope curve bands.
 */
public final class EnvelopeSettings {
	private Model<Boolean> time;
	private Model<Integer> level;
	private final Map<Key<?>, Model<?>> params = new HashMap<>();
	private Band[] bands = new Band[0];

	public final void setTime(Model<Boolean> time) {
		this.time = time;
	}

	public final void setLevel(Model<Integer> level) {
		this.level = level;
	}

	/** Stores a further parameter model under its key; a second model for the key replaces the first. */
	public final <T> void put(Key<T> key, Model<T> model) {
		params.put(key, model);
	}

	public final void setBands(Band[] bands) {
		this.bands = bands;
	}
}
