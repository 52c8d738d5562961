package blob.page;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.geom.Rect;
import org.junit.jupiter.api.Test;

/** The layout editor's grid: square cells from the column count of its mode, stretched to fill the height, and frames snapped to it from its origin. */
class GridMetricsTest {

	@Test
	void cellsFollowTheModeAndFramesSnapFromTheOrigin() {
		GridMetrics grid = new GridMetrics();
		grid.setBounds(0, 0, 800, 610); // the worked example in setBounds
		assertEquals("80 61 10.0 10.0", grid.columns + " " + grid.rows + " " + grid.cellWidth + " " + grid.cellHeight);
		grid.setMode(4);
		assertEquals("160 122 5.0 5.0", grid.columns + " " + grid.rows + " " + grid.cellWidth + " " + grid.cellHeight);
		grid.setMode(6);
		assertEquals(260, grid.columns);

		grid.setMode(1);
		grid.setBounds(104, 53, 800, 600); // 80 by 60 cells of 10 by 10
		Rect frame = new Rect(123.6f, 74f, 31f, 17f); // as align.CanvasEditor snaps a dragged frame
		grid.snapXToGrid(frame);
		grid.snapYToGrid(frame);
		assertEquals("124.0 73.0 30.0 20.0", frame.x + " " + frame.y + " " + frame.width + " " + frame.height);
		assertEquals(194f, grid.cellToPoint(9, 14, false).x);
		assertEquals(193f, grid.cellToPoint(9, 14, false).y);
		assertEquals(140f, grid.cellToPoint(9, 14, true).y);
	}
}
