package blob.clremote;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.arr.GainPacket;
import blob.midi4.MidiBuffer;
import blob.mixer14.Channel;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import blob.vj.DynamicsEffect;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A CL's meter packet for its input and aux strips (flag 0): each strip reads its levels at its own offset, 11 bytes a strip and 10 more when its route is on. */
class ChannelSyncTest {

	@Test
	void everyStripReadsItsOwnLevel() throws Exception {
		try (OfflineConsoles cl = OfflineConsoles.connect(25, "CL1")) {
			DynamicsEffect console = (DynamicsEffect) cl.console;
			MidiBuffer payload = new MidiBuffer(4096);
			List<Track> strips = new ArrayList<>();
			for (Channel type : new Channel[] {console.model.inputType, console.model.auxType}) {
				for (int j = type.start; j < type.start + type.length; j++) {
					Track strip = console.channels[j];
					strips.add(strip);
					payload.writeByte((byte) 0x7F); // the pre level: 1
					for (int k = 1; k < (strip.route.enabled ? 21 : 11); k++) {
						payload.writeByte((byte) 0);
					}
				}
			}
			GainPacket packet = new GainPacket(null);
			packet.stripGroup = 0;
			packet.payload = payload;

			new ChannelSync(console).handleGainPacket(packet);

			for (int i = 0; i < strips.size(); i++) {
				assertEquals(1f, strips.get(i).pre.getValue(), "strip " + i);
			}
		}
	}
}
