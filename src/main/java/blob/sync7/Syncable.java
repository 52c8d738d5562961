package blob.sync7;

import blob.model3.Model;
import blob.scene3.ValueSink;

/**
 * Adds a setup step that runs before values are stored.
 */
public interface Syncable extends ValueSink {
	void prepare();

	/**
	 * Same as {@link #store}; callers that write while a sync may be waiting declare the
	 * interruption.
	 */
	default void write(Model model, Object value) throws InterruptedException {
		store(model, value);
	}

	/** Same as {@link #store}. */
	default void setValue(Model model, Object value) {
		store(model, value);
	}

	/** Same as {@link #prepare}: readies the storage for a new run. */
	default void clear() {
		prepare();
	}
	/** Same as {@link #prepare} (the name the effect preset editor resets the storage by). */
	default void reset() {
		prepare();
	}

	/** Same as {@link #store}. */
	default void enqueue(Model model, Object value) {
		store(model, value);
	}

	/** Same as {@link #store} (the name the group listeners use). */
	default void set(Model model, Object value) {
		store(model, value);
	}
}
