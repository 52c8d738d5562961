package blob.console6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A channel gang's scopes (gang.Gang.rebuild and excludeItem): scope ids are looked up in the channel tree, and the insert scope also lets FX parameters through. */
class ConsoleNodeTest {

	@Test
	void gangScopesAreFoundInTheChannelTree() {
		ConsoleNode channel = ConsoleNode.findRoot();
		assertEquals("dCat.channelSignalSource", channel.findById(14).oscPath); // under Config
		assertNull(channel.findById(21)); // Headamp is no channel scope: the gang drops it

		ConsoleNode insert = channel.findById(15);
		assertTrue(insert.matchesId(15));
		assertTrue(insert.matchesId(22)); // the FX category
		assertFalse(insert.matchesId(4));
		assertFalse(channel.findById(4).matchesId(22));
	}
}
