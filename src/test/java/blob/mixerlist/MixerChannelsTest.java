package blob.mixerlist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer31.MixerColor;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A console's channel colour codes, as mixer25.MixerVariant picks the list: base colours then their inverted forms, or the other way round in stereo mode. */
class MixerChannelsTest {

	private static String entry(MixerColor color) {
		return color.index + ":" + color.choiceValue + " " + color.value + " " + color.key + " " + color.channel;
	}

	@Test
	void codesFollowTheListOrder() {
		List<MixerColor> mono = new InvertedMixerChannels().colorsFor(0);
		assertEquals(16, mono.size());
		assertEquals("3:3 Yellow mixer-yellow 4", entry(mono.get(3)));
		assertEquals("9:9 Red Inv mixer-red-inv 0", entry(mono.get(9)));

		List<MixerColor> stereo = new FullMixerChannels().colorsFor(0);
		assertEquals("1:1 Red Inv mixer-red-inv 0", entry(stereo.get(1)));
		assertEquals("15:15 White mixer-white 3", entry(stereo.get(15)));
	}
}
