package blob.ui;

/**
 * Fills the shared UI metrics in {@link Metrics} for a large or a small layout, scaled by
 * the factor a subclass sets through applyScale().
 *
 */
public abstract class LayoutSizes {
	
	/** Scale up/down factor, screen dependent */
	protected float scale;

	/** X offset for flowed layout */
	protected int offsetX;

	/** Y offset for flowed layout */
	protected int offsetY;

	/** Base size for flowed layouts */
	protected float baseSize;

	/**
	 * Set the scale and offsets for flowed layouts
	 *
	 * @param scale
	 *            new scaling factor
	 */
	public abstract void applyScale(final float scale);

	/**
	 * Apply large layout settings
	 */
	protected final void applyLargeLayout() {
		// Large layout sets 1 and small layout sets 0.
		Metrics.ORIENTATION = 1;

		Metrics.MIXER_BUTTONS_SILENCE_STRIP_COUNT = 4.0f;

		Metrics.LEFT_PAD = 3.0f * scale;
		Metrics.RIGHT_PAD = 4.0f * scale;

		// Rounded to whole pixels here; the small layout leaves it unrounded.
		Metrics.MIXER_BUTTONS_WIDTH = Math.round(72 * scale);
		Metrics.MIXER_FADERS_HEIGHT = 58 * scale;
		Metrics.MIXER_BUTTONS_HEIGHT = 43 * scale;
		Metrics.MIXER_BUTTONS_STRIP_HEIGHT = 40 * scale;
		Metrics.MIXER_BUTTONS_STRIP_WIDTH = Math.round(45 * scale);
		Metrics.MIXER_TOP_BUTTONS_HEIGHT = 20 * scale;
		Metrics.MEXER_MENUBUTTON_HEIGHT = 34 * scale;
		Metrics.MIXER_TILELISTENER_SIZE = 75 * scale;
		Metrics.MIXER_MENUBUTTON_ROW_HEIGHT = 8 * scale;
		Metrics.MIXER_FILEBUTTON_WIDTH = 25 * scale;
		Metrics.MIXER_FILEBUTTON_HEIGHT = 11 * scale;

		// Must run after the base sizes above, because it reads MIXER_BUTTONS_WIDTH and
		// MIXER_FADERS_HEIGHT.
		computeDerived();

		// Reads the tile height that computeDerived just set, so it must come after it; at scale
		// 1, 48 * 0.62 = 29.76.
		Metrics.MIXER_BUTTONS_ONE_HALF_STRIP_HEIGHT = Metrics.MIXER_BUTTONS_TILE_HEIGHT * 0.62f;
		Metrics.MIXER_ENLARGED_BUTTONS_ONE_HALF_STRIP_HEIGHT = Metrics.MIXER_BUTTONS_TILE_HEIGHT * 0.4f;
	}

	/**
	 * Apply small layout settings
	 */
	protected final void applySmallLayout() {
		Metrics.ORIENTATION = 0;

		Metrics.MIXER_BUTTONS_SILENCE_STRIP_COUNT = 5.0f;

		Metrics.LEFT_PAD = 3.0f * scale;
		Metrics.RIGHT_PAD = 7.0f * scale;

		Metrics.MIXER_BUTTONS_WIDTH = 90 * scale;
		Metrics.MIXER_FADERS_HEIGHT = 90 * scale;
		Metrics.MIXER_BUTTONS_HEIGHT = 60 * scale;
		Metrics.MIXER_BUTTONS_STRIP_HEIGHT = 47 * scale;
		Metrics.MIXER_BUTTONS_STRIP_WIDTH = 57 * scale;
		Metrics.MIXER_TOP_BUTTONS_HEIGHT = 30 * scale;
		Metrics.MEXER_MENUBUTTON_HEIGHT = 40 * scale;
		Metrics.MIXER_TILELISTENER_SIZE = 95 * scale;
		Metrics.MIXER_MENUBUTTON_ROW_HEIGHT = 13 * scale;
		Metrics.MIXER_FILEBUTTON_WIDTH = 30 * scale;
		Metrics.MIXER_FILEBUTTON_HEIGHT = 15 * scale;

		// Must follow the base sizes and come before the half strip heights, which read its tile
		// height.
		computeDerived();

		Metrics.MIXER_BUTTONS_ONE_HALF_STRIP_HEIGHT = Metrics.MIXER_BUTTONS_TILE_HEIGHT * 0.7f;
		Metrics.MIXER_ENLARGED_BUTTONS_ONE_HALF_STRIP_HEIGHT = Metrics.MIXER_BUTTONS_TILE_HEIGHT * 0.5f;
	}

	/**
	 * Shared by both layouts; depends on the base sizes each layout sets first.
	 */
	private void computeDerived() {
		Metrics.LAYOUT_SCALE = scale;
		Metrics.FLOW_OFFSETX = offsetX;
		Metrics.FLOW_OFFSETY = offsetY;
		Metrics.FLOW_BASESIZE = baseSize;
		Metrics.setScale(scale);

		// At scale 1 in the large layout, 58 * 1.0833334 gives about 62.83.
		Metrics.MIXER_BUTTONS_TILE_WIDTH = Metrics.MIXER_FADERS_HEIGHT * 1.0833334f;
		Metrics.MIXER_POPUP_TILE_SPACER = 10 * scale;
		// E.g. width 72 / 1.5 = 48; the small layout's width 90 gives 60.
		Metrics.MIXER_BUTTONS_TILE_HEIGHT = Math.round(Metrics.MIXER_BUTTONS_WIDTH / 1.5f);
		Metrics.MIXER_ENLARGED_BUTTONS_TILE_HEIGHT = Metrics.MIXER_BUTTONS_TILE_HEIGHT * 0.5f;
	}
}
