package blob.rhythm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Tempo-synced delay times: a note value (plain, dotted or triplet) lasts so many milliseconds at a tempo; a MIDI clock rate gives the tempo. */
class NoteValueTest {

	@Test
	void noteValuesGiveTheirDurationAtATempo() {
		assertEquals(500f, NoteValue.R_1_4.durationMs(120), 1e-3);
		assertEquals(375f, NoteValue.R_1_8D.durationMs(120), 1e-3);
		assertEquals(333.333f, NoteValue.R_1_4T.durationMs(120), 1e-3);
		assertEquals(2666.667f, NoteValue.R_1.durationMs(90), 1e-2);
		assertEquals("1/4", NoteValue.R_1_4.label());
		assertEquals("1/8.", NoteValue.R_1_8D.label());
		assertEquals("1/16T", NoteValue.R_1_16T.label());

		assertEquals(120f, TempoMath.clockRateToBpm(1000f / 48), 1e-3); // 24 clocks a beat, 2 beats a second
	}
}
