package blob.mixer14;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** How many places a channel type takes: a stereo type counts twice unless a width is fixed, as commands2.SectionLoader steps over a section's records; buses combined into one wide channel, as chain3.AbstractChainEffect routes them. */
class ChannelWidthTest {

	@Test
	void aStereoTypeTakesTwiceItsLengthUnlessItsWidthIsFixed() {
		Channel input = new Channel("in", "Input", 0);
		input.length = 3;
		assertEquals(3, input.effectiveWidth());
		Channel mix = new Channel("mix", "Mix", 4, 0, true);
		mix.length = 3;
		assertEquals(6, mix.effectiveWidth());
		mix.fixedWidth = 4;
		assertEquals(4, mix.effectiveWidth());
		mix.length = 0;
		assertEquals(0, mix.effectiveWidth());
	}

	@Test
	void combinedBusesStartAtTheLowestAndAddUpTheirLengths() {
		Channel secondary = new Channel("b2", "Bus 2", 2);
		secondary.start = 20;
		secondary.length = 4;
		Channel primary = new Channel("b1", "Bus 1", 1);
		primary.start = 8;
		primary.length = 2;
		Channel aux = new Channel("aux", "Aux", 3); // an empty bus adds nothing, not even its start
		Channel wide = Channel.combine(secondary, primary, aux);
		assertEquals(8, wide.start);
		assertEquals(6, wide.length);
	}
}
