package blob.widget3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.vk.QTableParam;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A new pinch after the first finger lifts measures its spread from where the held finger is, not from the lifted one. */
class PinchRestartTest {

	@Test
	void aHeldFingerKeepsItsPointInTheFirstSlot() {
		List<Object> writes = new ArrayList<>();
		QTableParam scale = new QTableParam();
		Model<Float> q = ModelCells.cell(39f, (method, args) -> method.equals("getInfo") ? scale : null); // wire index 39 is Q 2.0
		q.addListener((value, origin) -> writes.add(value));
		SliderController slider = new SliderController(-1f); // as EqualizerView at platform scale 1
		slider.bind(q);
		slider.detector.onDown(0, 0, 0, 0);
		slider.detector.onDown(100, 0, 1, 0);
		slider.detector.onUp(0, 0, 0, 0); // the first finger lifts; the one at 100 stays still
		slider.detector.onDown(300, 0, 2, 0); // a new pinch: spread 200
		slider.detector.onDragged(92, 0, 1); // spread 208, 4 % wider: one step, as in PinchTest
		assertEquals("[40.0]", writes.toString());
	}
}
