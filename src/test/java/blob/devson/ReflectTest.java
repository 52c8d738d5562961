package blob.devson;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.annotation.FieldInfo;
import org.junit.jupiter.api.Test;

/** Numbers in stored or sent JSON fitted to the field they bind to: a whole number into a float field, a fraction cut for an int field. */
class ReflectTest {

	public static final class Strip {
		@FieldInfo(label = "gain")
		public float gain;
		@FieldInfo(label = "ch")
		public int channel;
	}

	@Test
	void numbersTakeTheTypeOfTheirField() throws Exception {
		Strip strip = Binder.bind(new Strip(), new JsonParser().parse("{\"gain\":3,\"ch\":2.9}"), false);
		assertEquals("3.0 2", strip.gain + " " + strip.channel);
	}
}
