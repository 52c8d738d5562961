/*
 * Holds one or more numbers parsed from space-separated text with units removed, and writes them
 * back with two decimals.
 */
package blob.style;

import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.format.Formats;

import java.io.IOException;
import java.io.Writer;

public final class FloatValue extends AbstractValue<float[]> {
	public FloatValue(float value) {
		super(new float[] {value});
	}

	public FloatValue(float[] value) {
		super(value);
	}

	@Override
	public final void resolve(RecordCache c) {
		
	}

	@Override
	public final Value parse(String name, String value) throws DevsonException { 
		float[] floats = parseNumbers(value);
		return new FloatValue(floats);
	}

	@Override
	public final String toCss() {
		return value.length > 1 ? Float.toString(value[0]) : Float.toString(value[0]); 
	}

	@Override
	public final void writeTo(Writer w) throws IOException {
		for (int i=0; i<value.length; i++) {
			if (i != 0) w.write(' ');
			// Each number goes through formatDecimal with two decimals, space-separated.
			w.write(Formats.formatDecimal(value[i], 2, false));
		}
	}

	@Override
	public final Value copy() {
		// The copy refers to the same float array.
		return new FloatValue(value);
	}
	
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof FloatValue)) return false;
		FloatValue fv = (FloatValue) o;
		if (value.length != fv.value.length) return false;
		for (int i=0; i<value.length; i++)
			if (value[i] != fv.value[i]) return false;
		return true;
	}

	private static float[] parseNumbers(String value) throws DevsonException {
		float[] floats;
		String[] params;
		try {
			// Removes lowercase letters and %, so "10px 20%" gives 10 and 20; consecutive spaces
			// leave an empty part, which fails to parse.
			params = value.replaceAll("[a-z%]", "").split(" ");
			floats = new float[params.length];
			for (int i=0; i<params.length; i++) {
				floats[i] = Float.parseFloat(params[i]);
			}
		} catch (NumberFormatException e) {
			throw new DevsonException("Could not parse number: " + value + " " + e.getMessage());
		}
		return floats;
	}
}
