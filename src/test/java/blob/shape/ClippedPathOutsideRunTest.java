package blob.shape;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import blob.geom.BoundingBox;
import com.badlogic.gdx.graphics.g2d.ae;
import org.junit.jupiter.api.Test;

/** The EQ graph's curve (graph.BandGraph.drawCurve) that stays above its box for more than one sample comes back in where its last segment crosses the edge. */
class ClippedPathOutsideRunTest {

	@Test
	void reentryStartsOnTheLastSegment() {
		ClippedPath path = new ClippedPath(4, 1f, new BoundingBox(0, -10, 50, 20));
		path.moveTo(0, 5);
		path.lineTo(10, 5);
		path.lineTo(20, 50); // leaves through the top edge
		path.lineTo(30, 50); // still above the box
		path.lineTo(40, 10); // back in: (30,50)-(40,10) crosses y = 20 at x = 37.5
		ae region = new ae();
		region.r = 1;
		region.s_2 = 1;
		float[] line = path.build(region).b;

		// The third quad is the line back in; its start is the middle of its first two corners.
		assertArrayEquals(new float[] {37.5f, 20}, new float[] {(line[16] + line[18]) / 2, (line[17] + line[19]) / 2}, 1e-4f);
		assertArrayEquals(new float[] {40, 10}, new float[] {(line[20] + line[22]) / 2, (line[21] + line[23]) / 2}, 1e-4f);
	}
}
