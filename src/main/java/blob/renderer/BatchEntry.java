package blob.renderer;

import com.badlogic.gdx.graphics.g2d.i;

/**
 * Pairs a sprite batch with a priority value used for ordering.
 */
public final class BatchEntry {
	/** Underlying sprite batch. */
	public final i batch;
	/** Current priority for sorting. */
	public int priority = 50;

	BatchEntry(i batch) {
		this.batch = batch;
	}
}
