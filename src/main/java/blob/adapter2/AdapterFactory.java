package blob.adapter2;

import blob.convert.Converter;
import blob.model3.Model;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;
import blob.validation.Validator;

public interface AdapterFactory {
	Converter<Object, Float> floatConverter();

	Model<Boolean> forBoolean(String name, boolean value);

	/**
	 * Starts from the formatter's current value mapped by fractionToValue, or 0 when no formatter
	 * is given.
	 */
	default Model<Float> forFloatDefault(String name, BaseScale formatter) {
		return forFloat(name, formatter != null ? formatter.fractionToValue(formatter.getValue()) : 0f, formatter);
	}

	Model<Float> forFloat(String name, float value, BaseScale formatter);

	Model<Integer> forInt(String name, int value);

	Model<Integer> forIntConverter(String name, int value, ConverterProvider format);

	Model<Integer> forIntFormatter(String name, int value, BaseScale format);

	Model<String> forString(String name, String value, Validator... options);

	/** Same as forBoolean. */
	default Model<Boolean> boolParam(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forBoolean (the name the mixer20 processor nodes use). */
	default Model<Boolean> booleanParam(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forBoolean. */
	default Model<Boolean> modelFor(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forBoolean. */
	default Model<Boolean> param(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forFloat. */
	default Model<Float> floatParam(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	/** Same as forFloat. */
	default Model<Float> param(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	/** Same as forInt. */
	default Model<Integer> param(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forIntConverter: an index into the choices of the scale the provider makes. */
	default Model<Integer> param(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forString. */
	default Model<String> param(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forInt. */
	default Model<Integer> intParam(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forFloatDefault: the value starts where the scale stands. */
	default Model<Float> floatParam(String name, BaseScale formatter) {
		return forFloatDefault(name, formatter);
	}

	/** Same as forFloatDefault (the name the send assigners use). */
	default Model<Float> lookupModel(String name, BaseScale formatter) {
		return forFloatDefault(name, formatter);
	}

	/** Same as forIntFormatter. */
	default Model<Integer> intParam(String name, int value, BaseScale format) {
		return forIntFormatter(name, value, format);
	}

	/** Same as forIntConverter: an index into the choices of the scale the provider makes. */
	default Model<Integer> intParam(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forIntFormatter: an index into the scale's choices. */
	default Model<Integer> choiceParam(String name, int value, BaseScale format) {
		return forIntFormatter(name, value, format);
	}

	/** Same as forIntConverter: an index into the choices of the scale the provider makes. */
	default Model<Integer> choiceParam(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forInt. */
	default Model<Integer> createModel(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forBoolean. */
	default Model<Boolean> createModel(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forIntFormatter. */
	default Model<Integer> createModel(String name, int value, BaseScale format) {
		return forIntFormatter(name, value, format);
	}

	/** Same as forIntConverter. */
	default Model<Integer> createModel(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forString. */
	default Model<String> createModel(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forInt. */
	default Model<Integer> of(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> createInt(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forIntFormatter (the name the oscillator settings use). */
	default Model<Integer> createInt(String name, int value, BaseScale format) {
		return forIntFormatter(name, value, format);
	}

	/** Same as forString. */
	default Model<String> stringModel(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forString (the name the settings pages use). */
	default Model<String> stringParam(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forBoolean. */
	default Model<Boolean> booleanModel(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> intModel(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forFloat. */
	default Model<Float> floatModel(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	/** Same as forBoolean. */
	default Model<Boolean> create(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forBoolean (the name the plugin controller binds its mute groups by). */
	default Model<Boolean> lookup(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> create(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forFloat. */
	default Model<Float> create(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	/** Same as forIntConverter. */
	default Model<Integer> create(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forString. */
	default Model<String> create(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forBoolean. */
	default Model<Boolean> createParam(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> createParam(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forIntConverter. */
	default Model<Integer> createParam(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forFloat. */
	default Model<Float> createParam(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	/** Same as forString. */
	default Model<String> createParam(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forBoolean. */
	default Model<Boolean> createBool(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forFloat. */
	default Model<Float> createFloat(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}

	/** Same as forString. */
	default Model<String> createString(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forBoolean. */
	default Model<Boolean> get(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forBoolean. */
	default Model<Boolean> createBoolean(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forString. */
	default Model<String> createText(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forInt (the name the show factories bind their scene bounds with). */
	default Model<Integer> bind(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forIntConverter. */
	default Model<Integer> bind(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forIntConverter. */
	default Model<Integer> bindChoice(String name, int value, ConverterProvider format) {
		return forIntConverter(name, value, format);
	}

	/** Same as forFloat. */
	default Model<Float> bind(String name, float value, BaseScale formatter) {
		return forFloat(name, value, formatter);
	}


	/** Same as forInt. */
	default Model<Integer> model(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> paramFor(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forIntFormatter. */
	default Model<Integer> paramFor(String name, int value, BaseScale format) {
		return forIntFormatter(name, value, format);
	}

	/** Same as forInt. */
	default Model<Integer> source(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> createIntParam(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forInt. */
	default Model<Integer> createSink(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forInt (the name the rack scenes create their scene index models by). */
	default Model<Integer> createIndexModel(String name, int value) {
		return forInt(name, value);
	}

	/** Same as forIntFormatter. */
	default Model<Integer> createSelector(String name, int value, BaseScale format) {
		return forIntFormatter(name, value, format);
	}

	/** Same as forBoolean. */
	default Model<Boolean> createSwitch(String name, boolean value) {
		return forBoolean(name, value);
	}

	/** Same as forString. */
	default Model<String> textParam(String name, String value, Validator... options) {
		return forString(name, value, options);
	}

	/** Same as forString. */
	default Model<String> createTextModel(String name, String value, Validator... options) {
		return forString(name, value, options);
	}
}
