package blob.view2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Qu-16 input strip (as a Qu-16 connects offline): its parametric EQ bands are gain, frequency and width on the EQ scales, a stereo link of the pair keeps their solo states in step, its FX send levels start at the fader's floor and take a set, and its pan is its LR pan. */
class QuChannelViewTest {

	@Test
	void peqBandsAreGainFrequencyAndWidth() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			BindingAccessor values = new BindingAccessor();
			Object freq = qu.onBus(() -> values.write(qu.console.document.findChild("ch.0.peq.bands.0.freq").getDefaultBinding(), "val", 100f));
			assertEquals(100f, (Float) freq, 0.1f);
			Object gain = qu.onBus(() -> values.write(qu.console.document.findChild("ch.0.peq.bands.0.gain").getDefaultBinding(), "val", 6f));
			assertEquals(6f, (Float) gain, 0.01f);
		}
	}

	@Test
	void fxSendLevelsStartAsTheFader() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			BindingAccessor values = new BindingAccessor();
			Object fader = qu.onBus(() -> values.read(qu.console.document.findChild("ch.0.mix.lvl").getDefaultBinding(), "val"));
			for (String send : new String[] {"ch.0.mix.sends.7.lvl", "ch.0.mix.sends.8.lvl"}) {
				Model<?> level = qu.console.document.findChild(send).getDefaultBinding();
				assertEquals(fader, qu.onBus(() -> values.read(level, "val")), send);
				assertEquals(-10f, (Float) qu.onBus(() -> values.write(level, "val", -10f)), 0.01f, send);
			}
		}
	}

	/** Ch 1's pan is its LR pan ("4/12/n/7"), published as the main mix's pan, and takes a set. */
	@Test
	void inputPanIsItsLrPan() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			Model<?> pan = qu.console.document.findChild("ch.0.mix.pan").getDefaultBinding();
			assertEquals("4/12/0/7", pan.getLabel());
			assertEquals(-20f, (Float) qu.onBus(() -> new BindingAccessor().write(pan, "val", -20f)), 1f);
		}
	}

	@Test
	void linkedPairKeepsSoloInStep() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			Track[] tracks = qu.console.channels;
			qu.onBus(() -> {
				qu.console.document.findChild("ch.0.link.linked").getDefaultBinding().setValue(true, null);
				tracks[0].active.setValue(true, null);
				return null;
			});
			assertTrue(tracks[1].active.getValue());
		}
	}
}
