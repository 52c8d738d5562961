/*
 * Gain scale whose range and label are chosen at run time by setPreset; getValue returns the
 * fraction whose raw value is 0.
 */
package blob.gain2;

public final class SelectableGainParam extends GainBase {
	private int min;
	private int span;
	private String label = "";

	public SelectableGainParam() {
		// Until setPreset picks a range, min and span are 0, so valueToPosition divides by zero.
		super(0);
	}

	@Override
	public final float valueToPosition(final float b) {
		return (b - min) / span;
	}

	@Override
	public final float fractionToRaw(final float f) {
		return f * span + min;
	}

	@Override
	public final float getValue() {
		return valueToPosition(0);
	}

	@Override
	public final String getUnit() {
		return label;
	}

	public final void setPreset(final int preset) {
		// Preset 1 clears the label but keeps the previous range, and unlisted presets change
		// nothing. Preset 3 sets -10..65: span 75, step 1/75, getValue 10/75.
		switch (preset) {
		case 1:
			label = "";
			break;

		case 2:
		case 4:
			label = "Gain";
			setRange(-5, 58);
			break;

		case 3:
			label = "Gain";
			setRange(-10, 65);
			break;

		case 5:
			label = "Gain";
			setRange(-3, 83);
			break;

		case 6:
			label = "Gain";
			setRange(0, 48);
			break;

		case 7:
			label = "Trim";
			setRange(-10, 16);
			break;

		case 10:
			label = "Gain";
			setRange(10, 65);
			break;

		case 11:
			label = "Gain";
			setRange(-7, 79);
			break;
		}
	}

	private void setRange(final int min, final int max) {
		this.min = min;
		span = max - min;
		this.step = 1.0f / span;
	}
}
