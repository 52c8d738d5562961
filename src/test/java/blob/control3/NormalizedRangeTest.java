package blob.control3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A MIDI fader's travel (control3.Fader.setEventType sets the range from the controller's offset and scale): its values span the knob from 0 to 1 and back. */
class NormalizedRangeTest {

	@Test
	void midiValuesSpanTheFaderTravel() {
		NormalizedRange range = new NormalizedRange();
		range.setRange(1, 127);
		assertEquals(0.5f, range.valueToPosition(64));
		assertEquals(64f, range.fractionToRaw(0.5f));
		assertEquals(1f / 126, range.step);
	}
}
