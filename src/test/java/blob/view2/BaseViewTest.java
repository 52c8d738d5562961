package blob.view2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer31.AbstractMixer;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Qu-5 strip's main mix (BaseView.MainMix, as a Qu-5 connects offline): fader, on and pan on the channel's paths, a send to each channel along its routes, and the console's values reaching the main mix's own models. */
class BaseViewTest {

	private static String keys(SendSlot send) {
		return send.sendIndex + " " + send.level.getLabel() + " " + send.on.getLabel();
	}

	@Test
	void stripsCarryTheirMainMixOnTheChannelPaths() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(24, "Qu-5")) {
			AbstractMixer model = qu.console.model;
			Track[] tracks = qu.console.channels;
			SendGroup main = tracks[model.inputType.start + 1].mainMix;
			assertEquals("4141/1 4130/1 4142/1", main.fader.getLabel() + " " + main.on.getLabel() + " " + main.pan.getLabel());

			assertEquals(12 + 4, main.sends.length);
			assertEquals(model.mixType.start + " 4136/1/41 4137/1/41", keys(main.sends[0]));
			assertEquals(model.fxSendType.start + 3 + " 4136/1/56 4137/1/56", keys(main.sends[15]));

			assertSame(main.fader, qu.console.getController().getHandlers().get("4141/1"));
			qu.console.getController().getHandlers().get("4130/1").setPayload(Boolean.TRUE);
			assertFalse(main.on.getValue());

			SendGroup dca = tracks[model.dcaType.start].mainMix;
			assertEquals("4141/62 4130/62", dca.fader.getLabel() + " " + dca.on.getLabel());
			assertNull(dca.pan);
			assertEquals(0, dca.sends.length);
		}
	}
}
