package blob.ek;

import blob.scale.BaseScale;

public interface ConverterProvider {
	/**
	 * Creates a new BaseScale instance.
	 */
	public BaseScale getConverter();
}
