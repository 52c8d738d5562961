package blob.renderer;

import blob.batch.VertexBatch;
import blob.graphics.Color2;
import blob.render.RenderContext;
import blob.render.BatchContext;
import blob.common.Pair;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch renderer that keeps one pool of batch entries per saved state level
 * and flushes all pools in order.
 *
 * @see h
 * @see LayerPolygonSpriteBatch
 */
public final class BatchRenderer implements h, m {
	/** Rendering context passed in at construction. */
	public final RenderContext vertexFormat;
	/** Supplies vertex batches for batch contexts. */
	public final blob.batch.BatchPool helper;
	/** Batch pools, one per state level. */
	private final List<BatchPool> pool = new ArrayList<>(5);
	/** Saved (pool index, entry index) pairs. */
	private final com.badlogic.gdx.utils.Array<Pair<Integer, Integer>> stateStack = new com.badlogic.gdx.utils.Array<>(5);
	/** Number of pools currently in use. */
	private int poolUsed = 0;
	/** Index of the current pool in {@link #pool}. */
	private int currentIndex = -1;
	/** Currently active batch. */
	public LayerPolygonSpriteBatch spriteBatch;
	/** Entry associated with the current batch. */
	public BatchEntry currentEntry;

	/**
	 * Creates a new renderer.
	 *
	 * @param vf the rendering context
	 */
	public BatchRenderer(RenderContext vf) {
		this.vertexFormat = vf;
		this.helper = new blob.batch.BatchPool();
		// The renderer always has one pool and entry selected from construction on.
		this.pushEntry();
	}

	/**
	 * Saves the current pool and entry and moves on to the next pool.
	 * <p>
	 * Must be balanced with {@link #restoreState()}.
	 */
	public final void saveCurrent() {
		BatchPool batchPool = this.pool.get(this.currentIndex);
		int index = 0;

		// If the current entry is not found, index 0 is saved.
		for(int i = 0; i < batchPool.entries.size(); ++i) {
			if (this.currentEntry == batchPool.entries.get(i)) {
				index = i;
				break;
			}
		}

		this.stateStack.add(new Pair<>(this.currentIndex, index));
		// Each save moves to the next pool level, so nested saves use deeper pools.
		this.pushEntry();
	}

	/**
	 * Saves the current state and calls {@code a()} on the new batch.
	 */
	public final void endFrame() {
		this.saveCurrent();
		this.spriteBatch.begin();
	}

	/**
	 * Restores the pool and entry saved by {@link #saveCurrent()}.
	 */
	public final void restoreState() {
		this.spriteBatch.drawing = false;
		// An empty stack here means restoreState was called more often than saveCurrent.
		Pair<Integer, Integer> state = this.stateStack.pop();
		this.currentIndex = state.first;
		this.selectEntry(this.pool.get(this.currentIndex).entries.get(state.second));
	}

	/**
	 * Moves to the next entry, copying the state of the current batch.
	 *
	 * @return the new batch
	 */
	@Override
	public final LayerPolygonSpriteBatch f() {
		this.spriteBatch.drawing = false;
		LayerPolygonSpriteBatch finishedBatch = this.currentEntry.batch;
		BatchEntry nextEntry = this.nextEntry();
		// The new entry copies the finished batch's state so drawing continues unchanged.
		nextEntry.batch.copyFrom(finishedBatch, true, true);
		nextEntry.batch.begin();
		return nextEntry.batch;
	}

	/**
	 * Selects a batch compatible with the given texture, reusing a matching entry if one exists.
	 *
	 * @param material texture to match
	 * @return compatible batch
	 */
	@Override
	public final LayerPolygonSpriteBatch a(Texture material) {
		BatchEntry entry = this.pool.get(this.currentIndex)
				.findLast(entry2 -> entry2.batch.usesTexture(material) && entry2.batch.canMergeWith(this.spriteBatch, true));
		if (entry != null) {
			entry.batch.copyFrom(this.spriteBatch, false, true);
			this.selectEntry(entry);
			return entry.batch;
		}
		LayerPolygonSpriteBatch other = this.spriteBatch;
		this.nextEntry();
		this.spriteBatch.copyFrom(other, false, true);
		this.spriteBatch.begin();
		return this.spriteBatch;
	}

