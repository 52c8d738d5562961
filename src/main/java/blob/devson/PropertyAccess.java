/*
 * Adapts fields and getter/setter methods to one Property view, which Binder uses to read, type
 * and assign the value under a JSON key. FieldProperty takes its key from a non-empty FieldInfo
 * label, else from the field name. MethodProperty derives its key from the method name and never
 * reports FieldInfo. Both are re-pointed with setField or setMethod and reused across members.
 */
package blob.devson;

import blob.devson.annotation.FieldInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public final class PropertyAccess {

	public static interface Property extends Reflect.Accessor {

		public abstract FieldInfo getFieldInfo();

		public abstract String getName();

	}

	/**
	 * Property for accessing class fields
	 */
	public static final class FieldProperty extends Reflect.FieldAccessor implements Property {

		private FieldInfo annotation;

		@Override
		public final void setField(final Field field) {
			super.setField(field);

			// Cached once per setField so getFieldInfo and getName need no reflective lookup on
			// each call.
			this.annotation = field.getAnnotation(FieldInfo.class);
		}

		@Override
		public final FieldInfo getFieldInfo() {
			return annotation;
		}

		@Override
		public final String getName() {
			if (annotation == null) return field.getName();
			final String name = annotation.label();
			if (!name.equals("")) return name;

			return field.getName();
		}
	}

	public static final class MethodProperty extends Reflect.MethodAccessor implements Property {

		boolean isGetter;
		boolean isSetter;

		private String name;

		@Override
		public final void setMethod(final Method method) {
			super.setMethod(method);

			String mname = method.getName();

			isGetter = mname.startsWith("get");
			isSetter = mname.startsWith("set");
			if (!isGetter && !isSetter || mname.length() < 4) return;

			// The three-letter prefix is dropped and the next letter lowered; for example
			// "setFooBar" gives "fooBar".
			name = Character.toLowerCase(mname.charAt(3)) + mname.substring(4);
		}

		@Override
		public final FieldInfo getFieldInfo() {
			return null;
		}

		@Override
		public final Object invoke(final Object instance) throws IllegalAccessException {
			// Setters and getters that take parameters read as null, so Binder treats a setter
			// target as having no current value.
			if (!isGetter || method.getParameterTypes().length > 0) return null;
			return super.invoke(instance);
		}

		@Override
		public final String getName() {
			return name;
		}

		@Override
		public final Class<?> getType() {
			// A setter's type is its first parameter, or null when it has none; any other method
			// reports its return type.
			if (isSetter) {
				Parameter[] p = method.getParameters();
				if (p.length == 0) return null;
				return p[0].getType();
			} else {
				return method.getReturnType();
			}
		}
	}

}
