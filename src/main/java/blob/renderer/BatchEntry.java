package blob.renderer;

import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;

/**
 * Pairs a sprite batch with a priority value used for ordering.
 */
public final class BatchEntry {
	/** Underlying sprite batch. */
	public final LayerPolygonSpriteBatch batch;
	/** Current priority for sorting. */
	public int priority = 50;

	BatchEntry(LayerPolygonSpriteBatch batch) {
		this.batch = batch;
	}
}
