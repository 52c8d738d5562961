package com.badlogic.gdx.graphics.g2d;

import blob.batch.VertexBatch;
import blob.render.BatchContext;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for the libGDX fork's renamed layer pool that {@link LayerPolygonSpriteBatch} draws
 * through: it hands out the next layer, a layer for a texture or a batch context, and the vertex
 * batch of a context.
 */
public interface h {
	/** The next layer, carrying on the current state. */
	LayerPolygonSpriteBatch f();

	/** A layer that can draw the given texture. */
	LayerPolygonSpriteBatch a(Texture texture);

	/** A layer that draws into the given batch context. */
	LayerPolygonSpriteBatch a(BatchContext context);

	/** The vertex batch for the given batch context. */
	VertexBatch b(BatchContext context);
}
