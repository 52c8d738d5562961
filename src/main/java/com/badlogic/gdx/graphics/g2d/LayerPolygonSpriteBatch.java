/*
 * Queues textured quads and polygons into a VertexBatch and draws them in layers. Each layer has
 * its own texture, batch owner, matrices, color and scissor state. Every draw method starts at
 * this layer and walks to one that can take the primitive: layerFor moves on when the BatchContext
 * or texture differs, and a layer whose batch is full hands off to the layer that pool's f()
 * returns. Draws must come between begin and end. end applies the combined matrix, scissor,
 * texture binding and blend state, then flushes the batch. The shared ticker gives one z per
 * primitive, so all of a primitive's vertices share a depth.
 */
package com.badlogic.gdx.graphics.g2d;

import blob.batch.NullBatch;
import blob.batch.VertexBatch;
import blob.renderer.Ticker;
import blob.geom.IntRect;
import blob.graphics.Color2;
import blob.render.BatchContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;

import java.util.Arrays;

public final class LayerPolygonSpriteBatch {
	/** Supplies the z value of each drawn primitive. */
	public static final Ticker ticker = new Ticker();
	/**
	 * Two triangles over four corners in the order the quad draws add them (bottom-left, top-left,
	 * top-right, bottom-right), sharing the diagonal from corner 0 to corner 2.
	 */
	public static final short[] QUAD_INDICES = { 0, 1, 2, 2, 3, 0 };

	/** True if this batch is currently in between begin/end */
	public boolean drawing;

	/** The projection matrix */
	public final Matrix4 projectionMatrix = new Matrix4();

	/** The transform matrix */
	public final Matrix4 transformMatrix = new Matrix4();

	/**
	 * Scratch matrix rebuilt from transform and projection on each end, so setting either matrix
	 * only takes effect at the next end.
	 */
	private final Matrix4 combinedMatrix = new Matrix4();

	/**
	 * Applied in end through glBlendFuncSeparate; a source color factor of -1 skips that call and
	 * leaves the current GL blend function.
	 */
	private int blendSrcFuncColor = 770; // GL_SRC_ALPHA
	private int blendDstFuncColor = 771; // GL_ONE_MINUS_SRC_ALPHA
	private int blendSrcFuncAlpha = 770; // GL_SRC_ALPHA
	private int blendDstFuncAlpha = 771; // GL_ONE_MINUS_SRC_ALPHA

	/**
	 * Packed color written into every vertex the draw methods add, read from the layer that
	 * receives the primitive rather than from the layer called.
	 */
	public float colorBits = Color2.WHITE_FLOAT_BITS;

	private final h pool;
	/**
	 * An x of Integer.MIN_VALUE means no scissor; end, reset and canMergeWith test only x.
	 */
	private final IntRect scissor = new IntRect(Integer.MIN_VALUE, Integer.MIN_VALUE,
			Integer.MIN_VALUE, Integer.MIN_VALUE);

	private float invTextureWidth = 0;
	private float invTextureHeight = 0;

	private Texture texture;
	/**
	 * Starts as NullBatch.INSTANCE; findLayer and copyFrom replace it with the batch that pool's
	 * b() returns for a context.
	 */
	public VertexBatch batch = NullBatch.INSTANCE;

	public LayerPolygonSpriteBatch(final h pool) {
		this.pool = pool;
	}

	public final boolean usesTexture(final Texture texture) {
		return this.texture == texture;
	}

	/**
	 * Sets up the sprite batch for drawing. No more drawing calls must be done until this
	 * is called.
	 */
	public final void begin() {
		if (drawing)
			throw new IllegalStateException(
					"LayerPolygonSpriteBatch.end must be called before begin.");
		drawing = true;
	}

