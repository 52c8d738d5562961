/*
 * Table scale whose fractionToValue and valueToFraction return their input unchanged rather than
 * going through the table; the four-argument constructor also sets the digit count.
 */
package blob.ek;

public class LinearTableScale extends TableScale {

	public LinearTableScale(float[] table, String unit, String pattern) {
		super(table, unit, pattern);
	}

	public LinearTableScale(float[] table, String unit, int numericDigits, String pattern) {
		super(table, unit, numericDigits, pattern, 0.5f);
	}
	
	@Override
	public final float fractionToValue(float val) {
		return val;
	}
	
	@Override
	public final float valueToFraction(float value) {
		return value;
	}

}
