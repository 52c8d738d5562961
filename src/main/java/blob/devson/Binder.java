/*
 * Copies values from a parsed JsonObject into an existing Java object by reflection, recursing
 * into nested objects, arrays, lists and maps. bind walks the destination's fields, and in
 * access-checked mode also its public setters, and passes each property to bindField. bindField
 * looks up the property's key and decides whether to skip it, fail or assign it. resolveValue and
 * convertValue turn the stored DevsonArray into the declared type, and call bind again for nested
 * objects. The mode flag is passed unchanged through every level of recursion.
 */
package blob.devson;

import blob.devson.annotation.Exported;
import blob.devson.annotation.FieldInfo;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Binder {

	/**
	 * Bind variables from a json string to an object.
	 *
	 * @param dest     The destination
	 * @param jsonData The json data
	 *
	 * @throws IOException When there are errors while parsing
	 */
	public static <T> T populateFromString(T dest, String jsonData) throws IOException {
		// Passing false means only fields carrying FieldInfo are filled; public setters are not
		// consulted.
		return bind(dest, new JsonParser().parse(jsonData), false);
	}

	/**
	 * Bind variables from a Devson object to another object via reflection.
	 *
	 * @param dest           The destination
	 * @param data           The source
	 * @param validateAccess If true, only public fields and setter methods are bound; if false, only fields with a FieldInfo annotation are bound
	 *
	 * @return The destination
	 */
	@SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
	public static <T> T bind(final T dest, final JsonObject data, final boolean validateAccess) {
		try {
			final Class<T> type = (Class<T>) dest.getClass();

			List<Field> props = DevsonMapper.collectFields(new ArrayList<>(), type);

			// One FieldProperty is reused for every field; setField re-points it and reloads its
			// annotation, so it must run before each bindField call.
			PropertyAccess.FieldProperty f = new PropertyAccess.FieldProperty();
			for (java.lang.reflect.Field field : props) {

				// In access-checked mode, non-public fields are dropped here, and bindField then
				// binds every remaining field whether annotated or not.
				if (validateAccess && !Modifier.isPublic(field.getModifiers())) {
					continue;
				}

				f.setField(field);
				try {
					bindField(data, dest, f, validateAccess);
				} catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
					throw new DevsonException(e);
				}
			}

			// methods
			if (validateAccess) {
				PropertyAccess.MethodProperty m = new PropertyAccess.MethodProperty();
				// getMethods yields public methods only, including inherited ones; MethodProperty
				// flags those whose name starts with "set", and only those are bound.
				for (java.lang.reflect.Method method : type.getMethods()) {

					m.setMethod(method);
					if (!m.isSetter) continue;

					try {
						bindField(data, dest, m, true);
					} catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
						throw new DevsonException(e);
					}
				}
			}

			return dest;
		} catch (Throwable error) {
			// Any error, checked or not, leaves bind as the original throwable, though bind
			// declares none.
			throw rethrow(error);
		}
	}

	// binds a single property, throws if a required value is missing
	private static void bindField(final JsonObject data, final Object dest, final PropertyAccess.Property f, final boolean moartjustice) throws
	  DevsonException, IllegalAccessException, InstantiationException, InvocationTargetException {

		FieldInfo info = f.getFieldInfo();
		// In annotation mode, a property without FieldInfo keeps whatever value it already has.
		if (!moartjustice && info == null) return;

		final String key = f.getName();

		// An Exported property receives the whole source object rather than one keyed value, and
		// the required check does not apply to it.
		if (f.getAnnotation(Exported.class) != null) {
			f.setValue(dest, data);
			return;
		}

		final DevsonArray val = data.getValue(key);
		if (val == null) {
			// a required field has not been found in the object
			if (info != null && info.required()) {
				throw new DevsonException("Required value " + key + " not found");
			}

			return;
		}

		// The current value lets lists, maps and nested objects be refilled in place; for setters
		// it is null, since MethodProperty.invoke only reads through getters.
		final Object pre = f.invoke(dest);
		final Class<?> type = f.getType();

		try {
			final Object newV = resolveValue(val, pre, type, f, moartjustice);

			// A null result cannot go into a primitive, so the field keeps its value; an identical
			// instance was already updated in place and needs no set.
			if (type.isPrimitive() && newV == null) {
				return;
			} else if (pre == newV) {
				return;
			} else {
				f.setValue(dest, newV);
			}

		} catch (IllegalArgumentException e) {
			// Type mismatches from the reflective set or from Array.set surface here, naming both
			// the key and the member.
			throw new DevsonException("Could not assign value '" + key + "' to field '" + f.getMemberName() + "': " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private static Object resolveValue(final DevsonArray dar, Object pre, final Class<?> type, PropertyAccess.Property prop,
	  boolean mode) throws DevsonException, IllegalAccessException, InstantiationException, InvocationTargetException {

		final List<Object> value = dar.values;
		final int size = value.size();

		// By precedence this reads (not an array and empty) or null marker; an empty array-flagged
		// value falls through, becoming a zero-length Java array or an emptied list.
		if (dar.isArray() == false && size == 0 || dar.isNull()) return null;

		if (type.isArray()) {
			final Class<?> tc = type.getComponentType();
			final Object array = Array.newInstance(tc, size);

			for (int i = 0; i < size; i++) {
				Object o = value.get(i);
				if (o instanceof JsonObject) {
					// Object elements are built with the component's no-argument constructor and
					// bound with the same mode; for example [{"x":1},{"x":2}] into a P[] gives two
					// new P instances.
					Object inner = tc.newInstance();
					bind(inner, (JsonObject) o, mode);
					Array.set(array, i, inner);
				} else {
					// primitive arrays need a converted value
					if (tc.isPrimitive()) {
						o = Reflect.coerce(o, tc);
					}
					Array.set(array, i, o);
				}
			}

			return array;
		} else if (List.class.isAssignableFrom(type)) {

			// prop is null only when resolveValue is called for a map value, so a list held
			// directly as a map value is rejected.
			if (prop == null) throw new DevsonException("Nested generics are not allowed");

			List<Object> list = (List<Object>) pre;
			if (pre == null) {
				list = new ArrayList<>();
			} else {
				// An existing list is cleared and refilled, so the same instance comes back and
				// bindField skips the assignment.
				list.clear();
			}

			Class<?>[] params = prop.getParamTypes();
			if (params.length == 0) throw new DevsonException("Could not determin type of list");

			// The element type is the property's first generic argument; each element goes through
			// convertValue with no prior instance, so nested objects are freshly built.
			Class<?> pt = params[0];
			for (int i = 0; i < size; i++) {
				list.add(convertValue(null, pt, value.get(i), mode));
			}

			return list;

		} else if (Map.class.isAssignableFrom(type)) {

			if (prop == null) throw new DevsonException("Nested generics are not allowed");

			Map<String, Object> map = (Map<String, Object>) pre;
			if (pre == null) {
				map = new HashMap<>();
			} else {
				map.clear();
			}

			Class<?>[] params = prop.getParamTypes();
			if (params.length < 2) throw new DevsonException("Could not determin type of map");

			if (params[0] != String.class) throw new DevsonException("Key of map must be string");

			// Map entries come from the first stored value, which is cast to JsonObject; each
			// value is resolved with no property, so lists or maps as values are refused.
			for (Map.Entry<String, DevsonArray> e : ((JsonObject) value.get(0)).entries.entrySet()) {
				map.put(e.getKey(), resolveValue(e.getValue(), null, params[1], null, mode));
			}

			return map;

		} else {

			if (size == 0) return null;
			if (JsonObject.class.isAssignableFrom(type)) {
				return dar.values.get(0);
			} else {
				// The prior value is passed on so a nested object already in the field is bound in
				// place rather than replaced.
				return convertValue(pre, type, dar.values.get(0), mode);
			}
		}
	}

	private static Object convertValue(Object pre, final Class<?> type, final Object val, boolean moartjustice) throws IllegalAccessException,
	  InstantiationException, InvocationTargetException {

		if (val instanceof JsonObject) {
			// the raw object is wanted as is
			if (type == JsonObject.class) {
				return val;
			}
			// does it have access to a default constructor?
			else if (pre == null) {
				// When the declared type is just Object, no class can be chosen to build, so the
				// value is dropped.
				if (type == Object.class) return null;

				// Only public constructors are searched, and the first one with no parameters is
				// used.
				for (java.lang.reflect.Constructor<?> c : type.getConstructors()) {
					if (c.getParameterTypes().length == 0) {
						pre = c.newInstance();
						break;
					}
				}

				if (pre == null)
					throw new InstantiationException("No 0 parameter constructor available for type " + type);
			}

			bind(pre, (JsonObject) val, moartjustice);

			return pre;
		} else {
			return Reflect.coerce(val, type);
		}
	}

	// throws checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unchanged. T is inferred as
		// RuntimeException at the call site, so callers need not declare checked exceptions. The
		// return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}

}
