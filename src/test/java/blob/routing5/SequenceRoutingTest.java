package blob.routing5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer31.MixerColor;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Channel colours of the consoles that name this spec (busmixer.BusConfig, tracksession.TrackSession): the inverted list, then gray, orange and purple numbered on from it with their own colour codes. */
class SequenceRoutingTest {

	@Test
	void extrasAreNumberedAfterTheInvertedList() {
		List<MixerColor> colors = new SequenceRouting().colorsFor(0);
		assertEquals(19, colors.size());
		StringBuilder extras = new StringBuilder();
		for (MixerColor c : colors.subList(16, 19)) {
			extras.append(c.index).append(':').append(c.choiceValue).append(' ').append(c.value).append(' ')
					.append(c.key).append(' ').append(c.channel).append(',');
		}
		assertEquals("16:16 Gray mixer-gray 12,17:17 Orange mixer-orange 9,18:18 Purple mixer-purple 8,", extras.toString());
	}
}
