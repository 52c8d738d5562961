package blob.devson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import org.junit.jupiter.api.Test;

/** Stored devson text: a float that is not a number is written as NaN and read back, with the keys after it. */
class NotANumberTest {

	@Test
	void notANumberSurvivesWriteAndRead() throws IOException {
		JsonObject doc = new JsonObject().putFloat("gain", Float.NaN).putInt("id", 7);

		JsonParser parser = new JsonParser();
		JsonObject back = parser.parse(parser.serialize(doc));

		assertTrue(Float.isNaN(back.getFloat("gain", 0f)));
		assertEquals(7, back.getInt("id", 0));
	}
}
