package blob.dynamics6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.choice.Holder;
import blob.dynamicsui.DelayPanel;
import blob.dynamicsui.TransientView;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import blob.wingdevice.WingDevice;
import org.junit.jupiter.api.Test;

/**
 * A Wing input's gate and compressor (as it connects offline): the gate unit puts its model in the
 * gate slot and leaves the compressor in the dynamics slot, and each unit's model selector reads
 * as its own model (gate 20, compressor 0), which the channel cards pick their views by; the
 * Dynamic EQ model's band gain (MultiBand) is on the EQ gain scale and takes a cut written over
 * its web path (the band list keyed "bands"); switching the compressor to Expander and back keeps
 * it keyed "dyn", so its threshold takes a value over its web path; the compressor card shows
 * Even Comp/Lim (5) on its comp/limiter panel and Soul 9000 (6) on its Soul 9000 panel.
 */
class DynamicsBuilderTest {

	@Test
	void gateAndCompressorKeepTheirSlots() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Track input = wing.console.channels[0];
			assertInstanceOf(AccentCompressor.class, input.getGate());
			assertInstanceOf(Compressor.class, input.getDynamics());
			Model<Integer> gate = input.getRawGate().getIntSource();
			assertEquals(20, gate.getInfo().getChoice(gate.getValue()).index);
			Model<Integer> compressor = input.rawDynamics.getIntSource();
			assertEquals(0, compressor.getInfo().getChoice(compressor.getValue()).index);
		}
	}

	@Test
	void dynamicEqBandGainTakesACut() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Track input = wing.console.channels[0];
			@SuppressWarnings("unchecked")
			Model<String> model = (Model<String>) wing.console.getController().getHandlers().get("ch.1.gate.mdl");
			BindingAccessor values = new BindingAccessor();
			float gain = wing.onBus(() -> {
				model.setValue("DEQ", null);
				values.write(wing.console.document.findChild("ch.0.gate.bands.0.gain").getDefaultBinding(), "val", -6f);
				return ((MultiBand) input.getGate()).bands[0].gain.getValue();
			});
			assertEquals(-6f, gain, 0.01f);
		}
	}

	@Test
	void compressorModelSwitchKeepsItsPath() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Track input = wing.console.channels[0];
			@SuppressWarnings("unchecked")
			Model<String> model = (Model<String>) wing.console.getController().getHandlers().get("ch.1.dyn.mdl");
			BindingAccessor values = new BindingAccessor();
			float threshold = wing.onBus(() -> {
				model.setValue("EXP", null);
				model.setValue("COMP", null);
				values.write(wing.console.document.findChild("ch.0.dyn.thr").getDefaultBinding(), "val", -20f);
				return input.getDynamics().getPan().getValue();
			});
			assertEquals(-20f, threshold, 0.01f);
		}
	}

	@Test
	void evenCompLimAndSoul9000GetTheirOwnViews() throws Exception {
		WingDevice device = new WingDevice(null, null);
		assertEquals(DelayPanel.class, device.createDynamics(Holder.of("ECL33", 5), 0).getClass()
				.getDeclaredMethod("buildView", ScreenManager.class).getReturnType());
		assertEquals(TransientView.class, device.createDynamics(Holder.of("9000C", 6), 0).getClass()
				.getDeclaredMethod("buildView", ScreenManager.class).getReturnType());
	}
}
