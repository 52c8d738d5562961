package blob.shape;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import blob.geom.BoundingBox;
import com.badlogic.gdx.graphics.g2d.ae;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The EQ graph's curve (graph.BandGraph.createMesh, drawCurve): stroked and filled down to the base, both cut off where the curve leaves the graph's box. */
class ClippedPathTest {

	@Test
	void curveAndFillStopAtTheBoxEdge() {
		BoundingBox clip = new BoundingBox(0, -10, 30, 20);
		DelegatingPath fill = new DelegatingPath(new ClippedPath(4, 0f, clip));
		fill.baseX = 0;
		CompositePath path = new CompositePath(new ClippedPath(4, 1f, clip), fill);
		path.moveTo(0, 5);
		path.beginPath(0, 5);
		path.lineTo(10, 5);
		path.lineTo(20, 50); // leaves through the top edge at x = 13.33
		path.lineTo(25, 10); // comes back through it at x = 23.75
		ae region = new ae();
		region.r = 1;
		region.s_2 = 1;
		float[] line = path.children[0].build(region).b;
		float[] area = path.children[1].build(region).b;

		assertArrayEquals(new float[] {0, 4, 0, 6, 10, 6, 10, 4}, Arrays.copyOfRange(line, 0, 8), 1e-4f);
		assertArrayEquals(new float[] {13.3333f, 20}, new float[] {(line[12] + line[14]) / 2, (line[13] + line[15]) / 2}, 1e-4f);
		assertArrayEquals(new float[] {23.75f, 20}, new float[] {(line[16] + line[18]) / 2, (line[17] + line[19]) / 2}, 1e-4f);
		assertArrayEquals(new float[] {10, 5, 10, 0, 0, 0, 0, 5}, Arrays.copyOfRange(area, 0, 8), 1e-4f);
		assertArrayEquals(new float[] {13.3333f, 20, 20, 0, 10, 0, 10, 5}, Arrays.copyOfRange(area, 8, 16), 1e-4f);
		assertArrayEquals(new float[] {25, 10, 25, 0, 20, 0, 20, 20}, Arrays.copyOfRange(area, 16, 24), 1e-4f);
	}
}
