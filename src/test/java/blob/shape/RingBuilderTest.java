package blob.shape;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.g2d.ae;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Band handles and knob arcs (graph.BandGraph, dial.Dial): a ring or arc of quads between the outer and inner radius, closed exactly at the arc's angle. */
class RingBuilderTest {

	private static final ae REGION = new ae();

	static {
		REGION.r = 1;
		REGION.s_2 = 1;
	}

	@Test
	void ringIsTenSegmentsBetweenBothRadii() {
		float[] v = RingBuilder.buildRing(10, 2, REGION).b;
		assertEquals(11 * 8, v.length); // 2*pi*10/6 = 10 segments, one spare slot for the closing quad
		for (int i = 0; i < v.length; i += 2) {
			float r = (float) Math.hypot(v[i], v[i + 1]);
			assertEquals(r > 9 ? 10 : 8, r, 0.01f);
		}
		assertArrayEquals(new float[] {10 * 0.80902f, 10 * 0.58779f}, Arrays.copyOfRange(v, 10, 12), 0.01f); // quad 1 ends at 36 degrees
	}

	@Test
	void shortArcKeepsFourSegmentsAndEndsAtItsAngle() {
		float[] v = RingBuilder.buildArc(10, 2, 90, REGION, 6).b;
		assertEquals(5 * 8, v.length);
		assertArrayEquals(new float[] {10 * 0.38268f, 10 * 0.92388f}, Arrays.copyOfRange(v, 32, 34), 0.01f); // 67.5 degrees
		assertArrayEquals(new float[] {0, 10, 0, 8}, Arrays.copyOfRange(v, 34, 38), 0.01f);
	}
}
