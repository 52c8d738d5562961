package blob.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.DevsonException;
import blob.gain2.GainParam;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A value read and written over the remote API (api2.MixerEndpoints get/setValue): "val" in the scale's unit, "norm" as 0..1, snapped to the scale's steps; text checked by its validators. */
class BindingAccessorTest {

	private static Model<Object> model(Object[] value, BaseScale scale, Validator... validators) {
		@SuppressWarnings("unchecked")
		Model<Object> m = (Model<Object>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, meth, args) -> {
			switch (meth.getName()) {
				case "getValue": return value[0];
				case "getInfo": return scale;
				case "getItems": return validators;
				case "setValue": value[0] = args[0]; return null;
				default: return null;
			}
		});
		return m;
	}

	@Test
	void valuesAreScaledSnappedAndChecked() throws Exception {
		BindingAccessor accessor = new BindingAccessor();
		Object[] gain = {192}; // +3 dB in 1/64 dB units
		Model<Object> g = model(gain, new GainParam());
		assertEquals(3f, accessor.read(g, "val"));
		assertEquals(0.625f, accessor.read(g, "norm"));
		assertEquals(4f, accessor.write(g, "val", 4.1)); // rounded to the nearest 0.5 dB step
		assertEquals(256, gain[0]);
		assertEquals(1f, accessor.write(g, "norm", 1.5f));

		Object[] name = {"Kick"};
		Model<Object> n = model(name, null, new MaxLengthValidator(6));
		assertEquals("Snare", accessor.write(n, "val", "Snare"));
		assertThrows(DevsonException.class, () -> accessor.write(n, "val", "Snare drum"));
		assertEquals("Snare", name[0]);
	}
}