	/**
	 * Selects a batch compatible with the given batch context, reusing a matching entry if one exists.
	 *
	 * @param batchContext context to match
	 * @return compatible batch
	 */
	@Override
	public final LayerPolygonSpriteBatch a(BatchContext batchContext) {
		BatchEntry entry = this.pool.get(this.currentIndex)
				.findLast(entry2 -> entry2.batch.isOwnedBy(batchContext) && entry2.batch.canMergeWith(this.spriteBatch, false));
		if (entry != null) {
			entry.batch.copyFrom(this.spriteBatch, false, false);
			this.selectEntry(entry);
			return entry.batch;
		}

		LayerPolygonSpriteBatch other = this.spriteBatch;
		this.nextEntry();
		this.spriteBatch.copyFrom(other, false, false);
		this.spriteBatch.begin();
		// A fresh batch gets its vertex batch from the helper for this context.
		this.spriteBatch.batch = b(batchContext);
		return this.spriteBatch;
	}

	/**
	 * Gets a vertex batch for the given batch context from the helper.
	 *
	 * @param batchContext context to look up
	 * @return vertex batch
	 *
	 * @see VertexBatch
	 */
	@Override
	public final VertexBatch b(BatchContext batchContext) {
		return this.helper.obtain(batchContext);
	}

	/**
	 * Gets the next available entry of the current pool or creates a new one.
	 *
	 * @return selected batch entry
	 */
	public final BatchEntry nextEntry() {
		this.selectEntry(this.pool.get(this.currentIndex).obtain());
		return this.currentEntry;
	}

	/**
	 * Marks the current pool's used entries as clean and moves to a new entry.
	 *
	 * @param previous batch whose state is copied, may be {@code null}
	 */
	public final void endBatch(LayerPolygonSpriteBatch previous) {
		// Entries so far can no longer be matched, so later draws cannot be merged before this
		// point.
		this.pool.get(this.currentIndex).markClean();
		BatchEntry entry = this.nextEntry();
		if (previous != null) {
			entry.batch.copyFrom(previous, false, false);
		}

		entry.batch.begin();
	}

	/**
	 * Moves to the next pool, creating it if needed, and selects its first entry.
	 */
	private void pushEntry() {
		LayerPolygonSpriteBatch previous = this.spriteBatch;
		BatchEntry entry;
		// Pools are created lazily; after a flush existing pools are reused from poolUsed upward.
		if (this.poolUsed >= this.pool.size()) {
			BatchPool batchPool = new BatchPool(this);
			entry = batchPool.obtain();
			this.pool.add(batchPool);
			this.currentIndex = this.pool.size() - 1;
		} else {
			BatchPool batchPool = this.pool.get(this.poolUsed);
			this.currentIndex = this.poolUsed;
			// Reusing a pool restarts it at its single current entry.
			batchPool.used = 1;
			entry = batchPool.current;
		}

		if (previous != null) {
			entry.batch.copyFrom(previous);
		}

		this.selectEntry(entry);
		++this.poolUsed;
	}

	/**
	 * Selects a batch entry as active.
	 *
	 * @param entry entry to activate
	 */
	private void selectEntry(BatchEntry entry) {
		this.currentEntry = entry;
		this.spriteBatch = entry.batch;
	}

	/**
	 * Flushes all pools in use and resets to the first pool.
	 *
	 * @param ts Timestamp to pass to all batches.
	 */
	public final void flushFrame(long ts) {
		BatchPool firstPool = this.pool.get(0);
		// All pools flush with the first pool's matrix.
		Matrix4 transform = firstPool.current.batch.transformMatrix;
		firstPool.flush(transform, ts);

		// Pools are flushed in level order, so later levels draw over earlier ones.
		for(int i = 1; i < this.poolUsed; ++i) {
			this.pool.get(i).flush(transform, ts);
		}

		this.selectEntry(firstPool.current);
		this.currentIndex = 0;
		// Only the first pool stays in use; the saved state stack is not touched here.
		this.poolUsed = 1;
		LayerPolygonSpriteBatch.ticker.value = 0.0F;
	}

