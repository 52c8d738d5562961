package blob.effects6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;

import org.junit.jupiter.api.Test;

/** The X32 Combinator's crossover knobs (BandFilter): a position shows its frequency with its unit. */
class MultiBandCombinatorTest {

	@Test
	void crossoverShowsItsFrequency() {
		MultiBandCombinator.BandFilter low = new MultiBandCombinator.BandFilter(new NumericScale(0, 1, 0.01f), 60, 200);
		assertEquals("60.0 Hz", low.formatValue(0f));
		assertEquals("200 Hz", low.formatValue(1f));
	}
}
