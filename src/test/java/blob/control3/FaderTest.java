package blob.control3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A MIDI fader on CC: its mode set again (as the mapping page does each time it closes) keeps the full output range, and a copy of a control on the last MIDI channel stays on it. */
class FaderTest {

	@Test
	void silentModeSetAgainKeepsTheFullRange() {
		Fader fader = new Fader(null, null);
		fader.setEventType(2);
		fader.setFaderMode(2);
		fader.setFaderMode(2);
		assertEquals(1, fader.toInternal(0f));
		assertEquals(127, fader.toInternal(1f));
		fader.setFaderMode(0);
		assertEquals(0, fader.toInternal(0f));
		assertEquals(127, fader.toInternal(1f));
	}

	@Test
	void advanceStaysOnTheLastMidiChannel() {
		Fader fader = new Fader(null, null);
		fader.setEventType(3); // pitch: any parameter, so advance moves the channel
		fader.channel = 15;
		fader.advance();
		assertEquals(15, fader.channel);
	}
}
