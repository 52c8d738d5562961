package blob.equalizer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import blob.base2.CachedValueBinding;
import blob.model3.ConstantModel;
import java.time.Duration;
import org.junit.jupiter.api.Test;

/** The auto-EQ measurement (autoeq.AutoEqPlugin.MeasureTask): measure blocks until 50 RTA frames have come in, then stops listening and gives their average per band. */
class AveragerTest {

	@Test
	void measureWaitsForFiftyFramesAndAveragesThem() {
		Averager averager = new Averager(2);
		CachedValueBinding<float[]> rta = new CachedValueBinding<>(ConstantModel.of(new float[2]));
		Thread measuring = new Thread(() -> {
			try {
				averager.measure(rta);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		measuring.setDaemon(true);
		measuring.start();

		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			while (measuring.getState() != Thread.State.WAITING) Thread.onSpinWait();
			for (int i = 0; i < 50; i++) rta.setValue(new float[] {i, -6}, null);
			measuring.join();
		});
		assertArrayEquals(new float[] {24.5f, -6f}, averager.getAverage());
		assertEquals(0, rta.isVisible());
	}
}
