package blob.style;

/**
 * The style a button draws with, as its current theme record gives it: the packed colour of its
 * text and whether it has a border.
 */
public final class ButtonStyle {
	private final float color;
	private final boolean border;

	public ButtonStyle(float color, boolean border) {
		this.color = color;
		this.border = border;
	}

	/** The packed colour of the button's text (the record's "color"). */
	public float getColor() {
		return color;
	}

	/** Whether the record gives the button a border (a border width above 0). */
	public boolean hasBorder() {
		return border;
	}
}
