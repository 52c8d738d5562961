package blob.equalizer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.time.Duration;
import org.junit.jupiter.api.Test;

/** The auto-EQ measurement (autoeq.AutoEqPlugin.MeasureTask): measure blocks until 50 RTA frames have come in, then gives their average per band. */
class AveragerTest {

	@Test
	void measureWaitsForFiftyFramesAndAveragesThem() {
		Averager averager = new Averager(2);
		Object[] released = new Object[1];
		@SuppressWarnings("unchecked")
		Model<float[]> rta = (Model<float[]>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> {
			if (m.getName().equals("setPayload")) {
				Thread measuring = Thread.currentThread();
				@SuppressWarnings("unchecked")
				DataListener<float[]> listener = (DataListener<float[]>) a[0];
				new Thread(() -> {
					while (measuring.getState() != Thread.State.WAITING) Thread.onSpinWait();
					for (int i = 0; i < 50; i++) listener.dataChanged(new float[] {i, -6}, null);
				}).start();
			}
			if (m.getName().equals("notifyChanged")) released[0] = a[0];
			return null;
		});

		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> averager.measure(rta));
		assertEquals(1f, averager.getProgress());
		assertArrayEquals(new float[] {24.5f, -6f}, averager.getAverage());
		assertSame(averager, released[0]);
	}
}