	/**
	 * Finishes off rendering. Enables blending for multiple passes
	 */
	public final void end(final LayerPolygonSpriteBatch last, final long frame) {
		// drawing is cleared before the empty check, so a layer with nothing queued still leaves
		// the drawing state.
		drawing = false;

		if (!batch.hasVertices())
			return;

		// beginFrame is skipped when the previous layer's batch owner also owns this batch.
		if (last == null || !batch.isOwnedBy(last.batch.owner))
			batch.beginFrame(frame);

		updateMatrix();
		// Scissor is applied only when set; HdpiUtils converts the logical rectangle to
		// back-buffer pixels.
		if (scissor.x != Integer.MIN_VALUE) {
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			HdpiUtils.glScissor(scissor.x, scissor.y, scissor.width, scissor.height);
		}

		// The bind is skipped when the previous layer used the same texture object, which saves
		// redundant GL binds between consecutive layers.
		if (texture != null && (last == null || last.texture != texture))
			texture.bind();

		Gdx.gl.glEnable(GL20.GL_BLEND);
		if (blendSrcFuncColor != -1)
			Gdx.gl.glBlendFuncSeparate(blendSrcFuncColor, blendDstFuncColor,
					blendSrcFuncAlpha, blendDstFuncAlpha);

		batch.flush();

		// The scissor is reset after each end, so it must be set again for every layer that needs
		// clipping.
		if (scissor.x != Integer.MIN_VALUE) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			scissor.x = Integer.MIN_VALUE;
		}
	}

	/**
	 * Draws what is queued so far at once, with this batch's state, as a layer of its own, and
	 * draws on: sprites queued later do not mix with a pass drawn in between. Its callers call it
	 * right after {@code BatchRenderer.saveCurrent()}, whose new level is begun here, as
	 * {@code endFrame} begins it.
	 */
	public final void flush() {
		// Passing null as last forces beginFrame and the texture bind. Resetting drawing lets
		// draws continue without another begin.
		end(null, blob.app2.App.frameStart);
		drawing = true;
	}

	public final void setColor(final Color2 tint) {
		colorBits = tint.toFloatBits();
	}

	public final void setColor(final float r, final float g, final float b, final float a) {
		// Each channel is truncated, not rounded: 0.5 becomes 127.
		colorBits = Color.toFloatBits((int) (r * 255), (int) (g * 255),
				(int) (b * 255), (int) (a * 255));
	}

	public static Color2 defaultColor() {
		return null;
	}

	public final void draw(final n region, final BatchContext ctx,
			final float x, final float y) {
		// Each continue moves to another layer and rechecks drawing, so a primitive is added only
		// to a layer that has begun.
		LayerPolygonSpriteBatch layer = this;
		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final short[] indices = region.c;
			final int indicesLength = indices.length;
			final float[] vertices = region.b;
			final int vertexLength = vertices.length;

			// A non-null result means another layer, with a different owner or texture, must take
			// this primitive.
			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(region.d.m,
					ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			// Vertex arrays hold x,y pairs, so 8 floats count as 4 vertices.
			if (!layer.batch.hasRoomFor(vertexLength / 2, indicesLength)) {
				layer = layer.pool.f();
				continue;
			}

			layer.batch.addIndices(indices);

			final float color = layer.colorBits;
			final float[] textureCoords = region.a;
			final float z = ticker.next();
			// Each local vertex is offset by x,y, and its texture coordinate is read at the same
			// index.
			for (int i = 0; i < vertexLength; i += 2)
				layer.batch.addVertex(vertices[i] + x, vertices[i + 1] + y, z, color,
						textureCoords[i], textureCoords[i + 1]);

			return;
		}
	}

	public final void draw(final n region, final BatchContext ctx,
			final float x, final float y, final float rotation) {
		LayerPolygonSpriteBatch layer = this;
		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final short[] indices = region.c;
			final float[] vertices = region.b;
			final ae r = region.d;

			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(r.m, ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			if (!layer.batch.hasRoomFor(vertices.length / 2, indices.length)) {
				layer = layer.pool.f();
				continue;
			}

			layer.batch.addIndices(indices);

			final float color = layer.colorBits;
			final float[] textureCoords = region.a;

			final float worldOriginX = x + 0;
			final float worldOriginY = y + 0;
			final float sX = 1.0F / r.r;
			final float sY = 1.0F / r.s_2;
			final float cos = MathUtils.cosDeg(rotation);
			final float sin = MathUtils.sinDeg(rotation);
			final float z = ticker.next();
			for (int i = 0; i < vertices.length; i += 2) {
				final float fx = vertices[i] * sX;
				final float fy = vertices[i + 1] * sY;
				// Standard 2D rotation about the local origin, then a move to x,y: at 90 degrees,
				// (1,0) becomes (0,1) before the offset.
				final float x1 = cos * fx - sin * fy + worldOriginX;
				final float y1 = sin * fx + cos * fy + worldOriginY;
				layer.batch.addVertex(x1, y1, z, color, textureCoords[i],
						textureCoords[i + 1]);
			}

			return;
		}
	}

	/**
	 * Draws a rectangle with the bottom left corner at x,y having the given width and
	 * height in pixels.
	 */
	public final void draw(final Texture texture, final BatchContext ctx, final float x,
			final float y, final float width, final float height, final float u,
			final float v, final float u2, final float v2) {
		LayerPolygonSpriteBatch layer = this;

		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(texture, ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			if (!layer.batch.hasRoomFor(4, 6)) {
				layer = layer.pool.f();
				continue;
			}

			layer.batch.addIndices(QUAD_INDICES);

			final float x2 = x + width;
			final float y2 = y + height;
			final float color = layer.colorBits;

			final float z = ticker.next();
			layer.batch.addVertex(x, y, z, color, u, v);
			layer.batch.addVertex(x, y2, z, color, u, v2);
			layer.batch.addVertex(x2, y2, z, color, u2, v2);
			layer.batch.addVertex(x2, y, z, color, u2, v);

			return;
		}

	}

	public final void draw(final Texture texture, final BatchContext ctx, final float x,
			final float y, final float width, final float height) {
		LayerPolygonSpriteBatch layer = this;

		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(texture, ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			if (!layer.batch.hasRoomFor(4, 6)) {
				layer = layer.pool.f();
				continue;
			}

			layer.batch.addIndices(QUAD_INDICES);

			final float x2 = x + width;
			final float y2 = y + height;
			final float color = layer.colorBits;

			final float z = ticker.next();
			// v is flipped, so the corner at x,y samples v=1 and the texture's top row lands at
			// y2.
			layer.batch.addVertex(x, y, z, color, 0, 1);
			layer.batch.addVertex(x, y2, z, color, 0, 0);
			layer.batch.addVertex(x2, y2, z, color, 1, 0);
			layer.batch.addVertex(x2, y, z, color, 1, 1);

			return;
		}
	}

	public final void draw(final Texture texture, final BatchContext ctx,
			final float[] spriteVertices, int offset, int count) {
		LayerPolygonSpriteBatch layer = this;
		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(texture, ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			// count is in floats, five per vertex (x, y, color, u, v). For example, 40 floats give
			// 8 vertices, 2 quads and 12 indices.
			if (!layer.batch.hasRoomFor(count / 5, count / 5 / 4 * 6)) {
				// When canHold reports the batch could never take this many, the call returns
				// without drawing anything.
				if (!layer.batch.canHold(count / 5, count / 5 / 4 * 6))
					return;
				layer = layer.pool.f();
				continue;
			}
			// One QUAD_INDICES set is added per 4 vertices, so the input is read as whole quads.
			layer.batch.addRepeatedIndices(QUAD_INDICES, count / 5 / 4);

			// copy vertices
			final int max = count / 5;
			final float z = ticker.next();
			for (int i = 0; i < max; i++) {
				// offset advances through the caller's array in place, five floats per vertex.
				final float x = spriteVertices[offset++];
				final float y = spriteVertices[offset++];
				final float color = spriteVertices[offset++];
				final float u = spriteVertices[offset++];
				final float v = spriteVertices[offset++];

				layer.batch.addVertex(x, y, z, color, u, v);
			}

			return;
		}
	}

	/**
	 * Draws a rectangle with the bottom left corner at x,y having the given width and
	 * height in pixels.
	 */
	public final void draw(final ae region, final BatchContext ctx, final float x,
			final float y, final float width, final float height) {
		LayerPolygonSpriteBatch layer = this;

		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(region.m, ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			if (!layer.batch.hasRoomFor(4, 6)) {
				layer = layer.pool.f();
				continue;
			}

			layer.batch.addIndices(QUAD_INDICES);

			final float x2 = x + width;
			final float y2 = y + height;
			final float u = region.n;
			final float v = region.q;
			final float u2 = region.p;
			final float v2 = region.o;
			final float color = layer.colorBits;

			final float z = ticker.next();
			layer.batch.addVertex(x, y, z, color, u, v);
			layer.batch.addVertex(x, y2, z, color, u, v2);
			layer.batch.addVertex(x2, y2, z, color, u2, v2);
			layer.batch.addVertex(x2, y, z, color, u2, v);

			return;
		}

	}

	public final void draw(final ae region, final BatchContext ctx, final float x,
			final float y, final float originX, final float originY, final float width,
			final float height, final float scaleX, final float scaleY,
			final float rotation) {
		LayerPolygonSpriteBatch layer = this;

		while (true) {
			if (!layer.drawing)
				throw new IllegalStateException("Begin must be called before draw");

			final LayerPolygonSpriteBatch nextLayer = layer.layerFor(region.m, ctx);
			if (nextLayer != null) {
				layer = nextLayer;
				continue;
			}

			if (!layer.batch.hasRoomFor(4, 6)) {
				layer = layer.pool.f();
				continue;
			}

			float x1, y1, x2, y2, x3, y3, x4, y4;

			// bottom left and top right corner points relative to origin
			final float worldOriginX = x + originX;
			final float worldOriginY = y + originY;
			float fx = -originX;
			float fy = -originY;
			float fx2 = width - originX;
			float fy2 = height - originY;

			// At rotation 0 the trigonometry is skipped and the corners stay axis-aligned relative
			// to the origin.
			if (rotation != 0) {
				final float cos = MathUtils.cosDeg(rotation);
				final float sin = MathUtils.sinDeg(rotation);

				x1 = cos * fx - sin * fy;
				y1 = sin * fx + cos * fy;
				x2 = cos * fx - sin * fy2;
				y2 = sin * fx + cos * fy2;
				x3 = cos * fx2 - sin * fy2;
				y3 = sin * fx2 + cos * fy2;
				// The fourth corner completes the parallelogram from the other three. With no
				// rotation this gives x4 = fx2 and y4 = fy, matching the else branch.
				x4 = x1 + (x3 - x2);
				y4 = y3 - (y2 - y1);
			} else {
				x1 = fx;
				y1 = fy;
				x2 = fx;
				y2 = fy2;
				x3 = fx2;
				y3 = fy2;
				x4 = fx2;
				y4 = fy;
			}

			// Corners were computed relative to the origin point, so adding the world origin
			// places them at x+originX, y+originY.
			x1 += worldOriginX;
			y1 += worldOriginY;
			x2 += worldOriginX;
			y2 += worldOriginY;
			x3 += worldOriginX;
			y3 += worldOriginY;
			x4 += worldOriginX;
			y4 += worldOriginY;

			layer.batch.addIndices(QUAD_INDICES);

			final float u = region.n;
			final float v = region.q;
			final float u2 = region.p;
			final float v2 = region.o;

			final float color = layer.colorBits;
			final float z = ticker.next();
			layer.batch.addVertex(x1, y1, z, color, u, v);
			layer.batch.addVertex(x2, y2, z, color, u, v2);
			layer.batch.addVertex(x3, y3, z, color, u2, v2);
			layer.batch.addVertex(x4, y4, z, color, u2, v);
			return;
		}
	}

	/** Sets the projection matrix to be used by this LayerPolygonSpriteBatch. */
	public final void setProjectionMatrix(final Matrix4 projection) {

		// While drawing, the matrix goes to the layer that pool's f() returns, so geometry already
		// queued here keeps the old matrix.
		if (drawing)
			pool.f().projectionMatrix.set(projection);
		else
			projectionMatrix.set(projection);
	}

	/** Sets the transformation matrix to be used by this LayerPolygonSpriteBatch. */
	public final void setTransformMatrix(final Matrix4 transform) {
		if (drawing)
			pool.f().transformMatrix.set(transform);
		else
			transformMatrix.set(transform);
	}

	private void updateMatrix() {
		// Transform times projection, handed to the batch just before it flushes.
		combinedMatrix.set(transformMatrix).mul(projectionMatrix);
		batch.setProjectionMatrix(combinedMatrix);
	}

	public final LayerPolygonSpriteBatch layerFor(final Texture texture,
			final BatchContext ctx) {
		// The context is resolved first, and the texture check then runs on that layer, so the
		// deepest layer that matches both is returned.
		final LayerPolygonSpriteBatch nextLayer = findLayer(ctx);
		if (nextLayer != null) {
			final LayerPolygonSpriteBatch next = nextLayer.layerFor(texture, ctx);
			return next != null ? next : nextLayer;
		}

		// The texture is adopted when none is set, when it is the same, or when not drawing; null
		// tells the caller to stay on this layer.
		if (this.texture == null || this.texture == texture || !drawing) {
			this.texture = texture;
			return null;
		}

		// The new layer records the texture and its reciprocal size: a 256-pixel-wide texture
		// stores 1/256.
		final LayerPolygonSpriteBatch newLayer = pool.a(texture);
		newLayer.texture = texture;
		newLayer.invTextureWidth = 1.0F / texture.getWidth();
		newLayer.invTextureHeight = 1.0F / texture.getHeight();
		return newLayer;
	}

	private LayerPolygonSpriteBatch findLayer(final BatchContext ctx) {
		// An owned batch needs no change. A layer that is drawing into a real batch defers to
		// another layer instead of swapping batches mid-draw.
		if (batch.isOwnedBy(ctx))
			return null;

		if (drawing && batch != NullBatch.INSTANCE)
			return pool.a(ctx);

		// Only a layer not yet drawing, or still on NullBatch, takes a batch for the context here.
		batch = pool.b(ctx);
		return null;
	}

	public final void setScissor(final int x, final int y, final int width, final int height) {
		scissor.x = x;
		scissor.y = y;
		scissor.width = width;
		scissor.height = height;
	}

	public final void copyFrom(final LayerPolygonSpriteBatch seed, final boolean texture,
			final boolean batch) {
		if (texture)
			this.texture = seed.texture;

		// The batch is replaced only when owners differ, which keeps any vertices already queued
		// on a matching batch.
		if (batch && this.batch.owner != seed.batch.owner) {
			this.batch = pool.b(seed.batch.owner);
		}

		invTextureWidth = seed.invTextureWidth;
		invTextureHeight = seed.invTextureHeight;
		// Scissor, matrices and color are always copied, whatever the two flags say.
		copyFrom(seed);
	}

	public final void copyFrom(final LayerPolygonSpriteBatch seed) {
		scissor.set(seed.scissor);
		projectionMatrix.set(seed.projectionMatrix);
		transformMatrix.set(seed.transformMatrix);
		colorBits = seed.colorBits;
	}

	public final void reset() {
		batch = NullBatch.INSTANCE;
		texture = null;

		// Rebuilds the projection as identity: indices 0, 5, 10 and 15 are the diagonal of the 4x4
		// array.
		Arrays.fill(projectionMatrix.val, 0);
		projectionMatrix.val[0] = 1;
		projectionMatrix.val[5] = 1;
		projectionMatrix.val[10] = 1;
		projectionMatrix.val[15] = 1;
		// Clears the scissor, but transform matrix and colorBits keep their values.
		scissor.x = Integer.MIN_VALUE;
	}

	public final boolean canMergeWith(final LayerPolygonSpriteBatch seed,
			final boolean context) {
		// Scissors are compared only when either layer has one, so two unscissored layers pass
		// this check.
		if (scissor.x != Integer.MIN_VALUE || seed.scissor.x != Integer.MIN_VALUE)
			if (!scissor.isSameAs(seed.scissor))
				return false;

		// With context false, batch ownership is ignored and only the scissor decides.
		return context ? batch.owner == seed.batch.owner : true;
	}

	public final boolean isOwnedBy(final BatchContext ctx) {
		return batch.isOwnedBy(ctx);
	}
}
