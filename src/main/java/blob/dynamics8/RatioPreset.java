package blob.dynamics8;

import blob.ek.RatioAxis;

/**
 * The mixer's fixed compressor ratios, chosen by index.
 */
public final class RatioPreset extends RatioAxis {

	public RatioPreset() {
		super(new float[] {1.1f, 1.3f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f, 7.0f, 10.0f, 20.0f, 100.0f});
	}
}
