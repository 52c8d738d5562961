package blob.equalizer;

import java.util.Arrays;

import blob.model3.DataListener;
import blob.model3.Model;

/** averages a fixed number of float[] updates received from a model
 *
 */
public final class Averager implements DataListener<float[]> {
	/**
	 * Keeps running sums for the current measurement.
	 */
	private final float[] sums;
	private final int count;
	private int total = 0;
	
	public Averager(int length) {
		sums = new float[length];
		// The window is always 50 updates, whatever length is passed.
		count = 50;
	}
	
	public final float getProgress() {
		return (float) total / (float) count;
	}
	
	public final float[] getAverage() {
		float[] values = new float[sums.length];
		for (int i = 0; i < sums.length; i++) {
			// Before any update total is 0, so this divides by zero and gives NaN or infinity.
			values[i] = sums[i] / total;
		}
		return values;
	}
	
	/**
	 * Blocks until 50 updates have arrived; sums and total are reset first.
	 */
	public final void measure(Model<float[]> updater)
			throws InterruptedException {
		total = 0;
		Arrays.fill(sums, 0f);
		updater.addListener(this);
		try {
			synchronized (this) {
				// The loop covers updates that arrive before wait starts and spurious returns from wait.
				while (total < count)
					wait();
			}
		} finally {
			updater.removeListener(this);
		}
	}
	
	@Override
	public final void dataChanged(float[] source, Object data) {
		accumulate(source);
	}

	private void accumulate(float[] source) {
		int sz = sums.length;
		for (int i = 0; i < sz; i++) {
			sums[i] += source[i];
		}

		total++;

		if (total < count)
			return;

		synchronized (this) {
			notifyAll();
		}
	}
}
