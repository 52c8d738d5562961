package blob.devson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import org.junit.jupiter.api.Test;

/** Settings saved from their annotated fields, as autoeq.AutoEqPlugin saves its target curve, and read back alike. */
class DevsonMapperTest {

	@Test
	void savedCurveKeepsItsFrequencies() throws IOException {
		BinderTest.Band low = new BinderTest.Band();
		low.frequency = 100.5f;
		BinderTest.Band high = new BinderTest.Band();
		high.frequency = 8000.5f;
		BinderTest.Curve curve = new BinderTest.Curve();
		curve.targetCurve = new BinderTest.Band[] {low, high};

		JsonParser parser = new JsonParser();
		String saved = parser.serialize(DevsonMapper.toDevsonObject(curve, false));
		BinderTest.Curve back = Binder.bind(new BinderTest.Curve(), parser.parse(saved), false);

		assertEquals("100.5 8000.5", back.targetCurve[0].frequency + " " + back.targetCurve[1].frequency);
	}

	/** An object whose getter fails, written in forced mode as the web API writes its replies. */
	public static class Broken {
		public int level = 3;

		public String getName() {
			throw new IllegalStateException("no name");
		}
	}

	@Test
	void failingGetterFailsTheConversion() {
		assertThrows(DevsonException.class, () -> DevsonMapper.toDevsonObject(new Broken(), true));
	}
}
