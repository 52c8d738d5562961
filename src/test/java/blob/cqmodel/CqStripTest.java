package blob.cqmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.phones.PhonesSettings;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A CQ-20's strips (CqStrip on the phones.PhonesSettings layout, as a CQ connects offline): name and main mix on the channel paths of commands2.CommandBuilder, stereo inputs and FX returns on their own path numbers, sends into the mixes and FX sends only, a DCA with its own fader and mute codes, the phones with their level only. */
class CqStripTest {

	@Test
	void stripsCarryNameAndMainMixOnTheConsolesChannelPaths() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			PhonesSettings model = (PhonesSettings) cq.console.model;
			Track[] tracks = cq.console.channels;
			Track input = tracks[model.inputType.start + 2];
			SendGroup main = input.mainMix;
			assertEquals("#chName/0/2", input.config.nameValue.getLabel());
			assertEquals("1550/2/16 1548/2/0 1549/2/16 1552/2/16",
					main.fader.getLabel() + " " + main.on.getLabel() + " " + main.getStereo().getLabel() + " " + main.pan.getLabel());
			assertEquals(6 + 4, main.sends.length);
			SendSlot mix2 = main.sends[1];
			assertEquals(model.mixType.start + 1, mix2.sendIndex);
			assertEquals("1549/2/9 1550/2/9 1552/2/9", mix2.on.getLabel() + " " + mix2.level.getLabel() + " " + mix2.pan.getLabel());
			SendSlot fx4 = main.sends[9];
			assertEquals(model.fxSendType.start + 3, fx4.sendIndex);
			assertEquals("1549/2/21 1550/2/21", fx4.on.getLabel() + " " + fx4.level.getLabel());
			assertNull(fx4.pan);

			assertEquals("1550/26/16", tracks[model.auxType.start + 1].mainMix.fader.getLabel());
			assertEquals("1550/48/16", tracks[model.mixType.start].mainMix.fader.getLabel());
			SendGroup dca = tracks[model.dcaType.start + 1].mainMix;
			assertEquals("#chName/1/1 1566/1/0 1564/1/0", tracks[model.dcaType.start + 1].config.nameValue.getLabel() + " "
					+ dca.fader.getLabel() + " " + dca.on.getLabel());
			SendGroup phones = tracks[model.phones.start].mainMix;
			assertEquals("5924/0/0", phones.fader.getLabel());
			assertNull(phones.on);
		}
	}

	/** Every strip has the bus configuration that the Config page (age.PreampModule) requires; an input's output source is on its code 1553, Post EQ or Post Comp. */
	@Test
	void stripsCarryTheConfigPagesBusConfig() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			for (Track track : cq.console.channels) {
				track.host.requireChild("busCfg");
			}
			Model<Object> source = cq.console.channels[1].host.requireChild("busCfg").getBinding("sp");
			source.setValue(1, null);
			assertEquals("1553/1/0 Post Comp", source.getLabel() + " " + source.getInfo().getChoices()[(Integer) source.getValue()].getLabel());
		}
	}

	/** Every strip has a name, as the Meters and Scribble Strip pages read it; the phones' (which has no name path) is its label. */
	@Test
	void everyStripHasAName() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			for (Track track : cq.console.channels) {
				assertNotNull(track.config.nameValue, track.route.owner.name);
			}
			assertEquals("Ph 1", cq.console.channels[((PhonesSettings) cq.console.model).phones.start].config.nameValue.getText());
		}
	}
}
