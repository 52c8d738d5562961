/*
 * Delay module page that, on reset, binds the bank's fourteen parameters to keyed controls: filter
 * ranges, toggles, rhythm choices and two delay times. Each delay time is wrapped in a
 * SwitchedValue tied to the Global toggle and the bank level. The right time is also tied to the
 * Link tap toggle and the left time's wrapper. The nested classes give the ranges, labels and ms
 * conversion those bindings use.
 */
package blob.modules5;

import blob.choice.TextChoice;
import blob.effect.TapDelayBase;
import blob.fx4.ParamKeys;
import blob.rack4.Rack;
import blob.range.FreqRange;
import blob.derived.SwitchedValue;
import blob.ek.SourceItem;

/** Delay effect panel: delay times, rhythm/sync mode, feedback filters, scatter, and link-tap. Generic over {@link Rack} that has delay parameters. */
public final class DelayEffect<T extends Rack<?>> extends TapDelayBase<T> {

	/**
	 * Fifteen note values in the order the rhythm dropdowns list them; an entry's position is its
	 * choice index, so reordering changes what a stored rhythm index selects.
	 */
	private static final blob.rhythm.NoteValue[] RHYTHM_DIVISIONS = {
		blob.rhythm.NoteValue.R_1_16T, blob.rhythm.NoteValue.R_1_16, blob.rhythm.NoteValue.R_1_8T, blob.rhythm.NoteValue.R_1_16D,
		blob.rhythm.NoteValue.R_1_8, blob.rhythm.NoteValue.R_1_4T, blob.rhythm.NoteValue.R_1_8D, blob.rhythm.NoteValue.R_1_4,
		blob.rhythm.NoteValue.R_1_2T, blob.rhythm.NoteValue.R_1_4D, blob.rhythm.NoteValue.R_1_2, blob.rhythm.NoteValue.R_1T,
		blob.rhythm.NoteValue.R_1_2D, blob.rhythm.NoteValue.R_1, blob.rhythm.NoteValue.R_1D
	};

	public DelayEffect (final T rack) {
		super (rack);
	}

	@Override
	public final void reset () {
		// Parameter indices do not follow key order: times use 0 and 1, scatter 2, feedback 3,
		// width 4, filters 5 to 8, link tap 9, global 10, rhythms 11 and 12, BPM 13.
		setParam ("lc", this.bank.params[5].floatBinding (new LowcutParam ("Lowcut")));
		setParam ("hi", this.bank.params[6].floatBinding (new HighcutParam ("Highcut")));
		setParam ("fbF", this.bank.params[7].floatBinding (new FeedbackFreqParam ()));
		setParam ("fbS", this.bank.params[8].floatBinding (new FeedbackSlopeParam ()));
		setParam ("sc", this.bank.params[2].toggleBinding ("Scatter", 1));
		final var linkTap = this.bank.params[9].toggleBinding ("Link tap", 1);
		setParam ("lt", linkTap);
		final var global = this.bank.params[10].toggleBinding ("Global", 1);
		setParam (ParamKeys.globalTapKey, global);
		final var timeL = this.bank.params[0].floatBinding (new DelayTimeParam ("L"));
		// The left wrapper is paired with the Global toggle and the bank level, and the right
		// wrapper below refers to it, so it must be built first.
		final var timeLSwitch = new SwitchedValue<> (timeL);
		timeLSwitch.setPrimary (global, this.bank.level);
		setParam ("tl", timeLSwitch);
		final var timeR = this.bank.params[1].floatBinding (new DelayTimeParam ("R"));
		final var timeRSwitch = new SwitchedValue<> (timeR);
		timeRSwitch.setSecondary (linkTap, timeLSwitch);
		timeRSwitch.setPrimary (global, this.bank.level);
		setParam ("tr", timeRSwitch);
		setParam ("bpm", this.bank.params[13].toggleBinding ("BPM", 1));
		final var rhythmOptions = buildRhythmOptions ();
		// One options array, built on each reset, is shared by both rhythm ranges, so L and R use
		// the same index-to-note mapping.
		setParam ("rL", this.bank.params[11].integerBinding (new blob.range.OffsetDbRange ("Rhythm L", rhythmOptions, 0)));
		setParam ("rR", this.bank.params[12].integerBinding (new blob.range.OffsetDbRange ("Rhythm R", rhythmOptions, 0)));
		setParam ("fbk", this.bank.params[3].createFloat ("Feedback"));
		setParam ("w", this.bank.params[4].createFloat ("Width"));
	}