	@Override
	public final void a() {
		this.spriteBatch.begin();
	}

	@Override
	public final void b() {
		this.spriteBatch.drawing = false;
	}

	@Override
	public final void a(Color2 tint) {
		this.spriteBatch.setColor(tint);
	}

	@Override
	public final void a(float r, float g, float b, float a) {
		this.spriteBatch.setColor(r, g, b, a);
	}

	@Override
	public final void a(float color) {
		this.spriteBatch.colorBits = color;
	}

	/** Sets the packed colour that the next draws use (the same as {@link #a(float)}). */
	public final void setColor(float color) {
		a(color);
	}

	/** The corner radius of the rounded shapes drawn next, in pixels; 0 draws square corners. */
	public float radius;

	/** Sets the corner radius of the rounded shapes drawn next. */
	public final void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * Draws a horizontal line of the given packed colour from x, y, width long and thickness
	 * high, with the white pixel region; the colour stays set for the draws after it.
	 */
	public final void drawLine(float color, float x, float y, float width, float thickness) {
		a(color);
		a(blob.scene5.Actor.pixelRegion, x, y, width, thickness);
	}

	@Override
	public final Color2 c() {
		return this.spriteBatch.defaultColor();
	}

	@Override
	public final float d() {
		return this.spriteBatch.colorBits;
	}

	/**
	 * Draws text with {@link n}.
	 *
	 * @param font    font to draw
	 * @param metrics batch context to use
	 * @param x       x coordinate
	 * @param y       y coordinate
	 */
	public final void drawTextAt(n font, BatchContext metrics, float x, float y) {
		this.spriteBatch.draw(font, metrics, x, y);
	}

	/**
	 * Draws text with {@link n}.
	 *
	 * @param font     font to draw
	 * @param x       x coordinate
	 * @param y       y coordinate
	 */
	public final void drawAt(n font, float x, float y) {
		this.spriteBatch.draw(font, this.vertexFormat.getShapeBatch(), x, y);
	}

	/**
	 * Draws text with {@link n}.
	 *
	 * @param font     font to draw
	 * @param x       x coordinate
	 * @param y       y coordinate
	 * @param size     font size
	 */
	public final void drawScaled(n font, float x, float y, float size) {
		this.spriteBatch.draw(font, this.vertexFormat.getShapeBatch(), x, y, size);
	}

	@Override
	public final void a(Texture tex, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		this.spriteBatch.draw(tex, this.vertexFormat.getShapeBatch(), x1, y1, x2, y2, x3, y3, x4, y4);
	}

	@Override
	public final void a(Texture tex, float[] vertices, int off, int len) {
		this.spriteBatch.draw(tex, this.vertexFormat.getShapeBatch(), vertices, off, len);
	}

	@Override
	public final void a(ae material, float x, float y, float w, float h) {
		spriteBatch.draw(material, vertexFormat.getShapeBatch(), x, y, w, h);
	}

	public final void drawRegionScaled(ae region, float x, float y, float originX,
	                                   float originY, float width, float height, float rotation) {
		spriteBatch.draw(region, this.vertexFormat.getShapeBatch(), x, y, originX, originY, width, height, 1.0f, 1.0f, rotation);
	}

	public final void checkCapacity(int spaceNeededVertices, int spaceNeededIndices) {
		// Starts a new batch when the current vertex batch lacks room, keeping the current state.
		if (!this.spriteBatch.batch.hasRoomFor(spaceNeededVertices, spaceNeededIndices)) {
			this.f();
		}
	}

	public final VertexBatch glyphMetrics(BatchContext bc) {
		this.spriteBatch.layerFor(null, bc);
		return this.spriteBatch.batch;
	}

	@Override
	public final void a_() {
		this.helper.releaseAll();
	}

	@Override
	public final Matrix4 e() {
		return this.spriteBatch.projectionMatrix;
	}

	@Override
	public final void a(Matrix4 matrix) {
		this.spriteBatch.setTransformMatrix(matrix);
	}

	@Override
	public final void b(Matrix4 matrix) {
		this.spriteBatch.setProjectionMatrix(matrix);
	}
}
