package blob.adapter2;

import blob.convert.Converter;
import blob.model3.Model;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;
import blob.validation.Validator;

public interface AdapterFactory {
	Converter<Object, Float> floatConverter();

	Model<Boolean> forBoolean(String name, boolean value);

	/** A boolean model under the given name; same as forBoolean. */
	default Model<Boolean> boolModel(String name, boolean value) {
		return forBoolean(name, value);
	}

	/**
	 * Starts from the formatter's current value mapped by fractionToValue, or 0 when no formatter
	 * is given.
	 */
	default Model<Float> forFloatDefault(String name, BaseScale formatter) {
		return forFloat(name, formatter != null ? formatter.fractionToValue(formatter.getValue()) : 0f, formatter);
	}

	Model<Float> forFloat(String name, float value, BaseScale formatter);

	Model<Integer> forInt(String name, int value);

	/**
	 * An integer model for a numeric code, named by the code's decimal digits (as the global codes
	 * of mixer21.BaseCodes are, for example "1056").
	 */
	default Model<Integer> createModel(int code, int value) {
		return forInt(String.valueOf(code), value);
	}

	/** A float model under the given name; same as forFloat. */
	default Model<Float> createModel(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	Model<Integer> forIntConverter(String name, int value, ConverterProvider format);

	/** An integer choice shown through the converter's scale; same as forIntConverter. */
	default Model<Integer> choiceParam(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	Model<Integer> forIntFormatter(String name, int value, BaseScale format);

	Model<String> forString(String name, String value, Validator... options);

}
