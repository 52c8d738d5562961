package blob.routing.sizing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.mixer18.ChannelFactory;
import blob.mixservice.OfflineConsoles;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** The name codes of a GLD's strips in their name-colour routes: the stereo inputs, which share the inputs' route, sit after the mono inputs, two codes each; and the send taps the connect sets from the console's tap scale. */
class RouteSlotTest {

	@Test
	void stereoInputNamesFollowTheMonoInputsAndSendTapsArePreOrPost() throws Exception {
		try (OfflineConsoles c = OfflineConsoles.connect(4, "GLD")) {
			ChannelLayout layout = (ChannelLayout) c.console.model;
			ChannelFactory<?> factory = c.console.locator.get(ChannelFactory.class);
			assertEquals(44, layout.inputType.length);
			assertEquals(4096, factory.createNameColourManager(layout.inputType, 0).name());
			assertEquals(4096 + 43, factory.createNameColourManager(layout.inputType, 43).name());
			assertEquals(4096 + 44, factory.createNameColourManager(layout.auxType, 0).name());
			assertEquals(4096 + 46, factory.createNameColourManager(layout.auxType, 1).name());

			Track input = c.console.channels[0];
			int checked = 0;
			for (SendSlot send : input.mainMix.sends) {
				Channel target = layout.channelAt(send.sendIndex);
				if (target.group == 5 || send.tap == null) continue;
				SendPoint[] taps = (SendPoint[]) send.tap.getInfo().getChoices();
				SendPoint set = null;
				for (SendPoint tap : taps) {
					if (tap.choiceValue == send.tap.getValue()) set = tap;
				}
				assertEquals(target.group != 2, set.isPre(), target.name);
				checked++;
			}
			assertTrue(checked > 0);
		}
	}
}
