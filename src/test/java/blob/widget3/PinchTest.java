package blob.widget3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.vk.QTableParam;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Two fingers on the EQ graph (chart.EqualizerView binds the band's Q): small spreads add up on the scale until they cross a step, and lifting a finger ends the pinch. */
class PinchTest {

	@Test
	void spreadingMovesTheBoundValueInSteps() {
		List<Object> writes = new ArrayList<>();
		QTableParam scale = new QTableParam();
		Model<Float> q = ModelCells.cell(39f, (method, args) -> method.equals("getInfo") ? scale : null); // wire index 39 is Q 2.0
		q.addListener((value, origin) -> writes.add(value));
		SliderController slider = new SliderController(-1f); // as EqualizerView at platform scale 1
		slider.bind(q);
		slider.detector.onDown(0, 0, 0, 0);
		slider.detector.onDown(100, 0, 1, 0);
		slider.detector.onDragged(102, 0, 1); // half a step: nothing written yet
		slider.detector.onDragged(104, 0, 1);
		slider.detector.onDragged(114, 0, 1);
		slider.detector.onUp(0, 0, 0, 0);
		slider.detector.onDragged(200, 0, 1); // one finger left: no pinch
		assertEquals("[40.0, 42.0]", writes.toString());
	}

	@Test
	void fingersMeetingAtOnePointNeverJumpTheValue() {
		List<Object> writes = new ArrayList<>();
		QTableParam scale = new QTableParam();
		Model<Float> q = ModelCells.cell(39f, (method, args) -> method.equals("getInfo") ? scale : null);
		q.addListener((value, origin) -> writes.add(value));
		SliderController slider = new SliderController(-1f);
		slider.bind(q);
		slider.detector.onDown(0, 0, 0, 0);
		slider.detector.onDown(100, 0, 1, 0);
		slider.detector.onDragged(0, 0, 1); // pinched together onto the first finger: ignored
		slider.detector.onDragged(114, 0, 1); // measured against the last spread, 100
		slider.detector.onUp(114, 0, 1, 0);
		slider.detector.onUp(0, 0, 0, 0);
		slider.detector.onDown(50, 0, 2, 0);
		slider.detector.onDown(50, 0, 3, 0); // a new pinch with both fingers on one point
		slider.detector.onDragged(90, 0, 3); // no spread to measure against: ignored
		assertEquals("[42.0]", writes.toString());
	}
}
