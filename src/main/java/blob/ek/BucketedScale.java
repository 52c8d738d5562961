/*
 * Maps raw values to a 0..1 fraction through consecutive buckets of equal steps: the fraction is
 * the step count from the first bucket's start over all buckets' steps together.
 */
package blob.ek;

import blob.scale.LabeledScale;

public abstract class BucketedScale extends LabeledScale {

	public static final class Bucket {
		public final float min, max, step;
		public final int count;
		public Bucket(float min, float max, float step) {
			this.min = min;
			this.max = max;
			this.step = step;
			// Rounded step count: 0 to 10 by 0.5 gives 20.
			this.count = Math.round((max - min) / step);
		}
		
		public static Bucket of(float min, float max, int count) {
			return new Bucket(min, max, (max - min) / count);
		}

		public final boolean contains(float value) {
			return value >= min && value < max;
		}

		public final float valueAt(int index) {
			return min + step * index;
		}

		public final int indexOf(float value) {
			return Math.round((value - min) / step);
		}
	}

	protected final Bucket[] buckets;
	protected final int totalWidth;
	
	public BucketedScale(Bucket[] buckets, String unit) {
		super(0);
		this.unit = unit;
		this.buckets = buckets;
		this.totalWidth = computeTotal();
		this.step = 1f / totalWidth;
	}
	
	public BucketedScale(Bucket[] buckets) {
		this(buckets, null);
	}
	
	private int computeTotal() {
		int total = 0;
		for (Bucket b : buckets) total += b.count;
		return total;
	}
	
	@Override
	public float valueToPosition(float value) {
		// With 0..10 by 0.5 and 10..20 by 1, value 12 counts 20 then index 2, giving 22/30; a
		// value below a bucket's min stops the count there.
		int result = 0;
		for (int i = 0; i < buckets.length; i++) {
			Bucket b = buckets[i];
			if (value < b.min) {
				break;
			}
			if (b.contains(value)) {
				// bucket local scale
				result += b.indexOf(value);
				break;
			}
			result += b.count;
		}
		return ((float)result) / totalWidth;
	}

	@Override
	public float fractionToRaw(float value) {
		int step = Math.round(value * totalWidth);
		// 22/30 gives step 22, over 20, so 2 in the second bucket, value 12; steps past every
		// bucket give -1.
		float result = -1f;
		for (int i = 0; i < buckets.length; i++) {
			Bucket b = buckets[i];
			if (step <= b.count) {
				result = b.valueAt(step);
				break;
			}
			step -= b.count;
		}
		return result;
	}

}
