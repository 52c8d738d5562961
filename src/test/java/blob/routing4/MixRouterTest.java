package blob.routing4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.controls3.ChannelBase;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/**
 * Mix copy (mixtools.MixCopier's Copy, behind its pro check, runs MixRouter.route on the chosen
 * source and destination): on an offline X32 every input's send tap and level on the source mix
 * are written to the destination mix, whose own main mix is switched off.
 */
class MixRouterTest {

	@Test
	void copyWritesTheSourceMixSendsOntoTheDestination() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			MixerBase<?> console = x32.console;
			Track first = console.channels[0], second = console.channels[1];
			ChannelBase firstToBus1 = console.resolveSlot(first, 0, false, false);
			ChannelBase secondToBus1 = console.resolveSlot(second, 0, false, false);
			x32.onBus(() -> {
				firstToBus1.level.setValue(-10f, this);
				firstToBus1.channel.tap.setValue(2, this);
				secondToBus1.level.setValue(5f, this);
				return null;
			});

			x32.onBus(() -> {
				new MixRouter(console).route(0, 1);
				return null;
			});
			x32.settle();

			ChannelBase firstToBus2 = console.resolveSlot(first, 1, false, false);
			ChannelBase secondToBus2 = console.resolveSlot(second, 1, false, false);
			assertEquals(-10f, firstToBus2.level.getValue(), 0.01f);
			assertEquals(5f, secondToBus2.level.getValue(), 0.01f);
			assertEquals(2, firstToBus2.channel.tap.getValue());
			assertEquals(0, secondToBus2.channel.tap.getValue());
			assertFalse(console.findChannelBySlot(1).mainMix.on.getValue());
		}
	}
}
