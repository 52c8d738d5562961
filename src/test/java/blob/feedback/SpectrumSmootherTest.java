package blob.feedback;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.latency.DelayControl;
import blob.mixer38.MixerDevice;
import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import blob.sq.SqDescriptor;
import org.junit.jupiter.api.Test;

/** Feedback detection's per-band counts (what FeedbackReducer acts on past 32), as analytics.FeedbackPage follows the mixer's RTA: rising bands count up with a slope bonus scaled by the sensitivity, falling ones count down or reset near the mean, a band loudest for over 45 updates gets +2 each time. */
class SpectrumSmootherTest {

	private static DelayControl rta() {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the mixer's timers
		MixerDevice mixer = (MixerDevice) new SqDescriptor().getFirmwares(0)[1].createMixer();
		mixer.meters = mixer.createMeters();
		return new DelayControl(mixer, 4) {
		};
	}

	@Test
	void risingBandsCountUpAndFallingOnesDown() {
		DelayControl rta = rta();
		DataAdapter<Float> sensitivity = DataAdapter.of(1f);
		SpectrumSmoother smoother = new SpectrumSmoother(sensitivity);
		smoother.init(rta);

		rta.values.setValue(new float[] {-40, -80, -100, -100}, null);
		assertArrayEquals(new int[] {1, 1, 0, 0}, smoother.counts);
		rta.values.setValue(new float[] {-20, -90, -60, -100}, null);
		assertArrayEquals(new int[] {8, 0, 1, 0}, smoother.counts);
		assertEquals(0, smoother.getValue());
		rta.values.setValue(new float[] {-30, -95, -20, -100}, null);
		assertArrayEquals(new int[] {7, 0, 6, 0}, smoother.counts);
		assertEquals(2, smoother.getValue());

		sensitivity.setValue(8f, null);
		rta.values.setValue(new float[] {-30, -95, 0, -100}, null);
		assertArrayEquals(new int[] {6, 0, 67, 0}, smoother.counts);

		smoother.reset();
		rta.values.setValue(new float[] {-100, -100, -100, -100}, null);
		assertArrayEquals(new int[] {6, 0, 67, 0}, smoother.counts);
	}

	@Test
	void aBandLoudestForLongGainsCount() {
		DelayControl rta = rta();
		SpectrumSmoother smoother = new SpectrumSmoother(DataAdapter.of(1f));
		smoother.init(rta);
		for (int update = 1; update <= 50; update++) {
			rta.values.setValue(new float[] {-10, -100, -100, -100}, null);
			if (update == 45) assertEquals(-43, smoother.counts[0]);
		}
		assertEquals(-38, smoother.counts[0]);
		assertEquals(0, smoother.getValue());
	}
}
