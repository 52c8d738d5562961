package blob.mixer12;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.member.Member;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.model4.ScaledValue;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An X32 IDCA follows the sends of its members whose routes match its first member's: removing a member whose routes differ leaves the others' sends followed. */
class ChannelTrackTest {

	@Test
	void removingAMemberWithOtherRoutesKeepsTheOthersSends() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			MixerBase<?> console = x32.console;
			Track ch1 = console.channels[0], ch2 = console.channels[1], other = null;
			for (Track t : console.channels) {
				if (other == null && t != null && t.hasMainMix() && Member.find(console.model.channelList, t.route.index) != null
						&& !console.model.channelAt(t.route.index).sameRoutes(console.model.channelAt(0).routes)) {
					other = t;
				}
			}
			Track differing = other;
			List<?> followed = x32.onBus(() -> {
				ChannelTrack idca = x32.service.consoleLink.createTrack();
				idca.bindRef(console, ch1);
				idca.bindRef(console, differing);
				idca.bindRef(console, ch2);
				idca.removeRef(differing.route.index);
				return ((ScaledValue) idca.mainMix.sends[0].level).getObservers();
			});
			assertEquals(List.of(ch1.mainMix.sends[0].level, ch2.mainMix.sends[0].level), followed);
		}
	}
}
