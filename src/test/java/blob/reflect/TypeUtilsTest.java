package blob.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The remote API's schema types (openapi.OpenApiGenerator.fieldSchema): boxed fields, as params5.ValueDescriptor's Float range and Boolean tap, are documented as their primitives; other classes are not primitives. */
class TypeUtilsTest {

	@Test
	void boxedFieldsCountAsTheirPrimitives() {
		assertEquals(float.class, TypeUtils.toPrimitive(Float.class));
		assertEquals(boolean.class, TypeUtils.toPrimitive(Boolean.class));
		assertNull(TypeUtils.toPrimitive(String.class));
	}
}
