package blob.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.DevsonException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Store values as the bindings read them (rounded ints and switches, C-string names, 0 for nothing), and the scene restore's class-pair conversions, which refuse an unknown pair. */
class ConvertersTest {

	@Test
	void bindingsReadStoreValuesRoundedAndDefaulted() {
		assertEquals(3, Converters.INTEGER_CONVERTER.convert(2.5f));
		assertEquals(0, Converters.INTEGER_CONVERTER.convert(null));
		assertEquals(false, Converters.BOOLEAN_CONVERTER.convert(0.4f));
		assertEquals(1f, Converters.FLOAT_CONVERTER.convert(true));
		assertEquals("Kick", Converters.STRING_CONVERTER.convert("Kick\0\0xy".getBytes(StandardCharsets.US_ASCII)));
	}

	@Test
	void sceneRestoreConvertsKnownPairsAndRefusesOthers() {
		Converters converters = new Converters();
		assertEquals(7f, converters.convert(7, Integer.class, Float.class));
		assertEquals(true, converters.convert(2, Integer.class, Boolean.class));
		assertEquals(-2, converters.convert(-2.9f, Float.class, Integer.class));
		assertThrows(DevsonException.class, () -> converters.convert("7", String.class, Integer.class));
	}

	@Test
	void switchesReadFromStoredNumbers() {
		// as prefs.BoolPref and the adapters read an on/off value that the store holds as a number
		assertEquals(true, Converters.BOOLEAN_CONVERTER.convert(1));
		assertEquals(true, Converters.BOOLEAN_CONVERTER.convert(2L));
		assertEquals(false, Converters.BOOLEAN_CONVERTER.convert((short) 0));
		assertEquals(true, Converters.BOOLEAN_CONVERTER.convert(true));
		assertEquals(false, Converters.BOOLEAN_CONVERTER.convert(null));
	}

	@Test
	void switchesReadFromStoredDoubles() {
		assertEquals(true, Converters.BOOLEAN_CONVERTER.convert(1.0));
		assertEquals(false, Converters.BOOLEAN_CONVERTER.convert(0.0));
	}
}
