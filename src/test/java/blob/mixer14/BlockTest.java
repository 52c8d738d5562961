package blob.mixer14;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A route index found in the channel block that holds it (strips4.ChannelFilter, layers.ColorLayer): a block from its start up to its length, an FX-send block from -1 downwards, never holding a channel's index. */
class BlockTest {

	@Test
	void routeIndexIsInTheBlockThatHoldsIt() {
		Channel inputs = new Channel("in", "Input", 0);
		inputs.start = 4;
		inputs.length = 3;
		assertFalse(inputs.containsIndex(3));
		assertTrue(inputs.containsIndex(4));
		assertTrue(inputs.containsIndex(6));
		assertFalse(inputs.containsIndex(7));

		Block fxSends = new Block("fxsend", "FX Send", 9);
		fxSends.start = -1;
		fxSends.length = 4;
		assertTrue(fxSends.containsIndex(-1));
		assertTrue(fxSends.containsIndex(-4));
		assertFalse(fxSends.containsIndex(0));
	}
}
