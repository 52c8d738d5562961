/*
 * Adapter factory that replaces all four inherited converters with ones that read protobuf
 * ConsoleValue fields. Each converter reads the field it expects and falls back to a default
 * (0.0F, 0, FALSE or "") when that field is not set. No converter changes one numeric type into
 * another. Example: a value carrying only int32 5 converts to 0.0F through FloatConverter.
 */
package blob.nn;

import blob.paths.EventRouter;
import blob.adapter2.DefaultAdapterFactory;
import blob.convert.Converter;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

public final class ValueConverters extends DefaultAdapterFactory {
	public ValueConverters(EventRouter router) {
		super(router);
		// These assignments overwrite the converter fields that the superclass constructor has
		// already set.
		floatConverter = new FloatConverter();
		booleanConverter = new BooleanConverter();
		intConverter = new IntConverter();
		stringConverter = new StringConverter();
	}

	abstract static class ValueConverter<OUT> implements Converter<Object, OUT> {
		@Override
		public OUT convert(Object in) {
			ConsoleValue value;
			// The cast throws ClassCastException when the input is not a ConsoleValue.
			return this.convertValue(value = (ConsoleValue) in);
		}

		protected abstract OUT convertValue(ConsoleValue value);
	}

	static final class FloatConverter extends ValueConverter {
		private static Float toFloat(ConsoleValue value) {
			if (value.hasFloat()) {
				return value.getFloat();
			}
			return 0.0F;
		}

		@Override
		protected final Object convertValue(ConsoleValue value) {
			return toFloat(value);
		}
	}

	static final class IntConverter extends ValueConverter {
		private static Integer toInt(ConsoleValue value) {
			if (value.hasInt32()) {
				return value.getInt32();
			}
			return 0;
		}

		@Override
		protected final Object convertValue(ConsoleValue value) {
			return toInt(value);
		}
	}

	static final class BooleanConverter extends ValueConverter {
		private static Boolean toBoolean(ConsoleValue value) {
			// int32 is checked before bool, so a value carrying int32 2 gives true, and int32 0
			// gives false even before bool is examined.
			if (value.hasInt32()) {
				return value.getInt32() != 0;
			}
			if (value.hasBool()) {
				return value.getBool();
			}
			return Boolean.FALSE;
		}

		@Override
		protected final Object convertValue(ConsoleValue value) {
			return toBoolean(value);
		}
	}

	static final class StringConverter extends ValueConverter {
		private static String toStringValue(ConsoleValue value) {
			if (value.hasString()) {
				return value.getString();
			}
			// A string field wins over a key field; when neither is set the result is the empty
			// string, never null.
			if (value.hasKey()) {
				return value.getKey();
			}
			return "";
		}

		@Override
		protected final Object convertValue(ConsoleValue value) {
			return toStringValue(value);
		}
	}
}
