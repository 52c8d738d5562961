package blob.adapter2;

import blob.scale.BaseScale;

/**
 * A stand-alone number value with the scale it is shown and stepped through (a NumberAdapter made
 * by DataAdapter.ofScaled), e.g. a local copy of a module's mode index that keeps the bus's scale.
 *
 * @param <T> number type
 */
public final class ScaledAdapter<T extends Number> extends NumberAdapter<T> {

	ScaledAdapter(T value, BaseScale scale) {
		super(value, scale);
	}
}
