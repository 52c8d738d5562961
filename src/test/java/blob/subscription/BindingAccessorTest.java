package blob.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.DevsonException;
import blob.gain2.GainParam;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;
import org.junit.jupiter.api.Test;

/** A value read and written over the remote API (api2.MixerEndpoints get/setValue): "val" in the scale's unit, "norm" as 0..1, snapped to the scale's steps; text checked by its validators. */
class BindingAccessorTest {

	private static Model<Object> model(Object value, BaseScale scale, Validator... validators) {
		return ModelCells.cell(value, (method, args) -> method.equals("getInfo") ? scale : method.equals("getItems") ? validators : null);
	}

	@Test
	void valuesAreScaledSnappedAndChecked() throws Exception {
		BindingAccessor accessor = new BindingAccessor();
		Model<Object> g = model(192, new GainParam()); // +3 dB in 1/64 dB units
		assertEquals(3f, accessor.read(g, "val"));
		assertEquals(0.625f, accessor.read(g, "norm"));
		assertEquals(4f, accessor.write(g, "val", 4.1)); // rounded to the nearest 0.5 dB step
		assertEquals(256, g.getValue());
		assertEquals(1f, accessor.write(g, "norm", 1.5f));

		Model<Object> n = model("Kick", null, new MaxLengthValidator(6));
		assertEquals("Vocals", accessor.write(n, "val", "Vocals")); // exactly the limit
		assertThrows(DevsonException.class, () -> accessor.write(n, "val", "Snare drum"));
		assertEquals("Vocals", n.getValue());
	}
}
