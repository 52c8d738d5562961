package blob.rhythm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The index combinations param.PacketHandler walks to name each value of an array reply: every combination once, the last range fastest, numbered from 0. */
class CombinationsTest {

	@Test
	void everyCombinationComesOnceLastRangeFastest() {
		Combinations combs = new Combinations(new Combinations.Range[] {new Combinations.Range(1, 2), new Combinations.Range(0, 2)});
		List<String> seen = new ArrayList<>();
		combs.start((ints, round) -> seen.add(round + ":" + Arrays.toString(ints)));

		assertEquals(List.of("0:[1, 0]", "1:[1, 1]", "2:[1, 2]", "3:[2, 0]", "4:[2, 1]", "5:[2, 2]"), seen);
	}
}
