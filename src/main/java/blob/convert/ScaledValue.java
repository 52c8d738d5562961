package blob.convert;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * Presents a whole-number source as a float value for range editors; written values are rounded
 * to the nearest whole number before they reach the source.
 */
public final class ScaledValue extends DelegatingModel<Integer, Float> {

	public ScaledValue(Model<Integer> source) {
		super(source);
	}

	@Override
	public Integer toSource(Float value) {
		return Math.round(value);
	}

	@Override
	protected Float fromSource(Integer value) {
		return value == null ? null : value.floatValue();
	}
}
