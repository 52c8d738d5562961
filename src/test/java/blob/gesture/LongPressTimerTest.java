package blob.gesture;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A double tap on an EQ handle or play switch (touchDown isDoubleTap, touchUp tap) fires once; the next tap starts over. */
class LongPressTimerTest {

	@Test
	void secondQuickTapFiresOnceThenStartsOver() {
		List<Integer> fired = new ArrayList<>();
		LongPressTimer timer = new LongPressTimer((id, src) -> fired.add(id));

		timer.isDoubleTap();
		timer.tap();
		assertEquals(List.of(), fired);
		timer.isDoubleTap();
		timer.tap();
		assertEquals(List.of(0), fired);
		timer.isDoubleTap();
		timer.tap();
		assertEquals(List.of(0), fired);
	}
}
