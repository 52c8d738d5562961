package blob.shape;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;
import org.junit.jupiter.api.Test;

/** The arrow of a label widget (ui.tabs.LabelWidget.setStyle, as mixtools.MixCopier uses it): style 0 points up, 1 down, any other right, filling its box. */
class MarkerBuilderTest {

	/** The corners of the stem's first triangle, then of the head, as the mesh's indices name them. */
	private static float[] triangles(int type) {
		ae region = new ae();
		region.r = 1;
		region.s_2 = 1;
		n arrow = MarkerBuilder.buildMarker(region, 10, 20, 30, 60, type);
		int[] corners = {0, 1, 2, 6, 7, 8};
		float[] points = new float[12];
		for (int i = 0; i < corners.length; i++) {
			points[2 * i] = arrow.b[2 * arrow.c[corners[i]]];
			points[2 * i + 1] = arrow.b[2 * arrow.c[corners[i]] + 1];
		}
		return points;
	}

	@Test
	void styleChoosesTheDirection() {
		assertArrayEquals(new float[] {20, 20, 30, 20, 30, 50, 10, 50, 40, 50, 25, 80}, triangles(0));
		assertArrayEquals(new float[] {20, 80, 30, 80, 30, 50, 10, 50, 40, 50, 25, 20}, triangles(1));
		assertArrayEquals(new float[] {10, 60, 10, 40, 25, 40, 25, 20, 40, 50, 25, 80}, triangles(2));
	}
}