	/** Builds the rhythm note-value choice array for the delay sync dropdown. */
	static TextChoice[] buildRhythmOptions () {
		final var options = new TextChoice [RHYTHM_DIVISIONS.length];
		for (int i = 0; i < options.length; i++) {
			// Each SourceItem carries its division and its array position, 0 to 14.
			options [i] = new SourceItem (RHYTHM_DIVISIONS [i], i);
		}
		return options;
	}

	/** Lowcut frequency parameter (20 Hz - 8 kHz). */
	public static final class LowcutParam extends FreqRange {

		private final String label;

		public LowcutParam (final String label) {
			// Bounds are in Hz; getUnit returns the label passed in, "Lowcut" from reset.
			super (20f, 8000f);
			this.label = label;
		}

		@Override
		public final String getUnit () {
			return this.label;
		}
	}

	/** Highcut frequency parameter (400 Hz - 20 kHz). */
	public static final class HighcutParam extends FreqRange {

		private final String label;

		public HighcutParam (final String label) {
			super (400f, 20000f);
			this.label = label;
		}

		@Override
		public final String getUnit () {
			return this.label;
		}
	}

	/** Feedback filter corner frequency parameter (1 kHz - 20 kHz). */
	public static final class FeedbackFreqParam extends FreqRange {

		public FeedbackFreqParam () {
			super (1000f, 20000f);
		}

		@Override
		public final String getUnit () {
			return "FB Freq";
		}
	}

	/** Feedback filter slope parameter (1-10). */
	public static final class FeedbackSlopeParam extends blob.range.IntRange {

		public FeedbackSlopeParam () {
			super (1f, 10f, 0.1f, "", 0, "FB Slope", 0.5f);
		}
	}

	/** Delay time parameter for L or R channel (5-2700 ms). */
	public static final class DelayTimeParam extends blob.scale.BaseScale {

		/** 1 / 2695 ms range inverse. */
		private static final float INV_RANGE = 0.0003710575f;
		/** Side label like "L" or "R". */
		private final String side;

		public DelayTimeParam (final String side) {
			super (INV_RANGE);
			this.side = side;
		}

		@Override
		public final String getUnit () {
			return "Time " + this.side;
		}

		@Override
		public final float fractionToValue (final float fraction) {
			// Maps a 0..1 fraction linearly onto 5..2700 ms: 0.5 gives 0.5 * 2695 + 5 = 1352.5.
			return fraction * 2695f + 5f;
		}

		@Override
		public final String formatValue (final float value) {
			return formatNumber (value) + " ms";
		}

		@Override
		public final String formatNumber (final float value) {
			// Applies the fraction-to-ms mapping to its argument before formatting with no
			// decimals, so formatValue(0.5) formats 1352.5 followed by " ms".
			return blob.format.Formats.formatDecimal (value * 2695f + 5f, 0, false);
		}

		@Override
		public final float valueToFraction (final float value) {
			// Inverse of fractionToValue: 1352.5 ms gives (1352.5 - 5) / 2695 = 0.5;
			// valueToPosition uses the same mapping.
			return (value - 5f) / 2695f;
		}

		@Override
		public final float valueToPosition (final float value) {
			return (value - 5f) / 2695f;
		}

		@Override
		public final int getDigits () {
			return 3;
		}

		@Override
		public final float fractionToRaw (final float fraction) {
			return fraction * 2695f + 5f;
		}
	}

}
