package blob.xair.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.binding3.FloatProperty;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** The combinator band meters (effects6.MultiBandCombinator.Band): the detector reads its raw value over 333 in meter mode 0, and the gain curve reads the detector's value in decibels less 64 in meter mode 1; other modes show 0 dB and -100 dB. */
class LevelConverterFactoryTest {

	@Test
	void bandMetersFollowTheMeterMode() {
		LevelConverterFactory factory = new LevelConverterFactory();
		Model<Integer> mode = DataAdapter.of(0);
		FloatProperty detector = new FloatProperty();
		detector.source = factory.createDefaultProcessor(mode);
		FloatProperty gainCurve = new FloatProperty();
		gainCurve.source = factory.createProcessor(detector, mode);

		assertEquals(2f, detector.source.toDb(666f));
		assertEquals(-100f, gainCurve.source.toDb(0.5f));

		mode.setValue(1, null);
		detector.setValue(0.1f);
		assertEquals(0f, detector.source.toDb(666f));
		assertEquals(-84f, gainCurve.source.toDb(5f), 1e-4f);
	}
}
