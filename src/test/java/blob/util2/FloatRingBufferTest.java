package blob.util2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The RF channel's signal history (rfdevice.Channel) as widget.BalanceSlider draws it: samples written in a ring over the initial floor, read back newest first from the last written. */
class FloatRingBufferTest {

	@Test
	void samplesReadBackNewestFirstAndWrapAround() {
		FloatRingBuffer history = new FloatRingBuffer(4, -100f);
		history.write(1f);
		history.write(2f);
		history.write(3f);
		assertEquals(List.of(3f, 2f, 1f, -100f, 3f), drawn(history, 5));

		history.write(4f);
		history.write(5f);
		assertEquals(List.of(5f, 4f, 3f, 2f), drawn(history, 4));
	}

	private static List<Float> drawn(FloatRingBuffer history, int count) {
		history.head = history.tail;
		List<Float> values = new ArrayList<>();
		for (int i = 0; i < count; i++) values.add(history.read());
		return values;
	}
}
