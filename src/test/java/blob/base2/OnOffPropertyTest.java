package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** A soft-knee switch shown as the knee width (mixer13.DynamicsSettings): the width reads back when on and 0 when off, writing the width turns it on, and its scale puts the width at the top. */
class OnOffPropertyTest {

	@Test
	void kneeWidthSwitchesTheSoftKnee() {
		Model<Boolean> softKnee = ModelCells.cell(false);
		OnOffProperty knee = new OnOffProperty(softKnee, 3f);
		assertEquals(0f, knee.getValue());
		knee.setValue(3f, null);
		assertEquals(true, softKnee.getValue());
		assertEquals(3f, knee.getValue());
		knee.setValue(0f, null);
		assertEquals(false, softKnee.getValue());

		BaseScale scale = knee.getInfo();
		assertEquals(1f, scale.valueToFraction(3f));
		assertEquals(0f, scale.valueToFraction(0f));
		assertEquals(3f, scale.fractionToValue(1f));
		assertEquals(0f, scale.fractionToValue(0f));
	}
}
