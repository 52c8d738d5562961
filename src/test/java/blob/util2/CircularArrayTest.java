package blob.util2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The waterfall history of rta.SpectrumAnalyzer: each tick refills the oldest row in place, and a draw pass reads the rows oldest first. */
class CircularArrayTest {

	@Test
	void newestRowReplacesTheOldestAndRowsReadOldestFirst() {
		CircularArray<int[]> history = new CircularArray<>(new int[][] {{0}, {0}, {0}});
		for (int tick = 1; tick <= 4; tick++) { // WaterfallRenderer.refreshHistory
			int[] row = history.peek();
			row[0] = tick;
			history.push(row);
			history.head = history.nextTailIndex();
		}
		StringBuilder drawn = new StringBuilder();
		for (int pass = 0; pass < 2; pass++) { // WaterfallRenderer.draw pops every row once a pass
			for (int i = 0; i < 3; i++) {
				drawn.append(history.pop()[0]);
			}
		}
		assertEquals("234234", drawn.toString());
	}
}
