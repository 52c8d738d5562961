package blob.theme6;

import blob.color.Color2;
import blob.color.Colors;
import blob.dnscache.RecordCache;
import blob.palette.Pair;
import blob.theme4.ThemeHandler;
import blob.theme.impl.ThemeFile;

// =========================================
//
//
// ת Holds the active visual theme: the parsed style records,
// ת the current {@link Lifecycle} (file watcher), background
// ת color, and semantic accent colors (ok/warn/danger).
// ת Applies newly loaded styles by copying records into the live cache.
// ת
// =========================================
public final class Theme {
	public final RecordCache styles;
	/** This theme, under the name that the diagrams read their styles through. */
	public final Theme theme = this;

	public ThemeFile source;
	public Lifecycle state;

	// Runtime values derived from the theme:
	public float bgRed, bgGreen, bgBlue;
	public final float white;
	public Pair<Float> okColor, warnColor, dangerColor;
	/**
	 * The colour pairs (first the off shade, second the lit one) that value widgets start from: the
	 * default green of the ok colour, and the yellow of the warn colour for range widgets.
	 */
	public Pair<Float> defaultColors, rangeColors;
	/** Packed colour of the shadow under fader knobs: the default shadow, black at alpha 130. */
	public final float shadowColor;
	/** The caption text style: small print such as a notice over a list. */
	public final TextSize caption = new TextSize(13);

	/** A text style's size, in density-independent units. */
	public static final class TextSize
	{
		public final Integer size;

		TextSize(int size)
		{
			this.size = size;
		}
	}


	public Theme()
	{
		this.styles = new RecordCache();

		// no theme watched yet:
		this.state = new Lifecycle.NoOp();

		// Set default values
		this.white = Colors.rgbToFloat(255,255,255);
		this.shadowColor = Colors.argbToFloat(0, 0, 0, 130);
		// Each pair holds a bright foreground with a dark background shade for the same semantic
		// color.
		this.okColor     = new Pair<Float>(Colors.rgbToFloat( 12,252, 19), Colors.rgbToFloat( 39, 64, 41));
		this.warnColor   = new Pair<Float>(Colors.rgbToFloat(251,250, 16), Colors.rgbToFloat( 73, 47, 20));
		this.dangerColor = new Pair<Float>(Colors.rgbToFloat(250, 57, 40), Colors.rgbToFloat( 79, 27, 26));
		this.defaultColors = new Pair<Float>(this.okColor.second, this.okColor.first);
		this.rangeColors = new Pair<Float>(this.warnColor.second, this.warnColor.first);
	}


	public final void applyStyles(final RecordCache cache)
	{
		// copy/update current styles cache with changes in the theme:
		if (this.styles != cache)
		{   this.styles.reset();
			this.styles.records.clear();
			this.styles.records.addAll(cache.records);
		}

		// get background color from style:
		final blob.graphics.Color2 rgba = cache.getValues("root").getFirstItem("background-color");
		if (rgba != null)
		{
			// The components are scaled from 0..255 to 0..1. For example, 128 becomes about 0.502.
			this.bgRed   = rgba.red() / 255f;
			this.bgGreen = rgba.green() / 255f;
			this.bgBlue  = rgba.blue() / 255f;
		}
	}

	/**
	 * The margin the root style sets (its "margin" value, 0 when it has none), as a rectangle whose
	 * width is the margin at each side and whose height is the margin above and below.
	 */
	public final blob.geom.Rect getMargin()
	{
		final float margin = this.styles.getValues("root").getFloat("margin");
		return new blob.geom.Rect(0, 0, margin, margin);
	}

	/** The values of the style that the labels select, e.g. "diagram enabled". */
	public final RecordCache.Values getStyle(final String labels)
	{
		return this.styles.getValues(labels);
	}

	/** Stops the current lifecycle and starts a new one for the given theme. */
	public final void open(final ThemeFile theme, final ThemeHandler screen)
	{
		// The old lifecycle is stopped first so its watcher cannot reapply the previous theme
		// after the switch.
		this.state.stop();

		// open theme resource, apply it to the screen and potentially watch it for changes:
		this.state = new ThemeLoader(theme, screen);
		this.state.start();
	}

}
