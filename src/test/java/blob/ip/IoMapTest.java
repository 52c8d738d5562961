package blob.ip;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A MixRack's port tracks from DeviceSettings' header codes, as rack3.RackModule shows them: a supported card gives "Port A: <card>", ACE takes input only on a word-clock port. */
class IoMapTest {

	@Test
	void fittedCardsDecideWhichPortTracksShow() {
		IoMap dante = new IoMap(0, 11, 5); // audio port, Dante in, ADAT out
		assertTrue(dante.inputRoute.isSupported());
		assertFalse(dante.outputRoute.isSupported());
		IoMap ace = new IoMap(0, 44, 3); // audio port, ACE on both sides
		assertFalse(ace.inputRoute.isSupported());
		assertTrue(ace.outputRoute.isSupported());
		IoMap word = new IoMap(13, 3, 0); // word-clock port, ACE in
		assertTrue(word.inputRoute.isSupported());
		assertFalse(word.outputRoute.isSupported()); // code 0: no card fitted
	}
}
