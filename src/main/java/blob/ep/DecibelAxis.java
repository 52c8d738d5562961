package blob.ep;

import blob.format.Formats;
import blob.scale.Tick;
import blob.ek.BucketedScale;

/**
 * A four-bucket level scale running from −90 dB up to topLevel.
 */
public class DecibelAxis extends BucketedScale {
	/** Top of this scale (dB). */
	private final float topLevel;

	/** Cached ticks for the default top level of 10. */
	protected static Tick[] cachedTicks = null;

	/* Creates a new scale. */
	public DecibelAxis() {
		this(10);

		// Fills the static cache that getTicks returns whenever topLevel is 10.
		cachedTicks = Tick.createTicksForRange(this);
	}

	/* Creates a new scale. */
	public DecibelAxis(float topLevel) {
		this(topLevel, (byte)0);
	}

	/* Block marker for disambiguation. */
	public DecibelAxis(float topLevel, byte blockID) {
		// Each bucket covers a dB span, and the finer buckets sit near the top of the scale.
		super(new Bucket[] {
			Bucket.of(-90, -60, 125),
			Bucket.of(-60, -30, 375),
			Bucket.of(-30, -10, 500),
			Bucket.of(-10, topLevel, 1000)
		});

		this.unit       = "Level";
		this.topLevel   = topLevel;
	}

	/** Creates a new scale. */
	public DecibelAxis(Bucket[] buckets, float topLevel) {
		super(buckets);
		this.topLevel = topLevel;
	}

	/** Returns a list of all visible ticks on this scale. */
	@Override
	public final Tick[] getTicks() {
		// Returns the shared cache when topLevel is 10, and otherwise builds new ticks on every
		// call.
		if (this.topLevel == 10 && cachedTicks != null) return cachedTicks;
		return Tick.createTicksForRange(this);
	}

	@Override
	public final float getValue() {
		return 0;
	}

	@Override
	public final String formatValue(float value) {
		return formatNumber(value);
	}

	@Override
	public final String formatNumber(float value) {
		// A fraction of 0 is shown as minus infinity.
		if (value == 0) return "-\u221E";
		return Formats.formatDecimal(fractionToRaw(value), 1, true);
	}

	@Override
	public final String getFormatPattern() {
		return " dB";
	}

	/**
	 * A variant whose values equal its raw values.
	 */
	public static class DecibelRuler extends DecibelAxis {
		/** Creates a new scale. */
		public DecibelRuler(float topLevel) {
			super(topLevel);
		}

		public DecibelRuler() {
			super();
		}

		@Override
		public final float valueToFraction(float value) {
			return valueToPosition(value);
		}

		/* Maps the specified fraction (0 .. 1.0) to a value. */
		@Override
		public float fractionToValue(float position) {
			return fractionToRaw(position);
		}
	}
}
