package blob.batch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import blob.render.BatchContext;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The panel, meter and coloured-meter batches (atlas.ControlPanel's shaders): each vertex holds its six values, the colour and as many extra values as its shader reads, and the next quad's indices point one whole vertex further on. */
class VertexLayoutsTest {

	@Test
	void eachVertexHoldsColourAndItsShadersExtraValues() {
		GdxNativesLoader.load(); // the mesh's vertex buffer; no GL is needed
		assertArrayEquals(new float[] {10, 11, 12, 13, 14, 15, 1, 2, 3, 4, 5, 6, 7, 8, 20}, firstVertex(RadiusBatch::new, 14));
		assertArrayEquals(new float[] {10, 11, 12, 13, 14, 15, 1, 2, 3, 4, 5, 20}, firstVertex(SegmentBatch::new, 11));
		assertArrayEquals(new float[] {10, 11, 12, 13, 14, 15, 1, 2, 3, 4, 5, 6, 20}, firstVertex(PolygonBatch::new, 12));
	}

	/** Writes two quads as anim.Box.render does; returns the first vertex and the first value of the second, after checking the second quad's indices. */
	private static float[] firstVertex(BatchContext.BatchFactory shader, int stride) {
		VertexBatch batch = new BatchContext(null, shader).createBatch();
		System.arraycopy(new float[] {1, 2, 3, 4}, 0, batch.colorData, 0, 4);
		System.arraycopy(new float[] {5, 6, 7, 8}, 0, batch.extraData, 0, 4);
		for (int quad = 0; quad < 2; quad++) {
			batch.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
			for (int corner = 0; corner < 4; corner++) batch.addVertex(10 * (corner + 1), 11, 12, 13, 14, 15);
		}
		assertArrayEquals(new short[] {4, 5, 6, 6, 7, 4}, Arrays.copyOfRange(batch.indices, 6, 12));
		return Arrays.copyOf(batch.vertices, stride + 1);
	}
}
