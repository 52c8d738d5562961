package blob.batch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.render.BatchContext;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Vertex batches: each quad's indices point at its own four vertices, and a shader's batch is handed out again only once it is empty. */
class BatchPoolTest {

	@Test
	void quadsIndexTheirOwnVerticesAndOnlyEmptyBatchesAreReused() {
		GdxNativesLoader.load(); // the mesh's vertex buffer; no GL is needed
		BatchContext knobs = new BatchContext(null, CircleBatch::new); // as atlas.ControlPanel's knob shader
		BatchPool pool = new BatchPool();
		VertexBatch batch = pool.obtain(knobs);
		for (int quad = 0; quad < 2; quad++) { // as anim.Box.render: the indices, then the four corners
			batch.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
			for (int corner = 0; corner < 4; corner++) batch.addVertex(corner, quad, 0f, 0f, 0f, 1f);
		}
		assertArrayEquals(new short[] {0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4}, Arrays.copyOf(batch.indices, 12));

		assertNotSame(batch, pool.obtain(knobs));
		batch.update(); // the next frame
		assertSame(batch, pool.obtain(knobs));
		assertNotSame(batch, pool.obtain(new BatchContext(null, CircleBatch::new)));
	}

	/** A run of sprite quads, as LayerPolygonSpriteBatch.draw hands in a vertex array: one call indexes every quad after those already in the batch. */
	@Test
	void quadRunIndexesEachQuadAfterTheLast() {
		GdxNativesLoader.load();
		VertexBatch batch = new BasicTextureBatch(null, 20, 10);
		batch.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
		for (int corner = 0; corner < 4; corner++) batch.addVertex(corner, 0f, 0f, 0f, 0f, 1f);
		batch.addRepeatedIndices(LayerPolygonSpriteBatch.QUAD_INDICES, 2);
		assertArrayEquals(new short[] {0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4, 8, 9, 10, 10, 11, 8}, Arrays.copyOf(batch.indices, 18));
	}
}
