package blob.renderer;

import blob.util.Supplier;

import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pool of {@link BatchEntry} objects for one state level of a {@link BatchRenderer}.
 */
final class BatchPool {
	/** Pooled entries. */
	final List<BatchEntry> entries = new ArrayList<>(5);
	/** Number of entries currently in use. */
	int used = 0;
	/** Lowest index searched by {@link #findLast}. */
	int cleanCount = 0;
	/** Entry that starts the pool after a flush. */
	BatchEntry current;
	/** Owner passed to newly created batches. */
	private final h batch;

	BatchPool(BatchRenderer batch) {
		this.batch = batch;
	}

	/** Excludes the entries used so far from {@link #findLast}. */
	public final void markClean() {
		this.cleanCount = this.used;
	}

	/**
	 * Obtains a batch entry from the pool or creates a new one.
	 *
	 * @return batch entry
	 */
	public final BatchEntry obtain() {
		// Reused entries are reset, both the batch state and the priority, before being handed
		// out.
		if (this.used < this.entries.size()) {
			BatchEntry obj = this.entries.get(this.used++);
			obj.batch.reset();
			obj.priority = 50;
			return obj;
		}

		BatchEntry entry2 = new BatchEntry(new LayerPolygonSpriteBatch(this.batch));
		// The first entry ever created becomes current and stays so, since later flushes re-read
		// index 0.
		if (this.entries.isEmpty()) {
			this.current = entry2;
			this.current.priority = 50;
		}

		this.entries.add(entry2);
		this.used++;
		return entry2;
	}

	/**
	 * Sorts the entries by priority and flushes the used ones with the given matrix and timestamp.
	 *
	 * @param vpTransform projection-view matrix
	 * @param ts          timestamp
	 */
	public final void flush(Matrix4 vpTransform, long ts) {
		// Sorting moves entries, so after a flush index 0 is the lowest-priority entry from the
		// previous round.
		Collections.sort(this.entries, (left, right) -> left.priority - right.priority);
		LayerPolygonSpriteBatch sortBatch = null;

		for (int i = 0; i < this.entries.size(); i++) {
			BatchEntry entry = this.entries.get(i);
			// Marks every entry as flushed so the next sort puts reused ones after any newly
			// prioritized ones.
			entry.priority = Integer.MAX_VALUE;
			if (i < this.used) {
				LayerPolygonSpriteBatch batch = entry.batch;
				batch.drawing = false;
				batch.setTransformMatrix(vpTransform);
				// Each batch is flushed with the previously flushed batch, chaining state in
				// priority order.
				batch.end(sortBatch, ts);
				sortBatch = batch;
			}
		}

		// After a flush exactly one entry, the new current, counts as used.
		this.used = 1;
		this.cleanCount = 0;
		this.current = this.entries.get(0);
		this.current.priority = 50;
		this.current.batch.reset();
	}

	/**
	 * Finds the last entry matching the filter.
	 *
	 * @param filter predicate used to match entries
	 * @return matching entry or {@code null}
	 */
	public final BatchEntry findLast(Supplier.Function2<Boolean, BatchEntry> filter) {
		// Searches from the newest used entry back to cleanCount, so entries before markClean are
		// never reused.
		for (int i = this.used - 1; i >= this.cleanCount; i--) {
			BatchEntry entry = this.entries.get(i);
			if (filter.get(entry)) {
				return entry;
			}
		}

		return null;
	}
}
