package blob.cqmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.commands2.ResponseCommands;
import blob.mixer11.Mixer;
import blob.mixer13.ParamKeys;
import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixer37.PrefKeys;
import blob.mixservice.OfflineConsoles;
import blob.phone.PhoneSettings;
import blob.routing17.Routable;
import org.junit.jupiter.api.Test;

/** A CQ-20's headamps in the remote API's tree (built as sync2.ConnectionManager builds it): an input's headamp node is its strip's preamp trim, without +48V or pad (the paths give none). */
class CqModelTest {

	@Test
	void headampOfAnInputIsItsPreampTrim() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			RootNode root = new RootNode(cq.service.bus);
			cq.onBus(() -> {
				new TrackBuilder(cq.console, cq.service.getConnection(), root).build();
				return null;
			});
			assertNotNull(root.findChild("ch.0.headamp"));
			assertNotNull(root.findChild("ch.0.headamp.gain"));
			assertNull(root.findChild("ch.0.headamp.phantom"));
		}
	}

	/**
	 * The CQ's Automix, Bluetooth and Input Routing pages find their parts: the AMM (amm.AmmMixer) over
	 * the inputs' AMM channels, the Bluetooth settings, and an input's local source, which the router
	 * sends to the console's input (SD/USB 2 feeds Ch 2).
	 */
	@Test
	void setupPagesFindTheirParts() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			Mixer automix = cq.console.document.getParam(PrefKeys.AUTOMIX);
			assertEquals(cq.console.model.inputType.length, automix.getLanes()[0].getSends().size());
			assertEquals("10766/1", automix.getLanes()[0].getSends().get(1).getBinding(ParamKeys.on).getLabel());
			assertNotNull(cq.console.document.lookup(PhoneSettings.SETTINGS_KEY));
			Routable source = cq.console.channels[1].config.sources[0].getFirstGroup();
			cq.onBus(() -> {
				source.getPrimaryIndex().setValue(1, this);
				return null;
			});
			assertEquals(0x1700 + 1, cq.console.getController().getHandlers().get(ResponseCommands.buildCode2317(1, 2)).getValue());
		}
	}
}
