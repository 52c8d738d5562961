package com.badlogic.gdx.graphics.g2d;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import blob.batch.BasicTextureBatch;
import blob.batch.VertexBatch;
import blob.render.BatchContext;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.jupiter.api.Test;

/** Layered polygon drawing: a rotated region that fits the layer's batch is drawn there, not handed to a fresh layer. */
class LayerPolygonSpriteBatchTest {

	@Test
	void rotatedRegionThatFitsStaysOnTheLayer() {
		GdxNativesLoader.load();
		h pool = new h() {
			public LayerPolygonSpriteBatch f() {
				return fail("a fresh layer was taken");
			}
			public LayerPolygonSpriteBatch a(Texture texture) {
				return null;
			}
			public LayerPolygonSpriteBatch a(BatchContext context) {
				return null;
			}
			public VertexBatch b(BatchContext context) {
				return null;
			}
		};
		LayerPolygonSpriteBatch layer = new LayerPolygonSpriteBatch(pool);
		layer.batch = new BasicTextureBatch(null, 10, 10);
		layer.begin();
		// Six vertices (twelve floats) in three triangles: room for ten vertices takes them.
		float[] vertices = { 0, 0, 10, 0, 10, 10, 0, 10, 5, 15, -5, 5 };
		short[] triangles = { 0, 1, 2, 0, 2, 3, 3, 4, 5 };
		layer.draw(new n(new ae(), vertices, triangles), null, 0f, 0f, 30f);
		assertTrue(layer.batch.hasVertices());
	}
}
